/**
 * Binds this package's JAXB types to the address types namespace with qualified elements, and
 * writes that namespace with the prefix "a".
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/data/common/AddressTypes/V1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/data/common/AddressTypes/V1", prefix = "a"))
package de.sollavex.pubx.ws.common.V1.impl.address;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
