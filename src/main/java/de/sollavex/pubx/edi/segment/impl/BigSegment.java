/*
 * Builds the BIG invoice segment from ten string fields that callers set beforehand.
 * toString(EdiResultParams) appends the elements in fixed order to the base class's element list
 * and joins them with the configured separator. The invoice date is reformatted for the EDI
 * version unless minimizeChanges is set, and the separate date field is dropped for version 4010.
 * Most getters trim and turn null into an empty string. The action code and original invoice
 * number getters return the raw values.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import org.apache.commons.lang3.StringUtils;

/**
 * The Beginning Segment for Invoice provides the identification numbers, dates, and action for a new or duplicate invoice. ("Copy" indicates
 * duplicate document.)
 */
public class BigSegment extends AbstractEdiSegment {

    public static final String NAME = "BIG";

    /**
     * invoiceDate is the first element and is subject to date conversion; date is a separate field
     * written third and never converted.
     */
    private String invoiceDate;
    private String invoiceNumber;
    private String date;
    private String purchaseOrderNumber;
    private String releaseNumber;
    private String changeOrderSequenceNumber;
    private String transactionTypeCode;
    private String transactionSetPurposeCode;
    private String actionCode;
    private String originalInvoiceNumber;

    @Override
    public String toString(EdiResultParams resultParam) {
        startElementList();
        // Only the invoice date is converted; with minimizeChanges it is written exactly as
        // stored, after trimming.
        if (resultParam.isMinimizeChanges()) {
            appendElement(getInvoiceDate());
        } else {
            appendElement(EdiFormatter.convertDate(getInvoiceDate(), resultParam.getEdiVersion()));
        }
        appendElement(getInvoiceNumber());
        // For any version other than 4010 the stored date is written; under 4010 a null is
        // appended in its place, so the date never reaches the output for that version.
        if (!EdiDocumentVersion.is4010(resultParam.getEdiVersion())) {
            appendElement(getDate());
        } else {
            appendElement(null);
        }
        appendElement(getPurchaseOrderNumber());
        appendElement(getReleaseNumber());
        appendElement(getChangeOrderSequenceNumber());
        appendElement(getTransactionTypeCode());
        appendElement(getTransactionSetPurposeCode());
        appendElement(getActionCode());
        appendElement(getOriginalInvoiceNumber());

        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    public String getInvoiceDate() {
        return StringUtils.trimToEmpty(invoiceDate);
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceNumber() {
        return StringUtils.trimToEmpty(invoiceNumber);
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDate() {
        return StringUtils.trimToEmpty(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPurchaseOrderNumber() {
        return StringUtils.trimToEmpty(purchaseOrderNumber);
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getReleaseNumber() {
        return StringUtils.trimToEmpty(releaseNumber);
    }

    public void setReleaseNumber(String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public String getChangeOrderSequenceNumber() {
        return StringUtils.trimToEmpty(changeOrderSequenceNumber);
    }

    public void setChangeOrderSequenceNumber(String changeOrderSequenceNumber) {
        this.changeOrderSequenceNumber = changeOrderSequenceNumber;
    }

    public String getTransactionTypeCode() {
        return StringUtils.trimToEmpty(transactionTypeCode);
    }

    public void setTransactionTypeCode(String transactionTypeCode) {
        this.transactionTypeCode = transactionTypeCode;
    }

    public String getTransactionSetPurposeCode() {
        return StringUtils.trimToEmpty(transactionSetPurposeCode);
    }

    public void setTransactionSetPurposeCode(String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    /**
     * Unlike the getters above, this one and getOriginalInvoiceNumber return the raw field, so
     * null or padded values go through to appendElement.
     */
    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getOriginalInvoiceNumber() {
        return originalInvoiceNumber;
    }

    /**
     * The parameter name differs in spelling from the field it sets.
     */
    public void setOriginalInvoiceNumber(String originalInvioceNumber) {
        this.originalInvoiceNumber = originalInvioceNumber;
    }

    /**
     * Reads raw fields and leaves out actionCode, so it does not list every element that
     * toString(EdiResultParams) writes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BigSegment{");
        sb.append("invoiceDate='").append(invoiceDate).append('\'');
        sb.append(", invoiceNumber='").append(invoiceNumber).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", purchaseOrderNumber='").append(purchaseOrderNumber).append('\'');
        sb.append(", releaseNumber='").append(releaseNumber).append('\'');
        sb.append(", changeOrderSequenceNumber='").append(changeOrderSequenceNumber).append('\'');
        sb.append(", transactionTypeCode='").append(transactionTypeCode).append('\'');
        sb.append(", transactionSetPurposeCode='").append(transactionSetPurposeCode).append('\'');
        sb.append(", originalInvoiceNumber='").append(originalInvoiceNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
