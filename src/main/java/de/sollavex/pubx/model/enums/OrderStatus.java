package de.sollavex.pubx.model.enums;

/**
 * State of a whole order rather than of one line. Constants carry no code, so renaming one changes
 * name() and every stored text form.
 */
public enum OrderStatus {
  /**
   * Marks an order as "not used in our system"
   */
  NONE,
  /**
   * initial state - we can search for new messages
   */
  NEW,
  /**
   * The order has been processed, but there are delivery errors (the order is not acknowledged)
   */
  VIEWED,
  /**
   * The order has an acknowledged part but not the whole order
   */
  ACKNOWLEDGED_PARTIALLY,
  /**
   * The order is acknowledged; we are waiting for ADVs
   */
  ACKNOWLEDGED,
  /**
   * The order has been partially shipped
   */
  SHIPPED_PARTIALLY,
  /**
   * All positions have been shipped
   */
  SHIPPED,
  /**
   * Alle gelieferten Addressen sind auch invoiced
   */
  INVOICED_SHIPPED,
  /**
   * Es gibt eine oder mehrere Invoices, die nicht zu zugestellten Addressen gehören
   */
  INVOICED_PARTIALLY,
  /**
   * If all positions have been undeliverable (or canceled) the order status changes to CO
   */
  COMPLETE,
  /**
   * If an order was split
   */
  SPLIT;
}
