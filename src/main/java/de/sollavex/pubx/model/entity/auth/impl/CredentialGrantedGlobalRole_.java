/*
 * Static metamodel for CredentialGrantedGlobalRole, adding only its entity type to the inherited
 * credential grant attributes.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CredentialGrantedGlobalRole.class)
public abstract class CredentialGrantedGlobalRole_ extends AbstractCredentialGrantedRole_ {

  public static volatile EntityType<CredentialGrantedGlobalRole> class_;

}
