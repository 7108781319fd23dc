/*
 * Represents an interchange that carries a single TA1 segment instead of functional groups.
 * getInterchangeContent writes the raw ISA, TA1 and IEA in that order, each ending with "\n". The
 * TA1 is set separately after construction.
 */
package de.sollavex.pubx.edi.transaction;

public class EdiTAInterchangeEnvelope
        extends AbstractEdiInterchangeEnvelope
        implements EdiSegmentedInterchangeEnvelope {

    private String ta1Segment;

    public EdiTAInterchangeEnvelope(String isaSegment) {
        setIsaSegment(isaSegment);
    }

    public String getTa1Segment() {
        return ta1Segment;
    }

    public void setTa1Segment(String ta1Segment) {
        this.ta1Segment = ta1Segment;
    }

    @Override
    public String getInterchangeContent() {
        StringBuilder retVal = new StringBuilder();
        retVal.append(isaSegment).append("\n");
        retVal.append(ta1Segment).append("\n");
        retVal.append(ieaSegment).append("\n");
        return retVal.toString();
    }
}
