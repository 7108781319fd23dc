/*
 * Base class for typed transactions: it holds the parsed ST header and SE trailer and fills the
 * ST's transaction set identifier from the document type code at construction. produceEdiFile
 * creates a result builder and hands it to the SE segment; subclasses call it first and then
 * append ST, body segments and SE. Query methods default to empty collections or null, and
 * subclasses override getN1Segments, getPositions and similar methods to give them content.
 * getShipTo, getBillTo and getPositionsCount are built on those overridable methods.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.SeSegment;
import de.sollavex.pubx.edi.segment.impl.StSegment;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Super Klasse aller Transactions
 */
public abstract class AbstractEdiTransaction implements EdiTransaction {

    private StSegment stSegment = new StSegment();
    private SeSegment seSegment = new SeSegment();
    private Integer positionInInterchange;

    /**
     * The identifier goes into the initial StSegment; a later setStSegment replaces that object,
     * so the replacement must carry its own code.
     */
    public AbstractEdiTransaction(EdiDocumentType documentType) {
        stSegment.setTransactionSetIdentifierCode(documentType.getCode());
    }


    @Override
    public EdiResultBuilder produceEdiFile(EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        // The SE receives the builder before subclasses append any segment to it.
        seSegment.setEdiFileBuilderForNumberOfIncludedTransactionsSegments(ediFileBuilder);
        return ediFileBuilder;
    }


    @Override
    public String getTransactionSetControlNumber() {   // Gibt ST02 aus ST Segment zurück, muss aber auch im SE gesetzt werden
        // This branch is reachable only after setStSegment(null), since the field starts with a
        // new StSegment.
        if (stSegment == null) {
            return "";
        }
        return stSegment.getTransactionSetControlNumber();
    }

    public void setTransactionSetControlNumber(String transactionSetControlNumber) {
        // Writes ST and SE together, so the two control numbers match whenever they are set
        // through this method.
        stSegment.setTransactionSetControlNumber(transactionSetControlNumber);
        seSegment.setTransactionSetControlNumber(transactionSetControlNumber);
    }

    public List<N1Segment> getN1Segments() {
        return Collections.emptyList();
    }

    @Override
    public StSegment getStSegment() {
        return stSegment;
    }

    public void setStSegment(StSegment stSegment) {
        this.stSegment = stSegment;
    }

    @Override
    public SeSegment getSeSegment() {
        return seSegment;
    }

    public void setSeSegment(SeSegment seSegment) {
        this.seSegment = seSegment;
    }


    @Override
    public Set<OrderNumberDatePair> getPurchaseOrderNumberPairs() {
        return Collections.emptySet();
    }


    public String getPONFromBeginningSegment() {
        return null;
    }

    @Override
    public String getDocumentIdentification() {
        return null;
    }


    @Override
    public List<EdiPosition> getPositions() {
        return Collections.emptyList();
    }

    public Integer getPositionsCount() {
        // Counts whatever the subclass returns from getPositions; in this base class the count is
        // 0.
        return getPositions().size();
    }


    public String getShipTo() {
        String result = null;
        // Each N1 with entity code ST and a non-blank identification code overwrites the result,
        // so the last match wins: ST codes A and then B give B. Codes pass through
        // EntityUtil.restrictLength with a limit of 50 before the blank check.
        for (N1Segment n1Segment : getN1Segments()) {
            String identificationCode = EntityUtil.restrictLength(n1Segment.getIdentificationCode(), 50);
            if (StringUtils.isNotBlank(identificationCode)) {
                if (N1Segment.IDENTIFIER_CODE.ST.name().equals(n1Segment.getEntityIdentifierCode())) {
                    result = identificationCode;
                }
            }
        }
        return result;
    }

    public String getBillTo() {
        String result = null;
        // Same scan as getShipTo, but for entity code BT; the result is null when no N1 matches.
        for (N1Segment n1Segment : getN1Segments()) {
            String identificationCode = EntityUtil.restrictLength(n1Segment.getIdentificationCode(), 50);
            if (StringUtils.isNotBlank(identificationCode)) {
                if (N1Segment.IDENTIFIER_CODE.BT.name().equals(n1Segment.getEntityIdentifierCode())) {
                    result = identificationCode;
                }
            }
        }
        return result;
    }

    /**
     * Position of this transaction among all transactions of its interchange, starting with 0; set
     * by EdiParseHelper when the interchange is read.
     */
    @Override
    public Integer getPositionInInterchange() {
        return positionInInterchange;
    }

    public void setPositionInInterchange(Integer positionInInterchange) {
        this.positionInInterchange = positionInInterchange;
    }

    @Override
    public String toString() {
        return "EdiTransaction{" +
                "stSegment=" + stSegment +
                ", seSegment=" + seSegment +
                '}';
    }
}
