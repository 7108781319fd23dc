/*
 * Operating states a mailbox can be in.
 */
package de.sollavex.pubx.model.enums;

public enum MailboxActive {

    ACTIVE, COLLECT_ONLY, DISABLED, ARCHIVED
}
