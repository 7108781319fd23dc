/*
 * Static metamodel for the base class of mailbox-held grants. It extends AbstractGrantedRole_, so
 * the metamodels of its subclasses inherit the mailbox attribute along with the base grant
 * attributes.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.Mailbox;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractMailboxGrantedRole.class)
public abstract class AbstractMailboxGrantedRole_ extends AbstractGrantedRole_ {
	public static final String MAILBOX = "mailbox";
	public static volatile EntityType<AbstractMailboxGrantedRole> class_;
	public static volatile SingularAttribute<AbstractMailboxGrantedRole, Mailbox> mailbox;
}
