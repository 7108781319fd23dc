/*
 * Holds an amount qualifier code and a monetary amount as strings. Unlike the AK classes it does
 * not extend AbstractEdiSegment, so it has no segment name or separator-based rendering, only
 * accessors and a debug string.
 */
package de.sollavex.pubx.edi.segment.impl;

public class AmtSegment {
    private String amountQualifierCode;
    private String monetaryAmount;

    public String getAmountQualifierCode() {
        return amountQualifierCode;
    }

    public void setAmountQualifierCode(final String amountQualifierCode) {
        this.amountQualifierCode = amountQualifierCode;
    }

    /**
     * The amount is a string, so no parsing, scale or rounding is applied here.
     */
    public String getMonetaryAmount() {
        return monetaryAmount;
    }

    public void setMonetaryAmount(final String monetaryAmount) {
        this.monetaryAmount = monetaryAmount;
    }

    @Override
    public String toString() {
        return "AmtSegment{" + "amountQualifierCode='" + amountQualifierCode + '\'' + ", monetaryAmount='" + monetaryAmount + '\'' + '}';
    }
}
