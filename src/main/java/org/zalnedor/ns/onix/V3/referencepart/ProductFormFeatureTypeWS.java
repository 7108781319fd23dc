/*
 * Holds the code text of a ProductFormFeatureTypeType element; the string is kept as given, not
 * matched against a code list.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Type code of a product form feature: the element's text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductFormFeatureTypeType", propOrder = {
		"value"
})
public class ProductFormFeatureTypeWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	// Field access lets JAXB set this directly, so checks added to setValue would not run on
	// unmarshal.
	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
