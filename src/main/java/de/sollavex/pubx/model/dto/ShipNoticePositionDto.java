/*
 * Holds one line of a shipping notice: the quantity shipped now, the quantity shipped earlier, and
 * the packaging numbers as a single string, on top of the inherited position data.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.adddata.AddDataAttributeShipNoticeLine;

public class ShipNoticePositionDto extends AbstractBusinessTransactionPositionDto<AddDataAttributeShipNoticeLine> {

    private Integer quantityShipped;
    private Integer quantityShippedYet;
    private String packagingNrs;

    public Integer getQuantityShipped() {
        return quantityShipped;
    }

    public void setQuantityShipped(final Integer quantityShipped) {
        this.quantityShipped = quantityShipped;
    }

    public Integer getQuantityShippedYet() {
        return quantityShippedYet;
    }

    /**
     * Writes quantityShippedYet; the matching getter is named getQuantityShippedYet, so the read
     * and write names differ.
     */
    public void setQuantityShippedPreviously(final Integer quantityShippedYet) {
        this.quantityShippedYet = quantityShippedYet;
    }

    public String getPackagingNrs() {
        return packagingNrs;
    }

    public void setPackagingNrs(final String packagingNrs) {
        this.packagingNrs = packagingNrs;
    }

    @Override
    public String toString() {

        // Own fields come first, followed by the inherited position text from super.toString().
        return "ShipNoticePositionDto{" +
                "quantityShipped='" + quantityShipped + '\'' +
                ", quantityShippedYet='" + quantityShippedYet + '\'' +
                ", packagingNrs='" + packagingNrs + '\'' +
                "} " + super.toString();
    }
}
