/*
 * Two tax handling models: VAT that is calculated, or tax that is declared.
 */
package de.sollavex.pubx.model.enums;

public enum TaxModel {
  CALCULATED_VAT,
  DECLARED_TAX;
}
