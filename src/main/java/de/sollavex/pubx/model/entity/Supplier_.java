/*
 * Static JPA metamodel for Supplier, covering the persistent attributes the entity declares
 * itself; attributes of its supertype come from AbstractAddDataPersistentObject_, which this class
 * extends. Name constants serve string-based queries. The persistence provider sets the volatile
 * typed attribute fields when the persistence unit starts, and they are null before that. They
 * must not be read from code that runs before bootstrap.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;

/**
 * <p>
 * This class is the static metamodel for {@link Supplier}.
 * </p>
 * 
 */
@StaticMetamodel(value = Supplier.class)
public abstract class Supplier_ extends AbstractAddDataPersistentObject_ {

  /**
   * Each constant must equal the name of a Supplier field; a mismatch shows up only when a query
   * that uses it runs.
   */
  public static final String MAILBOX = "mailbox";

  public static final String WHOLESALER = "wholesaler";

  public static final String DISPLAY_PART_SUPPLY = "displayPartSupply";

  public static final String DISPLAY_BACKORDER = "displayBackorder";

  public static final String DISPLAY_OFFER_CODE = "displayOfferCode";

  public static final String VISIBLE_FOR_PRODUCT_SEARCH = "visibleForProductSearch";

  public static final String AGGREGATOR_ID = "aggregatorId";

  public static final String HOMEPAGE_ROUTE = "homepageRoute";

  public static final String AFFILIATE_ID = "affiliateId";

  public static final String LEGACY_DEFAULT_CURRENCY = "legacyDefaultCurrency";

  public static final String ADDRESS_REQUIREMENT = "addressRequirement";

  public static final String DEFAULT_DISCOUNT = "defaultDiscount";

  public static final String LIMIT_COVER_SIZE = "limitCoverSize";

  public static final String LIMIT_METADATA = "limitMetadata";

  public static final String LIMIT_SEARCH_RESULTS = "limitSearchResults";

  public static final String REQUIRE_LINE_REF = "requireLineRef";

  public static final String COPY_LINE_REF_FROM_PO = "copyLineRefFromPo";

  public static final String PRODUCT_UPDATE = "productUpdate";

  public static final String ORDER_UPDATE = "orderUpdate";

  public static final String MNEMONICS = "mnemonics";

  /**
   * Entity type handle for Supplier, assigned at bootstrap along with the fields below.
   */
  public static volatile EntityType<Supplier> class_;

  /**
   * Typed to Mailbox, so criteria queries can join from a supplier to its mailbox.
   */
  public static volatile SingularAttribute<Supplier, Mailbox> mailbox;

  public static volatile SingularAttribute<Supplier, Boolean> wholesaler;

  public static volatile SingularAttribute<Supplier, Boolean> displayPartSupply;

  public static volatile SingularAttribute<Supplier, Boolean> displayBackorder;

  public static volatile SingularAttribute<Supplier, Boolean> displayOfferCode;

  public static volatile SingularAttribute<Supplier, Boolean> visibleForProductSearch;

  public static volatile SingularAttribute<Supplier, String> aggregatorId;

  public static volatile SingularAttribute<Supplier, String> homepageRoute;

  public static volatile SingularAttribute<Supplier, Long> affiliateId;

  public static volatile SingularAttribute<Supplier, Currency> legacyDefaultCurrency;

  public static volatile SingularAttribute<Supplier, SupplierAddressRequirement> addressRequirement;

  /**
   * Typed as BigDecimal, so discount comparisons in criteria queries work on exact decimal values.
   */
  public static volatile SingularAttribute<Supplier, BigDecimal> defaultDiscount;

  public static volatile SingularAttribute<Supplier, Boolean> limitCoverSize;

  public static volatile SingularAttribute<Supplier, Boolean> limitMetadata;

  /**
   * Integer rather than Boolean, unlike the other limit attributes, so queries can compare it as a
   * number.
   */
  public static volatile SingularAttribute<Supplier, Integer> limitSearchResults;

  public static volatile SingularAttribute<Supplier, Boolean> requireLineRef;

  public static volatile SingularAttribute<Supplier, Boolean> copyLineRefFromPo;

  public static volatile SingularAttribute<Supplier, Boolean> productUpdate;

  public static volatile SingularAttribute<Supplier, Boolean> orderUpdate;

  /**
   * The only collection attribute here: a set of strings, which criteria queries reach through a
   * join on this attribute rather than a plain path get.
   */
  public static volatile SetAttribute<Supplier, String> mnemonics;

}
