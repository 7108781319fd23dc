/*
 * Models an AK9 segment with an acknowledgment code and three transaction set counts, all held as
 * strings. toString(EdiResultParams) appends the four values in a fixed order to the inherited
 * element list and joins them with the separator from the parameters. The no-argument toString
 * dumps the raw fields for debugging.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ak9Segment extends AbstractEdiSegment {
    public static final String NAME = "AK9";
    private String functionalAcknowledgmentCode;
    /**
     * The three counts are strings, so nothing here checks that they are numeric or that the
     * accepted count does not exceed the received or included counts.
     */
    private String numberOfIncludedTransactionSets;
    private String numberOfReceivedTransactionSets;
    private String numberOfAcceptedTransactionSets;


    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(this.getFunctionalAcknowledgmentCode());
        appendElement(this.getNumberOfIncludedTransactionSets());
        appendElement(this.getNumberOfReceivedTransactionSets());
        appendElement(this.getNumberOfAcceptedTransactionSets());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getFunctionalAcknowledgmentCode() {
        return functionalAcknowledgmentCode;
    }

    public void setFunctionalAcknowledgmentCode(final String functionalAcknowledgmentCode) {
        this.functionalAcknowledgmentCode = functionalAcknowledgmentCode;
    }

    public String getNumberOfIncludedTransactionSets() {
        return numberOfIncludedTransactionSets;
    }

    public void setNumberOfIncludedTransactionSets(final String numberOfIncludedTransactionSets) {
        this.numberOfIncludedTransactionSets = numberOfIncludedTransactionSets;
    }

    public String getNumberOfReceivedTransactionSets() {
        return numberOfReceivedTransactionSets;
    }

    public void setNumberOfReceivedTransactionSets(final String numberOfReceivedTransactionSets) {
        this.numberOfReceivedTransactionSets = numberOfReceivedTransactionSets;
    }

    public String getNumberOfAcceptedTransactionSets() {
        return numberOfAcceptedTransactionSets;
    }

    public void setNumberOfAcceptedTransactionSets(final String numberOfAcceptedTransactionSets) {
        this.numberOfAcceptedTransactionSets = numberOfAcceptedTransactionSets;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Ak9Segment{");
        sb.append("functionalAcknowledgmentCode='").append(functionalAcknowledgmentCode).append('\'');
        sb.append(", numberOfIncludedTransactionSets='").append(numberOfIncludedTransactionSets).append('\'');
        sb.append(", numberOfReceivedTransactionSets='").append(numberOfReceivedTransactionSets).append('\'');
        sb.append(", numberOfAcceptedTransactionSets='").append(numberOfAcceptedTransactionSets).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
