/*
 * Target system identifiers, keeping UNKNOWN and NONE as separate values.
 */
package de.sollavex.pubx.model.enums;

public enum TargetSystem {
  FTP,
  AS2,
  FTP_PUSH,
  SOAP,
  ECGRID,
  MAIL,
  EXTERNAL_ORDER,
  UNKNOWN,
  NONE,
  BETACONNECT
}
