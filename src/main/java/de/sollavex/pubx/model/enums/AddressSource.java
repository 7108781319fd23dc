/*
 * Lists the origins from which an address record can come.
 */
package de.sollavex.pubx.model.enums;

public enum AddressSource {

    SANLIST_US,
    SANLIST_UK,
    EDITOR,
    TRANSACTION
}
