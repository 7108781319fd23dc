/*
 * Writes one IT1 segment and then five segment lists, TXI, PO4, CTP, N9 and SAC, into a new
 * EdiResultBuilder built from the caller's parameters. Unlike LoopBs4, this class holds PO4 as a
 * list and writes it with appendSegments. No list is created on access: every getter returns its
 * field as set, which may be null, and a list given to a setter is stored without copying.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.CtpSegment;
import de.sollavex.pubx.edi.segment.impl.It1Segment;
import de.sollavex.pubx.edi.segment.impl.N9Segment;
import de.sollavex.pubx.edi.segment.impl.Po4Segment;
import de.sollavex.pubx.edi.segment.impl.SacSegment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;

import java.util.List;

/**
 * Loop BS5: an IT1 segment followed by the TXI, PO4, CTP, N9 and SAC segments.
 */
public class LoopBs5 implements EdiFileProducer {

    /**
     * The IT1 segment is the only single segment here, so it is the only member written with
     * appendSegment, and it comes first.
     */
    private It1Segment it1Segment;

    private List<TxiSegment> txiSegments;

    private List<Po4Segment> po4Segments;

    private List<CtpSegment> ctpSegments;

    private List<N9Segment> n9Segments;

    private List<SacSegment> sacSegments;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // Line order is output order: IT1, then all TXI, all PO4, all CTP, all N9 and all SAC
        // segments, each list written as one group.
        ediFileBuilder.appendSegment(getIt1Segment());
        ediFileBuilder.appendSegments(getTxiSegments());
        ediFileBuilder.appendSegments(getPo4Segments());
        ediFileBuilder.appendSegments(getCtpSegments());
        ediFileBuilder.appendSegments(getN9Segments());
        ediFileBuilder.appendSegments(getSacSegments());

        return ediFileBuilder;
    }

    public It1Segment getIt1Segment() {
        return it1Segment;
    }

    public void setIt1Segment(final It1Segment it1Segment) {
        this.it1Segment = it1Segment;
    }

    public List<TxiSegment> getTxiSegments() {
        return txiSegments;
    }

    public void setTxiSegments(final List<TxiSegment> txiSegments) {
        this.txiSegments = txiSegments;
    }

    public List<Po4Segment> getPo4Segments() {
        return po4Segments;
    }

    public void setPo4Segments(final List<Po4Segment> po4Segments) {
        this.po4Segments = po4Segments;
    }

    public List<CtpSegment> getCtpSegments() {
        return ctpSegments;
    }

    public void setCtpSegments(final List<CtpSegment> ctpSegments) {
        this.ctpSegments = ctpSegments;
    }

    public List<N9Segment> getN9Segments() {
        return n9Segments;
    }

    public void setN9Segments(final List<N9Segment> n9Segments) {
        this.n9Segments = n9Segments;
    }

    public List<SacSegment> getSacSegments() {
        return sacSegments;
    }

    public void setSacSegments(final List<SacSegment> sacSegments) {
        this.sacSegments = sacSegments;
    }

    /**
     * Lists the fields in the same order that produceEdiFile writes them.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopBs5{");
        sb.append("it1Segment=").append(it1Segment);
        sb.append(", txiSegments=").append(txiSegments);
        sb.append(", po4Segments=").append(po4Segments);
        sb.append(", ctpSegments=").append(ctpSegments);
        sb.append(", n9Segments=").append(n9Segments);
        sb.append(", sacSegments=").append(sacSegments);
        sb.append('}');
        return sb.toString();
    }
}
