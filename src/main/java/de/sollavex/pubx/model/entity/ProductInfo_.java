/*
 * Static JPA metamodel for the ProductInfo entity, giving typed attribute handles and their name
 * strings for criteria queries. The JPA provider fills the volatile static attribute fields when
 * the persistence unit starts, so they stay null until then and must not be read by code that runs
 * earlier. Each string constant equals the matching field name in ProductInfo. The transient
 * updateStarted flag has no entry because it is not persisted. Attributes inherited from
 * AbstractPersistentObject are reached through the superclass metamodel.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.MarketRestrictionCode;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ProductAvailability;
import de.sollavex.pubx.model.enums.PublishingStatus;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The <code>ProductInfo</code> metamodel declaration.
 */
@StaticMetamodel(ProductInfo.class)
public abstract class ProductInfo_ extends AbstractPersistentObject_ {

    /**
     * The name constants are checked only at runtime, so renaming an entity field without changing
     * its constant here breaks any string-based path or query built from it.
     */
    public static final String PRODUCT_ID = "productId";

    public static final String MDS_PRODUCT_ID = "mdsProductId";

    public static final String AVAILABLE = "available";

    public static final String AVAILABLE_AT = "availableAt";

    public static final String PUBLISHING_STATUS = "publishingStatus";

    public static final String MARKET_RESTRICTION = "marketRestriction";

    public static final String PRICE = "price";

    public static final String PRICE_LIST = "priceList";

    public static final String PRICE_LIST_TYPE = "priceListType";

    public static final String PRICE_TYPE = "priceType";

    public static final String CURRENCY_CODE = "currencyCode";

    public static final String DISCOUNT = "discount";

    public static final String CREATED_AT = "createdAt";

    public static final String UPDATED_AT = "updatedAt";

    public static final String RETAILER_SUPPLIER_ACCOUNT_ID = "retailerSupplierAccountId";

    public static final String AGENT_NAME = "agentName";

    public static final String AGENT_ADDRESS = "agentAddress";

    public static final String STATS_PREV_MONTH = "statsPrevMonth";

    public static final String STATS_PREV_COUNT = "statsPrevCount";

    public static final String STATS_MONTH = "statsMonth";

    public static final String STATS_COUNT = "statsCount";

    /**
     * Set by the provider to the managed type of ProductInfo, for building query roots or
     * inspecting attributes without naming the entity class.
     */
    public static volatile EntityType<ProductInfo> class_;

    /**
     * productId maps an embedded ProductId, so criteria paths reach its parts with a further get
     * on this attribute's path rather than through an attribute declared here.
     */
    public static volatile SingularAttribute<ProductInfo, ProductId> productId;
    public static volatile SingularAttribute<ProductInfo, String> mdsProductId;
    public static volatile SingularAttribute<ProductInfo, ProductAvailability> available;
    public static volatile SingularAttribute<ProductInfo, Calendar> availableAt;
    public static volatile SingularAttribute<ProductInfo, PublishingStatus> publishingStatus;
    public static volatile SingularAttribute<ProductInfo, MarketRestrictionCode> marketRestriction;
    public static volatile SingularAttribute<ProductInfo, BigDecimal> price;
    public static volatile SingularAttribute<ProductInfo, BigDecimal> priceList;
    public static volatile SingularAttribute<ProductInfo, PriceType> priceListType;
    public static volatile SingularAttribute<ProductInfo, PriceType> priceType;
    public static volatile SingularAttribute<ProductInfo, Currency> currencyCode;
    public static volatile SingularAttribute<ProductInfo, BigDecimal> discount;
    public static volatile SingularAttribute<ProductInfo, Calendar> createdAt;
    public static volatile SingularAttribute<ProductInfo, Calendar> updatedAt;
    public static volatile SingularAttribute<ProductInfo, String> retailerSupplierAccountId;
    public static volatile SingularAttribute<ProductInfo, String> agentName;
    public static volatile SingularAttribute<ProductInfo, String> agentAddress;
    /**
     * The statistics counters are typed as Integer because generic type arguments require the
     * boxed type, while the entity holds them as primitive int values.
     */
    public static volatile SingularAttribute<ProductInfo, Integer> statsPrevMonth;
    public static volatile SingularAttribute<ProductInfo, Integer> statsPrevCount;
    public static volatile SingularAttribute<ProductInfo, Integer> statsMonth;
    public static volatile SingularAttribute<ProductInfo, Integer> statsCount;

}
