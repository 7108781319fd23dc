/*
 * Stores a price amount as a BigDecimal in the element's text, so an amount like 19.99 stays
 * exact. No currency is held here; CurrencyCodeWS is a separate wrapper.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceAmountType", propOrder = {
		"value"
})
public class PriceAmountWS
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
