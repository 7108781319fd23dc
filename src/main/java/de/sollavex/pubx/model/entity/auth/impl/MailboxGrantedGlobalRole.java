/*
 * Audited entity, stored with discriminator MGR, for a role that a mailbox holds without any
 * target object. It adds no fields of its own and only defines a compare key built from the role.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.GrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
@DiscriminatorValue(value = "MGR")
public class MailboxGrantedGlobalRole extends AbstractMailboxGrantedRole
		implements
			GrantedGlobalRole {

	private static final long serialVersionUID = 1L;

	public MailboxGrantedGlobalRole() {
		super();
	}

	public MailboxGrantedGlobalRole(final Role grantedRole, final Mailbox mailbox) {
		super(grantedRole, mailbox);
	}

	/**
	 * The key uses the role's enum constant name alone, so global grants of the same role produce
	 * the same key whichever mailbox holds them.
	 */
	public String getCompareKey() {
		return AbstractGrantedRole.createCompareKey(getGrantedRole().getName().name());
	}
}
