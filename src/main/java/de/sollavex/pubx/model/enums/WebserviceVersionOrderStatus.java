/*
 * Version of the order status webservice, either LEGACY or V1.
 */
package de.sollavex.pubx.model.enums;

public enum WebserviceVersionOrderStatus {
  LEGACY,
  V1
}
