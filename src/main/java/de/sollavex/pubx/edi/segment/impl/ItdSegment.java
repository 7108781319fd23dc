package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * ITD segment (terms of sale). Elements are written in the order ITD01 to ITD15.
 */
public class ItdSegment extends AbstractEdiSegment {

    /**
     * Value for ITD01, basic terms. It is a String so the leading zero stays part of the code.
     */
    public static final String TERMS_TYPE_CODE_BASIC = "01";
    /**
     * Value for ITD02, terms basis date of invoice.
     */
    public static final String TERMS_BASIS_DATE_CODE_INVOICE = "3";

    // ITD01 Code identifying type of payment terms
    private String termsTypeCode;
    // ITD02 Code identifying the terms basis date
    private String termsBasisDateCode;
    // ITD03 Terms discount percent
    private String termsDiscountPercent;
    // ITD04 Date discount due
    private String termsDiscountDueDate;
    // ITD05 Days until discount due
    private String termsDiscountDaysDue;
    // ITD06 Date payment is due
    private String termsNetDueDate;
    // ITD07 Number of days in term
    private String termsNetDays;
    // ITD08 Amount of terms discount
    private String termsDiscountAmount;
    // ITD09 Deferred due date
    private String termsDeferredDueDate;
    // ITD10 Deferred amount due
    private String termsDeferredAmount;
    // ITD11 Percentage of invoice payable
    private String payablePercent;
    // ITD12 Description
    private String description;
    // ITD13 Day of month
    private String dayOfMonth;
    // ITD14 Payment method code
    private String paymentMethodCode;
    // ITD15 Percent
    private String percent;

    public static final String NAME = "ITD";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // Call order, not the order of the accessors below, fixes the positions ITD01 to ITD15.
        // All fifteen calls are always made, so adding or removing one shifts every later element.
        startElementList();
        appendElement(getTermsTypeCode());
        appendElement(getTermsBasisDateCode());
        appendElement(getTermsDiscountPercent());
        appendElement(getTermsDiscountDueDate());
        appendElement(getTermsDiscountDaysDue());
        appendElement(getTermsNetDueDate());
        appendElement(getTermsNetDays());
        appendElement(getTermsDiscountAmount());
        // The getters for ITD09 to ITD12 and ITD15 return the raw field. Null or untrimmed text
        // reaches appendElement unchanged. The other getters pass trimmed text or "".
        appendElement(getTermsDeferredDueDate());
        appendElement(getTermsDeferredAmount());
        appendElement(getPayablePercent());
        appendElement(getDescription());
        appendElement(getDayOfMonth());
        appendElement(getPaymentMethodCode());
        appendElement(getPercent());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    /**
     * ITD01 Code identifying type of payment terms, e.g. 01 Basic
     *
     * @return terms type code
     */
    public String getTermsTypeCode() {
        // trimToEmpty: null or blank gives "", and " 01 " gives "01".
        return StringUtils.trimToEmpty(this.termsTypeCode);
    }

    /**
     * ITD01 Code identifying type of payment terms
     *
     * @param termsTypeCode terms type code
     */
    public void setTermsTypeCode(final String termsTypeCode) {
        this.termsTypeCode = termsTypeCode;
    }

    /**
     * ITD07 Number of days in term
     *
     * @return terms net days
     */
    public String getTermsNetDays() {
        return StringUtils.trimToEmpty(this.termsNetDays);
    }

    /**
     * ITD07 Number of days in term
     *
     * @param termsNetDays terms net days
     */
    public void setTermsNetDays(final String termsNetDays) {
        this.termsNetDays = termsNetDays;
    }

    /**
     * ITD02 Terms basis date code, e.g. 3 Invoice
     *
     * @return terms basis date code
     */
    public String getTermsBasisDateCode() {
        return StringUtils.trimToEmpty(this.termsBasisDateCode);
    }

    /**
     * ITD02 Terms basis date code, e.g. 3 Invoice
     *
     * @param termsBasisDateCode terms basis date code
     */
    public void setTermsBasisDateCode(final String termsBasisDateCode) {
        this.termsBasisDateCode = termsBasisDateCode;
    }

    /**
     * ITD03 Discount Percent
     *
     * @return terms discount percent
     */
    public String getTermsDiscountPercent() {
        return StringUtils.trimToEmpty(this.termsDiscountPercent);
    }

    /**
     * ITD03 Discount Percent
     *
     * @param termsDiscountPercent terms discount percent
     */
    public void setTermsDiscountPercent(final String termsDiscountPercent) {
        this.termsDiscountPercent = termsDiscountPercent;
    }

    /**
     * ITD04 Date discount due
     *
     * @return terms discount due date
     */
    public String getTermsDiscountDueDate() {
        return StringUtils.trimToEmpty(this.termsDiscountDueDate);
    }

