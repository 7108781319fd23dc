/**
 * Maps this package's JAXB types to the identification namespace with the prefix id; unlike the
 * exception package, elementFormDefault stays unset.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/data/common/IdentificationTypes/V1", xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/data/common/IdentificationTypes/V1", prefix = "id"))
package de.sollavex.pubx.ws.common.V1.impl.identification;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlSchema;
