package de.sollavex.pubx.model.dto.invoice;

import de.sollavex.pubx.model.enums.TaxModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Datengetriebenes Profil der steuerlichen Tarif- und Marktdefinitionen.
 */
@Getter
@Setter
public class PricingProfileDto {

    /**
     * Profil-ID.
     */
    private String profileId;

    /**
     * Steuermodell des Profils.
     */
    private TaxModel taxModel;

    /**
     * Verfügbare Steuersätze für Waren im Domestic-Markt (Inland).
     */
    private List<PricingOptionDto> vatTypesDomestic = new ArrayList<>();

    /**
     * Verfügbare Steuersätze für Warenlieferung nach Export.
     */
    private List<PricingOptionDto> vatTypesExport = new ArrayList<>();

    /**
     * Ausgewiesene Steuerfelder.
     */
    private List<PricingOptionDto> declaredTaxFields = new ArrayList<>();

    /**
     * Verfügbare Steuersätze für Versendungskosten im Domestic-Markt (Inland).
     */
    private List<PricingOptionDto> shippingTaxRateTypesDomestic = new ArrayList<>();

    /**
     * Verfügbare Steuersätze für Versendungskosten nach Export.
     */
    private List<PricingOptionDto> shippingTaxRateTypesExport = new ArrayList<>();

    /**
     * Normalsteuersatz des Profils.
     */
    private BigDecimal standardRatePercent;

}
