/*
 * Directions a business transaction can travel; OTHER transactions use UNKNOWN.
 */
package de.sollavex.pubx.model.enums;

public enum CommunicationDirection {

    RETAILER_TO_SUPPLIER,
    SUPPLIER_TO_RETAILER,
    UNKNOWN
}
