/*
 * Allowed units of measure, limited to the two codes EA and UN.
 */
package de.sollavex.pubx.model.enums;

public enum UnitOfMeasure {
  EA, UN;
}
