/*
 * Audited base entity for role grants held by a mailbox. It adds the holder mailbox to the granted
 * role that AbstractGrantedRole keeps.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.MailboxGrantedRole;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public abstract class AbstractMailboxGrantedRole extends AbstractGrantedRole implements MailboxGrantedRole {

	private static final long serialVersionUID = 1L;

	/**
	 * optional = false makes the holder a required association, so a grant cannot be persisted
	 * without a mailbox. The no-argument constructor leaves it null for JPA to fill.
	 */
	@ManyToOne(optional = false)
	private Mailbox mailbox;

	public AbstractMailboxGrantedRole() {
		super();
	}

	public AbstractMailboxGrantedRole(final Role grantedRole, final Mailbox mailbox) {
		super();
		setGrantedRole(grantedRole);
		setMailbox(mailbox);
	}

	@Override
	public Mailbox getMailbox() {
		return mailbox;
	}

	public void setMailbox(final Mailbox mailbox) {
		this.mailbox = mailbox;
	}
}
