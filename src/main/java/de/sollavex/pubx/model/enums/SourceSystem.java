/*
 * Fixed set of identifiers for where data comes from, including NONE.
 */
package de.sollavex.pubx.model.enums;

public enum SourceSystem {
  FTP,
  AS2,
  FTP_PULL,
  IMPORTER,
  ORDER_MANAGER,
  SOAP,
  REST,
  ECGRID,
  EXTERNAL_ORDER,
  NONE,
  BETACONNECT,
  ROUTING_SERVICE
}
