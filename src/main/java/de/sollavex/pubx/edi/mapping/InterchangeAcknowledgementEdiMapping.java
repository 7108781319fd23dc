/*
 * Builds a TA1 interchange from an InterchangeAcknowledgementDto. The base mapping creates the
 * document with the ISA and IEA segments, and createEdiDocumentFromDto then removes the group
 * loops and adds the TA1 segment. The transaction hooks stay empty because this document has no
 * transaction.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocumentTa1;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.Ta1Segment;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.InterchangeAcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;

import java.util.ArrayList;

/**
 * Writes interchange acknowledgement DTOs as a TA1 interchange: ISA, one TA1 segment accepting the
 * interchange ("A", note code "000") and IEA, with no functional group and no transaction.
 */
public class InterchangeAcknowledgementEdiMapping extends
        AbstractBusinessTransactionEdiMapping<InterchangeAcknowledgementDto<?>, AbstractBusinessTransactionPositionDto<?>, EdiTransaction> {

    public InterchangeAcknowledgementEdiMapping() {
        super(null);
    }

    @Override
    public EdiDocumentType getDocumentType() {
        return EdiDocumentType.EDT_TA1;
    }

    @Override
    protected InterchangeAcknowledgementDto<?> createDto() {
        // The document type is set on the DTO here so that a DTO read by this mapping is marked as
        // a TA1.
        final InterchangeAcknowledgementDto<?> result = new InterchangeAcknowledgementDto<>();
        result.setDocumentType(getDocumentType());
        return result;
    }

    @Override
    protected EdiDocument createEdiDocument() {
        return new EdiDocumentTa1();
    }

    /**
     * The ISA and IEA segments of the base document; the TA1 segment replaces its functional group.
     */
    @Override
    public EdiDocument createEdiDocumentFromDto(final InterchangeAcknowledgementDto<?> dto, final EdiResultParams resultParams,
            final InterchangeHeader interchangeHeader) {
        // The cast depends on createEdiDocument returning EdiDocumentTa1; if that method returns
        // another type, this line throws ClassCastException.
        EdiDocumentTa1 result = (EdiDocumentTa1) super.createEdiDocumentFromDto(dto, resultParams, interchangeHeader);
        // The empty list replaces any group loops the base may have set, so no GS-GE content is
        // written.
        result.setGsLoops(new ArrayList<>());

        Ta1Segment ta1Segment = new Ta1Segment();
        // Control number, date and time are copied as given from the acknowledged interchange,
        // with no formatting here.
        ta1Segment.setInterchangeControlNumber(dto.getAcknowledgedInterchangeControlNumber());
        ta1Segment.setInterchangeDate(dto.getAcknowledgedInterchangeDate());
        ta1Segment.setInterchangeTime(dto.getAcknowledgedInterchangeTime());
        ta1Segment.setInterchangeAckCode("A");
        ta1Segment.setInterchangeNodeCode("000");
        result.setTa1Segment(ta1Segment);
        return result;
    }

    /**
     * A TA1 carries no transaction, so there is none to create or fill.
     */
    @Override
    protected EdiTransaction createEdiTransaction(final String transactionSetControlNumber, final InterchangeHeader interchangeHeader) {
        // Returning null means no transaction is created for this mapping.
        return null;
    }

    @Override
    protected void storeFromDto(final EdiTransaction ediTransaction, final InterchangeAcknowledgementDto<?> dto,
            final EdiResultParams resultParams) {
    }
}
