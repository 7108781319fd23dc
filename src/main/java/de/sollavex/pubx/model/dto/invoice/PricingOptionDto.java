package de.sollavex.pubx.model.dto.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Generische Auswahloption für UI oder Mapping.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PricingOptionDto {

    /**
     * Fachlicher Wert oder Identifikator dieser Auswahloption.
     */
    private String code;

    /**
     * Token für die Anzeige in der UI.
     */
    private String labelToken;

}
