/*
 * Systems a price can come from, each carrying a fixed integer priority.
 */
package de.sollavex.pubx.model.enums;

public enum PriceSourceSystem {
  PPI_QUERY(1),
  MDS_DATABASE_WITH_RSA_DISCOUNT(2),
  MDS_DATABASE(3);

  private final int priority;

  PriceSourceSystem(final int priority) {
    this.priority = priority;
  }

  public int getPriority() {
    return priority;
  }
}
