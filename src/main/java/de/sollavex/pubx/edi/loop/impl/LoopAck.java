/*
 * Writes one ACK segment and then one DTM segment into a new EdiResultBuilder built from the given
 * parameters. Each call returns a fresh builder, so repeated calls do not accumulate output.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.AckSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;

/**
 * Loop ACK: an ACK segment followed by a DTM segment.
 */
public class LoopAck implements EdiFileProducer {
    private AckSegment ackSegment;
    private DtmSegment dtmSegment;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // The ACK-before-DTM order of these calls is the output order; both segments are passed as
        // stored, with no default.
        ediFileBuilder.appendSegment(getAckSegment());
        ediFileBuilder.appendSegment(getDtmSegment());

        return ediFileBuilder;
    }

    public AckSegment getAckSegment() {
        return ackSegment;
    }

    public void setAckSegment(final AckSegment ackSegment) {
        this.ackSegment = ackSegment;
    }

    public DtmSegment getDtmSegment() {
        return dtmSegment;
    }

    public void setDtmSegment(final DtmSegment dtmSegment) {
        this.dtmSegment = dtmSegment;
    }

    @Override
    public String toString() {
        return "LoopAck{" +
            "ackSegment=" + ackSegment +
            ", dtmSegment=" + dtmSegment +
            '}';
    }
}
