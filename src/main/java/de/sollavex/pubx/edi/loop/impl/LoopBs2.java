/*
 * Writes one BS2 loop in a fixed order into one new EdiResultBuilder built from the caller's
 * parameters: a single TDS and a single PRF segment, then the N9, ITD, TXI and SAC segment lists,
 * then the nested N1 loops. No list has a default, and each getter returns its field as set, so
 * nothing here is created on access. As in LoopBs1, the N1 loops come after all segments.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.ItdSegment;
import de.sollavex.pubx.edi.segment.impl.N9Segment;
import de.sollavex.pubx.edi.segment.impl.PrfSegment;
import de.sollavex.pubx.edi.segment.impl.SacSegment;
import de.sollavex.pubx.edi.segment.impl.TdsSegment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;

import java.util.List;

/**
 * Loop BS2: TDS, PRF, N9, ITD, TXI and SAC segments followed by the N1 loops.
 */
public class LoopBs2 implements EdiFileProducer {

    private TdsSegment tdsSegment;

    private PrfSegment prfSegment;

    private List<N9Segment> n9Segments;

    private List<ItdSegment> itdSegments;

    private List<TxiSegment> txiSegments;

    private List<SacSegment> sacSegments;

    /**
     * Nested N1 loops, handed to the builder through appendEdiFiles after every segment list.
     */
    private List<LoopN1> loopN1s;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // Two single segments lead, then four segment lists through appendSegments, then the N1
        // loops, and the line order here equals the output order.
        ediFileBuilder.appendSegment(getTdsSegment());
        ediFileBuilder.appendSegment(getPrfSegment());
        ediFileBuilder.appendSegments(getN9Segments());
        ediFileBuilder.appendSegments(getItdSegments());
        ediFileBuilder.appendSegments(getTxiSegments());
        ediFileBuilder.appendSegments(getSacSegments());
        ediFileBuilder.appendEdiFiles(getLoopN1s());

        return ediFileBuilder;
    }

    public TdsSegment getTdsSegment() {
        return tdsSegment;
    }

    public void setTdsSegment(final TdsSegment tdsSegment) {
        this.tdsSegment = tdsSegment;
    }

    public PrfSegment getPrfSegment() {
        return prfSegment;
    }

    public void setPrfSegment(final PrfSegment prfSegment) {
        this.prfSegment = prfSegment;
    }

    /**
     * Unlike the LoopBs1 getter, this one does not create an empty list, so it returns null until
     * setN9Segments is called with a list.
     */
    public List<N9Segment> getN9Segments() {
        return n9Segments;
    }

    public void setN9Segments(final List<N9Segment> n9Segments) {
        this.n9Segments = n9Segments;
    }

    public List<ItdSegment> getItdSegments() {
        return itdSegments;
    }

    public void setItdSegments(final List<ItdSegment> itdSegments) {
        this.itdSegments = itdSegments;
    }

    public List<TxiSegment> getTxiSegments() {
        return txiSegments;
    }

    public void setTxiSegments(final List<TxiSegment> txiSegments) {
        this.txiSegments = txiSegments;
    }

    public List<SacSegment> getSacSegments() {
        return sacSegments;
    }

    public void setSacSegments(final List<SacSegment> sacSegments) {
        this.sacSegments = sacSegments;
    }

    public List<LoopN1> getLoopN1s() {
        return loopN1s;
    }

    public void setLoopN1s(final List<LoopN1> loopN1s) {
        this.loopN1s = loopN1s;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopBs2{");
        sb.append("tdsSegment=").append(tdsSegment);
        sb.append(", prfSegment=").append(prfSegment);
        sb.append(", n9Segments=").append(n9Segments);
        sb.append(", itdSegments=").append(itdSegments);
        sb.append(", txiSegments=").append(txiSegments);
        sb.append(", sacSegments=").append(sacSegments);
        sb.append(", loopN1s=").append(loopN1s);
        sb.append('}');
        return sb.toString();
    }
}
