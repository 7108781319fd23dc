/*
 * Models a transaction of document type EDT_857 as a BHT segment and a list of HL loops between
 * the inherited ST and SE. produceEdiFile writes ST, BHT, the HL loops and SE in that order, after
 * the base class has handed the builder to the SE. getPositions counts item-level HL loops, and
 * getDocumentIdentification reads the BHT's reference identification.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopHl857;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.BhtSegment;
import de.sollavex.pubx.edi.segment.impl.HlSegment;

import java.util.ArrayList;
import java.util.List;

public class EdiTransaction857 extends AbstractEdiTransaction {

    /**
     * Starts null, so getDocumentIdentification returns null until a BHT is set.
     */
    private BhtSegment bhtSegment;
    private List<LoopHl857> loopHl857s;

    public EdiTransaction857() {
        super(EdiDocumentType.EDT_857);
    }


    @Override
    public EdiResultBuilder produceEdiFile(EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = super.produceEdiFile(ediFileBuilderParam);

        ediFileBuilder.appendSegment(getStSegment());
        ediFileBuilder.appendSegment(getBhtSegment());
        ediFileBuilder.appendEdiFiles(getLoopHl857s());
        ediFileBuilder.appendSegment(getSeSegment());

        return ediFileBuilder;
    }


    public BhtSegment getBhtSegment() {
        return bhtSegment;
    }

    public void setBhtSegment(BhtSegment bhtSegment) {
        this.bhtSegment = bhtSegment;
    }


    /**
     * There is no lazy creation here: the list stays null until setLoopHl857s is called, and
     * getPositions iterates it, so that setter must run first.
     */
    public List<LoopHl857> getLoopHl857s() {
        return loopHl857s;
    }

    public void setLoopHl857s(List<LoopHl857> loopHl857s) {
        this.loopHl857s = loopHl857s;
    }


    @Override
    public List<EdiPosition> getPositions() {
        List<EdiPosition> retVal = new ArrayList<>();

        for (LoopHl857 loopHl857 : getLoopHl857s()) {
            // Adds one empty EdiPosition per item-level loop; only the count carries meaning.
            if (HlSegment.LevelCode.ITEM.getLevelCode().equals(loopHl857.getHlSegment().getHierarchicalLevelCode())) {
                retVal.add(new EdiPosition());
            }
        }

        return retVal;
    }

    @Override
    public String getDocumentIdentification() {
        if (bhtSegment == null) {
            return null;
        }
        return bhtSegment.getReferenceIdentification();
    }


    @Override
    public String toString() {
        return "EdiTransaction857{" +
                "bhtSegment=" + bhtSegment +
                ", loopHl857s=" + loopHl857s +
                "} " + super.toString();
    }
}
