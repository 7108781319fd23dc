/*
 * Embeddable JPA value made of a product identifier string and its qualifier, stored as two
 * non-null columns in the owning entity's table and exposed through the dto ProductId interface.
 * Equality, hashing and the text form all combine both fields, so two instances match only when
 * the qualifier and the id both match.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.model.enums.ProductIdQualifier;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

import java.util.Objects;

@Embeddable
public class ProductId implements de.sollavex.pubx.model.dto.ProductId {

    private static final long serialVersionUID = 1L;

    /**
     * Column length for productId; longer identifiers do not fit the column.
     */
    public static final int MAX_LENGTH_PRODUCT_IDENTIFIER = 250;

    @Column(nullable = false, length = MAX_LENGTH_PRODUCT_IDENTIFIER)
    private String productId;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private ProductIdQualifier qualifier;

    /**
     * No-argument constructor needed by JPA; it leaves both fields null until the setters are
     * called.
     */
    public ProductId() {
        // standard constructor
    }

    public ProductId(final String id, final ProductIdQualifier qualifier) {
        this.productId = id;
        this.qualifier = qualifier;
    }

    @Override
    public String getProductId() {
        return this.productId;
    }

    public void setProductId(final String id) {
        this.productId = id;
    }

    @Override
    public ProductIdQualifier getQualifier() {
        return this.qualifier;
    }

    public void setQualifier(final ProductIdQualifier qualifier) {
        this.qualifier = qualifier;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // ProductId.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        ProductId that = (ProductId) o;
        return Objects.equals(qualifier, that.qualifier) && Objects.equals(productId, that.productId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.qualifier, this.productId);
    }

    @Override
    public String toString() {
        // Prints the qualifier, an equals sign, then the id; a null field prints as null.
        return this.qualifier + "=" + this.productId;
    }
}
