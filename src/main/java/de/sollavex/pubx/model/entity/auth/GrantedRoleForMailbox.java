/*
 * Contract for role grants whose protected target is a Mailbox, with a static helper that builds
 * their comparison key.
 */
package de.sollavex.pubx.model.entity.auth;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.impl.AbstractGrantedRole;
import de.sollavex.pubx.model.enums.RoleName;

public interface GrantedRoleForMailbox extends GrantedRoleForObject<Mailbox> {

	final static Class<Mailbox> PROTECTED_OBJECT_CLASS = Mailbox.class;

	final static String PROTECTED_OBJECT_TYPE_NAME = PROTECTED_OBJECT_CLASS.getCanonicalName();
	
	Mailbox getTargetMailbox();

	/**
	 * Combines the role's enum constant name, the Mailbox canonical class name and the mailbox id.
	 * A null role name or mailbox throws NullPointerException.
	 */
	static String createCompareKey(final RoleName roleName, final Mailbox mailbox) {
		return AbstractGrantedRole.createCompareKey(roleName.name(), PROTECTED_OBJECT_TYPE_NAME, mailbox.getId());
	}
}
