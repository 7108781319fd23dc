/**
 * Binds this package's JAXB types and elements to one namespace, qualifies local elements such as
 * ServerName with it, and writes it under prefix si.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", prefix = "si"))
package de.sollavex.pubx.ws.common.V1.impl.serviceinfo;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
