/**
 * Places every element of this package's JAXB classes in the messages namespace, written with
 * prefix m, unless a field names another namespace.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", prefix = "m"))
package de.sollavex.pubx.ws.ppi.V1.impl.message;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
