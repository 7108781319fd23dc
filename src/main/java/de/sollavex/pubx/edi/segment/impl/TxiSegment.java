/*
 * Models a TXI segment with ten string fields, plus two public tax type code constants.
 * toString(EdiResultParams) starts an element list, appends the ten values in a fixed sequence and
 * joins them with the separator from the params. The first three getters trim and turn null into
 * an empty string, while the remaining seven return stored values unchanged, so those can reach
 * appendElement as null or with whitespace. The plain toString prints only tax type code, monetary
 * amount and percent.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class TxiSegment extends AbstractEdiSegment {

	/**
	 * Segment identifier returned by getSegmentName.
	 */
	public static final String NAME = "TXI";
	/**
	 * Code values a caller can pass to setTaxTypeCode.
	 */
	public static final String TAX_TYPE_CODE_GOODS_AND_SERVICE = "GS";
    public static final String TAX_TYPE_CODE_STATE_PROVINCIAL_TAX = "SP";

	private String taxTypeCode;
	private String monetaryAmount;
	private String percent;
	private String taxJurisdictionCodeQualifier;
	private String taxJurisdictionCode;
	private String taxExemptCode;
	private String relationshipCode;
	private String percentBasis;
	/**
	 * Appended ninth, between percent basis and identification.
	 */
	private String taxIdentifiactionNumber;
	private String identification;

	@Override
	public String toString(EdiResultParams resultParam) {

		// Opens the element list that the ten appends below fill.
		startElementList();

		// Call order sets the positions: tax type code is element 1, percent is element 3, tax
		// exempt code is element 6 and identification is element 10.
		appendElement(getTaxTypeCode());
		appendElement(getMonetaryAmount());
		appendElement(getPercent());
		appendElement(getTaxJurisdictionCodeQualifier());
		appendElement(getTaxJurisdictionCode());
		appendElement(getTaxExemptCode());
		appendElement(getRelationshipCode());
        appendElement(getPercentBasis());
        appendElement(getTaxIdentifiactionNumber());
        appendElement(getIdentification());

		// Joins the ten elements with the separator from resultParam.
		return convertElementListToString(resultParam.getElementSeparator());
	}

	@Override
	public String getSegmentName() {
		return NAME;
	}

    /**
     * Coded qualifier to specify the function of the tax
     */
    public String getTaxTypeCode() {
        return StringUtils.trimToEmpty(taxTypeCode);
    }

    public void setTaxTypeCode(String taxTypeCode) {
        this.taxTypeCode = taxTypeCode;
    }

    public String getMonetaryAmount() {
        // trimToEmpty turns null into an empty string and " 5.00 " into "5.00"; getTaxTypeCode and
        // getPercent do the same.
        return StringUtils.trimToEmpty(monetaryAmount);
    }

    public void setMonetaryAmount(String monetaryAmount) {
        this.monetaryAmount = monetaryAmount;
    }

    public String getPercent() {
        return StringUtils.trimToEmpty(percent);
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getTaxJurisdictionCodeQualifier() {
        // Returns the stored value without trimming, so null stays null; the getters below this
        // one behave the same way.
        return taxJurisdictionCodeQualifier;
    }

    public void setTaxJurisdictionCodeQualifier(String taxJurisdictionCodeQualifier) {
        this.taxJurisdictionCodeQualifier = taxJurisdictionCodeQualifier;
    }

    public String getTaxJurisdictionCode() {
        return taxJurisdictionCode;
    }

    public void setTaxJurisdictionCode(String taxJurisdictionCode) {
        this.taxJurisdictionCode = taxJurisdictionCode;
    }

    public String getTaxExemptCode() {
        return taxExemptCode;
    }

    public void setTaxExemptCode(String taxExemptCode) {
        this.taxExemptCode = taxExemptCode;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode = relationshipCode;
    }

    public String getPercentBasis() {
        return percentBasis;
    }

    public void setPercentBasis(String percentBasis) {
        this.percentBasis = percentBasis;
    }

    public String getTaxIdentifiactionNumber() {
        return taxIdentifiactionNumber;
    }

    public void setTaxIdentifiactionNumber(String taxIdentifiactionNumber) {
        this.taxIdentifiactionNumber = taxIdentifiactionNumber;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    @Override
    public String toString() {
        // Prints the raw values of the first three fields only.
        final StringBuilder sb = new StringBuilder("TxiSegment{");
        sb.append("taxTypeCode='").append(taxTypeCode).append('\'');
        sb.append(", monetaryAmount='").append(monetaryAmount).append('\'');
        sb.append(", percent='").append(percent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
