package de.sollavex.pubx.model.enums;

/**
 * Routing state of a single order line. The constants carry no code of their own, so any stored
 * form relies on name() and breaks on renaming.
 */
public enum OrderLineRoutingStatus {

  /**
   * When the order has just been received
   */
  CREATED,
  /**
   * Supplier could not be found (SAN not known)
   */
  SUPPLIER_UNKNOWN,
  /**
   * Supplier requested to deliver the product
   */
  SUPPLIER_REQUESTED,
  /**
   * A routing process for this order is going on
   */
  ROUTED,
  /**
   * A valid supplier could not be found for this EAN
   */
  PRODUCT_UNKNOWN,
  /**
   * Placeholder if there is a problem with the EAN number
   */
  INVALID_PRODUCT_IDENTIFIER,
  /**
   * Mnemonic cannot be resolved to an internal supplier
   */
  INVALID_MNEMONIC,
  QUANTITY_INVALID,
  /**
   * If supplier side ean is used and there is no san
   */
  SAN_INVALID,
  /**
   * All other errors; e.g. no price...
   */
  LINE_INVALID,
  /**
   * If supplier side ean is used and the supplier is set to not accept orders
   */
  SUPPLIER_NOT_ACCEPTING;
}
