/*
 * Holds the segments of one line item of an EDI document and writes them out in a fixed order.
 * produceEdiFile creates a fresh EdiResultBuilder from the given parameters and appends PO1, PO4,
 * IT1, the CTP, PID and SAC lists, IT8, the nested ACK loops and finally the SCH list. The DTM,
 * QTY, LM, LQ, CSH and TXI values are stored and shown by toString, but produceEdiFile does not
 * write them. The list getters for CTP, PID, SCH, CSH and the ACK loops create an empty list on
 * first access so callers can add to it in place; the other getters return null until their setter
 * is called.
 */
package de.sollavex.pubx.edi.position;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopAck;
import de.sollavex.pubx.edi.segment.impl.CshSegment;
import de.sollavex.pubx.edi.segment.impl.CtpSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.It1Segment;
import de.sollavex.pubx.edi.segment.impl.It8Segment;
import de.sollavex.pubx.edi.segment.impl.LmSegment;
import de.sollavex.pubx.edi.segment.impl.LqSegment;
import de.sollavex.pubx.edi.segment.impl.PidSegment;
import de.sollavex.pubx.edi.segment.impl.Po1Segment;
import de.sollavex.pubx.edi.segment.impl.Po4Segment;
import de.sollavex.pubx.edi.segment.impl.QtySegment;
import de.sollavex.pubx.edi.segment.impl.SacSegment;
import de.sollavex.pubx.edi.segment.impl.SchSegment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * PO1 - Baseline Item Data (Invoice) Mandatory.
 * POS - Line Item - Position
 */
public class EdiPosition implements EdiFileProducer {

    /**
     * Mandatory (M)
     */
    private Po1Segment po1Segment;

    /**
     * Mandatory (M)
     */
    private It8Segment it8Segment;

    /**
     * Created lazily by getPidSegments, so callers can add items through the getter without ever
     * calling the setter.
     */
    private List<PidSegment> pidSegments;

    private List<CtpSegment> ctpSegments;

    /**
     * Conditional (O)
     */
    private List<SchSegment> schSegments;

    /**
     * Written right after PO1 and before IT1 by produceEdiFile; it stays null until setPo4Segment
     * is called.
     */
    private Po4Segment po4Segment;

    private It1Segment it1Segment;

    /**
     * Kept together with the QTY, LM, LQ, CSH and TXI values for callers and for toString;
     * produceEdiFile appends none of them.
     */
    private List<DtmSegment> dtmSegments;

    private List<QtySegment> qtySegments;

    private LmSegment lmSegment;

    private List<LqSegment> lqSegments;

    private List<CshSegment> cshSegments;

    private List<SacSegment> sacSegments;

    private List<TxiSegment> txiSegments;

