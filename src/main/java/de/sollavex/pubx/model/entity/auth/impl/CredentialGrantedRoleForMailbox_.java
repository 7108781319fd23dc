/*
 * Static metamodel for the credential-to-mailbox grant. It adds the target mailbox and the stored
 * protected object type to the attributes inherited from AbstractCredentialGrantedRole_. The
 * provider fills these fields at startup for typed criteria queries.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.Mailbox;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CredentialGrantedRoleForMailbox.class)
public abstract class CredentialGrantedRoleForMailbox_ extends AbstractCredentialGrantedRole_ {
	public static final String TARGET_MAILBOX = "targetMailbox";
	public static final String PROTECTED_OBJECT_TYPE = "protectedObjectType";
	public static volatile EntityType<CredentialGrantedRoleForMailbox> class_;
	public static volatile SingularAttribute<CredentialGrantedRoleForMailbox, Mailbox> targetMailbox;
	public static volatile SingularAttribute<CredentialGrantedRoleForMailbox, String> protectedObjectType;
}
