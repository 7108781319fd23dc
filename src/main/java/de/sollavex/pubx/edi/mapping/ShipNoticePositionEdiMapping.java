/*
 * Supplies ship-notice line mapping on top of the shared position mapping. It creates
 * ShipNoticePositionEdiDto lines and routes line number, quantity and discount through the shared
 * parse helpers, tagging failures with ship-notice line attributes. It does not override
 * loadToDto, so reading a position is left entirely to the superclass.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.edi.dto.ShipNoticePositionEdiDto;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.model.dto.ShipNoticePositionDto;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeShipNoticeLine;

public class ShipNoticePositionEdiMapping extends
        AbstractBusinessTransactionPositionEdiMapping<ShipNoticePositionDto, EdiPosition> {
    @Override
    protected ShipNoticePositionDto createBusinessTransactionPosition() {
        // New lines use the EDI-aware ship notice DTO subtype.
        return new ShipNoticePositionEdiDto();
    }

    @Override
    protected void parseAndSetLineNumber(
            final ShipNoticePositionDto dto,
            final String lineNumber) {
        // An unparsable line number is reported under the ship-notice line attribute instead of
        // being thrown.
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, ShipNoticePositionDto::setLineNr, lineNumber,
                AddDataAttributeShipNoticeLine.UNPARSABLE_LINE_NR);
    }

    @Override
    protected void parseAndSetQuantityOrdered(
            final ShipNoticePositionDto dto,
            final String quantity) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, ShipNoticePositionDto::setQuantityOrdered,
                quantity, AddDataAttributeShipNoticeLine.UNPARSABLE_QUANTITY);
    }

    @Override
    protected void parseAndSetDiscount(
            final ShipNoticePositionDto dto,
            final String discount) {
        // Discounts are parsed as BigDecimal, while the line number and quantity are parsed as
        // integers.
        AbstractBusinessTransactionEdiMapping.parseAndSetBigDecimal(dto, dto,
                ShipNoticePositionDto::setDiscount, discount,
                AddDataAttributeShipNoticeLine.UNPARSABLE_DISCOUNT);
    }
}
