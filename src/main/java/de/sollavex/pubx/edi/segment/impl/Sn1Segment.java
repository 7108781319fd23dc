/*
 * Carries the six elements of an SN1 segment as strings and renders them in a fixed order through
 * the inherited element-list helpers. Every getter trims to empty, so unset elements are passed to
 * appendElement as empty strings rather than null. The no-argument toString prints the untrimmed
 * fields for debugging.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class Sn1Segment extends AbstractEdiSegment {

	/**
	 * There are two unit fields: unitOfMeasure belongs after numberOfUnitsShipped, and
	 * unitOfMeasure2 belongs after quantityOrdered.
	 */
	private String assignedIdentification;
	private String numberOfUnitsShipped;
	private String unitOfMeasure;
	private String quantityShippedToDate;
	private String quantityOrdered;
	private String unitOfMeasure2;

	public static final String NAME = "SN1";

	@Override
	public String getSegmentName() {
		return NAME;
	}

	@Override
	public String toString(final EdiResultParams resultParam) {
		// The order is assigned identification, units shipped, first unit, quantity shipped to
		// date, quantity ordered and second unit. Moving a call shifts every later position.
		this.startElementList();
		this.appendElement(this.getAssignedIdentification());
		this.appendElement(this.getNumberOfUnitsShipped());
		this.appendElement(this.getUnitOfMeasure());
		this.appendElement(this.getQuantityShippedToDate());
		this.appendElement(this.getQuantityOrdered());
		this.appendElement(this.getUnitOfMeasure2());

		// The elements are joined with the separator taken from the params.
		return this.convertElementListToString(resultParam.getElementSeparator());
	}

	public String getAssignedIdentification() {
		return StringUtils.trimToEmpty(assignedIdentification);
	}

	public void setAssignedIdentification(final String assignedIdentification) {
		this.assignedIdentification = assignedIdentification;
	}

	public String getNumberOfUnitsShipped() {
		// Quantities stay strings; trimming turns " 10 " into "10" without any numeric check.
		return StringUtils.trimToEmpty(numberOfUnitsShipped);
	}

	public void setNumberOfUnitsShipped(final String numberOfUnitsShipped) {
		this.numberOfUnitsShipped = numberOfUnitsShipped;
	}

	public String getUnitOfMeasure() {
		return StringUtils.trimToEmpty(unitOfMeasure);
	}

	public void setUnitOfMeasure(final String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public String getQuantityShippedToDate() {
		return StringUtils.trimToEmpty(quantityShippedToDate);
	}

	public void setQuantityShippedToDate(final String quantityShippedToDate) {
		this.quantityShippedToDate = quantityShippedToDate;
	}

	public String getQuantityOrdered() {
		return StringUtils.trimToEmpty(quantityOrdered);
	}

	public void setQuantityOrdered(final String quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public String getUnitOfMeasure2() {
		return StringUtils.trimToEmpty(unitOfMeasure2);
	}

	public void setUnitOfMeasure2(final String unitOfMeasure2) {
		this.unitOfMeasure2 = unitOfMeasure2;
	}

	@Override
	public String toString() {
		// Uses the raw fields, so null appears as "null" here while the segment output would carry
		// an empty element.
		final StringBuilder sb = new StringBuilder("Sn1Segment{");
		sb.append("assignedIdentification='").append(assignedIdentification).append('\'');
		sb.append(", numberOfUnitsShipped='").append(numberOfUnitsShipped).append('\'');
		sb.append(", unitOfMeasure='").append(unitOfMeasure).append('\'');
		sb.append(", quantityShippedToDate='").append(quantityShippedToDate).append('\'');
		sb.append(", quantityOrdered='").append(quantityOrdered).append('\'');
		sb.append(", unitOfMeasure2='").append(unitOfMeasure2).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
