/*
 * Role grant whose holder is a Mailbox, returned by getMailbox.
 */
package de.sollavex.pubx.model.entity.auth;

import de.sollavex.pubx.model.entity.Mailbox;

public interface MailboxGrantedRole extends GrantedRole {

	Mailbox getMailbox();
}
