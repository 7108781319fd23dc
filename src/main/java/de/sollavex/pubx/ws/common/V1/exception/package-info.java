/**
 * Places the JAXB types of this package in the exception namespace with qualified elements,
 * written with the prefix ex.
 */
@XmlSchema(namespace = "http://soap.mvb-online.com/data/common/Exception/V1", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://soap.mvb-online.com/data/common/Exception/V1", prefix = "ex"))
package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
