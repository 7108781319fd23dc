/*
 * Static JPA metamodel for SupplierCountry, exposing its four attributes as name constants and as
 * typed attribute fields that the persistence provider fills in at startup.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.enums.Country;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * <p>
 * This class is the static metamodel for {@link SupplierCountry}.
 * </p>
 * 
 */
@StaticMetamodel(value = SupplierCountry.class)
public abstract class SupplierCountry_ extends AbstractPersistentObject_ {

  /**
   * These names must match the entity's fields; HOME_MARKET and EXPORT_MARKET name the two boolean
   * market flags.
   */
  public static final String COUNTRY = "country";

  public static final String SUPPLIER = "supplier";

  public static final String HOME_MARKET = "homeMarket";

  public static final String EXPORT_MARKET = "exportMarket";

  public static volatile EntityType<SupplierCountry> class_;

  public static volatile SingularAttribute<SupplierCountry, Country> country;

  /**
   * Typed to Supplier so criteria queries can join to the owning supplier.
   */
  public static volatile SingularAttribute<SupplierCountry, Supplier> supplier;

  public static volatile SingularAttribute<SupplierCountry, Boolean> homeMarket;

  public static volatile SingularAttribute<SupplierCountry, Boolean> exportMarket;

}
