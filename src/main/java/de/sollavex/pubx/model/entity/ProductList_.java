/*
 * Static JPA metamodel for ProductList, with provider-populated attribute handles and name
 * constants that must match the entity's fields.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.model.enums.ProductListType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

/**
 * Entity meta model for a <code>ProductList</code> object.
 */
@StaticMetamodel(ProductList.class)
public abstract class ProductList_ extends AbstractAddDataPersistentObject_ {

    public static final String OWNER = "owner";

    public static final String NAME = "name";

    public static final String COMMENT = "comment";

    public static final String LIST_TYPE = "listType";

    public static final String CREDENTIAL_ID = "credentialId";

    public static final String CREATED_AT = "createdAt";

    public static final String UPDATED_AT = "updatedAt";

    public static volatile EntityType<ProductList> class_;

    /**
     * owner maps an eagerly fetched many-to-one Mailbox, so criteria queries can join or navigate
     * through it. Because the owner is optional, an inner join drops lists that have none.
     */
    public static volatile SingularAttribute<ProductList, Mailbox> owner;
    public static volatile SingularAttribute<ProductList, String> name;
    public static volatile SingularAttribute<ProductList, String> comment;
    /**
     * listType is non-null and starts as SUGGEST on new entities.
     */
    public static volatile SingularAttribute<ProductList, ProductListType> listType;
    public static volatile SingularAttribute<ProductList, String> credentialId;
    public static volatile SingularAttribute<ProductList, Calendar> createdAt;
    public static volatile SingularAttribute<ProductList, Calendar> updatedAt;

}
