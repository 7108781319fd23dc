/*
 * Maps one parsed EDI invoice line, an EdiPosition with its IT1 and TXI segments, onto an
 * InvoicePositionDto. loadToDto lets the superclass fill the common fields first. It then reads
 * quantity, unit, line number, product identifiers and purchase order number from the IT1 segment.
 * Finally it turns each usable TXI segment into an InvoicePositionDetail. Tax mapping runs last
 * because its fallback taxable basis reads the price and invoiced quantity already set on the dto.
 * Number parsing goes through the base mapping helpers, with an invoice-line attribute that names
 * the field that failed.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.edi.dto.InvoicePositionEdiDto;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.It1Segment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;
import de.sollavex.pubx.model.dto.InvoicePositionDetail;
import de.sollavex.pubx.model.dto.InvoicePositionDto;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.VatType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeInvoiceLine;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

public class InvoicePositionEdiMapping extends AbstractBusinessTransactionPositionEdiMapping<InvoicePositionDto, EdiPosition> {

    /**
     * Derived tax amounts are rounded half up to two decimals, and derived percentages use
     * RATE_SCALE in the same way.
     */
    private static final int MONEY_SCALE = 2;
    private static final int RATE_SCALE = 2;
    private static final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);

    @Override
    protected InvoicePositionDto createBusinessTransactionPosition() {
        // Gives the superclass the invoice-specific subtype, so every later step fills an
        // InvoicePositionEdiDto.
        return new InvoicePositionEdiDto();
    }

    @Override
    protected void loadToDto(final EdiPosition position, final InvoicePositionDto dto) {
        super.loadToDto(position, dto);
        It1Segment it1Segment = position.getIt1Segment();
        if (it1Segment != null) {
            parseAndSetQuantityInvoiced(dto, it1Segment.getQuantityInvoiced());
            dto.setUom(it1Segment.getUnitOfMeasurementCode());
            parseAndSetLineNumber(dto, it1Segment.getAssignedIdentification());
            // Every enum constant name is compared with each of the six qualifier slots. A slot
            // whose qualifier matches no name is skipped, and each slot adds at most one
            // ProductId. Ids are added in enum declaration order, not in slot order.
            for (ProductIdQualifier qualifier : ProductIdQualifier.values()) {
                if (qualifier.name().equals(it1Segment.getMainItemIdQualifier())) {
                    dto.addProductId(new ProductId(it1Segment.getMainItemId(), qualifier));
                }
                if (qualifier.name().equals(it1Segment.getAlt1IdQualifier())) {
                    dto.addProductId(new ProductId(it1Segment.getAlt1Id(), qualifier));
                }
                if (qualifier.name().equals(it1Segment.getAlt2IdQualifier())) {
                    dto.addProductId(new ProductId(it1Segment.getAlt2Id(), qualifier));
                }
                if (qualifier.name().equals(it1Segment.getAlt3IdQualifier())) {
                    dto.addProductId(new ProductId(it1Segment.getAlt3Id(), qualifier));
                }
                if (qualifier.name().equals(it1Segment.getAlt4IdQualifier())) {
                    dto.addProductId(new ProductId(it1Segment.getAlt4Id(), qualifier));
                }
                if (qualifier.name().equals(it1Segment.getAlt5IdQualifier())) {
                    dto.addProductId(new ProductId(it1Segment.getAlt5Id(), qualifier));
                }
            }
            // Runs after every matching product id has been added, so it sees the full set.
            loadTitleAuthorFromIdsToDto(dto);
            String poNumber = it1Segment.retrievePurchaseOrderNumber();
            if (StringUtils.isNotBlank(poNumber)) {
                // A blank or missing purchase order number leaves the dto field untouched;
                // otherwise the surrounding whitespace is trimmed.
                dto.setPoNumber(poNumber.trim());
            }
        }
        // Runs even without an IT1 segment; in that case statesNetUnitPrice is false and no
        // fallback basis can be derived.
        loadLineTaxesToDto(position, dto);
    }

    private void loadLineTaxesToDto(final EdiPosition position, final InvoicePositionDto dto) {
        if (position.getTxiSegments() == null) {
            return;
        }
        // The price-times-quantity fallback applies only when the position has exactly one TXI
        // segment, because it assigns the whole line value to that one tax.
        boolean singleTax = position.getTxiSegments().size() == 1;
        for (TxiSegment txiSegment : position.getTxiSegments()) {
            InvoicePositionDetail detail = toPositionDetail(txiSegment, position, dto, singleTax);
            if (detail != null) {
                dto.getInvoicePositionDetails().add(detail);
            }
        }
    }

    private InvoicePositionDetail toPositionDetail(final TxiSegment txiSegment, final EdiPosition position, final InvoicePositionDto dto, final boolean singleTax) {
        // A TXI segment carrying neither an amount nor a percent produces no detail.
        if (StringUtils.isBlank(txiSegment.getMonetaryAmount()) && StringUtils.isBlank(txiSegment.getPercent())) {
            return null;
        }
        InvoicePositionDetail detail = new InvoicePositionDetail();
        AbstractBusinessTransactionEdiMapping.parseAndSetBigDecimal(detail, dto, InvoicePositionDetail::setVatOnExtendedLineCost,
            txiSegment.getMonetaryAmount(), AddDataAttributeInvoiceLine.UNPARSABLE_TAX);
        AbstractBusinessTransactionEdiMapping.parseAndSetBigDecimal(detail, dto, InvoicePositionDetail::setVatRatePercentage,
            txiSegment.getPercent(), AddDataAttributeInvoiceLine.UNPARSABLE_TAX);
        // If neither value survives parsing, the detail is dropped. Parse failures were already
        // recorded under UNPARSABLE_TAX.
        if (detail.getVatOnExtendedLineCost() == null && detail.getVatRatePercentage() == null) {
            return null;
        }
        detail.setExtendedLineCostExcludingVat(taxableBasis(txiSegment, position, dto, singleTax));
        completeRateAndAmount(detail);
        if (detail.getVatRatePercentage() != null) {
            // This runs after completeRateAndAmount, so a derived rate is also classified. A rate
            // of exactly zero gives BOOK_DOMESTIC, and any other value, negative included, gives
            // NON_BOOK_DOMESTIC.
            detail.setVatRateCategoryCode(detail.getVatRatePercentage().signum() == 0
                ? VatType.BOOK_DOMESTIC
                : VatType.NON_BOOK_DOMESTIC);
        }
        return detail;
    }

    // Uses the stated basis; for a single tax on a net unit price, falls back to price times invoiced quantity.
    private static BigDecimal taxableBasis(final TxiSegment txiSegment, final EdiPosition position,
                                           final InvoicePositionDto dto, final boolean singleTax) {
        BigDecimal statedBasis = ParseUtil.parseBigDecimal(txiSegment.getPercentBasis());
        if (statedBasis != null) {
            return statedBasis;
        }
        if (singleTax && statesNetUnitPrice(position)) {
            if (dto.getPrice() == null || dto.getQuantityInvoiced() == null) {
                return null;
            }
            // For example, price 12.50 with invoiced quantity 4 gives a basis of 50.00.
            return dto.getPrice().multiply(BigDecimal.valueOf(dto.getQuantityInvoiced()));
        }
        return null;
    }

    private static boolean statesNetUnitPrice(final EdiPosition position) {
        It1Segment it1Segment = position.getIt1Segment();
        if (it1Segment == null) {
            return false;
        }
        // The comparison is exact and case-sensitive, so a null or differently cased qualifier
        // does not count as a net unit price.
        return "NT".equals(it1Segment.getUnitPriceQualifier()) || "PE".equals(it1Segment.getUnitPriceQualifier());
    }

    private static void completeRateAndAmount(final InvoicePositionDetail detail) {
        BigDecimal basis = detail.getExtendedLineCostExcludingVat();
        // With a missing or zero basis nothing is derived, which also avoids dividing by zero in
        // the rate branch.
        if (basis == null || basis.signum() == 0) {
            return;
        }
        // Only the missing value is filled, and when both are present neither is recomputed. For
        // example, amount 7.00 on basis 100 gives 700.00 / 100 = 7.00, stored as 7 after stripping
        // zeros.
        if (detail.getVatRatePercentage() == null && detail.getVatOnExtendedLineCost() != null) {
            detail.setVatRatePercentage(detail.getVatOnExtendedLineCost()
                .multiply(ONE_HUNDRED)
                .divide(basis, RATE_SCALE, RoundingMode.HALF_UP)
                .stripTrailingZeros());
        } else if (detail.getVatOnExtendedLineCost() == null && detail.getVatRatePercentage() != null) {
            // For example, basis 50.00 at rate 19 gives 950.00 / 100 = 9.50.
            detail.setVatOnExtendedLineCost(basis
                .multiply(detail.getVatRatePercentage())
                .divide(ONE_HUNDRED, MONEY_SCALE, RoundingMode.HALF_UP));
        }
    }

    /**
     * Invoiced and ordered quantity both report UNPARSABLE_QUANTITY, so the attribute does not say
     * which of the two failed.
     */
    protected void parseAndSetQuantityInvoiced(final InvoicePositionDto dto, final String quantity) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, InvoicePositionDto::setQuantityInvoiced, quantity, AddDataAttributeInvoiceLine.UNPARSABLE_QUANTITY);
    }

    @Override
    protected void parseAndSetLineNumber(final InvoicePositionDto dto, final String lineNumber) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, InvoicePositionDto::setLineNr, lineNumber, AddDataAttributeInvoiceLine.UNPARSABLE_LINE_NR);
    }

    @Override
    protected void parseAndSetQuantityOrdered(final InvoicePositionDto dto, final String quantity) {
        AbstractBusinessTransactionEdiMapping.parseAndSetInteger(dto, dto, InvoicePositionDto::setQuantityOrdered, quantity, AddDataAttributeInvoiceLine.UNPARSABLE_QUANTITY);
    }

    @Override
    protected void parseAndSetDiscount(final InvoicePositionDto dto, final String discount) {
        // Discount is parsed as a BigDecimal, unlike the integer quantities and line number.
        AbstractBusinessTransactionEdiMapping.parseAndSetBigDecimal(dto, dto, InvoicePositionDto::setDiscount, discount, AddDataAttributeInvoiceLine.UNPARSABLE_DISCOUNT);
    }

}
