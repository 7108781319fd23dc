package de.sollavex.pubx.model.dto.invoice;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Calculate Response.
 */
@Getter
@Setter
public class InvoiceDocumentCalculationResponseDto {

    /**
     * Explizit zurückgegebene PricingProfile-ID.
     */
    private String profileId;

    /**
     * Das für die Berechnung verwendete Steuerdatum in Millisekunden Epoch UTC.
     */
    private Long appliedCalculationDateEpochMillis;

    /**
     * Ergebnisse pro Rechnungsposition.
     */
    private List<InvoiceLineCalculationResultDto> lines = new ArrayList<>();

    /**
     * Summen-Aufsatz.
     */
    private InvoiceTotalsDto totals;

}
