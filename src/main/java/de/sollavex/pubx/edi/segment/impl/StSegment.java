/*
 * Holds the two elements of an ST segment, the identifier code and then the control number, both
 * trimmed to empty on read. toString(EdiResultParams) joins them with the separator from the
 * params. The position constants 1 and 2 match that append order.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class StSegment extends AbstractEdiSegment {
    /**
     * Element positions counted from 1, in the same order as the append calls; nothing in this
     * class reads them.
     */
    public static final int POSITION_TRANSACTION_SET_IDENTIFIER_CODE = 1;
    public static final int POSITION_TRANSACTION_SET_CONTROL_NUMBER = 2;

    /**
     * Code uniquely identifying a Transaction Set
     * 856 = Advanced Shipping Notice
     * 850 = Purchase Order
     * 810 = Invoice
     * 852 = Product Activity Data
     */
    private String transactionSetIdentifierCode;

    /**
     * Identifying control number that must be unique within the transaction set functional group assigned by the
     * originator for a transaction set
     */
    private String transactionSetControlNumber;

    public static final String NAME = "ST";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // The append order must stay in step with the POSITION constants, so that the identifier
        // code is element 1 and the control number element 2.
        this.startElementList();
        this.appendElement(this.getTransactionSetIdentifierCode());
        this.appendElement(this.getTransactionSetControlNumber());
        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    public String getTransactionSetIdentifierCode() {
        return StringUtils.trimToEmpty(this.transactionSetIdentifierCode);
    }

    public void setTransactionSetIdentifierCode(final String transactionSetIdentifierCode) {
        this.transactionSetIdentifierCode = transactionSetIdentifierCode;
    }

    public String getTransactionSetControlNumber() {
        // trimToEmpty turns null into "" and " 0001 " into "0001", keeping leading zeros.
        return StringUtils.trimToEmpty(this.transactionSetControlNumber);
    }

    public void setTransactionSetControlNumber(final String transactionSetControlNumber) {
        this.transactionSetControlNumber = transactionSetControlNumber;
    }

    @Override
    public String toString() {
        // Debug view of the untrimmed fields; null shows as "null".
        final StringBuilder sb = new StringBuilder("StSegment{");
        sb.append("transactionSetIdentifierCode='").append(this.transactionSetIdentifierCode).append('\'');
        sb.append(", transactionSetControlNumber='").append(this.transactionSetControlNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
