package de.sollavex.pubx.model.dto.invoice;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Calculate Response pro Rechnungsposition-Line.
 */
@Getter
@Setter
public class InvoiceLineCalculationResultDto {

    /**
     * Positions-ID aus dem Request.
     */
    private String lineId;

    /**
     * Brutto-Katalogpreis (Rrp = Recommended retail price).
     */
    private BigDecimal rrpGross;

    /**
     * Basis-Steueranteil.
     */
    private CalculatedVatPartResultDto basePart;

    /**
     * Medien-Steueranteil.
     */
    private CalculatedVatPartResultDto mediaPart;

    /**
     * Netto-Verkaufspreis exkl. aller Steuern nach Anwendung des Rabatts.
     */
    private BigDecimal unitPriceNetAfterDiscount;

    /**
     * MwSt-Betrag für eine Position.
     */
    private BigDecimal unitVatAmount;

    /**
     * Netto-Gesamtwert der Position.
     */
    private BigDecimal lineTotalNet;

    /**
     * Maximaler Netto-Medienanteil nach Rabatt.
     */
    private BigDecimal mediaUnitCostNetAfterDiscountMax;

}
