/*
 * Maps 850 line items between EDI positions and order line DTOs. New lines are created as
 * OrderPositionEdiDto, so OrderEdiMapping can later recover the source position with instanceof
 * when writing. Loading adds the IT8 flags and the PO1 quantity after the superclass has run. Line
 * number, quantity and discount are parsed through the shared helpers, each tagged with an
 * order-line attribute for unparsable input.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.edi.dto.OrderPositionEdiDto;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.Po1Segment;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrderLine;

public class OrderPositionEdiMapping
        extends AbstractBusinessTransactionPositionEdiMapping<OrderLineDto, EdiPosition> {
    @Override
    protected OrderLineDto createBusinessTransactionPosition() {
        // Returning the EDI-aware subtype is what lets storeFromDto find a line's source PO1 and
        // CTP segments.
        return new OrderPositionEdiDto();
    }

    @Override
    protected void loadToDto(final EdiPosition position, final OrderLineDto dto) {
        super.loadToDto(position, dto);

        // IT8 is optional; when present its whole sales requirement code becomes the line's flags.
        if (position.getIt8Segment() != null) {
            dto.setRequirementFlags(position.getIt8Segment().getSalesRequirementCode());
        }

        Po1Segment po1Segment = position.getPo1Segment();
        if (po1Segment != null) {
            // A position without PO1 leaves the quantity unset, and such lines are later skipped
            // by storeFromDto.
            parseAndSetQuantityOrdered(dto, po1Segment.getQuantityOrdered());
        }
    }

    @Override
    protected void parseAndSetLineNumber(final OrderLineDto dto, final String lineNumber) {
        // Parse failures are reported under the order-line attribute given here rather than
        // thrown.
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, OrderLineDto::setLineNr, lineNumber,
                AddDataAttributeOrderLine.UNPARSABLE_LINE_NR);
    }

    @Override
    protected void parseAndSetQuantityOrdered(final OrderLineDto dto, final String quantity) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, OrderLineDto::setQuantityOrdered,
                quantity, AddDataAttributeOrderLine.UNPARSABLE_QUANTITY);
    }

    @Override
    protected void parseAndSetDiscount(final OrderLineDto dto,
            final String discount) {
        // Discounts are parsed as BigDecimal, unlike the integer line number and quantity.
        AbstractBusinessTransactionEdiMapping.parseAndSetBigDecimal(dto, dto,
                OrderLineDto::setDiscount, discount,
                AddDataAttributeOrderLine.UNPARSABLE_DISCOUNT);
    }
}
