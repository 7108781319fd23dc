/*
 * Kinds of data a mailbox connection carries.
 */
package de.sollavex.pubx.model.enums;

public enum MailboxConnectionDataType {

    ORDER_TRANSMISSION,
    PERSONAL_PRODUCT_INFORMATION,
    ORDER_STATUS,
    EDI_FILE_TRANSMISSION;
}
