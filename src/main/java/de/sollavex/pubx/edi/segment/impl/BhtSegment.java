/*
 * Serializes a BHT segment from six string fields: hierarchical structure code, purpose code,
 * reference identification, date, time and transaction type code. toString(EdiResultParams)
 * appends them in that order to the base class's element list and joins them with the configured
 * separator. Unlike most segments here, the getters return the stored values untrimmed and
 * possibly null.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

public class BhtSegment extends AbstractEdiSegment {
    private String hierarchicalStructureCode;
    private String transactionSetPurposeCode;
    private String referenceIdentification;
    private String date;
    private String time;
    private String transactionTypeCode;

    public static final String NAME = "BHT";

    public String getSegmentName() {
        return NAME;
    }
    
    @Override
    public String toString(EdiResultParams resultParam) {
        // The order of the appends below is the element order of the segment.
        startElementList();
        appendElement(getHierarchicalStructureCode());
        appendElement(getTransactionSetPurposeCode());
        appendElement(getReferenceIdentification());
        // minimizeChanges passes the date and time through unchanged; otherwise both are
        // reformatted for the target EDI version by EdiFormatter.
        if (resultParam.isMinimizeChanges()) {
			appendElement(getDate());
			appendElement(getTime());
		} else {
			appendElement(EdiFormatter.convertDate(getDate(), resultParam.getEdiVersion()));
			appendElement(EdiFormatter.convertTime(getTime(), resultParam.getEdiVersion()));
		}
        appendElement(getTransactionTypeCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * Returns the raw field, so null or untrimmed text goes straight into appendElement; this
     * holds for every getter in this class.
     */
    public String getHierarchicalStructureCode() {
        return hierarchicalStructureCode;
    }

    public void setHierarchicalStructureCode(String hierarchicalStructureCode) {
        this.hierarchicalStructureCode = hierarchicalStructureCode;
    }

    public String getTransactionSetPurposeCode() {
        return transactionSetPurposeCode;
    }

    public void setTransactionSetPurposeCode(String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    public String getReferenceIdentification() {
        return referenceIdentification;
    }

    public void setReferenceIdentification(String referenceIdentification) {
        this.referenceIdentification = referenceIdentification;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }

    public void setTransactionTypeCode(String transactionTypeCode) {
        this.transactionTypeCode = transactionTypeCode;
    }

    /**
     * Unlike BegSegment, this debug string does not append super.toString().
     */
    @Override
    public String toString() {
        return "BhtSegment{" + "hierarchicalStructureCode='" + hierarchicalStructureCode + '\''
                + ", transactionSetPurposeCode='" + transactionSetPurposeCode + '\''
                + ", referenceIdentification='" + referenceIdentification + '\'' + ", date='" + date + '\'' + ", time='" + time + '\''
                + ", transactionTypeCode='" + transactionTypeCode + '\'' + '}';
    }
}
