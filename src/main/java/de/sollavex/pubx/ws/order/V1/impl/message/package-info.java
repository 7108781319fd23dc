/**
 * Puts every element of these message classes in the OrderServiceMessagesV1 namespace, qualified,
 * with prefix "m", so SupplierSpecific, which names no namespace, lands there too.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/OrderServiceMessagesV1", prefix = "m"))
package de.sollavex.pubx.ws.order.V1.impl.message;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
