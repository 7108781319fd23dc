package de.sollavex.pubx.model.dto;

/**
 * Delivery information of a business transaction.
 */
public interface DeliveryInfo {
    /**
     * Dates and signatures are plain strings; no format is fixed here.
     */
    String getDeliveryDates();

    void setDeliveryDates(String dates);

    String getDeliverySignatures();

    void setDeliverySignatures(String signatures);

}
