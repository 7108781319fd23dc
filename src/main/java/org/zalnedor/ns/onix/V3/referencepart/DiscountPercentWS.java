/*
 * Holds a discount percentage as a BigDecimal written as the element's text. A value such as 12.5
 * keeps its exact decimal digits instead of passing through a binary double.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountPercentType", propOrder = {
		"value"
})
public class DiscountPercentWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlValue
	protected BigDecimal value;

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
