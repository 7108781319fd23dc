/*
 * Writes one AK3 segment followed by one AK4 segment into a new EdiResultBuilder built from the
 * given parameters. LoopAk2 appends lists of these loops between its AK2 and AK5 segments.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.Ak3Segment;
import de.sollavex.pubx.edi.segment.impl.Ak4Segment;

/**
 * Loop AK3: an AK3 segment followed by an AK4 segment.
 */
public class LoopAk3 implements EdiFileProducer {

    private Ak3Segment ak3Segment;

    private Ak4Segment ak4Segment;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // The AK3 segment precedes its AK4 segment in the output, and neither segment has a
        // default value.
        ediFileBuilder.appendSegment(getAk3Segment());
        ediFileBuilder.appendSegment(getAk4Segment());

        return ediFileBuilder;
    }

    public Ak3Segment getAk3Segment() {
        return ak3Segment;
    }

    public void setAk3Segment(final Ak3Segment ak3Segment) {
        this.ak3Segment = ak3Segment;
    }

    public Ak4Segment getAk4Segment() {
        return ak4Segment;
    }

    public void setAk4Segment(final Ak4Segment ak4Segment) {
        this.ak4Segment = ak4Segment;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopAk3{");
        sb.append("ak3Segment=").append(ak3Segment);
        sb.append(", ak4Segment=").append(ak4Segment);
        sb.append('}');
        return sb.toString();
    }
}
