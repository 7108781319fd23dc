/*
 * Reads EDI line positions into acknowledgement position DTOs. It creates
 * AcknowledgementPositionEdiDto instances so that the source SCH segments stay attached, which
 * AcknowledgementEdiMapping later checks with instanceof when it writes lines back out. Each ACK
 * loop becomes one acknowledged entry with status codes, derived shipping and backorder flags,
 * quantity, ship date, date qualifier and unit. Integer, decimal and date text is parsed through
 * the static helpers of AbstractBusinessTransactionEdiMapping, each paired with a line-level
 * UNPARSABLE attribute.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.edi.dto.AcknowledgementPositionEdiDto;
import de.sollavex.pubx.edi.enums.AckIndustryLineItemStatusCode;
import de.sollavex.pubx.edi.loop.impl.LoopAck;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.AckSegment;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;
import de.sollavex.pubx.model.enums.ShipDateQualifier;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeAcknowledgementLine;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcknowledgementPositionEdiMapping
        extends AbstractBusinessTransactionPositionEdiMapping<AcknowledgementPositionDto, EdiPosition> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AcknowledgementPositionEdiMapping.class);

    @Override
    protected AcknowledgementPositionDto createBusinessTransactionPosition() {
        // Returning the EDI subtype is what lets the outbound mapping recognise lines that came
        // from EDI and reuse their segments.
        return new AcknowledgementPositionEdiDto();
    }

    @Override
    protected void loadToDto(final EdiPosition position, final AcknowledgementPositionDto dto) {
        // The base position fields are loaded before the ACK loops and SCH segments are added.
        super.loadToDto(position, dto);

        List<LoopAck> loopAcks = position.getLoopAcks();
        // A null loop list adds no entries, and loops without an ACK segment are skipped. Each
        // remaining ACK segment adds one entry to the DTO's list.
        if (loopAcks != null) {
            for (LoopAck loopAck : loopAcks) {
                AckSegment ackSegment = loopAck.getAckSegment();
                if (ackSegment != null) {
                    AcknowledgementPositionAcknowledgedDto ackDto = new AcknowledgementPositionAcknowledgedDto();
                    loadToDto(dto, ackDto, ackSegment);
                    dto.getPubXAcknowledgeds().add(ackDto);
                }
            }
        }
        // This holds for DTOs made by createBusinessTransactionPosition. The SCH list is kept as
        // is so the outbound mapping can attach it again.
        if (dto instanceof AcknowledgementPositionEdiDto) {
            ((AcknowledgementPositionEdiDto) dto).setSchSegments(position.getSchSegments());
        }
    }

    private void loadToDto(final AcknowledgementPositionDto dto, final AcknowledgementPositionAcknowledgedDto ackDto, final AckSegment ackSegment) {
        String lineItemStatusCode = ackSegment.getLineItemStatusCode();
        ackDto.setLineItemStatusCode(lineItemStatusCode);

        String industryCode = ackSegment.getIndustryCode();
        ackDto.setIndustryCode(industryCode);

        // If AckIndType is a OrderLineProductStatus, then we do nothing.
        if(OrderLineProductStatus.fromCode(industryCode) == null) {
            final AckIndustryLineItemStatusCode ackIndustryCode = AckIndustryLineItemStatusCode.fromCode(industryCode);
            final AckIndustryLineItemStatusCode ackLineItemStatusCode = AckIndustryLineItemStatusCode.fromCode(lineItemStatusCode);
            if (ackIndustryCode != null) {
                ackDto.setShippingBackOrdered(ackIndustryCode.isShipping(), ackIndustryCode.isBackorder());
            } else if (ackLineItemStatusCode != null) {
                ackDto.setShippingBackOrdered(ackLineItemStatusCode.isShipping(), ackLineItemStatusCode.isBackorder());
            }
        }

        // Quantity and ship date are parsed with ackDto as the target, while unparsable values are
        // passed together with the position DTO.
        parseAndSetQuantity(dto, ackDto, ackSegment.getQuantity());

        parseAndSetShippingDate(dto, ackDto, ackSegment.getDate());
        ackDto.setShipDateQualifier(ShipDateQualifier.fromAckValue(ackSegment.getDateQualifier()));

        ackDto.setUom(ackSegment.getUnitOfMeasure());
    }

    private void parseAndSetQuantity(final AcknowledgementPositionDto dto,
            final AcknowledgementPositionAcknowledgedDto ackDto, final String quantity) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(ackDto, dto,
                AcknowledgementPositionAcknowledgedDto::setQuantity, quantity,
                AddDataAttributeAcknowledgementLine.UNPARSABLE_QUANTITY);
    }

    private void parseAndSetShippingDate(final AcknowledgementPositionDto dto,
            final AcknowledgementPositionAcknowledgedDto ackDto, final String date) {
        AbstractBusinessTransactionEdiMapping.parseAndSetDate(ackDto, dto,
                AcknowledgementPositionAcknowledgedDto::setShipDate, date,
                AddDataAttributeAcknowledgementLine.UNPARSABLE_SHIPPING_DATE);
    }

    @Override
    protected void parseAndSetLineNumber(final AcknowledgementPositionDto dto, final String lineNumber) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, AbstractBusinessTransactionPositionDto::setLineNr, lineNumber,
                AddDataAttributeAcknowledgementLine.UNPARSABLE_LINE_NR);
    }

    @Override
    protected void parseAndSetQuantityOrdered(AcknowledgementPositionDto dto, String quantity) {
        // The ordered quantity reports failures under the same UNPARSABLE_QUANTITY attribute as
        // the acknowledged quantity.
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto,
                AbstractBusinessTransactionPositionDto::setQuantityOrdered, quantity,
                AddDataAttributeAcknowledgementLine.UNPARSABLE_QUANTITY);
    }

    @Override
    protected void parseAndSetDiscount(AcknowledgementPositionDto dto, String discount) {
        AbstractBusinessTransactionEdiMapping.parseAndSetBigDecimal(dto, dto, AbstractBusinessTransactionPositionDto::setDiscount, discount,
                AddDataAttributeAcknowledgementLine.UNPARSABLE_DISCOUNT);
    }
}
