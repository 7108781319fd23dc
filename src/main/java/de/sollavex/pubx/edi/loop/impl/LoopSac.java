/*
 * Models a loop of one SAC segment and its TXI segments; produceEdiFile writes SAC first, then the
 * TXI segments in list order, into a new builder.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.SacSegment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;

import java.util.ArrayList;
import java.util.List;

public class LoopSac implements EdiFileProducer {
    private SacSegment sacSegment;
    private List<TxiSegment> txiSegments;

    public SacSegment getSacSegment() {
        return sacSegment;
    }

    /**
     * Neither part is checked for null here; TXI is always a list because its getter creates one.
     */
    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        ediFileBuilder.appendSegment(getSacSegment());
        ediFileBuilder.appendSegments(getTxiSegments());
        return ediFileBuilder;
    }

    public void setSacSegment(final SacSegment sacSegment) {
        this.sacSegment = sacSegment;
    }

    /**
     * Creates the list lazily, so TXI segments can be added to the returned list before producing
     * output.
     */
    public List<TxiSegment> getTxiSegments() {
        if (txiSegments == null) {
            txiSegments = new ArrayList<>();
        }
        return txiSegments;
    }

    public void setTxiSegments(final List<TxiSegment> txiSegments) {
        this.txiSegments = txiSegments;
    }

    @Override
    public String toString() {
        return "LoopSac{" +
                "sacSegment=" + sacSegment +
                ", txiSegments=" + txiSegments +
                '}';
    }
}
