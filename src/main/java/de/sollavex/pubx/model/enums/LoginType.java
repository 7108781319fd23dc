/*
 * Seven login kinds; name() and ordinal() follow the spelling and declaration order.
 */
package de.sollavex.pubx.model.enums;

public enum LoginType {

  FTP,
  SFTP,
  HTTP,
  WEB,
  WEBSERVICE,
  WEBSERVICE_LEGACY,
  REST

}
