/*
 * Static JPA metamodel for SupplierCandidate, used to build type-checked criteria queries over its
 * persistent fields. The String constants give each attribute's name for string-based lookups. The
 * persistence provider fills in the volatile attribute fields when the persistence unit starts, so
 * they stay null until then.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.model.enums.RoutingMailboxRelationshipType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

/**
 * <p>
 * This class is the static metamodel for {@link SupplierCandidate}.
 * </p>
 * 
 */
@StaticMetamodel(value = SupplierCandidate.class)
public abstract class SupplierCandidate_ extends AbstractPersistentObject_ {

  /**
   * Each constant must equal the entity's field name exactly; renaming a field without updating
   * its constant breaks queries that look attributes up by name.
   */
  public static final String NAME = "name";

  public static final String EMAIL = "email";

  public static final String DISABLE_INVITATION_MAILS = "disableInvitationMails";

  public static final String NIELSEN_ORG = "nielsenOrg";

  public static final String ISBN_PREFIXES = "isbnPrefixes";

  public static final String COUNTRY = "country";

  public static final String CREATED_AT = "createdAt";

  public static final String UPDATED_AT = "updatedAt";

  public static final String PRODUCT_COUNT = "productCount";

  public static final String ROUTING_COUNTRY = "routingCountry";

  public static final String ROUTING_MAILBOX = "routingMailbox";

  public static final String ROUTING_MAILBOX_RELATIONSHIP_TYPE = "routingMailboxRelationshipType";

  public static final String ROUTING_MAILBOX_COMMENT = "routingMailboxComment";

  public static final String FIRST_TRANSACTION = "firstTransaction";

  /**
   * Entity type handle for the whole class, set together with the attribute fields at bootstrap.
   */
  public static volatile EntityType<SupplierCandidate> class_;

  public static volatile SingularAttribute<SupplierCandidate, String> name;

  public static volatile SingularAttribute<SupplierCandidate, String> email;

  /**
   * Typed with the wrapper Boolean because a generic attribute cannot use the entity field's
   * primitive boolean; productCount below uses Integer for the same reason.
   */
  public static volatile SingularAttribute<SupplierCandidate, Boolean> disableInvitationMails;

  public static volatile SingularAttribute<SupplierCandidate, Integer> nielsenOrg;

  public static volatile SingularAttribute<SupplierCandidate, String> isbnPrefixes;

  public static volatile SingularAttribute<SupplierCandidate, Country> country;

  public static volatile SingularAttribute<SupplierCandidate, Calendar> createdAt;

  public static volatile SingularAttribute<SupplierCandidate, Calendar> updatedAt;

  public static volatile SingularAttribute<SupplierCandidate, Integer> productCount;

  public static volatile SingularAttribute<SupplierCandidate, Country> routingCountry;

  /**
   * Typed to Mailbox so criteria queries can join or navigate from a candidate to its routing
   * mailbox.
   */
  public static volatile SingularAttribute<SupplierCandidate, Mailbox> routingMailbox;

  public static volatile SingularAttribute<SupplierCandidate, RoutingMailboxRelationshipType> routingMailboxRelationshipType;

  public static volatile SingularAttribute<SupplierCandidate, String> routingMailboxComment;

  public static volatile SingularAttribute<SupplierCandidate, Transaction> firstTransaction;

}
