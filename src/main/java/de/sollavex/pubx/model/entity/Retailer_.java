/*
 * Declares the JPA static metamodel for Retailer, adding its own attributes to those inherited
 * from the superclass metamodel. The String constants name the attributes and can be used at any
 * time. The volatile attribute fields are filled by the JPA provider when the persistence unit
 * starts, and they are null before that.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * The static metamodel for class {@link Retailer}.
 * Used to avoid hardcoded attributes for database queries.
 * 
 */
@SuppressWarnings("all")
@StaticMetamodel(Retailer.class)
public abstract class Retailer_ extends AbstractAddDataPersistentObject_ {

	/**
	 * Each constant must match the name of the corresponding Retailer attribute exactly, because
	 * queries resolve attributes by this name against the mapping.
	 */
	public static final String MAILBOX = "mailbox";
	public static final String PREFERRED_CURRENCY = "preferredCurrency";
	public static final String COUNTRY = "country";
	public static final String DEFAULT_PART_SUPPLY = "defaultPartSupply";
	public static final String DEFAULT_BACKORDER = "defaultBackorder";
	public static final String RETAILER_SUPPLIER_ACCOUNTS = "retailerSupplierAccounts";

	public static volatile EntityType<Retailer> class_;

	public static volatile SingularAttribute<Retailer, Mailbox> mailbox;
	public static volatile SingularAttribute<Retailer, Currency> preferredCurrency;
	public static volatile SingularAttribute<Retailer, Country> country;
	public static volatile SingularAttribute<Retailer, Boolean> defaultPartSupply;
	public static volatile SingularAttribute<Retailer, Boolean> defaultBackorder;
	/**
	 * This is a ListAttribute rather than a SingularAttribute, so criteria queries reach the
	 * supplier accounts through a list join instead of a plain path.
	 */
	public static volatile ListAttribute<Retailer, RetailerSupplierAccount> retailerSupplierAccounts;

}
