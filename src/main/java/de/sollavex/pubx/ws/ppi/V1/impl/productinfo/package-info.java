/**
 * Sets the package-wide XML namespace for these JAXB classes and qualifies their local elements
 * with it, using the prefix "pi". Fields that give their own namespace keep theirs.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", prefix = "pi"))
package de.sollavex.pubx.ws.ppi.V1.impl.productinfo;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
