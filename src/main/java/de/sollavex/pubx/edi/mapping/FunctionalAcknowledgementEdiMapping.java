/*
 * Builds the 997 transaction from a FunctionalAcknowledgementDto: the base mapping creates the
 * document and transaction through the factory methods here, and storeFromDto fills the segments.
 * Every acknowledged set is marked accepted; no per-set result is read from the DTO. The count in
 * AK9 comes from the loops built, so it always equals the number of sets listed.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocument997;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopAk2;
import de.sollavex.pubx.edi.segment.impl.Ak1Segment;
import de.sollavex.pubx.edi.segment.impl.Ak2Segment;
import de.sollavex.pubx.edi.segment.impl.Ak5Segment;
import de.sollavex.pubx.edi.segment.impl.Ak9Segment;
import de.sollavex.pubx.edi.transaction.impl.EdiTransaction997;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.FunctionalAcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes functional acknowledgement DTOs as EDI 997 transactions: AK1 names the group, one AK2
 * loop with AK5 "A" (accepted) per transaction set, and AK9 "A" with all sets counted as
 * included, received and accepted. The 997 has no positions.
 */
public class FunctionalAcknowledgementEdiMapping extends
        AbstractBusinessTransactionEdiMapping<FunctionalAcknowledgementDto<?>, AbstractBusinessTransactionPositionDto<?>, EdiTransaction997> {

    /**
     * Used both as the AK5 code of each set and as the AK9 group code.
     */
    private static final String ACCEPTED = "A";

    public FunctionalAcknowledgementEdiMapping() {
        super(null);
    }

    @Override
    public EdiDocumentType getDocumentType() {
        return EdiDocumentType.EDT_997;
    }

    @Override
    protected FunctionalAcknowledgementDto<?> createDto() {
        // The document type is set on the DTO here so that a DTO read by this mapping is marked as
        // a 997.
        final FunctionalAcknowledgementDto<?> result = new FunctionalAcknowledgementDto<>();
        result.setDocumentType(getDocumentType());
        return result;
    }

    @Override
    protected EdiDocument createEdiDocument() {
        return new EdiDocument997();
    }

    @Override
    protected EdiTransaction997 createEdiTransaction(final String transactionSetControlNumber, final InterchangeHeader interchangeHeader) {
        // The interchange header is not used; only the control number given by the caller is
        // stored.
        EdiTransaction997 result = new EdiTransaction997();
        result.setTransactionSetControlNumber(transactionSetControlNumber);
        return result;
    }

    @Override
    protected void storeFromDto(final EdiTransaction997 ediTransaction, final FunctionalAcknowledgementDto<?> dto,
            final EdiResultParams resultParams) {
        Ak1Segment ak1Segment = new Ak1Segment();
        // AK1 copies the acknowledged group's functional identifier and control number as given by
        // the DTO.
        ak1Segment.setFunctionalIdentifierCode(dto.getAcknowledgedFunctionId());
        ak1Segment.setGroupControlNumber(dto.getAcknowledgedGroupControlNumber());
        ediTransaction.setAk1Segment(ak1Segment);

        List<LoopAk2> loopAk2s = new ArrayList<>();
        // Each tuple holds the set identifier code as key and the set control number as value, and
        // list order becomes loop order.
        for (Tuple<String, String> transactionSet : dto.getAcknowledgedTransactionSets()) {
            Ak2Segment ak2Segment = new Ak2Segment();
            ak2Segment.setTransactionSetIdentifierCode(transactionSet.getKey());
            ak2Segment.setTransactionSetControlNumber(transactionSet.getValue());
            Ak5Segment ak5Segment = new Ak5Segment();
            ak5Segment.setTransactionSetAcknowledgmentCode(ACCEPTED);
            LoopAk2 loopAk2 = new LoopAk2();
            loopAk2.setAk2Segment(ak2Segment);
            loopAk2.setAk5Segment(ak5Segment);
            loopAk2s.add(loopAk2);
        }
        ediTransaction.setLoopAk2s(loopAk2s);

        // For example, tuples ("850", "0001") and ("850", "0002") give two AK2 loops and "2" in
        // all three AK9 counts; an empty list gives no loops and "0".
        String numberOfTransactionSets = Integer.toString(loopAk2s.size());
        Ak9Segment ak9Segment = new Ak9Segment();
        ak9Segment.setFunctionalAcknowledgmentCode(ACCEPTED);
        ak9Segment.setNumberOfIncludedTransactionSets(numberOfTransactionSets);
        ak9Segment.setNumberOfReceivedTransactionSets(numberOfTransactionSets);
        ak9Segment.setNumberOfAcceptedTransactionSets(numberOfTransactionSets);
        ediTransaction.setAk9Segment(ak9Segment);
    }
}
