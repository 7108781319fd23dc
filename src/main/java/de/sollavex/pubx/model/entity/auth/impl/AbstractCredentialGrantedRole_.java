/*
 * Static JPA metamodel for AbstractCredentialGrantedRole, exposing its credential association by
 * name and as a typed attribute for criteria queries.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractCredentialGrantedRole.class)
public abstract class AbstractCredentialGrantedRole_ extends AbstractGrantedRole_ {

	public static final String CREDENTIAL = "credential";

	public static volatile EntityType<AbstractCredentialGrantedRole> class_;
	/**
	 * Typed with AbstractCredential, the mapped field type, rather than the Credential interface
	 * the getter returns.
	 */
	public static volatile SingularAttribute<AbstractCredentialGrantedRole, AbstractCredential> credential;

}
