/*
 * Identifies a product by an id string and a qualifier, with a default ordering that sorts first
 * by qualifier and then by id; a null argument to compareTo throws IllegalArgumentException.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.ProductIdQualifier;

import java.io.Serializable;

/**
 * Common interface for product ids with a qualifier.
 */
public interface ProductId extends Comparable<ProductId>, Serializable {

    String getProductId();

    ProductIdQualifier getQualifier();

    /**
     * Default implementation. If product-id and qualifier are identical, this product id is equal.
     * @param o other ProductId
     * @return compare result
     */
    @Override
    default int compareTo(final ProductId o) {
        if (o == null) {
            throw new IllegalArgumentException();
        }

        int result = 0;
        // Same qualifier, or both qualifiers null: order by id, with the result reduced to -1, 0
        // or 1; a non-null id sorts before a null one, and two null ids compare equal.
        if ((getQualifier() != null && o.getQualifier() != null && getQualifier().equals(o.getQualifier())) ||
                getQualifier() == null && o.getQualifier() == null) {
            if (getProductId() != null && o.getProductId() != null) {
                int c = getProductId().compareTo(o.getProductId());
                if (c < 0) {
                    result = -1;
                } else if (c > 0) {
                    result = 1;
                }
            } else {
                if (getProductId() != null) {
                    result = -1;
                } else if (o.getProductId() != null) {
                    result = 1;
                }
            }
        } else {
            // Qualifiers differ: a non-null qualifier sorts before a null one, otherwise the lower
            // enum ordinal comes first, e.g. ordinals 2 and 5 give -1, and reversed they give 1.
            if (getQualifier() != null && (o.getQualifier() == null || getQualifier().ordinal() < o.getQualifier().ordinal())) {
                result = -1;
            } else {
                result = 1;
            }
        }

        return result;
    }

}
