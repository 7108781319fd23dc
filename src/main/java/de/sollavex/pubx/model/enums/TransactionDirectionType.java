/*
 * Direction of a transaction, supplier to retailer or retailer to supplier.
 */
package de.sollavex.pubx.model.enums;

public enum TransactionDirectionType {
  SUPPLIER_RETAILER,
  RETAILER_SUPPLIER
}
