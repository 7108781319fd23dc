/*
 * Writes an AK2 segment, then the nested AK3 loops, then an AK5 segment into a new
 * EdiResultBuilder, so the AK3 content sits between the two bracketing segments. The AK3 list has
 * no default and is passed to the builder as stored.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.Ak2Segment;
import de.sollavex.pubx.edi.segment.impl.Ak5Segment;

import java.util.List;

/**
 * Loop AK2: an AK2 segment, the AK3 loops and an AK5 segment.
 */
public class LoopAk2 implements EdiFileProducer {

    private Ak2Segment ak2Segment;

    private List<LoopAk3> loopAk3s;

    private Ak5Segment ak5Segment;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        ediFileBuilder.appendSegment(getAk2Segment());
        // The nested loops, each of which writes an AK3 and then an AK4 segment, are handed over
        // as one list through appendEdiFiles rather than appendSegment.
        ediFileBuilder.appendEdiFiles(getLoopAk3s());
        ediFileBuilder.appendSegment(getAk5Segment());

        return ediFileBuilder;
    }

    public Ak2Segment getAk2Segment() {
        return ak2Segment;
    }

    public void setAk2Segment(final Ak2Segment ak2Segment) {
        this.ak2Segment = ak2Segment;
    }

    public List<LoopAk3> getLoopAk3s() {
        return loopAk3s;
    }

    public void setLoopAk3s(final List<LoopAk3> loopAk3s) {
        this.loopAk3s = loopAk3s;
    }

    public Ak5Segment getAk5Segment() {
        return ak5Segment;
    }

    public void setAk5Segment(final Ak5Segment ak5Segment) {
        this.ak5Segment = ak5Segment;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopAk2{");
        sb.append("ak2Segment=").append(ak2Segment);
        sb.append(", loopAk3s=").append(loopAk3s);
        sb.append(", ak5Segment=").append(ak5Segment);
        sb.append('}');
        return sb.toString();
    }
}
