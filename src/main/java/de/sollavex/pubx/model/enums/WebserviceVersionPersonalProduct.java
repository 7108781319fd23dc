/*
 * Version of the personal product webservice, either LEGACY or V1.
 */
package de.sollavex.pubx.model.enums;

public enum WebserviceVersionPersonalProduct {
  LEGACY,
  V1
}
