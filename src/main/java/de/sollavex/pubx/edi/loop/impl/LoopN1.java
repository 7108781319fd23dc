/*
 * Models a party loop headed by an N1 segment. produceEdiFile always writes N1, and writes the
 * address, contact and FOB segments after it only when the requested EDI version is not
 * EV_4010_NO_N3N4. The list fields are created lazily by their getters, so callers fill the
 * returned lists directly.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.FobSegment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.N2Segment;
import de.sollavex.pubx.edi.segment.impl.N3Segment;
import de.sollavex.pubx.edi.segment.impl.N4Segment;
import de.sollavex.pubx.edi.segment.impl.PerSegment;

import java.util.ArrayList;
import java.util.List;

public class LoopN1 implements EdiFileProducer {

    private N1Segment n1Segment;
    private List<N2Segment> n2Segments;
    private List<N3Segment> n3Segments;
    private List<N4Segment> n4Segments;
    private List<PerSegment> perSegments;
    private FobSegment fobSegment;

    /**
     * Reads the version from the same parameter object used to create the builder, so the caller
     * decides the layout on each call.
     */
    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        ediFileBuilder.appendSegment(getN1Segment());
        // The enum constant is the receiver of equals, so a null version does not throw; it counts
        // as a different version and keeps the full layout. Under the excluded version, N2 and PER
        // are dropped as well, not only N3 and N4.
        if (!EdiDocumentVersion.EV_4010_NO_N3N4.equals(ediFileBuilderParam.getEdiVersion())) {
            // The order is N2, N3, N4, PER, then FOB.
            ediFileBuilder.appendSegments(getN2Segments());
            ediFileBuilder.appendSegments(getN3Segments());
            ediFileBuilder.appendSegments(getN4Segments());
            ediFileBuilder.appendSegments(getPerSegments());
            ediFileBuilder.appendSegment(getFobSegment());
        }
        return ediFileBuilder;
    }

    public N1Segment getN1Segment() {
        return n1Segment;
    }

    public void setN1Segment(final N1Segment n1Segment) {
        this.n1Segment = n1Segment;
    }

    /**
     * Creates the list on first read. A null set through the setter is replaced by a new empty
     * list on the next read, as in the other list getters here.
     */
    public List<N2Segment> getN2Segments() {
        if (n2Segments == null) {
            n2Segments = new ArrayList<>();
        }
        return n2Segments;
    }

    public void setN2Segments(final List<N2Segment> n2Segments) {
        this.n2Segments = n2Segments;
    }

    public List<N3Segment> getN3Segments() {
        if (n3Segments == null) {
            n3Segments = new ArrayList<>();
        }
        return n3Segments;
    }

    public void setN3Segments(final List<N3Segment> n3Segments) {
        this.n3Segments = n3Segments;
    }

    public List<PerSegment> getPerSegments() {
        if (perSegments == null) {
            perSegments = new ArrayList<>();
        }
        return perSegments;
    }

    public void setPerSegments(final List<PerSegment> perSegments) {
        this.perSegments = perSegments;
    }

    public List<N4Segment> getN4Segments() {
        if (n4Segments == null) {
            n4Segments = new ArrayList<>();
        }
        return n4Segments;
    }

    public void setN4Segments(final List<N4Segment> n4Segments) {
        this.n4Segments = n4Segments;
    }

    public FobSegment getFobSegment() {
        return fobSegment;
    }

    public void setFobSegment(final FobSegment fobSegment) {
        this.fobSegment = fobSegment;
    }

    /**
     * Reads the fields directly, so lists never accessed print as null.
     */
    @Override
    public String toString() {
        return "NSegment{" +
                "n1Segment=" + n1Segment +
                ", n2Segments=" + n2Segments +
                ", n3Segments=" + n3Segments +
                ", n4Segments=" + n4Segments +
                ", perSegments=" + perSegments +
                ", fobSegment=" + fobSegment +
                '}';
    }
}
