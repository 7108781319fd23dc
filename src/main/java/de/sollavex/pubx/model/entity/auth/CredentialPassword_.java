/*
 * Static JPA metamodel for CredentialPassword. The string constants name its persisted attributes,
 * and the provider fills the typed static attributes for criteria queries.
 */
package de.sollavex.pubx.model.entity.auth;

import de.sollavex.pubx.model.entity.auth.impl.AbstractCredential_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CredentialPassword.class)
public abstract class CredentialPassword_ extends AbstractCredential_ {

	/**
	 * No constant exists for unencryptedPassword because transient fields are not part of the
	 * metamodel.
	 */
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String PASSWORD_RESET_TOKEN = "passwordResetToken";

	public static volatile EntityType<CredentialPassword> class_;
	public static volatile SingularAttribute<CredentialPassword, String> password;
	public static volatile SingularAttribute<CredentialPassword, String> email;
	public static volatile SingularAttribute<CredentialPassword, String> passwordResetToken;

}
