/*
 * JPA static metamodel for CredentialGrantedRoleForProtectedObject, set by the persistence
 * provider, exposing its two string columns.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CredentialGrantedRoleForProtectedObject.class)
public abstract class CredentialGrantedRoleForProtectedObject_ extends AbstractCredentialGrantedRole_ {

  /**
   * Field names as text for string-based paths; they must stay equal to the entity field names.
   */
  public static final String PROTECTED_OBJECT_TYPE = "protectedObjectType";

  public static final String PROTECTED_OBJECT_ID = "protectedObjectId";

  public static volatile EntityType<CredentialGrantedRoleForProtectedObject> class_;

  /**
   * Typed handles for criteria queries that filter by object type or id.
   */
  public static volatile SingularAttribute<CredentialGrantedRoleForProtectedObject, String> protectedObjectType;

  public static volatile SingularAttribute<CredentialGrantedRoleForProtectedObject, String> protectedObjectId;

}
