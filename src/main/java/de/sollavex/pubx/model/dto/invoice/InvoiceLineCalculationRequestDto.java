package de.sollavex.pubx.model.dto.invoice;

import de.sollavex.pubx.model.enums.PositionVatType;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Input pro Rechnungsposition-Line.
 */
@Getter
@Setter
public class InvoiceLineCalculationRequestDto {

    /**
     * Eindeutige Identifikation der Position seitens des Aufrufers.
     */
    private String lineId;

    /**
     * Fakturierte Menge.
     */
    private Integer quantityInvoiced;

    /**
     * Steuerart der Position.
     */
    private PositionVatType positionVatType;

    /**
     * Brutto-Katalogpreis (Rrp = Recommended retail price).
     */
    private BigDecimal rrpGross;

    /**
     * Brutto-Verkaufspreis (Ack = PO acknowledged).
     */
    private BigDecimal ackUnitPriceGross;

    /**
     * Rabattfaktor.
     */
    private BigDecimal discountFactor;

    /**
     * Netto-Medienanteil nach Rabatt.
     */
    private BigDecimal mediaUnitCostNetAfterDiscount;

}
