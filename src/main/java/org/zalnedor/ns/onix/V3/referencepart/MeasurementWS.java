/*
 * Stores the number part of a measure as a BigDecimal in the element's text. The unit sits beside
 * it in MeasureWS, so a value such as 21.5 only makes sense together with that unit code.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MeasurementType", propOrder = {
		"value"
})
public class MeasurementWS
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
