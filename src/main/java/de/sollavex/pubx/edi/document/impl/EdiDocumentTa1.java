/*
 * Acknowledgement document of type TA1 whose body is a single TA1 segment instead of GS loops.
 * produceEdiFile therefore writes ISA, TA1 and IEA.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.segment.impl.Ta1Segment;

import java.util.Collections;
import java.util.List;

public class EdiDocumentTa1 extends AbstractEdiDocument {

    private Ta1Segment ta1Segment;


    public EdiDocumentTa1() {
        super(EdiDocumentType.EDT_TA1);
    }

    public Ta1Segment getTa1Segment() {
        return ta1Segment;
    }

    public void setTa1Segment(final Ta1Segment ta1Segment) {
        this.ta1Segment = ta1Segment;
    }

    @Override
    public List<? extends EdiFileProducer> getEdiFileProducers() {
        // The list always has one entry, even when no TA1 segment was set and the entry is null.
        return Collections.singletonList(ta1Segment);
    }

    @Override
    public String toString() {
        return "EdiDocumentTa1{" + "ta1Segment=" + ta1Segment + "} " + super.toString();
    }
}
