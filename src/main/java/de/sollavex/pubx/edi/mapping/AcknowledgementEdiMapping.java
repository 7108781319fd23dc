/*
 * Converts 855 acknowledgement transactions to and from AcknowledgementDto objects. On the inbound
 * side, the two loadToDto overloads copy BAK fields from the transaction and ISA mailbox names
 * from the enclosing document, after the base class has done its own loading. On the outbound
 * side, storeFromDto builds the BAK segment, the optional CUR and DTM segments and the N1 loops,
 * then one position per line that has an ordered quantity, and finally a CTT summary that is
 * counted while those lines are written. Line-level parsing is handled by the
 * AcknowledgementPositionEdiMapping passed to the base constructor.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocumentDefault;
import de.sollavex.pubx.edi.dto.AcknowledgementPositionEdiDto;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopAck;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.AckSegment;
import de.sollavex.pubx.edi.segment.impl.BakSegment;
import de.sollavex.pubx.edi.segment.impl.CttSegment;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.Po1Segment;
import de.sollavex.pubx.edi.segment.impl.SchSegment;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionDefault;
import de.sollavex.pubx.edi.util.EdiFormatter;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.enums.ShipDateQualifier;
import de.sollavex.pubx.model.enums.UnitOfMeasure;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeAcknowledgement;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcknowledgementEdiMapping
        extends AbstractBusinessTransactionEdiMapping<AcknowledgementDto, AcknowledgementPositionDto, EdiTransactionDefault> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AcknowledgementEdiMapping.class);

    public AcknowledgementEdiMapping(final AcknowledgementPositionEdiMapping positionMapping) {
        super(positionMapping);
    }

    @Override
    protected AcknowledgementDto createDto() {
        // The document type is set at creation, so every DTO built here carries the 855 type
        // returned by getDocumentType.
        final AcknowledgementDto result = new AcknowledgementDto();
        result.setDocumentType(getDocumentType());
        return result;
    }

    /**
     * loading of Transaction loops
     */
    @Override
    protected void loadToDto(AcknowledgementDto dto, EdiTransactionDefault ediTransaction) {
        // The base class loads first, and the BAK values are set afterwards. Without a BAK
        // segment, these fields stay as the base left them.
        super.loadToDto(dto, ediTransaction);

        final BakSegment bakSegment = ediTransaction.getBakSegment();
        if(bakSegment != null) {
            dto.setPoNumber(bakSegment.getPurchaseOrderNumber());
            dto.setPoaNumber(bakSegment.getRequestReferenceNumber());
            // Both dates go through the shared parser, together with an acknowledgement-specific
            // UNPARSABLE attribute that is passed along for text it cannot turn into a date.
            parseAndSetOrderDate(dto, bakSegment.getDate());
            dto.setReleaseNumber(bakSegment.getReleaseNumber());
            dto.setAcknowledgmentType(bakSegment.getAcknowledgmentType());
            parseAndSetAcknowledgementDate(dto, bakSegment.getDateOfAcknowledgment());
        }
    }

    /**
     * loading of document loops
     */
    @Override
    protected void loadToDto(AcknowledgementDto acknowledgement, EdiDocument ediDocument) {
        super.loadToDto(acknowledgement, ediDocument);

        final IsaSegment isaSegment = ediDocument.getIsaSegment();

        if(isaSegment != null) {
            // ISA fields are fixed-width and padded with spaces, so the mailbox names are trimmed
            // before they are stored.
            acknowledgement.setSupplierMailboxName(isaSegment.getSenderMailboxName().trim());
            acknowledgement.setRetailerMailboxName(isaSegment.getReceiverMailboxName().trim());
        }

    }

    @Override
    protected void storeFromDto(EdiTransactionDefault ediTransaction, AcknowledgementDto dto, EdiResultParams resultParams) {
        // The version chosen by the caller decides the BAK defaults, the date format, whether CUR
        // is written and which DTM qualifier is used.
        EdiDocumentVersion ediVersion = resultParams.getEdiVersion();
        BakSegment bakSegment = new BakSegment();
        // Defaults are applied first so that the DTO values below overwrite them. A blank
        // acknowledgement type or a missing acknowledgement date keeps whatever default the
        // segment set.
        bakSegment.setDefaultValues(ediVersion);

        if (StringUtils.isNotBlank(dto.getAcknowledgmentType())) {
            bakSegment.setAcknowledgmentType(dto.getAcknowledgmentType());
        }

        // OrderDate optional, CancellationDate optional, AcknowledgementDate optional
        if (dto.getAcknowledgementDate() != null) {
            bakSegment.setDateOfAcknowledgment(EdiFormatter.formatDate(dto.getAcknowledgementDate(), ediVersion));
        }
        bakSegment.setPurchaseOrderNumber(dto.getPoNumber());
        bakSegment.setRequestReferenceNumber(dto.getPoaNumber());
        bakSegment.setDate(EdiFormatter.formatDate(dto.getOrderDate(), ediVersion));
        ediTransaction.setBakSegment(bakSegment);

        // A CUR segment is created and attached only for BNC versions.
        if (ediVersion.isBnc()) {
            // Curency (only for BNC)
            CurSegment curSegment = createCurFromDto(ediTransaction, dto, ediVersion);
            ediTransaction.setCurSegment(curSegment);
        }

        // A DTM segment is written only when a cancellation date exists. Its qualifier is 001 for
        // BNC and 175 otherwise, and the date uses the short format with the century "20" in its
        // own field.
        if (dto.getCancellationDate() != null) {
            final DtmSegment dtmSegment = new DtmSegment();
            if (ediVersion.isBnc()) {
                dtmSegment.setDateQualifier("001");
            } else {
                dtmSegment.setDateQualifier("175");
            }
            dtmSegment.setDate(EdiFormatter.formatDateShort(dto.getCancellationDate()));
            dtmSegment.setCentury("20");
            ediTransaction.getDtmSegments().add(dtmSegment);
        }

        // N1 Loops
        ediTransaction.getLoopN1s().addAll(createAddressesLoopsFromDto(dto, ediVersion));

        // When the supplier mailbox name is blank, one extra N1 loop is added with entity code VN
        // and qualifier 15, and the sender mailbox name is used as its identification code.
        if(StringUtils.isBlank(dto.getSupplierMailboxName())) {

            final LoopN1 loopN1 = new LoopN1();
            final N1Segment n1Segment = new N1Segment();
            n1Segment.setEntityIdentifierCode(N1Segment.IDENTIFIER_CODE.VN.name());
            n1Segment.setIdentificationCodeQualifier("15");
            n1Segment.setIdentificationCode(dto.getSenderMailboxName());
            loopN1.setN1Segment(n1Segment);

            ediTransaction.getLoopN1s().add(loopN1);
        }

        // These counters feed the CTT segment, and only lines with an ordered quantity add to
        // them. For example, lines with quantities 5, null and 3 give two line items and a hash
        // total of 8.
        int hashTotal = 0;
        int numberOfLineSegments = 0;

        for (AcknowledgementPositionDto pubXTransPosition : dto.getTransactionPositions()) {
            // A line without an ordered quantity is skipped entirely: it gets no PO1, no ACK loops
            // and no SCH segments.
            if (pubXTransPosition.getQuantityOrdered() == null) {
                continue;
            }
            hashTotal += pubXTransPosition.getQuantityOrdered();
            numberOfLineSegments++;

            final EdiPosition position = new EdiPosition();

            final Po1Segment po1SegmentOutbound = new Po1Segment();
            po1SegmentOutbound.setLineNumber(Integer.toString(pubXTransPosition.getLineNr()));
            po1SegmentOutbound.setQuantityOrdered(pubXTransPosition.getQuantityOrdered().toString());
            po1SegmentOutbound.setUnitOfMeasure(pubXTransPosition.getUom());
            if (pubXTransPosition.getPrice() != null) {
                po1SegmentOutbound.setUnitPrice(EdiFormatter.formatPrice(pubXTransPosition.getPrice()));
            }
            // The line is linked to an inbound EDI position only when the DTO was produced by the
            // position mapping. That link decides below which segments are copied or regenerated.
            EdiPosition ediPosition = null;
            if (pubXTransPosition instanceof AcknowledgementPositionEdiDto) {
                ediPosition = ((AcknowledgementPositionEdiDto) pubXTransPosition).getEdiPosition();
            }
            // The NT price qualifier is set for lines not read from EDI, or for lines whose
            // inbound PO1 carried a price qualifier and that have a price. In either case, a unit
            // price must actually have been written.
            if ((ediPosition == null
                    || StringUtils.isNotBlank(ediPosition.getPo1Segment().getUnitPriceQualifier()) && pubXTransPosition.getPrice() != null)) {
                if (StringUtils.isNotBlank(po1SegmentOutbound.getUnitPrice())) {
                    po1SegmentOutbound.setUnitPriceQualifier("NT");
                }
            }
            po1SegmentOutbound.addIdQualifiers(getProductIdsAndAddAuthor(pubXTransPosition, ediVersion));

            position.setPo1Segment(po1SegmentOutbound);

            // CTP segments are generated for new lines, and for inbound lines only if the inbound
            // position had CTP segments.
            if(ediPosition == null || ediPosition.getCtpSegments().size() > 0) {
                createCtpFromDto(position, pubXTransPosition);
            }

            position.setPidSegments(createTitlePidSegments(pubXTransPosition.getTitle(), ediVersion));

            // Each acknowledged entry becomes its own ACK loop. The agency qualifier BI and
            // sub-qualifier ACK are fixed, and the unit defaults to EA when the entry has none.
            for (AcknowledgementPositionAcknowledgedDto pubXAcknowledged : pubXTransPosition.getPubXAcknowledgeds()) {

                final AckSegment ackSegment = new AckSegment();
                ackSegment.setLineItemStatusCode(pubXAcknowledged.getLineItemStatusCode());
                ackSegment.setQuantity(pubXAcknowledged.getQuantity().toString());
                if (StringUtils.isNotBlank(pubXAcknowledged.getUom())) {
                    ackSegment.setUnitOfMeasure(pubXAcknowledged.getUom());
                } else {
                    ackSegment.setUnitOfMeasure(UnitOfMeasure.EA.name());
                }
                ackSegment.setAgencyQualifierCode("BI");
                ackSegment.setAgencySubQualifierCode("ACK");
                ackSegment.setIndustryCode(pubXAcknowledged.getIndustryCode());

                final LoopAck loopAck = new LoopAck();
                loopAck.setAckSegment(ackSegment);
                position.getLoopAcks().add(loopAck);

                // In order-manager mode, the ship date is carried in an SCH segment instead of on
                // the ACK. The SCH quantity is the acknowledged quantity, or 0 for an entry that
                // is not acknowledged, and the qualifier falls back to the SHIP_DATE value.
                if (resultParams.isOrderManager()) {

                    if(pubXAcknowledged.getShipDate() != null) {

                        final SchSegment schSegment = new SchSegment();
                        if(pubXAcknowledged.isAcknowledged()) {
                            schSegment.setQuantity(pubXAcknowledged.getQuantity().toString());
                        }
                        else {
                            schSegment.setQuantity("0");
                        }
                        schSegment.setUnitOfMeasure("EA");
                        schSegment.setQualifier(pubXAcknowledged.getShipDateQualifier() == null ?
                                ShipDateQualifier.SHIP_DATE.getAckValue() : pubXAcknowledged.getShipDateQualifier().getAckValue());
                        schSegment.setDate(EdiFormatter.formatDate(pubXAcknowledged.getShipDate(), ediVersion));
                        position.getSchSegments().add(schSegment);
                    }

                } else {

                    // Otherwise, only lines read from EDI get a date on the ACK segment itself,
                    // and their inbound SCH segments are reattached as they were. With several
                    // acknowledged entries, the same list is assigned again each time.
                    if (pubXTransPosition instanceof AcknowledgementPositionEdiDto) {

                        if(pubXAcknowledged.getShipDateQualifier() != null) {
                            ackSegment.setDateQualifier(pubXAcknowledged.getShipDateQualifier().getAckValue());
                        }
                        ackSegment.setDate(EdiFormatter.formatDate(pubXAcknowledged.getShipDate(), ediVersion));
                        position.setSchSegments(((AcknowledgementPositionEdiDto) pubXTransPosition).getSchSegments());
                    }
                }
            }
            // The position is added even when it has no acknowledged entries.
            ediTransaction.getPositions().add(position);
        }

        // Summary
        final CttSegment cttSegment = new CttSegment();
        // For example, two included lines with quantities 5 and 3 give NumberOfLineItems "2" and
        // HashTotal "8".
        cttSegment.setNumberOfLineItems("" + numberOfLineSegments);
        cttSegment.setHashTotal("" + hashTotal);
        ediTransaction.setCttSegment(cttSegment);
    }

    @Override
    public EdiDocumentType getDocumentType() {
        return EdiDocumentType.EDT_855;
    }

    @Override
    protected EdiTransactionDefault createEdiTransaction(final String transactionSetControlNumber, final InterchangeHeader interchangeHeader) {
        // Only the control number is used here; the interchange header does not affect the
        // transaction.
        EdiTransactionDefault result = new EdiTransactionDefault(getDocumentType());
        result.setTransactionSetControlNumber(transactionSetControlNumber);
        return result;
    }

    @Override
    protected EdiDocument createEdiDocument() {
        return new EdiDocumentDefault(getDocumentType());
    }

    /**
     * Passes the DTO as both target and add-data holder, with the order-date attribute for
     * unparsable text.
     */
    protected void parseAndSetOrderDate(final AcknowledgementDto dto, final String orderDate) {
        parseAndSetDate(dto, dto, AcknowledgementDto::setOrderDate, orderDate,
                AddDataAttributeAcknowledgement.UNPARSABLE_ORDER_DATE);
    }

    protected void parseAndSetAcknowledgementDate(final AcknowledgementDto dto, final String acknowledgementDate) {
        parseAndSetDate(dto, dto, AcknowledgementDto::setAcknowledgementDate, acknowledgementDate,
                AddDataAttributeAcknowledgement.UNPARSABLE_ACKNOWLEDGEMENT_DATE);
    }
}
