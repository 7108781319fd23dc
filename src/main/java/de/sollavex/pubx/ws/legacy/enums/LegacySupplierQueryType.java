package de.sollavex.pubx.ws.legacy.enums;

/**
 * List of query type supported by Supplier API.
 */
public enum LegacySupplierQueryType {
  /**
   * Order and backorder queries are separate constants for both list and status.
   */
  RAISE_ORDER,
  PERSONAL_PRODUCT_INFORMATION,
  ORDER_LIST,
  BACKORDER_LIST,
  ORDER_STATUS,
  BACKORDER_STATUS;
}
