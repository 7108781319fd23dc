/*
 * Degrees of address a supplier needs, from none to any address.
 */
package de.sollavex.pubx.model.enums;

public enum SupplierAddressRequirement {
  NO_ADDRESS_NEEDED,
  ANY_SAN,
  ANY_MAILBOX_ADDRESS,
  ANY_ADDRESS
}
