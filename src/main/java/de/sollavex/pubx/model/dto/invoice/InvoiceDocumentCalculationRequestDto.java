package de.sollavex.pubx.model.dto.invoice;

import de.sollavex.pubx.model.enums.VatMarket;
import de.sollavex.pubx.model.enums.VatPartType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Gesamt-Request für das Berechnen aller Beträge innerhalb einer Rechnung
 * auf  Trade-Item-Ebene sowie für den Rechnungsaufsatz.
 */
@Getter
@Setter
public class InvoiceDocumentCalculationRequestDto {

    /**
     * Erwartete PricingProfile-ID.
     */
    private String profileId;

    /**
     * Finales Steuerdatum der Rechnung in Millisekunden Epoch UTC.
     */
    private Long taxPointDateEpochMillis;

    /**
     * Steuermarkt der Rechnung.
     */
    private VatMarket vatMarket;

    /**
     * Positionszeilen-Request.
     */
    private List<InvoiceLineCalculationRequestDto> lines = new ArrayList<>();

    /**
     * Netto-Warenwert der Versendungskosten.
     */
    private BigDecimal shippingCostNet;

    /**
     * Steuersatz-Typ für die Versendungskosten.
     */
    private VatPartType shippingVatRateType;

    /**
     * Erklärter GST-Betrag des Sender-Dokuments.
     */
    private BigDecimal declaredGstAmount;

    /**
     * Erklärter State-Tax-Betrag des Sender-Dokuments.
     */
    private BigDecimal declaredStateTaxAmount;

    /**
     * Erklärter Steuerbetrag der Transportkosten.
     */
    private BigDecimal declaredShippingTaxAmount;

}
