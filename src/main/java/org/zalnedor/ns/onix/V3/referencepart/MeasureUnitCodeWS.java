/*
 * Holds a MeasurementUnitEnum as the text content of a MeasureUnitCode element. It gives the unit
 * that MeasureWS pairs with its numeric measurement, and the text written is whatever that enum's
 * JAXB mapping defines.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MeasureUnitCodeType", propOrder = {
		"value"
})
public class MeasureUnitCodeWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlValue
	protected MeasurementUnitEnum value;

	public MeasurementUnitEnum getValue() {
		return value;
	}

	public void setValue(MeasurementUnitEnum value) {
		this.value = value;
	}

}
