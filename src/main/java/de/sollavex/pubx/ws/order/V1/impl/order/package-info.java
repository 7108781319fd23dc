/**
 * Binds the JAXB types of this package to one XML namespace, makes their local child elements
 * namespace-qualified, and suggests the prefix o when marshalling.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/data/order/OrderTypes/V1", prefix = "o"))
package de.sollavex.pubx.ws.order.V1.impl.order;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
