/*
 * Holds the code text of a ProductPackagingType element as one string, with no check of its value.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Product packaging code: the element's text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductPackagingType", propOrder = {
		"value"
})
public class ProductPackagingWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	// With XmlValue binding, JAXB writes the element text into this field directly, not through
	// setValue.
	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
