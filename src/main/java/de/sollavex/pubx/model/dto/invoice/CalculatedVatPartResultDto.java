package de.sollavex.pubx.model.dto.invoice;

import de.sollavex.pubx.model.enums.VatType;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Tax-rate share of an invoice line; each line result carries one as base part, one as media part.
 */
@Getter
@Setter
public class CalculatedVatPartResultDto {

    /**
     * Netto-Anteil nach Rabatt, auf den dieser Steuersatz anzuwenden ist.
     */
    private BigDecimal unitCostNetAfterDiscount;

    /**
     * Steuersatz in Prozent.
     */
    private BigDecimal taxRatePercent;

    /**
     * Steuerart dieses Anteils.
     */
    private VatType vatType;

    /**
     * Anteilsfaktor für diesen Steuersatz.
     */
    private BigDecimal portionFactor;

}
