/*
 * Static metamodel for the global mailbox grant. It declares no attributes and inherits mailbox
 * and the base grant attributes.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MailboxGrantedGlobalRole.class)
public abstract class MailboxGrantedGlobalRole_ extends AbstractMailboxGrantedRole_ {
	public static volatile EntityType<MailboxGrantedGlobalRole> class_;
}
