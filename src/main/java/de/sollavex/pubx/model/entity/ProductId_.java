/*
 * JPA static metamodel for the ProductId embeddable, letting Criteria queries refer to its two
 * attributes in a type-checked way.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.model.enums.ProductIdQualifier;

import jakarta.persistence.metamodel.EmbeddableType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProductId.class)
public abstract class ProductId_ {

    /**
     * These names match the fields of ProductId, for places where an attribute is referenced by
     * string.
     */
    public static final String PRODUCT_ID = "productId";
    public static final String QUALIFIER = "qualifier";

    /**
     * The persistence provider fills these fields when the persistence unit starts; they are null
     * before that.
     */
    public static volatile EmbeddableType<ProductId> class_;
    public static volatile SingularAttribute<ProductId, String> productId;
    public static volatile SingularAttribute<ProductId, ProductIdQualifier> qualifier;
}
