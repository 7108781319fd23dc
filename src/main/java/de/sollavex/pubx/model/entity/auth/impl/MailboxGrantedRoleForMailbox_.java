/*
 * Static metamodel for the mailbox-to-mailbox grant. It adds the target mailbox and the stored
 * protected object type to the holder mailbox and grant attributes inherited from
 * AbstractMailboxGrantedRole_.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.Mailbox;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MailboxGrantedRoleForMailbox.class)
public abstract class MailboxGrantedRoleForMailbox_ extends AbstractMailboxGrantedRole_ {
	public static final String TARGET_MAILBOX = "targetMailbox";
	public static final String PROTECTED_OBJECT_TYPE = "protectedObjectType";
	public static volatile EntityType<MailboxGrantedRoleForMailbox> class_;
	public static volatile SingularAttribute<MailboxGrantedRoleForMailbox, Mailbox> targetMailbox;
	public static volatile SingularAttribute<MailboxGrantedRoleForMailbox, String> protectedObjectType;
}
