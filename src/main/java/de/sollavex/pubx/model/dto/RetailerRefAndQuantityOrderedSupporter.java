package de.sollavex.pubx.model.dto;

/**
 * Provides the retailer reference of an order line and the ordered quantity.
 */
public interface RetailerRefAndQuantityOrderedSupporter {

    String getOrderLineRetailerRef();

    /**
     * Integer, so may be null; callers must check before unboxing.
     */
    Integer getQuantityOrdered();
}
