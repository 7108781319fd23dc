/*
 * Holds six BCH values as plain strings, from the purpose code through the purchase order date. It
 * does not extend AbstractEdiSegment, so there is no segment name or element rendering, only
 * accessors and a debug string. Getters return exactly what was set, with no trimming or null
 * handling.
 */
package de.sollavex.pubx.edi.segment.impl;

public class BchSegment {
    private String transactionSetPurposeCode;


    private String purchaseOrderTypeCode;
    private String purchaseOrderNumber;
    private String releaseNumber;
    /**
     * The sequence number and date below are kept as strings, so no numeric or date validation
     * happens in this class.
     */
    private String changeOrderSeqNumber;
    private String purchaseOrderDate;

    public String getTransactionSetPurposeCode() {
        return transactionSetPurposeCode;
    }

    public void setTransactionSetPurposeCode(final String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    public String getPurchaseOrderTypeCode() {
        return purchaseOrderTypeCode;
    }

    public void setPurchaseOrderTypeCode(final String purchaseOrderTypeCode) {
        this.purchaseOrderTypeCode = purchaseOrderTypeCode;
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

    public String getChangeOrderSeqNumber() {
        return changeOrderSeqNumber;
    }

    public void setChangeOrderSeqNumber(final String changeOrderSeqNumber) {
        this.changeOrderSeqNumber = changeOrderSeqNumber;
    }

    public String getPurchaseOrderDate() {
        return purchaseOrderDate;
    }

    public void setPurchaseOrderDate(final String purchaseOrderDate) {
        this.purchaseOrderDate = purchaseOrderDate;
    }

    @Override
    public String toString() {
        return "BchSegment{" +
            "transactionSetPurposeCode='" + transactionSetPurposeCode + '\'' +
            ", purchaseOrderTypeCode='" + purchaseOrderTypeCode + '\'' +
            ", purchaseOrderNumber='" + purchaseOrderNumber + '\'' +
            ", releaseNumber='" + releaseNumber + '\'' +
            ", changeOrderSeqNumber='" + changeOrderSeqNumber + '\'' +
            ", purchaseOrderDate='" + purchaseOrderDate + '\'' +
            '}';
    }
}