    /**
     * ITD04 Date discount due
     *
     * @param termsDiscountDueDate terms discount due date
     */
    public void setTermsDiscountDueDate(final String termsDiscountDueDate) {
        this.termsDiscountDueDate = termsDiscountDueDate;
    }

    /**
     * ITD05 Days until discount due
     *
     * @return terms discount days due
     */
    public String getTermsDiscountDaysDue() {
        return StringUtils.trimToEmpty(this.termsDiscountDaysDue);
    }

    /**
     * ITD05 Days until discount due
     *
     * @param termsDiscountDaysDue terms discount days due
     */
    public void setTermsDiscountDaysDue(final String termsDiscountDaysDue) {
        this.termsDiscountDaysDue = termsDiscountDaysDue;
    }

    /**
     * ITD06 Date payment is due
     *
     * @return terms net due date
     */
    public String getTermsNetDueDate() {
        return StringUtils.trimToEmpty(this.termsNetDueDate);
    }

    /**
     * ITD06 Date payment is due
     *
     * @param termsNetDueDate terms net due date
     */
    public void setTermsNetDueDate(final String termsNetDueDate) {
        this.termsNetDueDate = termsNetDueDate;
    }

    /**
     * ITD08 Amount of terms discount
     *
     * @return terms discount amount
     */
    public String getTermsDiscountAmount() {
        return StringUtils.trimToEmpty(this.termsDiscountAmount);
    }

    /**
     * ITD08 Amount of terms discount
     *
     * @param termsDiscountAmount terms discount amount
     */
    public void setTermsDiscountAmount(final String termsDiscountAmount) {
        this.termsDiscountAmount = termsDiscountAmount;
    }

    /**
     * ITD09 Deferred due date
     *
     * @return terms deferred due date
     */
    public String getTermsDeferredDueDate() {
        // Not trimmed, unlike ITD01 to ITD08. A null field stays null.
        return this.termsDeferredDueDate;
    }

    /**
     * ITD09 Deferred due date
     *
     * @param termsDeferredDueDate terms deferred due date
     */
    public void setTermsDeferredDueDate(final String termsDeferredDueDate) {
        this.termsDeferredDueDate = termsDeferredDueDate;
    }

    /**
     * ITD10 Deferred amount due
     *
     * @return terms deferred amount
     */

    public String getTermsDeferredAmount() {
        // Not trimmed. A null field stays null.
        return this.termsDeferredAmount;
    }

    /**
     * ITD10 Deferred amount due
     *
     * @param termsDeferredAmount terms deferred amount
     */
    public void setTermsDeferredAmount(final String termsDeferredAmount) {
        this.termsDeferredAmount = termsDeferredAmount;
    }

    // ITD11 Percentage of invoice payable
    public String getPayablePercent() {
        // Not trimmed. A null field stays null.
        return this.payablePercent;
    }

    /**
     * Percentage of invoice payable
     *
     * @param payablePercent payable percent
     */
    public void setPayablePercent(final String payablePercent) {
        this.payablePercent = payablePercent;
    }

    // ITD12 Description
    public String getDescription() {
        // Not trimmed, so leading or trailing spaces in a description are written as stored.
        return this.description;
    }

    /**
     * Description
     *
     * @param description description
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    // ITD14 Payment method code
    public String getPaymentMethodCode() {
        // Trimmed, although it is listed between untrimmed elements. It is written as ITD14, after
        // getDayOfMonth.
        return StringUtils.trimToEmpty(this.paymentMethodCode);
    }

    /**
     * Payment method code
     *
     * @param paymentMethodCode payment method code
     */
    public void setPaymentMethodCode(final String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    // ITD13 Day of month
    public String getDayOfMonth() {
        // Written as ITD13, before getPaymentMethodCode, although it is declared after it here.
        return StringUtils.trimToEmpty(this.dayOfMonth);
    }

    /**
     * Day of month
     *
     * @param dayOfMonth day of month
     */
    public void setDayOfMonth(final String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    // ITD15 Percent
    public String getPercent() {
        // Not trimmed. A null field stays null.
        return this.percent;
    }

    /**
     * Percent
     *
     * @param percent percent
     */
    public void setPercent(final String percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so null prints as "null".
        return "ItdSegment{" + "termsTypeCode='" + this.termsTypeCode + '\'' + ", termsBasisDateCode='"
                + this.termsBasisDateCode + '\'' + ", termsDiscountPercent='" + this.termsDiscountPercent + '\''
                + ", termsDiscountDueDate='" + this.termsDiscountDueDate + '\'' + ", termsDiscountDaysDue='"
                + this.termsDiscountDaysDue + '\'' + ", termsNetDueDate='" + this.termsNetDueDate + '\''
                + ", termsNetDays='" + this.termsNetDays + '\'' + ", termsDiscountAmount='" + this.termsDiscountAmount
                + '\'' + ", dayOfMonth='" + this.dayOfMonth + '\'' + ", paymentMethodCode='" + this.paymentMethodCode
                + '\'' + '}';
    }

}
