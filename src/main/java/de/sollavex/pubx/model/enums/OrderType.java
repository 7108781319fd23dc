package de.sollavex.pubx.model.enums;

/**
 * Plain constants; any persisted or exchanged form depends on name().
 */
public enum OrderType {

  /**
   * normal order from customer
   */
  ORDER,
  /**
   * consignment order from customer
   */
  CONSIGNMENT,
  /**
   * order from external customer
   */
  EXTORDER;
}
