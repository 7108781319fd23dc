/*
 * Models one HL level of a ship notice: the HL segment plus every segment kind a level may carry,
 * which produceEdiFile writes into a fresh EdiResultBuilder. When the HL segment has a non-blank
 * level code, that code picks which group of fields follows HL; otherwise all groups are written
 * back to back and HL itself is left out. The getters that check for null create their lists
 * lazily, so callers fill those lists through the returned references before producing output. The
 * N1 loops are nested producers that the builder expands through appendEdiFiles.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.G05Segment;
import de.sollavex.pubx.edi.segment.impl.HlSegment;
import de.sollavex.pubx.edi.segment.impl.LinSegment;
import de.sollavex.pubx.edi.segment.impl.ManSegment;
import de.sollavex.pubx.edi.segment.impl.MeaSegment;
import de.sollavex.pubx.edi.segment.impl.N9Segment;
import de.sollavex.pubx.edi.segment.impl.PalSegment;
import de.sollavex.pubx.edi.segment.impl.PidSegment;
import de.sollavex.pubx.edi.segment.impl.PrfSegment;
import de.sollavex.pubx.edi.segment.impl.RefSegment;
import de.sollavex.pubx.edi.segment.impl.Sn1Segment;
import de.sollavex.pubx.edi.segment.impl.Td1Segment;
import de.sollavex.pubx.edi.segment.impl.Td5Segment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoopHl856 extends AbstractLoopHl implements EdiFileProducer {

    private G05Segment g05Segment;
    private List<Td1Segment> td1Segments;
    private List<Td5Segment> td5Segments;
    private List<RefSegment> refSegments;
    private List<DtmSegment> dtmSegments;
    private PrfSegment prfSegment;
    private PalSegment palSegment;
    private List<ManSegment> manSegments;
    private List<MeaSegment> meaSegments;
    private LinSegment linSegment;
    private Sn1Segment sn1Segment;
    private List<N9Segment> n9Segments;
    private CurSegment curSegment;
    private List<PidSegment> pidSegments;
    /**
     * Party loops, written only in the shipment branch and in the branch without a usable HL; each
     * produces its own nested output.
     */
    private List<LoopN1> loopN1s;

    /**
     * Each call builds a new builder from the given parameters, so repeated calls on the same loop
     * give independent results that reflect the current field values.
     */
    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        // A present HL segment and a non-blank level code are both required; a code made only of
        // spaces falls to the else branch, which skips HL itself.
        if (getHlSegment() != null && StringUtils.isNotBlank(getHlSegment().getHierarchicalLevelCode())) {
            ediFileBuilder.appendSegment(getHlSegment());
            // The level code string is mapped to an enum value. For a shipment level, for example,
            // TD1, TD5, REF and DTM segments follow HL, then the N1 loops, in that fixed order.
            switch (HlSegment.LevelCode.fromLevelCode(getHlSegment().getHierarchicalLevelCode())) {
                case SHIPMENT:
                    ediFileBuilder.appendSegments(getTd1Segments());
                    ediFileBuilder.appendSegments(getTd5Segments());
                    ediFileBuilder.appendSegments(getRefSegments());
                    ediFileBuilder.appendSegments(getDtmSegments());
                    ediFileBuilder.appendEdiFiles(getLoopN1s());
                    break;
                case ORDER:
                    ediFileBuilder.appendSegment(getPrfSegment());
                    break;
                // Tare and pack levels both emit MAN segments, but tare leads with PAL while pack
                // leads with MEA.
                case TARE:
                    ediFileBuilder.appendSegment(getPalSegment());
                    ediFileBuilder.appendSegments(getManSegments());
                    break;
                case PACK:
                    ediFileBuilder.appendSegments(getMeaSegments());
                    ediFileBuilder.appendSegments(getManSegments());
                    break;
                // The item order is LIN, SN1, MEA, CUR, then PID; the same MEA list also feeds the
                // pack branch.
                case ITEM:
                    ediFileBuilder.appendSegment(getLinSegment());
                    ediFileBuilder.appendSegment(getSn1Segment());
                    ediFileBuilder.appendSegments(getMeaSegments());
                    ediFileBuilder.appendSegment(getCurSegment());
                    ediFileBuilder.appendSegments(getPidSegments());
                    break;
                // Any other enum value emits only the HL segment.
                default:
                    break;
            }
        } else {
            // Without a usable HL, the shipment, order, tare/pack and item groups are written in
            // sequence. MEA is written once, between PAL and MAN, and not again after SN1 as it is
            // in the item branch.
            ediFileBuilder.appendSegments(getTd1Segments());
            ediFileBuilder.appendSegments(getTd5Segments());
            ediFileBuilder.appendSegments(getRefSegments());
            ediFileBuilder.appendSegments(getDtmSegments());
            ediFileBuilder.appendEdiFiles(getLoopN1s());

            ediFileBuilder.appendSegment(getPrfSegment());

            ediFileBuilder.appendSegment(getPalSegment());
            ediFileBuilder.appendSegments(getMeaSegments());
            ediFileBuilder.appendSegments(getManSegments());

            ediFileBuilder.appendSegment(getLinSegment());
            ediFileBuilder.appendSegment(getSn1Segment());

            ediFileBuilder.appendSegment(getCurSegment());
            ediFileBuilder.appendSegments(getPidSegments());
        }
        return ediFileBuilder;
    }

    /**
     * Creates the list on first read so callers can add TD1 segments to the returned list. A null
     * passed to the setter is replaced by a new empty list on the next read, as in the other
     * getters here that check for null.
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
        if (td5Segments == null) {
            td5Segments = new ArrayList<>();
        }
        return td5Segments;
    }

    public void setTd5Segments(final List<Td5Segment> td5Segments) {
        this.td5Segments = td5Segments;
    }

    public List<RefSegment> getRefSegments() {
        if (refSegments == null) {
            refSegments = new ArrayList<>();
        }
        return refSegments;
    }

    public void setRefSegments(final List<RefSegment> refSegments) {
        this.refSegments = refSegments;
    }

    /**
     * Unlike the lazy getters, this returns the field as stored, which is null until a list is
     * set.
     */
    public List<DtmSegment> getDtmSegments() {
        return dtmSegments;
    }

    public void setDtmSegments(final List<DtmSegment> dtmSegments) {
        this.dtmSegments = dtmSegments;
    }

    public PrfSegment getPrfSegment() {
        return prfSegment;
    }

    public void setPrfSegment(final PrfSegment prfSegment) {
        this.prfSegment = prfSegment;
    }

    public PalSegment getPalSegment() {
        return palSegment;
    }

    public void setPalSegment(final PalSegment palSegment) {
        this.palSegment = palSegment;
    }

    /**
     * Shared by the tare and pack branches and the branch without HL, so segments added here
     * appear in each of those outputs.
     */
    public List<ManSegment> getManSegments() {
        if (manSegments == null) {
            manSegments = new ArrayList<>();
        }
        return manSegments;
    }

    public void setManSegments(final List<ManSegment> manSegments) {
        this.manSegments = manSegments;
    }

    public List<MeaSegment> getMeaSegments() {
        if (meaSegments == null) {
            meaSegments = new ArrayList<>();
        }
        return meaSegments;
    }

    public void setMeaSegments(final List<MeaSegment> meaSegments) {
        this.meaSegments = meaSegments;
    }

    public LinSegment getLinSegment() {
        return linSegment;
    }

    public void setLinSegment(final LinSegment linSegment) {
        this.linSegment = linSegment;
    }

    public Sn1Segment getSn1Segment() {
        return sn1Segment;
    }

    public void setSn1Segment(final Sn1Segment sn1Segment) {
        this.sn1Segment = sn1Segment;
    }

    public CurSegment getCurSegment() {
        return curSegment;
    }

    public void setCurSegment(final CurSegment curSegment) {
        this.curSegment = curSegment;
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

    public List<LoopN1> getLoopN1s() {
        if (loopN1s == null) {
            loopN1s = new ArrayList<>();
        }
        return loopN1s;
    }

    public void setLoopN1s(final List<LoopN1> loopN1s) {
        this.loopN1s = loopN1s;
    }

    public G05Segment getG05Segment() {
        return g05Segment;
    }

    public void setG05Segment(final G05Segment g05Segment) {
        this.g05Segment = g05Segment;
    }

    /**
     * Returns the stored list as it is, which is null when never set.
     */
    public List<N9Segment> getN9Segments() {
        return n9Segments;
    }

    public void setN9Segments(final List<N9Segment> n9Segments) {
        this.n9Segments = n9Segments;
    }

    /**
     * Reads fields directly instead of through the getters, so lists never touched print as null
     * and are not created as a side effect. The parent's string is appended after the closing
     * brace.
     */
    @Override
    public String toString() {
        return "LoopHl856{" +
                "g05Segment=" + g05Segment +
                ", td1Segments=" + td1Segments +
                ", td5Segments=" + td5Segments +
                ", refSegments=" + refSegments +
                ", dtmSegments=" + dtmSegments +
                ", prfSegment=" + prfSegment +
                ", palSegment=" + palSegment +
                ", manSegments=" + manSegments +
                ", meaSegments=" + meaSegments +
                ", linSegment=" + linSegment +
                ", sn1Segment=" + sn1Segment +
                ", n9Segments=" + n9Segments +
                ", curSegment=" + curSegment +
                ", pidSegments=" + pidSegments +
                ", loopN1s=" + loopN1s +
                "} " + super.toString();
    }
}
