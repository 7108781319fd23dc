/*
 * Holds the parsed content of a 997 transaction (an AK1 segment, a list of AK2 loops and an AK9
 * segment) and writes it back out as EDI. produceEdiFile first lets the parent class prepare the
 * builder. It then appends ST, AK1, the AK2 loops, AK9 and SE in that fixed order. The AK1 group
 * control number serves as the document identification.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopAk2;
import de.sollavex.pubx.edi.segment.impl.Ak1Segment;
import de.sollavex.pubx.edi.segment.impl.Ak9Segment;

import java.util.List;

public class EdiTransaction997 extends AbstractEdiTransaction {
    private Ak1Segment ak1Segment;
    private List<LoopAk2> loopAk2s;
    private Ak9Segment ak9Segment;

    public EdiTransaction997() {
        super(EdiDocumentType.EDT_997);
    }

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = super.produceEdiFile(ediFileBuilderParam);

        // ST and SE come from the parent class and enclose the 997 content, so any new segment
        // must be appended before getSeSegment to stay inside the transaction.
        ediFileBuilder.appendSegment(getStSegment());
        ediFileBuilder.appendSegment(getAk1Segment());
        ediFileBuilder.appendEdiFiles(getLoopAk2s());
        ediFileBuilder.appendSegment(getAk9Segment());
        ediFileBuilder.appendSegment(getSeSegment());

        return ediFileBuilder;
    }

    public Ak1Segment getAk1Segment() {
        return ak1Segment;
    }

    public void setAk1Segment(final Ak1Segment ak1Segment) {
        this.ak1Segment = ak1Segment;
    }

    public List<LoopAk2> getLoopAk2s() {
        return loopAk2s;
    }

    public void setLoopAk2s(final List<LoopAk2> loopAk2s) {
        this.loopAk2s = loopAk2s;
    }

    public Ak9Segment getAk9Segment() {
        return ak9Segment;
    }

    public void setAk9Segment(final Ak9Segment ak9Segment) {
        this.ak9Segment = ak9Segment;
    }

    @Override
    public String getDocumentIdentification() {
        if (ak1Segment == null) {
            return null;
        }

        return ak1Segment.getGroupControlNumber();
    }

    @Override
    public String toString() {
        return "EdiTransaction997{"
            + "ak1Segment=" + ak1Segment
            + ", loopAk2s=" + loopAk2s
            + ", ak9Segment=" + ak9Segment
            + "} " + super.toString();
    }
}
