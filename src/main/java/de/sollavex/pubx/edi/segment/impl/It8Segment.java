package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * IT8 segment (conditions of sale).
 */
public class It8Segment extends AbstractEdiSegment {

    /**
     * Stored as given by the setters; trimming happens only when the value is read through its
     * getter.
     */
    private String salesRequirementCode;
    private String doNotExceedActionCode;
    private String amount;

    public static final String NAME = "IT8";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // Elements are written in call order: sales requirement code, action code, amount. Each
        // getter applies trimToEmpty, so appendElement gets "" rather than null for an unset
        // field.
        startElementList();
        appendElement(getSalesRequirementCode());
        appendElement(getDoNotExceedActionCode());
        appendElement(getAmount());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    /**
     * 
     * @return Coded identification of sales requirements.
     */
    public String getSalesRequirementCode() {
        // trimToEmpty: null or blank gives "", and " 01 " gives "01".
        return StringUtils.trimToEmpty(this.salesRequirementCode);
    }

    /**
     * 
     * @param salesRequirementCode Coded identification of sales requirements.
     */
    public void setSalesRequirementCode(final String salesRequirementCode) {
        this.salesRequirementCode = salesRequirementCode;
    }

    /**
     * 
     * @return Code indicating action taken when the do-not-exceed amount is exceeded.
     */
    public String getDoNotExceedActionCode() {
        return StringUtils.trimToEmpty(this.doNotExceedActionCode);
    }

    /**
     * 
     * @param doNotExceedActionCode Code indicating action taken when the do-not-exceed amount is exceeded.
     */
    public void setDoNotExceedActionCode(final String doNotExceedActionCode) {
        this.doNotExceedActionCode = doNotExceedActionCode;
    }

    /**
     * 
     * @return Monetary amount.
     */
    public String getAmount() {
        return StringUtils.trimToEmpty(this.amount);
    }

    /**
     * 
     * @param amount Monetary amount.
     */
    public void setAmount(final String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Debug output uses the raw fields, so null prints as "null" and untrimmed text is shown
        // as stored.
        final StringBuilder sb = new StringBuilder("It8Segment{");
        sb.append("salesRequirementCode='").append(salesRequirementCode).append('\'');
        sb.append(", doNotExceedActionCode='").append(doNotExceedActionCode).append('\'');
        sb.append(", amount=").append(amount);
        sb.append('}');
        return sb.toString();
    }

}
