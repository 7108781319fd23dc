/*
 * Package-private line statuses: shipped, backordered or canceled.
 */
package de.sollavex.pubx.model.enums;

enum Status {
  SHIPPED,
  BACKORDERED,
  CANCELED
}
