package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class SeSegment extends AbstractEdiSegment {
    /**
     * Positions are 1-based and match the order in which toString(EdiResultParams) appends the
     * elements.
     */
    public static final int POSITION_NUMBER_OF_INCLUDED_SEGMENTS = 1;
    public static final int POSITION_TRANSACTION_SET_CONTROL_NUMBER = 2;

    /**
     * Total number all segments included in the transaction set, including the ST and SE segments.
     */
    private String numberOfIncludedTransactionsSegments;  //Number
    private EdiResultBuilder ediFileBuilderForNumberOfIncludedTransactionsSegments = null;

    /**
     * Identifying control number that must be unique within the transaction set functional group assigned by the
     * originator for a transaction set
     */
    private String transactionSetControlNumber;

    public static final String NAME = "SE";

    @Override
    public String toString(final EdiResultParams resultParam) {
        this.startElementList();
        this.appendElement(this.getNumberOfIncludedTransactionsSegments());
        this.appendElement(this.getTransactionSetControlNumber());
        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    /**
     * When a builder is set, its count wins over any value given to
     * setNumberOfIncludedTransactionsSegments. For example, a builder reporting 9 segments gives
     * "10". Without a builder, a null or blank value gives "", and a non-blank value is returned
     * as set, untrimmed.
     */
    public String getNumberOfIncludedTransactionsSegments() {
        String result = "";
        if (ediFileBuilderForNumberOfIncludedTransactionsSegments != null) {
            result = Integer.toString(ediFileBuilderForNumberOfIncludedTransactionsSegments.getSegmentCount() + 1);
        } else if (StringUtils.isNoneBlank(this.numberOfIncludedTransactionsSegments)){
            result = this.numberOfIncludedTransactionsSegments;
        }
        return result;
    }

    public void setNumberOfIncludedTransactionsSegments(final String numberOfIncludedTransactionsSegments) {
        this.numberOfIncludedTransactionsSegments = numberOfIncludedTransactionsSegments;
    }

    public String getTransactionSetControlNumber() {
        return StringUtils.trimToEmpty(this.transactionSetControlNumber);
    }

    public void setTransactionSetControlNumber(final String transactionSetControlNumber) {
        this.transactionSetControlNumber = transactionSetControlNumber;
    }

    /**
     * Useful if you want to get the number of transaction specific segments that appear between ST and SE
     * from the given builder.
     */
    public void setEdiFileBuilderForNumberOfIncludedTransactionsSegments(final EdiResultBuilder ediFileBuilder) {
        // Only the reference is kept. The count is read each time the getter runs, so segments
        // appended to the builder after this call are included.
        this.ediFileBuilderForNumberOfIncludedTransactionsSegments = ediFileBuilder;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SeSegment{");
        // Prints only the stored field. A count derived from the builder does not appear here.
        sb.append("numberOfIncludedTransactionsSegments=").append(this.numberOfIncludedTransactionsSegments);
        sb.append(", transactionSetControlNumber='").append(this.transactionSetControlNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
