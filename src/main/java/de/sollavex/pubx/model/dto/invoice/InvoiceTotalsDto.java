package de.sollavex.pubx.model.dto.invoice;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Summen-Aufsatz des Rechnungsdokuments.
 */
@Getter
@Setter
public class InvoiceTotalsDto {

    /**
     * Summe aller Positionswerte vor Steuern.
     */
    private BigDecimal totalNetBeforeTax;

    /**
     * Steuersumme auf Bücher.
     */
    private BigDecimal totalVatOnBooks;

    /**
     * Steuersumme auf Nicht-Bücher.
     */
    private BigDecimal totalVatOnNonBooks;

    /**
     * Steuerbetrag auf Versendungskosten.
     */
    private BigDecimal shippingVatAmount;

    /**
     * Steuersatz in Prozent für Versendungskosten.
     */
    private BigDecimal shippingVatRatePercent;

    /**
     * Steuersatz in Prozent für Bücher.
     */
    private BigDecimal vatRateOnBooksPercent;

    /**
     * Steuersatz in Prozent für Nicht-Bücher.
     */
    private BigDecimal vatRateOnNonBooksPercent;

    /**
     * Summe der erklärten Steuern.
     */
    private BigDecimal declaredTaxTotal;

    /**
     * Bruttosumme (= zu zahlende Summe).
     */
    private BigDecimal totalGross;

}
