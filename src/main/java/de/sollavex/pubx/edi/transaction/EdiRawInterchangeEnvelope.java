/*
 * Holds an interchange as text supplied by callers: interchangeContent and rawContent are set from
 * outside and returned as stored, with no rebuilding from segments. Only the ISA is required at
 * construction.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;

public class EdiRawInterchangeEnvelope
        extends AbstractEdiInterchangeEnvelope
        implements EdiInterchangeEnvelope, FileRawInterchangeEnvelope {

    private String interchangeContent;  // Gesamter Inhalt in diesem Limiter
    private String rawContent;          // Gesamter Rohdaten aus Quelle

    public EdiRawInterchangeEnvelope(String isaSegment) {
        setIsaSegment(isaSegment);
    }

    @Override
    public String getInterchangeContent() {
        return interchangeContent;
    }

    public void setInterchangeContent(String interchangeContent) {
        this.interchangeContent = interchangeContent;
    }

    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    /**
     * Reads from the parsed ISA, which exists only after a non-blank ISA was passed to the
     * constructor or to setIsaSegment.
     */
    public String getInterchangeControlNumber() {
        return getIsaSegmentEdi().getInterchangeControlNumber();
    }

    @Override
    public String toString() {
        return "InterchangeEnvelope{" +
                "isaSegment='" + isaSegment + '\'' +
                ", ieaSegment='" + ieaSegment + '\'' +
                '}';
    }
}
