/*
 * JPA static metamodel for AbstractGrantedRole, whose fields the persistence provider fills in at
 * startup for type-safe criteria queries.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractGrantedRole.class)
public abstract class AbstractGrantedRole_ extends AbstractPersistentObject_ {

  /**
   * Attribute name as text, for APIs that take a path string; it must stay equal to the entity
   * field name.
   */
  public static final String GRANTED_ROLE = "grantedRole";

  public static volatile EntityType<AbstractGrantedRole> class_;

  public static volatile SingularAttribute<AbstractGrantedRole, Role> grantedRole;

}
