/*
 * Transport protocols a mailbox connection can use.
 */
package de.sollavex.pubx.model.enums;

public enum MailboxConnectionType {

    FTP,
    AS2,
    SOAP,
    INTERCONNECT,
    EMAIL
}
