package de.sollavex.pubx.ws.legacy.enums;

/**
 * Defines, for each type of SOAP payload, the surrounding XML tag of its
 * payload section.
 */
public enum LegacySoapPayload {
  /**
   * Several payload types share the tag "data", so a tag alone cannot be mapped back to one
   * constant.
   */
  LOAD_PRODUCT("data"),
  LOAD_SERIES("data"),
  LOAD_PUBLISHER("data"),
  LOAD_ORDER("data"),
  LOAD_ORDER_QUERY("data"),
  LOAD_PPI("data"),
  /**
   * Query-style retailer payloads use "query_string" and raising an order uses "orders".
   */
  RETAILER_ORDER_AFFILIATE_QUERY("query_string"),
  RETAILER_BIBLOGRAPH_QUERY("query_string"),
  RETAILER_RAISE_ORDER("orders"),
  RETAILER_ORDER_STATUS_QUERY("query_string");

  private final String surroundingTag;

  LegacySoapPayload(final String surroundingTag) {
    this.surroundingTag = surroundingTag;
  }

  public String getSurroundingTag() {
    return surroundingTag;
  }
}
