/*
 * Declares read and write accessors for shipping details: notice number, shipping date, carrier
 * code and name, packaging slip number and packaging numbers. Code can then handle these fields
 * the same way on any type that implements it.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import java.util.Calendar;

/**
 * This interface manages shipping informations.
 */
public interface ShippingInfo {
    String getShippingNoticeNr();

    void setShippingNoticeNr(String shippingNoticeNr);

    Calendar getShippingDate();

    void setShippingDate(Calendar shippingDate);

    ShippingCarrierCode getShippingCarrierCode();

    void setShippingCarrierCode(ShippingCarrierCode shippingCarrierCode);

    String getShippingCarrierName();

    void setShippingCarrierName(String shippingCarrierName);

    String getPackagingSlipNr();

    void setPackagingSlipNr(String packagingSlipNr);

    /**
     * Packaging numbers are one string, not a list.
     */
    String getPackagingNrs();

    void setPackagingNrs(String packagingNrs);
}
