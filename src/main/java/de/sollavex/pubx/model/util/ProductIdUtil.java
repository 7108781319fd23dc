/*
 * Selects and filters ProductId entries from a collection by qualifier and by matching quality
 * level. getMostSignificantProductId steps through the levels in order and asks
 * getProductIdsMatchingConstraints, which uses getProductIdIfMatchesConstraints, for the
 * candidates of each level. It takes the first candidate of the first level that has any. The
 * remaining public methods scan for one qualifier and return either the whole matching set or the
 * first matching string. The named getters fix that qualifier.
 */
package de.sollavex.pubx.model.util;

import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class ProductIdUtil {

    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private ProductIdUtil() {
    }

    /**
     * iterates over productIds and finds the ProductId of the highest matching level among the real product ids.
     * <p>
     * See {@link ProductIdQualifier#getMatchingQualityLevel()}.
     */
    public static ProductId getMostSignificantProductId(final Iterable<ProductId> productIds) {
        ProductId result = null;

        // Levels run numerically from HIGHEST up to LOWEST, so the smallest number is tried first.
        // The loop does not stop early, but the null check keeps the first result found.
        for (int matchingLevel = ProductIdQualifier.HIGHEST_MATCHING_LEVEL; matchingLevel <= ProductIdQualifier.LOWEST_MATCHING_LEVEL; matchingLevel++) {
            Set<ProductId> productIdsOfLevel = getProductIdsMatchingConstraints(productIds, matchingLevel,
                                                                                ProductIdQualifier.REAL_PRODUCT_IDS);
            // TreeSet order decides which entry is picked. For example, if level one is empty and
            // level two holds two ids, the smaller of those two by ProductId ordering is returned.
            // The result is null if no level has any id.
            Iterator<ProductId> iterator = productIdsOfLevel.iterator();

            if (iterator.hasNext() && result == null) {
                result = iterator.next();
            }
        }
        return result;
    }

    /**
     * get all {@link ProductId}s from the {@link Iterable<ProductId>} collection matching the {@link ProductIdQualifier}
     */
    public static Set<ProductId> getProductIds(final Iterable<ProductId> productIds, final ProductIdQualifier productIdQualifier) {
        Set<ProductId> result = new HashSet<>();
        for (ProductId productId : productIds) {
            // Qualifiers are enum constants, so identity comparison is used. Entries that are
            // equal by equals collapse into one in the HashSet.
            if (productId.getQualifier() == productIdQualifier) {
                result.add(productId);
            }
        }
        return result;
    }

    /**
     * get the first {@link ProductId} string from the {@link Iterable<ProductId>} collection matching the {@link ProductIdQualifier}
     */
    public static String getProductId(final Iterable<ProductId> productIds, final ProductIdQualifier qualifier) {
        String result = null;
        for (ProductId productId : productIds) {
            // The first match in iteration order wins. If that match's id string is null, result
            // stays null and a later match can still set it.
            if (result == null && productId.getQualifier() == qualifier) {
                result = productId.getProductId();
            }
        }
        return result;
    }

    /**
     * check if the {@link ProductId} matches the matching level and the {@link ProductIdQualifier} constraints
     */
    public static ProductId getProductIdIfMatchesConstraints(final ProductId productId, final int matchingLevel,
                                                             final Set<ProductIdQualifier> restrictedQualifierTypes) {
        ProductId result = null;
        // check for match level
        if (productId != null && productId.getQualifier() != null
                && productId.getQualifier().getMatchingQualityLevel() == matchingLevel) {
            result = productId;
            if (ProductIdQualifier.AI.equals(productId.getQualifier())) {
                // AI ids are returned as a new IB id with the same string.
                result = new ProductId(productId.getProductId(), ProductIdQualifier.IB);
            }
            // check for specific qualifier values
            if (restrictedQualifierTypes != null) {
                // The restriction is checked against the original qualifier, so an AI id survives
                // only if AI itself is in the set. For example, a set holding only IB turns an AI
                // id into null. A null set means no restriction.
                if (!restrictedQualifierTypes.contains(productId.getQualifier())) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * restricted receiving of {@link ProductId}s from the {@link Iterable<ProductId>} collection by qualifier
     */
    private static Set<ProductId> getProductIdsMatchingConstraints(final Iterable<ProductId> productIds, final int matchingLevel,
                                                                   final Set<ProductIdQualifier> restrictedQualifierTypes) {
        // The TreeSet needs ProductId to be comparable. Entries that compare equal are kept once.
        Set<ProductId> result = new TreeSet<>();
        for (ProductId productId : productIds) {
            ProductId productIdOfLevel = getProductIdIfMatchesConstraints(productId, matchingLevel, restrictedQualifierTypes);
            if (productIdOfLevel != null) {
                result.add(productIdOfLevel);
            }
        }
        return result;
    }

    /**
     * Returns the first B5 id string, or null if there is none.
     */
    public static String getProductIdTitle(final Iterable<ProductId> productIds) {
        return getProductId(productIds, ProductIdQualifier.B5);
    }

    public static String getProductIdAuthor(final Iterable<ProductId> productIds) {
        // Returns the first B6 id string, or null.
        return getProductId(productIds, ProductIdQualifier.B6);
    }

    public static String getProductIdPurchaseOrderNumber(final Iterable<ProductId> productIds) {
        // Returns the first PO id string, or null.
        return getProductId(productIds, ProductIdQualifier.PO);
    }

    public static String getProductIdSellerOrderNumber(final Iterable<ProductId> productIds) {
        // Returns the first SO id string, or null.
        return getProductId(productIds, ProductIdQualifier.SO);
    }
}
