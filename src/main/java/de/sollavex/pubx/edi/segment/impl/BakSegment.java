/*
 * Models a BAK segment with ten string elements. setDefaultValues presets the purpose code,
 * acknowledgment type and acknowledgment date. Every getter trims its field and turns null into an
 * empty string. toString(EdiResultParams) renders through those getters, so written elements are
 * always non-null and trimmed, while the no-argument toString shows the raw, untrimmed fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import org.apache.commons.lang3.StringUtils;

public class BakSegment extends AbstractEdiSegment {
    public static final String NAME = "BAK";
    private String transactionSetPurposeCode;
    private String acknowledgmentType;


    private String purchaseOrderNumber;
    private String date;
    private String releaseNumber;
    private String requestReferenceNumber;
    private String contractNumber;
    private String referenceIdentification;
    private String dateOfAcknowledgment;
    private String transactionTypeCode;

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(this.getTransactionSetPurposeCode());
        appendElement(this.getAcknowledgmentType());
        appendElement(this.getPurchaseOrderNumber());
        appendElement(this.getDate());
        appendElement(this.getReleaseNumber());
        appendElement(this.getRequestReferenceNumber());
        appendElement(this.getContractNumber());
        appendElement(this.getReferenceIdentification());
        appendElement(this.getDateOfAcknowledgment());
        appendElement(this.getTransactionTypeCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    /**
     * Overwrites only the purpose code ("00"), the acknowledgment type ("AC") and the
     * acknowledgment date. Calling it after those setters discards their values, while the other
     * seven fields are left untouched. The date text comes from EdiFormatter for the given
     * document version.
     */
    public void setDefaultValues(final EdiDocumentVersion ediVersion) {
        this.setTransactionSetPurposeCode("00");
        this.setAcknowledgmentType("AC");
        this.setDateOfAcknowledgment(EdiFormatter.currentDate(ediVersion));
    }

    public String getTransactionSetPurposeCode() {
        // trimToEmpty maps null to "", trims "  00 " to "00", and reduces all-whitespace input to
        // "". The other getters in this class follow the same rule.
        return StringUtils.trimToEmpty(transactionSetPurposeCode);
    }

    public void setTransactionSetPurposeCode(final String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    public String getAcknowledgmentType() {
        return StringUtils.trimToEmpty(acknowledgmentType);
    }

    public void setAcknowledgmentType(final String acknowledgmentType) {
        this.acknowledgmentType = acknowledgmentType;
    }

    public String getPurchaseOrderNumber() {
        return StringUtils.trimToEmpty(purchaseOrderNumber);
    }

    public void setPurchaseOrderNumber(final String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getDate() {
        return StringUtils.trimToEmpty(date);
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getReleaseNumber() {
        return StringUtils.trimToEmpty(releaseNumber);
    }

    public void setReleaseNumber(final String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public String getRequestReferenceNumber() {
        return StringUtils.trimToEmpty(requestReferenceNumber);
    }

    public void setRequestReferenceNumber(final String requestReferenceNumber) {
        this.requestReferenceNumber = requestReferenceNumber;
    }

    public String getContractNumber() {
        return StringUtils.trimToEmpty(contractNumber);
    }

    public void setContractNumber(final String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getDateOfAcknowledgment() {
        return StringUtils.trimToEmpty(dateOfAcknowledgment);
    }

    public void setDateOfAcknowledgment(final String dateOfAcknowledgment) {
        this.dateOfAcknowledgment = dateOfAcknowledgment;
    }

    public String getReferenceIdentification() {
        return StringUtils.trimToEmpty(referenceIdentification);
    }

    public void setReferenceIdentification(final String referenceIdentification) {
        this.referenceIdentification = referenceIdentification;
    }

    public String getTransactionTypeCode() {
        return StringUtils.trimToEmpty(transactionTypeCode);
    }

    public void setTransactionTypeCode(final String transactionTypeCode) {
        this.transactionTypeCode = transactionTypeCode;
    }

    @Override
    public String toString() {
        return "BakSegment{" +
            "transactionSetPurposeCode='" + transactionSetPurposeCode + '\'' +
            ", acknowledgmentType='" + acknowledgmentType + '\'' +

            ", purchaseOrderNumber='" + purchaseOrderNumber + '\'' +
            ", date='" + date + '\'' +
            ", releaseNumber='" + releaseNumber + '\'' +
            ", requestReferenceNumber='" + requestReferenceNumber + '\'' +
            ", contractNumber='" + contractNumber + '\'' +
            ", referenceIdentification='" + referenceIdentification + '\'' +
            ", dateOfAcknowledgment='" + dateOfAcknowledgment + '\'' +
            ", transactionTypeCode='" + transactionTypeCode + '\'' +
            '}';
    }
}
