/*
 * Models an AK5 segment carrying an acknowledgment code and a syntax error code, both as strings.
 * Values set through the setters are rendered by toString(EdiResultParams) via the base class
 * element list, joined by the caller's separator. The no-argument toString is a debug
 * representation of the same two fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ak5Segment extends AbstractEdiSegment {
    public static final String NAME = "AK5";
    private String transactionSetAcknowledgmentCode;
    private String transactionSetSyntaxErrorCode;


    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(this.getTransactionSetAcknowledgmentCode());
        appendElement(this.getTransactionSetSyntaxErrorCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }


    public String getTransactionSetAcknowledgmentCode() {
        return transactionSetAcknowledgmentCode;
    }

    public void setTransactionSetAcknowledgmentCode(final String transactionSetAcknowledgmentCode) {
        this.transactionSetAcknowledgmentCode = transactionSetAcknowledgmentCode;
    }

    public String getTransactionSetSyntaxErrorCode() {
        return transactionSetSyntaxErrorCode;
    }

    public void setTransactionSetSyntaxErrorCode(final String transactionSetSyntaxErrorCode) {
        this.transactionSetSyntaxErrorCode = transactionSetSyntaxErrorCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Ak5Segment{");
        sb.append("transactionSetAcknowledgmentCode='").append(transactionSetAcknowledgmentCode).append('\'');
        sb.append(", transactionSetSyntaxErrorCode='").append(transactionSetSyntaxErrorCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
