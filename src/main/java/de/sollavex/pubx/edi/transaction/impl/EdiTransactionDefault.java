/*
 * Models a general transaction that begins with a BEG, BAK or BIG segment and carries optional
 * header segments, N1 and SAC loops, line positions and summary segments. produceEdiFile
 * serialises these in a fixed segment order after the parent class has prepared the builder and
 * supplied ST and SE. For output and for the identification and purchase order lookups, BEG is
 * checked before BAK and BAK before BIG. Most list getters create an empty list on first access so
 * callers can add to it directly, while single-segment getters return null when unset.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.loop.impl.LoopSac;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.AmtSegment;
import de.sollavex.pubx.edi.segment.impl.BakSegment;
import de.sollavex.pubx.edi.segment.impl.BegSegment;
import de.sollavex.pubx.edi.segment.impl.BigSegment;
import de.sollavex.pubx.edi.segment.impl.CadSegment;
import de.sollavex.pubx.edi.segment.impl.CshSegment;
import de.sollavex.pubx.edi.segment.impl.CttSegment;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.FobSegment;
import de.sollavex.pubx.edi.segment.impl.IssSegment;
import de.sollavex.pubx.edi.segment.impl.It1Segment;
import de.sollavex.pubx.edi.segment.impl.ItdSegment;
import de.sollavex.pubx.edi.segment.impl.LmSegment;
import de.sollavex.pubx.edi.segment.impl.LqSegment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.NteSegment;
import de.sollavex.pubx.edi.segment.impl.PerSegment;
import de.sollavex.pubx.edi.segment.impl.RefSegment;
import de.sollavex.pubx.edi.segment.impl.Td5Segment;
import de.sollavex.pubx.edi.segment.impl.TdsSegment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EdiTransactionDefault extends AbstractEdiTransaction {
    /**
     * Beginning segments: produceEdiFile writes only the first one that is set, in the order BEG,
     * BAK, BIG, and that choice also decides where DTM segments go.
     */
    private BegSegment begSegment;
    private BakSegment bakSegment;
    private BigSegment bigSegment;

    private List<NteSegment> nteSegments;
    private CurSegment curSegment;
    private List<RefSegment> refSegments;
    private List<PerSegment> perSegments;
    private List<FobSegment> fobSegments;
    private List<CshSegment> cshSegments;
    private List<LoopSac> loopSacs;
    private List<ItdSegment> itdSegments;
    private List<DtmSegment> dtmSegments;
    private List<Td5Segment> td5Segments;
    private List<LoopN1> loopN1s;
    private LmSegment lmSegment;
    private List<LqSegment> lqSegments;
    /**
     * Line items, each written as a nested part between the LQ segments and the TDS segment; an
     * item's IT1 segment can contribute extra purchase order numbers.
     */
    private List<EdiPosition> positions;
    private TdsSegment tdsSegment;
    private List<TxiSegment> txiSegments;

    private CadSegment cadSegment;
    private IssSegment issSegment;
    private AmtSegment amtSegment;
    private CttSegment cttSegment;

    public EdiTransactionDefault() {
        super(EdiDocumentType.EDT_UNKNOWN);
    }

    /**
     * The document type is handed to the parent; the no-argument constructor uses EDT_UNKNOWN
     * instead.
     */
    public EdiTransactionDefault(final EdiDocumentType documentType) {
        super(documentType);
    }

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = super.produceEdiFile(ediFileBuilderParam);

        ediFileBuilder.appendSegment(getStSegment());
        // Only one beginning segment is written. For example, with both BAK and BIG set, BAK is
        // written and BIG is skipped.
        if (getBegSegment() != null) {
            ediFileBuilder.appendSegment(getBegSegment());
        } else if (getBakSegment() != null) {
            ediFileBuilder.appendSegment(getBakSegment());
        } else if (getBigSegment() != null) {
            ediFileBuilder.appendSegment(getBigSegment());
        }
        ediFileBuilder.appendSegment(getCurSegment());
        ediFileBuilder.appendSegments(getRefSegments());
        ediFileBuilder.appendSegments(getFobSegments());
        // PER segments are passed with EV_4010 and TD5 segments with EV_3060, so whether they
        // appear is left to the builder's version check rather than decided here.
        ediFileBuilder.appendSegmentsIfVersion(getPerSegments(), EdiDocumentVersion.EV_4010);
        ediFileBuilder.appendSegments(getCshSegments());
        // DTM segments come early for BEG/BAK documents, but after the ITD segments for BIG documents
        if (getBegSegment() != null || getBakSegment() != null) {
            ediFileBuilder.appendSegments(getDtmSegments());
        }

        ediFileBuilder.appendSegmentsIfVersion(getTd5Segments(), EdiDocumentVersion.EV_3060);
        ediFileBuilder.appendEdiFiles(getLoopN1s());
        ediFileBuilder.appendSegments(getItdSegments());
        if (getBigSegment() != null) {
            ediFileBuilder.appendSegments(getDtmSegments());
        }
        ediFileBuilder.appendSegment(getLmSegment());
        ediFileBuilder.appendSegments(getLqSegments());
        ediFileBuilder.appendEdiFiles(getPositions());
        // The summary part (TDS, TXI, CAD, the SAC loops, ISS and CTT) follows all positions, and
        // SE then closes the transaction.
        ediFileBuilder.appendSegment(getTdsSegment());
        ediFileBuilder.appendSegments(getTxiSegments());
        ediFileBuilder.appendSegment(getCadSegment());
        ediFileBuilder.appendEdiFiles(getLoopSacs());
        ediFileBuilder.appendSegment(getIssSegment());
        ediFileBuilder.appendSegment(getCttSegment());
        ediFileBuilder.appendSegment(getSeSegment());

        return ediFileBuilder;
    }

    @Override
    public List<N1Segment> getN1Segments() {
        List<N1Segment> retVal = new ArrayList<>();
        for (LoopN1 nSegment : getLoopN1s()) {
            if (nSegment.getN1Segment() != null) {
                retVal.add(nSegment.getN1Segment());
            }
        }
        return retVal;
    }

    @Override
    public String getDocumentIdentification() {
        String result = null;
        if (getBegSegment() != null) {
            result = getBegSegment().getPurchaseOrderNumber();
        } else if (getBakSegment() != null) {
            result = getBakSegment().getRequestReferenceNumber();
        } else if (getBigSegment() != null) {
            result = getBigSegment().getInvoiceNumber();
        }

        return result;
    }

    @Override
    public Set<OrderNumberDatePair> getPurchaseOrderNumberPairs() {
        Set<OrderNumberDatePair> retVal = new HashSet<>();

        // The header adds at most one pair, taken from the first beginning segment with a
        // non-blank PO number and paired with that segment's date. For example, a BEG with a blank
        // PO number plus a BAK with PO number X yields (X, BAK date).
        if (getBegSegment() != null && StringUtils.isNotBlank(getBegSegment().getPurchaseOrderNumber())) {
            retVal.add(new OrderNumberDatePair(getBegSegment().getPurchaseOrderNumber(), getBegSegment().getOrderDate()));
        } else if (getBakSegment() != null && StringUtils.isNotBlank(getBakSegment().getPurchaseOrderNumber())) {
            retVal.add(new OrderNumberDatePair(getBakSegment().getPurchaseOrderNumber(), getBakSegment().getDate()));
        } else if (getBigSegment() != null && StringUtils.isNotBlank(getBigSegment().getPurchaseOrderNumber())) {
            retVal.add(new OrderNumberDatePair(getBigSegment().getPurchaseOrderNumber(), getBigSegment().getDate()));
        }

        // getPositions never returns null, so this loop runs zero times when there are no
        // positions.
        for (EdiPosition position : getPositions()) {
            It1Segment it1Segment = position.getIt1Segment();
            if (it1Segment != null) {
                String poNumber = it1Segment.retrievePurchaseOrderNumber();
                // Null or blank numbers are skipped, so positions without a PO reference add
                // nothing; the pairs added here always carry a null date.
                if (StringUtils.isNotBlank(poNumber)) {
                    retVal.add(new OrderNumberDatePair(poNumber, null));
                }
            }
        }

        return retVal;
    }

    @Override
    public String getPONFromBeginningSegment() {
        if (getBegSegment() != null && StringUtils.isNotBlank(getBegSegment().getPurchaseOrderNumber())) {
            return getBegSegment().getPurchaseOrderNumber();
        } else if (getBakSegment() != null && StringUtils.isNotBlank(getBakSegment().getPurchaseOrderNumber())) {
            return getBakSegment().getPurchaseOrderNumber();
        } else if (getBigSegment() != null && StringUtils.isNotBlank(getBigSegment().getPurchaseOrderNumber())) {
            return getBigSegment().getPurchaseOrderNumber();
        }

        return null;
    }

    public BegSegment getBegSegment() {
        return begSegment;
    }

    public void setBegSegment(final BegSegment begSegment) {
        this.begSegment = begSegment;
    }

    @Override
    public List<EdiPosition> getPositions() {
        if (positions == null) {
            positions = new ArrayList<>();
        }

        return positions;
    }

    public void setPositions(final List<EdiPosition> position) {
        this.positions = position;
    }

    public List<CshSegment> getCshSegments() {
        if (cshSegments == null) {
            cshSegments = new ArrayList<>();
        }

        return cshSegments;
    }

    public void setCshSegments(final List<CshSegment> cshSegments) {
        this.cshSegments = cshSegments;
    }

    public CurSegment getCurSegment() {
        return curSegment;
    }

    public void setCurSegment(final CurSegment curSegment) {
        this.curSegment = curSegment;
    }

    public List<DtmSegment> getDtmSegments() {
        if (dtmSegments == null) {
            dtmSegments = new ArrayList<>();
        }

        return dtmSegments;
    }

    public void setDtmSegments(final List<DtmSegment> dtmSegments) {
        this.dtmSegments = dtmSegments;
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

    public List<Td5Segment> getTd5Segments() {
        if (td5Segments == null) {
            td5Segments = new ArrayList<>();
        }

        return td5Segments;
    }

    public void setTd5Segments(final List<Td5Segment> td5Segments) {
        this.td5Segments = td5Segments;
    }

    public BakSegment getBakSegment() {
        return bakSegment;
    }

    public void setBakSegment(final BakSegment bakSegment) {
        this.bakSegment = bakSegment;
    }

    public List<FobSegment> getFobSegments() {
        if (fobSegments == null) {
            fobSegments = new ArrayList<>();
        }

        return fobSegments;
    }

    public void setFobSegments(final List<FobSegment> fobSegments) {
        this.fobSegments = fobSegments;
    }

    public List<ItdSegment> getItdSegments() {
        if (itdSegments == null) {
            itdSegments = new ArrayList<>();
        }

        return itdSegments;
    }

    public void setItdSegments(final List<ItdSegment> itdSegments) {
        this.itdSegments = itdSegments;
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

    public BigSegment getBigSegment() {
        return bigSegment;
    }

    public void setBigSegment(final BigSegment bigSegment) {
        this.bigSegment = bigSegment;
    }

    public IssSegment getIssSegment() {
        return issSegment;
    }

    public void setIssSegment(final IssSegment issSegment) {
        this.issSegment = issSegment;
    }

    /**
     * Unlike most list getters here, returns the stored field as is, so the result is null until a
     * list is set.
     */
    public List<NteSegment> getNteSegments() {
        return nteSegments;
    }

    public void setNteSegments(final List<NteSegment> nteSegments) {
        this.nteSegments = nteSegments;
    }

    public List<TxiSegment> getTxiSegments() {
        if (txiSegments == null) {
            txiSegments = new ArrayList<>();
        }

        return txiSegments;
    }

    public void setTxiSegments(final List<TxiSegment> txiSegments) {
        this.txiSegments = txiSegments;
    }

    public CadSegment getCadSegment() {
        return cadSegment;
    }

    public void setCadSegment(final CadSegment cadSegment) {
        this.cadSegment = cadSegment;
    }

    public CttSegment getCttSegment() {
        return cttSegment;
    }

    public void setCttSegment(final CttSegment cttSegment) {
        this.cttSegment = cttSegment;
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

    public LmSegment getLmSegment() {
        return lmSegment;
    }

    public void setLmSegment(final LmSegment lmSegment) {
        this.lmSegment = lmSegment;
    }

    /**
     * Returns the stored field without lazy creation, so produceEdiFile passes null to
     * appendSegments when no LQ list has been set.
     */
    public List<LqSegment> getLqSegments() {
        return lqSegments;
    }

    public void setLqSegments(final List<LqSegment> lqSegments) {
        this.lqSegments = lqSegments;
    }

    public AmtSegment getAmtSegment() {
        return amtSegment;
    }

    public void setAmtSegment(final AmtSegment amtSegment) {
        this.amtSegment = amtSegment;
    }

    public List<LoopSac> getLoopSacs() {
        if (loopSacs == null) {
            loopSacs = new ArrayList<>();
        }

        return loopSacs;
    }

    public void setLoopSacs(final List<LoopSac> loopSacs) {
        this.loopSacs = loopSacs;
    }

    public TdsSegment getTdsSegment() {
        return tdsSegment;
    }

    public void setTdsSegment(final TdsSegment tdsSegment) {
        this.tdsSegment = tdsSegment;
    }

    @Override
    public String toString() {
        return "EdiTransactionDefault{"
            + "begSegment=" + begSegment
            + ", bakSegment=" + bakSegment
            + ", bigSegment=" + bigSegment
            + ", curSegment=" + curSegment
            + ", cshSegments=" + cshSegments
            + ", dtmSegments=" + dtmSegments
            + ", td5Segments=" + td5Segments
            + ", positions=" + positions
            + ", refSegments=" + refSegments
            + ", fobSegments=" + fobSegments
            + ", itdSegments=" + itdSegments
            + ", perSegments=" + perSegments
            + ", issSegment=" + issSegment
            + ", nteSegments=" + nteSegments
            + ", txiSegments=" + txiSegments
            + ", cadSegment=" + cadSegment
            + ", cttSegment=" + cttSegment
            + ", loopN1s=" + loopN1s
            + ", lmSegment=" + lmSegment
            + ", lqSegments=" + lqSegments
            + ", amtSegment=" + amtSegment
            + ", tdsSegment=" + tdsSegment
            + ", loopSacs=" + loopSacs
            + "} " + super.toString();
    }
}
