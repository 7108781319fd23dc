/*
 * Domestic or export market; isExport is true only for EXPORT.
 */
package de.sollavex.pubx.model.enums;

public enum VatMarket {
  DOMESTIC,
  EXPORT;

  public boolean isExport() {
    return this == EXPORT;
  }
}
