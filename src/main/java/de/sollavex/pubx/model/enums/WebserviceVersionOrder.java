/*
 * Version of the order webservice, either LEGACY or V1.
 */
package de.sollavex.pubx.model.enums;

public enum WebserviceVersionOrder {
  LEGACY,
  V1
}
