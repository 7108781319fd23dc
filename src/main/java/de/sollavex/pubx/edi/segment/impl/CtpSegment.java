/*
 * Holds the eleven element values of a CTP segment as strings and writes them in a fixed order
 * through the element-list helpers inherited from AbstractEdiSegment. Callers fill the fields
 * through setters, then call toString(EdiResultParams). That method starts the element list,
 * appends each getter result in turn and joins the list with the separator taken from the result
 * parameters. Six getters pass their field through StringUtils.trimToEmpty before it is appended,
 * while tradeCodeClass and the last four elements are appended as stored. The no-argument toString
 * is a separate debug view built from the raw fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class CtpSegment extends AbstractEdiSegment {

    public static final String NET = "NET";

    public static final String SLP = "SLP";

    public static final String PRICE_MULTIPLIER_QUALIFIER_DIS = "DIS";

    /**
     * Segment tag returned by getSegmentName.
     */
    public static final String NAME = "CTP";

    private String tradeCodeClass;

    private String priceIdentifierCode;

    private String unitPrice;

    private String quantity;

    private String measure;

    private String priceMultiplierQualifier;

    private String multiplier;

    private String monetaryAmount;

    private String unitPriceBase;

    private String rateRestriction;

    private String multipePriceQuantitiy;

    /**
     * startElementList must run before the appends. The append order alone fixes each value's
     * position in the segment, so moving one line shifts every later element. If only unitPrice is
     * set, to ' 9.95 ', the trimmed getter hands '9.95' to appendElement.
     */
    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getTradeCodeClass());
        appendElement(getPriceIdentifierCode());
        appendElement(getUnitPrice());
        appendElement(getQuantity());
        appendElement(getMeasure());
        appendElement(getPriceMultiplierQualifier());
        appendElement(getMultiplier());
        appendElement(getMonetaryAmount());
        appendElement(getUnitPriceBase());
        appendElement(getRateRestriction());
        appendElement(getMultipePriceQuantitiy());
        // The separator is read from resultParam on each call rather than stored in the segment.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentName() {
        return NAME;
    }

    /**
     * Returned without trimming, so a null or padded trade code reaches appendElement unchanged,
     * unlike the trimmed getters that follow.
     */
    public String getTradeCodeClass() {
        return tradeCodeClass;
    }

    public void setTradeCodeClass(String tradeCodeClass) {
        this.tradeCodeClass = tradeCodeClass;
    }

    /**
     * trimToEmpty strips outer whitespace and turns null or whitespace-only input into an empty
     * string, so ' AB ' becomes 'AB' and null becomes ''.
     */
    public String getPriceIdentifierCode() {
        return StringUtils.trimToEmpty(priceIdentifierCode);
    }

    public void setPriceIdentifierCode(String priceIdentifierCode) {
        this.priceIdentifierCode = priceIdentifierCode;
    }

    public String getUnitPrice() {
        return StringUtils.trimToEmpty(unitPrice);
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getQuantity() {
        return StringUtils.trimToEmpty(quantity);
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMeasure() {
        return StringUtils.trimToEmpty(measure);
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getPriceMultiplierQualifier() {
        return StringUtils.trimToEmpty(priceMultiplierQualifier);
    }

    public void setPriceMultiplierQualifier(String priceMultiplierQualifier) {
        this.priceMultiplierQualifier = priceMultiplierQualifier;
    }

    public String getMultiplier() {
        return StringUtils.trimToEmpty(multiplier);
    }

    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * This getter and the three after it return the stored value untrimmed, so the last four
     * elements can be handed to appendElement as null.
     */
    public String getMonetaryAmount() {
        return monetaryAmount;
    }

    public void setMonetaryAmount(String monetaryAmount) {
        this.monetaryAmount = monetaryAmount;
    }

    public String getUnitPriceBase() {
        return unitPriceBase;
    }

    public void setUnitPriceBase(String unitPriceBase) {
        this.unitPriceBase = unitPriceBase;
    }

    public String getRateRestriction() {
        return rateRestriction;
    }

    public void setRateRestriction(String rateRestriction) {
        this.rateRestriction = rateRestriction;
    }

    public String getMultipePriceQuantitiy() {
        return multipePriceQuantitiy;
    }

    public void setMultipePriceQuantitiy(String multipePriceQuantitiy) {
        this.multipePriceQuantitiy = multipePriceQuantitiy;
    }

    /**
     * Debug representation that reads the fields directly, so an unset field prints as the text
     * null. It covers priceIdentifierCode through multiplier and leaves out the other five fields.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("CtpSegment{");
        buf.append("priceIdentifierCode='").append(priceIdentifierCode).append('\'');
        buf.append(", unitPrice='").append(unitPrice).append('\'');
        buf.append(", quantity='").append(quantity).append('\'');
        buf.append(", measure='").append(measure).append('\'');
        buf.append(", priceMultiplierQualifier='").append(priceMultiplierQualifier).append('\'');
        buf.append(", multiplier='").append(multiplier).append('\'');
        buf.append('}');
        return buf.toString();
    }

}
