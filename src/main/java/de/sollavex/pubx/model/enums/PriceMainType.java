/*
 * The two categories PriceType sorts its ONIX price codes into.
 */
package de.sollavex.pubx.model.enums;

public enum PriceMainType {
  LIST_PRICE,
  PERSONAL_PRICE;
}
