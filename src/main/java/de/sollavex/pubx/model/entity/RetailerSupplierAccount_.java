/*
 * Holds the JPA static metamodel for RetailerSupplierAccount. Its String constants serve both
 * string-based queries and the @NamedEntityGraph annotation on the entity, which needs
 * compile-time constants. The volatile attribute and graph fields are filled by the persistence
 * provider when it starts. Renaming an entity field means changing the matching constant too, or
 * both the queries and the entity graph break.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.RetailerSupplierConnectionStatus;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;

import jakarta.persistence.EntityGraph;
import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.util.Calendar;

@StaticMetamodel(RetailerSupplierAccount.class)
public abstract class RetailerSupplierAccount_ extends AbstractPersistentObject_ {

    /**
     * RETAILER and SUPPLIER appear as attribute nodes in the entity's named graph.
     */
    public static final String RETAILER = "retailer";
    public static final String SUPPLIER = "supplier";
    public static final String CUSTOMER_ACCOUNT_NR = "customerAccountNr";
    public static final String STATUS = "status";
    public static final String ORDERS_UPDATED_AT = "ordersUpdatedAt";
    public static final String PART_SUPPLY = "partSupply";
    public static final String BACKORDER = "backorder";
    public static final String CREDIT_STATUS = "creditStatus";
    public static final String DEFAULT_DISCOUNT = "defaultDiscount";
    public static final String ADDRESS_REQUIREMENT = "addressRequirement";
    public static final String CREATED_AT = "createdAt";
    public static final String UPDATED_AT = "updatedAt";
    /**
     * Name of the named graph; passing it to EntityManager.getEntityGraph gives the graph that
     * also fetches both mailboxes.
     */
    public static final String GRAPH_RSA_WITH_SUPPLIER_RETAILER = "rsa-with-supplier-retailer";

    public static volatile EntityType<RetailerSupplierAccount> class_;

    /**
     * Typed handles for criteria queries, null until the metamodel is set up.
     */
    public static volatile SingularAttribute<RetailerSupplierAccount, Retailer> retailer;
    public static volatile SingularAttribute<RetailerSupplierAccount, Supplier> supplier;
    public static volatile SingularAttribute<RetailerSupplierAccount, String> customerAccountNr;
    public static volatile SingularAttribute<RetailerSupplierAccount, RetailerSupplierConnectionStatus> status;
    public static volatile SingularAttribute<RetailerSupplierAccount, Calendar> ordersUpdatedAt;
    /**
     * Boxed Boolean for the primitive boolean fields partSupply and backorder.
     */
    public static volatile SingularAttribute<RetailerSupplierAccount, Boolean> partSupply;
    public static volatile SingularAttribute<RetailerSupplierAccount, Boolean> backorder;
    public static volatile SingularAttribute<RetailerSupplierAccount, String> creditStatus;
    public static volatile SingularAttribute<RetailerSupplierAccount, BigDecimal> defaultDiscount;
    public static volatile SingularAttribute<RetailerSupplierAccount, SupplierAddressRequirement> addressRequirement;
    public static volatile SingularAttribute<RetailerSupplierAccount, Calendar> createdAt;
    public static volatile SingularAttribute<RetailerSupplierAccount, Calendar> updatedAt;

    /**
     * Typed handle on the graph named GRAPH_RSA_WITH_SUPPLIER_RETAILER, filled in alongside the
     * attribute fields.
     */
    public static volatile EntityGraph<RetailerSupplierAccount> _rsa_with_supplier_retailer;

}
