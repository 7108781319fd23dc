/*
 * Static JPA metamodel for Role. String constants give each persisted attribute's name, and the
 * volatile static attributes are set by the JPA provider when the persistence unit starts; they
 * are null before that.
 */
package de.sollavex.pubx.model.entity.auth;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.RoleName;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Role.class)
public abstract class Role_ extends AbstractPersistentObject_ {

	/**
	 * Each constant must equal the matching field name in Role, so renaming a field without
	 * updating its constant breaks queries built from these strings.
	 */
	public static final String NAME = "name";
	public static final String ROLE_CREDENTIAL = "roleCredential";
	public static final String ROLE_SUPPLIER = "roleSupplier";
	public static final String ROLE_RETAILER = "roleRetailer";
	public static final String ROLE_FOR_MAILBOX = "roleForMailbox";
	public static final String ROLE_TARGET_MAILBOX_RETAILER = "roleTargetMailboxRetailer";
	public static final String ROLE_TARGET_MAILBOX_SUPPLIER = "roleTargetMailboxSupplier";
	public static final String ASSIGNABLE_BY_GLOBAL_MAILBOX_MANAGER = "assignableByGlobalMailboxManager";
	public static final String ASSIGNABLE_BY_USER_MANAGER = "assignableByUserManager";
	public static final String AUTOMATICALLY_ADDED = "automaticallyAdded";

	public static volatile EntityType<Role> class_;
	public static volatile SingularAttribute<Role, RoleName> name;
	/**
	 * These flags are typed as Boolean, although Role uses primitive fields, because generic type
	 * arguments cannot be primitives.
	 */
	public static volatile SingularAttribute<Role, Boolean> roleCredential;
	public static volatile SingularAttribute<Role, Boolean> roleSupplier;
	public static volatile SingularAttribute<Role, Boolean> roleRetailer;
	public static volatile SingularAttribute<Role, Boolean> roleForMailbox;
	public static volatile SingularAttribute<Role, Boolean> roleTargetMailboxRetailer;
	public static volatile SingularAttribute<Role, Boolean> roleTargetMailboxSupplier;
	public static volatile SingularAttribute<Role, Boolean> assignableByGlobalMailboxManager;
	public static volatile SingularAttribute<Role, Boolean> assignableByUserManager;
	public static volatile SingularAttribute<Role, Boolean> automaticallyAdded;

}
