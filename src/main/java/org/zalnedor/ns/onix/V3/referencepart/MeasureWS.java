/*
 * Groups a measure's kind, numeric amount and unit into one Measure element. JAXB binds the fields
 * directly and writes them in propOrder: MeasureType, then Measurement, then MeasureUnitCode. The
 * number in MeasurementWS carries no unit of its own, so it only means something when read
 * together with measureUnitCode.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MeasureType", propOrder = {
		"measureType", "measurement", "measureUnitCode"
})
public class MeasureWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlElement(name = "MeasureType", required = true)
	protected MeasureTypeWS measureType;

	@XmlElement(name = "Measurement", required = true)
	protected MeasurementWS measurement;

	@XmlElement(name = "MeasureUnitCode", required = true)
	protected MeasureUnitCodeWS measureUnitCode;

	public MeasureTypeWS getMeasureType() {
		return measureType;
	}

	public void setMeasureType(MeasureTypeWS value) {
		this.measureType = value;
	}

	public MeasurementWS getMeasurement() {
		return measurement;
	}

	public void setMeasurement(MeasurementWS value) {
		this.measurement = value;
	}

	public MeasureUnitCodeWS getMeasureUnitCode() {
		return measureUnitCode;
	}

	public void setMeasureUnitCode(MeasureUnitCodeWS value) {
		this.measureUnitCode = value;
	}

}
