/*
 * Models a TD1 segment as eight string fields that are filled through setters and read back
 * trimmed. toString(EdiResultParams) starts an element list, appends the eight trimmed values in a
 * fixed sequence and joins them with the separator taken from the params. isEmpty looks at only
 * five of the eight fields. The plain toString prints the raw, untrimmed field values.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class Td1Segment extends AbstractEdiSegment {

	/**
	 * Segment identifier returned by getSegmentName.
	 */
	public static final String NAME = "TD1";

	/**
	 * Values are stored exactly as the setters receive them, so they may be null or padded with
	 * whitespace; the getters normalize them only when read.
	 */
	private String packagingCode;
	private String ladingQuantity;
	private String commodityCodeQualifier;
	private String commodityCode;
	private String ladingDescription;
	private String weightQualifier;
	private String weight;
	private String weightMeasurementCode;

	@Override
	public String getSegmentName() {
		return NAME;
	}

	@Override
	public String toString(EdiResultParams resultParam) {

		// Opens the element list that the appendElement calls below fill; it must run before any
		// append in this method.
		startElementList();

		// The call order fixes each value's position: packaging code comes first and weight
		// measurement code eighth. Every getter here returns a trimmed string, so a null field
		// reaches appendElement as an empty string, never as null.
		appendElement(getPackagingCode());
		appendElement(getLadingQuantity());
		appendElement(getCommodityCodeQualifier());
		appendElement(getCommodityCode());
		appendElement(getLadingDescription());
		appendElement(getWeightQualifier());
		appendElement(getWeight());
		appendElement(getWeightMeasurementCode());

		// Joins the appended elements with the element separator supplied by resultParam.
		return convertElementListToString(resultParam.getElementSeparator());
	}

	@Override
	public boolean isEmpty() {
		// The segment counts as empty when commodity code, weight qualifier, weight, commodity
		// code qualifier and lading quantity are all null, empty or whitespace. Packaging code,
		// lading description and weight measurement code are not checked, so a segment holding
		// only a packaging code still reports empty.
		return StringUtils.isBlank(commodityCode)
				&& StringUtils.isBlank(weightQualifier)
				&& StringUtils.isBlank(weight)
				&& StringUtils.isBlank(commodityCodeQualifier)
				&& StringUtils.isBlank(ladingQuantity);
	}

	public String getPackagingCode() {
		// trimToEmpty turns null into an empty string and strips surrounding whitespace, so "  12
		// " becomes "12". The other getters in this class behave the same way.
		return StringUtils.trimToEmpty(packagingCode);
	}

	public void setPackagingCode(String packagingCode) {
		this.packagingCode = packagingCode;
	}

	public String getLadingQuantity() {
		return StringUtils.trimToEmpty(ladingQuantity);
	}

	public void setLadingQuantity(String ladingQuantity) {
		this.ladingQuantity = ladingQuantity;
	}

	public String getCommodityCodeQualifier() {
		return StringUtils.trimToEmpty(commodityCodeQualifier);
	}

	public void setCommodityCodeQualifier(String commodityCodeQualifier) {
		this.commodityCodeQualifier = commodityCodeQualifier;
	}

	public String getLadingDescription() {
		return StringUtils.trimToEmpty(ladingDescription);
	}

	public void setLadingDescription(String ladingDescription) {
		this.ladingDescription = ladingDescription;
	}

	public String getWeightQualifier() {
		return StringUtils.trimToEmpty(weightQualifier);
	}

	public void setWeightQualifier(String weightQualifier) {
		this.weightQualifier = weightQualifier;
	}

	public String getWeight() {
		return StringUtils.trimToEmpty(weight);
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeightMeasurementCode() {
		return StringUtils.trimToEmpty(weightMeasurementCode);
	}

	public void setWeightMeasurementCode(String weightMeasurementCode) {
		this.weightMeasurementCode = weightMeasurementCode;
	}

	public String getCommodityCode() {
		return StringUtils.trimToEmpty(commodityCode);
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	@Override
    public String toString() {
        // Prints the raw fields rather than the getters' results, so a null shows as the text null
        // and any padding is kept.
        final StringBuilder sb = new StringBuilder("Td1Segment{");
        sb.append("packagingCode='").append(packagingCode).append('\'');
        sb.append(", ladingQuantity='").append(ladingQuantity).append('\'');
        sb.append(", commodityCodeQualifier='").append(commodityCodeQualifier).append('\'');
        sb.append(", commodityCode='").append(commodityCode).append('\'');
        sb.append(", ladingDescription='").append(ladingDescription).append('\'');
        sb.append(", weightQualifier='").append(weightQualifier).append('\'');
        sb.append(", weight='").append(weight).append('\'');
        sb.append(", weightMeasurementCode='").append(weightMeasurementCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