    /**
     * Nested ACK loops; the list is created empty on the first getLoopAcks call and is appended as
     * a whole by produceEdiFile.
     */
    private List<LoopAck> loopAcks;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        // Each call starts a new builder from the given parameters, so the caller owns the
        // returned builder and nothing carries over from earlier calls.
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        // The order of the append calls is the order of the output; single segments come from
        // plain getters and are passed on as they are, even when they were never set.
        ediFileBuilder.appendSegment(getPo1Segment());
        ediFileBuilder.appendSegment(getPo4Segment());
        ediFileBuilder.appendSegment(getIt1Segment());
        // CTP is written before PID here, the reverse of the field order; reading the lists
        // through their getters also creates them if they were still null.
        ediFileBuilder.appendSegments(getCtpSegments());
        ediFileBuilder.appendSegments(getPidSegments());
        ediFileBuilder.appendSegments(getSacSegments());
        // IT8 comes after all per-item segment lists and before the ACK loops.
        ediFileBuilder.appendSegment(getIt8Segment());
        // The ACK loops are producers rather than segments, so they are appended with
        // appendEdiFiles instead of appendSegments.
        ediFileBuilder.appendEdiFiles(getLoopAcks());
        // This reads the field rather than getSchSegments, so the value passed is null unless the
        // list was set or created by an earlier getSchSegments call.
        ediFileBuilder.appendSegments(schSegments);
        return ediFileBuilder;
    }

    /* ------------------------------ Getter und Setter ------------------------------ */

    public Po1Segment getPo1Segment() {
        return po1Segment;
    }

    public void setPo1Segment(final Po1Segment po1Segment) {
        this.po1Segment = po1Segment;
    }

    public It8Segment getIt8Segment() {
        return it8Segment;
    }

    public void setIt8Segment(final It8Segment it8Segment) {
        this.it8Segment = it8Segment;
    }

    public List<CtpSegment> getCtpSegments() {
        // Lazy creation: the first call stores a new empty list, so later calls return the same
        // instance and items added to it are written by produceEdiFile.
        if (ctpSegments == null) {
            ctpSegments = new ArrayList<>();
        }
        return ctpSegments;
    }

    public void setCtpSegments(final List<CtpSegment> ctpSegments) {
        this.ctpSegments = ctpSegments;
    }

    public List<PidSegment> getPidSegments() {
        if (pidSegments == null) {
            pidSegments = new ArrayList<>();
        }
        return pidSegments;
    }

    public void setPidSegments(final List<PidSegment> pidSegments) {
        this.pidSegments = pidSegments;
    }

    public List<SchSegment> getSchSegments() {
        if (schSegments == null) {
            schSegments = new ArrayList<>();
        }
        return schSegments;
    }

    public void setSchSegments(final List<SchSegment> schSegments) {
        this.schSegments = schSegments;
    }

    public Po4Segment getPo4Segment() {
        return po4Segment;
    }

    public void setPo4Segment(final Po4Segment po4Segment) {
        this.po4Segment = po4Segment;
    }

    public It1Segment getIt1Segment() {
        return it1Segment;
    }

    public void setIt1Segment(final It1Segment it1Segment) {
        this.it1Segment = it1Segment;
    }

    public List<DtmSegment> getDtmSegments() {
        // Unlike the CTP, PID, SCH, CSH and ACK lists, this returns null until setDtmSegments is
        // called; the QTY, LQ and TXI getters behave the same way.
        return dtmSegments;
    }

    public void setDtmSegments(final List<DtmSegment> dtmSegments) {
        this.dtmSegments = dtmSegments;
    }

    public List<QtySegment> getQtySegments() {
        return qtySegments;
    }

    public void setQtySegments(final List<QtySegment> qtySegments) {
        this.qtySegments = qtySegments;
    }

    public List<CshSegment> getCshSegments() {
        if (cshSegments == null){
            cshSegments = new ArrayList<>();
        }
        return cshSegments;
    }

    public LmSegment getLmSegment() {
        return lmSegment;
    }

    public void setLmSegment(final LmSegment lmSegment) {
        this.lmSegment = lmSegment;
    }

    public List<LqSegment> getLqSegments() {
        return lqSegments;
    }

    public void setLqSegments(final List<LqSegment> lqSegments) {
        this.lqSegments = lqSegments;
    }

    public void setCshSegments(final List<CshSegment> cshSegments) {
        this.cshSegments = cshSegments;
    }

    public List<SacSegment> getSacSegments() {
        // Returns null until set, and produceEdiFile passes this value straight to appendSegments.
        return sacSegments;
    }

    public void setSacSegments(final List<SacSegment> sacSegments) {
        this.sacSegments = sacSegments;
    }

    public List<TxiSegment> getTxiSegments() {
        return txiSegments;
    }

    public void setTxiSegments(final List<TxiSegment> txiSegments) {
        this.txiSegments = txiSegments;
    }

    public List<LoopAck> getLoopAcks() {
        if (loopAcks == null) {
            loopAcks = new ArrayList<>();
        }
        return loopAcks;
    }

    public void setLoopAcks(final List<LoopAck> loopAcks) {
        // Stores the caller's list itself, so any later change to that list shows up in the next
        // output.
        this.loopAcks = loopAcks;
    }

    /* ------------------------------ Getter und Setter ------------------------------ */


    @Override
    public String toString() {
        // Reads the fields directly, so a list never touched by its lazy getter prints as null
        // rather than [].
        return "Position{" +
                "po1Segment=" + po1Segment +
                ", it8Segment=" + it8Segment +
                ", pidSegments=" + pidSegments +
                ", ctpSegments=" + ctpSegments +
                ", schSegments=" + schSegments +
                ", po4Segment=" + po4Segment +
                ", it1Segment=" + it1Segment +
                ", dtmSegments=" + dtmSegments +
                ", qtySegments=" + qtySegments +
                ", lmSegment=" + lmSegment +
                ", lqSegments=" + lqSegments +
                ", cshSegments=" + cshSegments +
                ", sacSegments=" + sacSegments +
                ", txiSegments=" + txiSegments +
                ", loopAcks=" + loopAcks +
                '}';
    }
}
