/**
 * Places the types in this package in one namespace, with qualified elements written under the
 * prefix ox.
 */
@XmlSchema(namespace = "http://ns.zalnedor.org/onix/3.0/reference", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://ns.zalnedor.org/onix/3.0/reference", prefix = "ox"))
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
