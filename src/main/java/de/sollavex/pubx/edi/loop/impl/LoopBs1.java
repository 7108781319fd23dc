/*
 * Writes one BS1 loop in a fixed order into one new EdiResultBuilder built from the caller's
 * parameters: a single G05 segment, the TD1, TD5, DTM and N9 segment lists, a single CUR segment,
 * and finally the nested N1 loops. Single segments go through appendSegment, segment lists through
 * appendSegments, and the N1 loops through appendEdiFiles. Only the TD1 and N9 lists are created
 * on first access; the other lists and both single segments are passed as stored.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.G05Segment;
import de.sollavex.pubx.edi.segment.impl.N9Segment;
import de.sollavex.pubx.edi.segment.impl.Td1Segment;
import de.sollavex.pubx.edi.segment.impl.Td5Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * Loop BS1: G05, TD1, TD5, DTM, N9 and CUR segments followed by the N1 loops.
 */
public class LoopBs1 implements EdiFileProducer {

    private G05Segment g05Segment;

    private List<Td1Segment> td1Segments;

    private List<Td5Segment> td5Segments;

    private List<DtmSegment> dtmSegments;

    private List<N9Segment> n9Segments;

    private CurSegment curSegment;

    /**
     * The nested N1 loops, written after every segment of this loop.
     */
    private List<LoopN1> loopN1s;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // The order of these calls is the segment order of the output, so moving a line moves that
        // segment group. Because getTd1Segments and getN9Segments create empty lists when unset,
        // those two calls always pass a non-null list, while TD5, DTM and the N1 loops are passed
        // as whatever was set.
        ediFileBuilder.appendSegment(getG05Segment());
        ediFileBuilder.appendSegments(getTd1Segments());
        ediFileBuilder.appendSegments(getTd5Segments());
        ediFileBuilder.appendSegments(getDtmSegments());
        ediFileBuilder.appendSegments(getN9Segments());
        ediFileBuilder.appendSegment(getCurSegment());
        ediFileBuilder.appendEdiFiles(getLoopN1s());

        return ediFileBuilder;
    }

    public G05Segment getG05Segment() {
        return g05Segment;
    }

    public void setG05Segment(final G05Segment g05Segment) {
        this.g05Segment = g05Segment;
    }

    /**
     * Creates and keeps an empty list on the first call, so callers can add TD1 segments to the
     * returned list directly. A list given to the setter is stored without copying.
     */
    public List<Td1Segment> getTd1Segments() {
        if (td1Segments == null) {
            td1Segments = new ArrayList<>();
        }
        return td1Segments;
    }

    public void setTd1Segments(final List<Td1Segment> td1Segments) {
        this.td1Segments = td1Segments;
    }

    public List<Td5Segment> getTd5Segments() {
        return td5Segments;
    }

    public void setTd5Segments(final List<Td5Segment> td5Segments) {
        this.td5Segments = td5Segments;
    }

    public List<DtmSegment> getDtmSegments() {
        return dtmSegments;
    }

    public void setDtmSegments(final List<DtmSegment> dtmSegments) {
        this.dtmSegments = dtmSegments;
    }

    /**
     * Same lazy creation as the TD1 list: the first call stores a new empty list, and later calls
     * return that list.
     */
    public List<N9Segment> getN9Segments() {
        if (n9Segments == null) {
            n9Segments = new ArrayList<>();
        }
        return n9Segments;
    }

    public void setN9Segments(final List<N9Segment> n9Segments) {
        this.n9Segments = n9Segments;
    }

    public CurSegment getCurSegment() {
        return curSegment;
    }

    public void setCurSegment(final CurSegment curSegment) {
        this.curSegment = curSegment;
    }

    public List<LoopN1> getLoopN1s() {
        return loopN1s;
    }

    public void setLoopN1s(final List<LoopN1> loopN1s) {
        this.loopN1s = loopN1s;
    }

    /**
     * Lists loopN1s before curSegment, unlike produceEdiFile, so this text does not mirror the
     * written segment order.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopBs1{");
        sb.append("g05Segment=").append(g05Segment);
        sb.append(", td1Segments=").append(td1Segments);
        sb.append(", td5Segments=").append(td5Segments);
        sb.append(", dtmSegments=").append(dtmSegments);
        sb.append(", n9Segments=").append(n9Segments);
        sb.append(", loopN1s=").append(loopN1s);
        sb.append(", curSegment=").append(curSegment);
        sb.append('}');
        return sb.toString();
    }
}
