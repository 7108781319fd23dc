/*
 * Holds four BCA values as plain strings: purpose code, acknowledgment type, purchase order number
 * and release number. It does not extend AbstractEdiSegment, so it offers no segment name or
 * separator-based output. Getters return fields untrimmed, and toString gives a debug view.
 */
package de.sollavex.pubx.edi.segment.impl;

public class BcaSegment {
    private String transactionSetPurposeCode;
    private String acknowledgmentType;
    private String purchaseOrderNumber;
    private String releaseNumber;


    public String getTransactionSetPurposeCode() {
        return transactionSetPurposeCode;
    }

    public void setTransactionSetPurposeCode(final String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    public String getAcknowledgmentType() {
        return acknowledgmentType;
    }

    public void setAcknowledgmentType(final String acknowledgmentType) {
        this.acknowledgmentType = acknowledgmentType;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(final String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public void setReleaseNumber(final String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    @Override
    public String toString() {
        return "BcaSegment{" +
            "transactionSetPurposeCode='" + transactionSetPurposeCode + '\'' +
            ", acknowledgmentType='" + acknowledgmentType + '\'' +
            ", purchaseOrderNumber='" + purchaseOrderNumber + '\'' +
            ", releaseNumber='" + releaseNumber + '\'' +
            '}';
    }
}
