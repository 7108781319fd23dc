/*
 * Models a transaction of document type EDT_856 as a BSN segment, DTM segments, a flat list of HL
 * loops and a CTT segment between the inherited ST and SE. The query methods walk the HL loops by
 * hierarchical level code. Order-level loops yield purchase order number/date pairs and
 * getHlOrder. Item-level loops yield one empty EdiPosition each. Level "S" loops supply the N1
 * segments behind the inherited ship-to and bill-to lookups.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopHl856;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.BsnSegment;
import de.sollavex.pubx.edi.segment.impl.CttSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.HlSegment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.PrfSegment;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EdiTransaction856 extends AbstractEdiTransaction {

    private BsnSegment bsnSegment = new BsnSegment();
    private List<LoopHl856> loopHl856s;
    private List<DtmSegment> dtmSegments;
    private CttSegment cttSegment;

    public EdiTransaction856() {
        super(EdiDocumentType.EDT_856);
    }


    @Override
    public EdiResultBuilder produceEdiFile(EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = super.produceEdiFile(ediFileBuilderParam);

        // Output order is ST, BSN, the DTM segments, the HL loops, CTT and then SE; the base call
        // has already handed the builder to the SE.
        ediFileBuilder.appendSegment(getStSegment());
        ediFileBuilder.appendSegment(getBsnSegment());
        ediFileBuilder.appendSegments(getDtmSegments());

        ediFileBuilder.appendEdiFiles(loopHl856s);

        ediFileBuilder.appendSegment(getCttSegment());
        ediFileBuilder.appendSegment(getSeSegment());

        return ediFileBuilder;
    }

    @Override
    public Set<OrderNumberDatePair> getPurchaseOrderNumberPairs() {
        // Because the result is a set, pairs that OrderNumberDatePair treats as equal are kept
        // only once.
        Set<OrderNumberDatePair> result = new HashSet<>();
        // Only loops whose HL carries the order level code are considered, and each PRF with a
        // non-blank purchase order number adds one number/date pair.
        for (LoopHl856 loopHl856 : getLoopHl856s()) {
            if (HlSegment.LevelCode.ORDER.getLevelCode().equals(loopHl856.getHlSegment().getHierarchicalLevelCode())) {
                PrfSegment prfSegment = loopHl856.getPrfSegment();
                if (prfSegment != null && StringUtils.isNotBlank(prfSegment.getPurchaseOrderNumber())) {
                    OrderNumberDatePair pair = new OrderNumberDatePair(prfSegment.getPurchaseOrderNumber(), prfSegment.getDate());
                    result.add(pair);
                }
            }
        }
        return result;
    }

    @Override
    public List<EdiPosition> getPositions() {
        List<EdiPosition> retVal = new ArrayList<>();

        for (LoopHl856 loopHl856 : getLoopHl856s()) {
            // Each item-level loop adds one empty EdiPosition, so only the count matters: 2
            // order-level and 5 item-level loops give 5 positions and a getPositionsCount of 5.
            if (HlSegment.LevelCode.ITEM.getLevelCode().equals(loopHl856.getHlSegment().getHierarchicalLevelCode())) {
                retVal.add(new EdiPosition());
            }
        }

        return retVal;
    }

    @Override
    public List<N1Segment> getN1Segments() {
        List<N1Segment> retVal = new ArrayList<>();

        for (LoopHl856 segment : getLoopHl856s()) {
            // N1-Segmente werden nur aus HL-Schleifen der Ebene "S" gesammelt
            if (segment.getHlSegment() != null && "S".equals(segment.getHlSegment().getHierarchicalLevelCode())) {
                // Loops without an HL segment are skipped and LoopN1 entries without an N1 are
                // dropped; list order follows the loops, which decides the last-match result of
                // getShipTo and getBillTo.
                for (LoopN1 nSegment : segment.getLoopN1s()) {
                    if (nSegment.getN1Segment() != null) {
                        retVal.add(nSegment.getN1Segment());
                    }
                }
            }
        }

        return retVal;
    }

    @Override
    public String getDocumentIdentification() {
        // The BSN starts as a new object, so null arises only after setBsnSegment(null).
        if (bsnSegment == null) {
            return null;
        }
        return bsnSegment.getShipmentIdentification();
    }


    /**
     * Returns the order-level loops themselves in list order; unlike getPurchaseOrderNumberPairs,
     * it skips loops without an HL segment.
     */
    public List<LoopHl856> getHlOrder() {
        List<LoopHl856> retVal = new ArrayList<>();
        for (LoopHl856 loopHl : getLoopHl856s()) {
            if (loopHl.getHlSegment() != null && HlSegment.LevelCode.ORDER.getLevelCode().equals(loopHl.getHlSegment().getHierarchicalLevelCode())) {
                retVal.add(loopHl);
            }
        }
        return retVal;
    }


    public BsnSegment getBsnSegment() {
        return bsnSegment;
    }

    public void setBsnSegment(BsnSegment bsnSegment) {
        this.bsnSegment = bsnSegment;
    }


    public CttSegment getCttSegment() {
        return cttSegment;
    }

    public void setCttSegment(CttSegment cttSegment) {
        this.cttSegment = cttSegment;
    }


    public List<DtmSegment> getDtmSegments() {
        // The list is created on first access and stored, so callers may add to the returned list
        // and iteration never sees null.
        if (dtmSegments == null) {
            dtmSegments = new ArrayList<>();
        }
        return dtmSegments;
    }

    public void setDtmSegments(List<DtmSegment> dtmSegments) {
        this.dtmSegments = dtmSegments;
    }


    public List<LoopHl856> getLoopHl856s() {
        // Same lazy creation as getDtmSegments; the query methods above iterate through this
        // getter.
        if (loopHl856s == null) {
            loopHl856s = new ArrayList<>();
        }
        return loopHl856s;
    }

    public void setLoopHl856s(List<LoopHl856> loopHl856s) {
        this.loopHl856s = loopHl856s;
    }


    @Override
    public String toString() {
        return "EdiTransaction856{" +
                "bsnSegment=" + bsnSegment +
                ", loopHl856s=" + loopHl856s +
                ", dtmSegments=" + dtmSegments +
                ", cttSegment=" + cttSegment +
                "} " + super.toString();
    }
}
