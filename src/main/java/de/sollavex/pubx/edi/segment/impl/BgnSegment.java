/*
 * Holds the BGN values of a transaction as plain strings set and read by mapping code, with no
 * validation or formatting of its own.
 */
package de.sollavex.pubx.edi.segment.impl;

/**
 * Plain holder for the nine BGN values in X12 order (purpose code, reference identification,
 * date, time, time code, second reference identification, transaction type, action code,
 * security level). Like BchSegment it has no segment name or separator-based output, and getters
 * return the stored strings untrimmed and possibly null.
 */
public class BgnSegment {
    /**
     * BGN01; setters store every value as given, and no trimming or defaulting happens anywhere in
     * this class.
     */
    private String transactionSetPurposeCode;
    /**
     * BGN02.
     */
    private String referenceIdentification;
    /**
     * BGN03, kept as text with no date parsing here.
     */
    private String date;
    /**
     * BGN04, kept as text with no time parsing here.
     */
    private String time;
    /**
     * BGN05.
     */
    private String timeCode;
    /**
     * BGN06, the second reference identification, separate from referenceIdentification in BGN02.
     */
    private String referenceIdentification2;
    /**
     * BGN07.
     */
    private String transactionTypeCode;
    /**
     * BGN08.
     */
    private String actionCode;
    /**
     * BGN09, the last element.
     */
    private String securityLevelCode;

    public String getTransactionSetPurposeCode() {
        return transactionSetPurposeCode;
    }

    public void setTransactionSetPurposeCode(final String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    public String getReferenceIdentification() {
        return referenceIdentification;
    }

    public void setReferenceIdentification(final String referenceIdentification) {
        this.referenceIdentification = referenceIdentification;
    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(final String timeCode) {
        this.timeCode = timeCode;
    }

    public String getReferenceIdentification2() {
        return referenceIdentification2;
    }

    public void setReferenceIdentification2(final String referenceIdentification2) {
        this.referenceIdentification2 = referenceIdentification2;
    }

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }

    public void setTransactionTypeCode(final String transactionTypeCode) {
        this.transactionTypeCode = transactionTypeCode;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(final String actionCode) {
        this.actionCode = actionCode;
    }

    public String getSecurityLevelCode() {
        return securityLevelCode;
    }

    public void setSecurityLevelCode(final String securityLevelCode) {
        this.securityLevelCode = securityLevelCode;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside quotes, so they look the same as the literal string
        // "null"; this text is for logging only and is not segment output.
        return "BgnSegment{" +
            "transactionSetPurposeCode='" + transactionSetPurposeCode + '\'' +
            ", referenceIdentification='" + referenceIdentification + '\'' +
            ", date='" + date + '\'' +
            ", time='" + time + '\'' +
            ", timeCode='" + timeCode + '\'' +
            ", referenceIdentification2='" + referenceIdentification2 + '\'' +
            ", transactionTypeCode='" + transactionTypeCode + '\'' +
            ", actionCode='" + actionCode + '\'' +
            ", securityLevelCode='" + securityLevelCode + '\'' +
            '}';
    }
}
