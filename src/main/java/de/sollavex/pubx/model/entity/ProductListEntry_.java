/*
 * Static JPA metamodel for ProductListEntry. It holds typed attribute handles that the provider
 * fills at startup, plus string constants that match the entity's field names for string-based
 * query paths. Inherited attributes come from AbstractAddDataPersistentObject_.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.model.enums.PriceType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The <code>ProductListEntry</code> metamodel declaration.
 */
@StaticMetamodel(ProductListEntry.class)
public abstract class ProductListEntry_ extends AbstractAddDataPersistentObject_ {

    public static final String PRODUCT_ID = "productId";

    public static final String MDS_PRODUCT_ID = "mdsProductId";

    public static final String TITLE = "title";

    public static final String SUB_TITLE = "subTitle";

    public static final String AUTHOR = "author";

    public static final String PUBLISHER = "publisher";

    public static final String PUBLICATION_DATE = "publicationDate";

    public static final String SUPPLIER_MAILBOX_NAME = "supplierMailboxName";

    public static final String QUANTITY = "quantity";

    public static final String PRICE_LIST = "priceList";

    public static final String PRICE_LIST_TYPE = "priceListType";

    public static final String DISCOUNT = "discount";

    public static final String ORDER_LINE_RETAILER_REF = "orderLineRetailerRef";

    public static final String OFFER_CODE = "offerCode";

    public static final String COMMENT = "comment";

    public static final String REQUIREMENT_FLAGS = "requirementFlags";

    public static final String CREATED_AT = "createdAt";

    /**
     * LIST_ID names a plain string column rather than an association, so linking entries to their
     * ProductList means comparing this value with the list's identifier in a query instead of
     * following a join path.
     */
    public static final String LIST_ID = "listId";

    public static volatile EntityType<ProductListEntry> class_;

    public static volatile SingularAttribute<ProductListEntry, ProductId> productId;
    /**
     * mdsProductId is nullable in the entity, so predicates on it must allow for entries that
     * reference no master-data record.
     */
    public static volatile SingularAttribute<ProductListEntry, String> mdsProductId;
    public static volatile SingularAttribute<ProductListEntry, String> title;
    public static volatile SingularAttribute<ProductListEntry, String> subTitle;
    public static volatile SingularAttribute<ProductListEntry, String> author;
    public static volatile SingularAttribute<ProductListEntry, String> publisher;
    public static volatile SingularAttribute<ProductListEntry, Calendar> publicationDate;
    public static volatile SingularAttribute<ProductListEntry, String> supplierMailboxName;
    /**
     * quantity is declared as Integer in the entity as well, so its value may be null in query
     * results.
     */
    public static volatile SingularAttribute<ProductListEntry, Integer> quantity;
    public static volatile SingularAttribute<ProductListEntry, BigDecimal> priceList;
    public static volatile SingularAttribute<ProductListEntry, PriceType> priceListType;
    public static volatile SingularAttribute<ProductListEntry, BigDecimal> discount;
    public static volatile SingularAttribute<ProductListEntry, String> orderLineRetailerRef;
    public static volatile SingularAttribute<ProductListEntry, String> offerCode;
    public static volatile SingularAttribute<ProductListEntry, String> comment;
    public static volatile SingularAttribute<ProductListEntry, String> requirementFlags;
    /**
     * createdAt is set once when the entity is constructed and is mapped as non-updatable, so it
     * keeps the entry's creation time and suits ordering entries by age.
     */
    public static volatile SingularAttribute<ProductListEntry, Calendar> createdAt;
    public static volatile SingularAttribute<ProductListEntry, String> listId;

}
