/*
 * Holds one transaction set as raw text: the ST header, the SE trailer, a segment count and a
 * buffer of its content. Only the ST is required at construction. The rest is filled in through
 * setters or by appending to the buffer that getContent returns.
 */
package de.sollavex.pubx.edi.transaction;

public class EdiTransactionSet {

    private String stSegment;
    private String seSegment;
    /**
     * Stays 0 until setNumberOfSegments is called, because nothing in this class computes it.
     */
    private int numberOfSegments;
    private StringBuilder content = new StringBuilder();


    public EdiTransactionSet(String stSegment) {
        setStSegment(stSegment);
    }


    public String getStSegment() {
        return stSegment;
    }

    public void setStSegment(String stSegment) {
        this.stSegment = stSegment;
    }

    public String getSeSegment() {
        return seSegment;
    }

    public void setSeSegment(String seSegment) {
        this.seSegment = seSegment;
    }

    public StringBuilder getContent() {
        return content;
    }

    public void setContent(StringBuilder content) {
        this.content = content;
    }


    public int getNumberOfSegments() {
        return numberOfSegments;
    }

    public void setNumberOfSegments(int numberOfSegments) {
        this.numberOfSegments = numberOfSegments;
    }

    @Override
    public String toString() {
        return "TransactionSet{" +
                "stSegment='" + stSegment + '\'' +
                ", seSegment='" + seSegment + '\'' +
                ", numberOfSegments='" + numberOfSegments + '\'' +
                ", content=" + content +
                '}';
    }
}
