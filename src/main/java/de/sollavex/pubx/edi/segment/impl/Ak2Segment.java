/*
 * Models an AK2 segment with two string elements, a transaction set identifier code and a control
 * number, filled through plain setters. toString(EdiResultParams) writes both through the element
 * list inherited from AbstractEdiSegment and joins them with the caller's element separator. The
 * no-argument toString is a debug view of the raw fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ak2Segment extends AbstractEdiSegment {
    public static final String NAME = "AK2";
    private String transactionSetIdentifierCode;
    private String transactionSetControlNumber;


    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(this.getTransactionSetIdentifierCode());
        appendElement(this.getTransactionSetControlNumber());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getTransactionSetIdentifierCode() {
        return transactionSetIdentifierCode;
    }

    public void setTransactionSetIdentifierCode(final String transactionSetIdentifierCode) {
        this.transactionSetIdentifierCode = transactionSetIdentifierCode;
    }

    public String getTransactionSetControlNumber() {
        return transactionSetControlNumber;
    }

    public void setTransactionSetControlNumber(final String transactionSetControlNumber) {
        this.transactionSetControlNumber = transactionSetControlNumber;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Ak2Segment{");
        sb.append("transactionSetIdentifierCode='").append(transactionSetIdentifierCode).append('\'');
        sb.append(", transactionSetControlNumber='").append(transactionSetControlNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
