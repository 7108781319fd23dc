/*
 * Mutable bean holding an integer indicator, a boolean flag and a list of position details.
 */
package de.sollavex.pubx.model.dto.invoice;

import de.sollavex.pubx.model.dto.InvoicePositionDetail;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class InvoiceVatMappingDto {
    @Getter
    @Setter
    private Integer mixedVatRateProductIndicator;

    /**
     * Lombok names this field's accessors isMixedItem() and setMixedItem().
     */
    @Getter
    @Setter
    private boolean isMixedItem;

    /**
     * Starts empty only through the no-args constructor, because the all-args constructor assigns
     * whatever list it is given.
     */
    @Getter
    @Setter
    private List<InvoicePositionDetail> invoicePositionDetails = new ArrayList<>();
}
