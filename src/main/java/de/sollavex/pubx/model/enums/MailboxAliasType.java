/*
 * Kinds of alias a mailbox can be known by.
 */
package de.sollavex.pubx.model.enums;

public enum MailboxAliasType {
    SMA,
    GLN
}
