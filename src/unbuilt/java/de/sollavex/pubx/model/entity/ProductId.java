package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.model.enums.ProductIdQualifier;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a product identifier.
 */
@Embeddable
public class ProductId implements Comparable<ProductId>, Serializable {

	/** For Serialization interface. */
	private static final long serialVersionUID = 1L;

	/** Maximum length for a productIdentifier. */
	public static final int MAX_LENGTH_PRODUCT_IDENTIFIER = 250;

	/**
	 * Both columns are non-null. The qualifier is stored by its enum name, which must fit in 20
	 * characters.
	 */
	@Column(nullable = false, length = MAX_LENGTH_PRODUCT_IDENTIFIER)
	private String productId;

	@Enumerated(EnumType.STRING)
	@Column(nullable = false, length = 20)
	private ProductIdQualifier qualifier;

	public ProductId() {
		super();
	}

	/**
	 * Creates a product id.
	 *
	 * @param id
	 *            The product identifier.
	 * @param qualifier
	 *            The product id qualifier.
	 */
	public ProductId(final String id, final ProductIdQualifier qualifier) {
		this.productId = id;
		this.qualifier = qualifier;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(final String id) {
		this.productId = id;
	}

	public ProductIdQualifier getQualifier() {
		return this.qualifier;
	}

	public void setQualifier(final ProductIdQualifier qualifier) {
		this.qualifier = qualifier;
	}

	// -------------------------------------------------------------------------
	// Utility functions for handling productIds
	// -------------------------------------------------------------------------

	/**
	 * Goes through a set of productIds searching for best matching product
	 * identifier according to a predefined hierarchy (see also
	 * productIdQualifier definition). Only real ids are considered; ids
	 * with a higher matching level are preferred.
	 *
	 * @param productIds
	 *            List of productIds to search through
	 * @return Best matching productId
	 */
	public static ProductId getMostSignificantProductId(final Iterable<ProductId> productIds) {
		ProductId result = null;
		// The level numbers count upward from HIGHEST to LOWEST, so a smaller number means a
		// better level.
		for (int matchingLevel = ProductIdQualifier.HIGHEST_MATCHING_LEVEL; matchingLevel <= ProductIdQualifier.LOWEST_MATCHING_LEVEL; matchingLevel++) {
			Set<ProductId> productIdsOfLevel = getProductIdsMatchingConstraints(productIds, matchingLevel,
					ProductIdQualifier.REAL_PRODUCT_IDS);

			// Is there a matching id?
			Iterator<ProductId> iterator = productIdsOfLevel.iterator();
			// The loop keeps running after a hit, but the result == null guard keeps the first
			// level that has any match. Within that level the TreeSet yields the smallest id by
			// compareTo. The method returns null for an empty input or when no real id is present.
			if (iterator.hasNext() && result == null) {
				// Simply take the first one
				result = iterator.next();
			}
		}

		return result;
	}

	/**
	 * Returns all product IDs of a certain type.
	 *
	 * @param productIds
	 *            Iterable collection of all ProductIds.
	 * @param productIdQualifier
	 *            The qualifer of the searched ProductIds.
	 * @return A Set of ProductIds matching the qualifier.
	 */
	public static Set<ProductId> getProductIds(final Iterable<ProductId> productIds,
			final ProductIdQualifier productIdQualifier) {
		Set<ProductId> result = new HashSet<>();

		for (ProductId productId : productIds) {
			if (productId.getQualifier() == productIdQualifier) {
				result.add(productId);
			}
		}

		return result;
	}

	/**
	 * Returns the product ID of a certain type.
	 *
	 * @param productIds
	 *            Iterable collection of all ProductIds.
	 * @param qualifier
	 *            The qualifer of the searched ProductIds.
	 * @return The productId or, if not found, null.
	 */
	public static String getProductId(final Iterable<ProductId> productIds, final ProductIdQualifier qualifier) {
		String result = null;

		for (ProductId productId : productIds) {

			// The first match in iteration order wins. Later matches are ignored, but the loop
			// does not stop early.
			if (result == null && productId.getQualifier() == qualifier) {
				result = productId.getProductId();
			}

		}
		return result;
	}

	/**
	 * Checks whether a productId has the desired matching level and, if
	 * restricted, an allowed qualifier type. An AI id is returned as IB id.
	 *
	 * @param productId
	 *            The productId to check
	 * @param matchingLevel
	 *            The desired matching level
	 * @param restrictedQualifierTypes
	 *            If set, only these Qualiflier Types are accepted. If
	 *            null, all qualifier types are allowed.
	 * @return The matching productId or null
	 */
	public static ProductId getProductIdIfMatchesConstraints(final ProductId productId, final int matchingLevel,
			final Set<ProductIdQualifier> restrictedQualifierTypes) {
		ProductId result = null;

		if ((productId != null && productId.getQualifier() != null
				&& productId.getQualifier().getMatchingQualityLevel() == matchingLevel)) {
			// Level fits, is the type ok?
			result = productId;
			// intern represent A (AI) as I (IB=intern id bookware )
			if (ProductIdQualifier.AI.equals(productId.getQualifier())) {
				// AI is handed out as a new IB id with the same value, and the input is left
				// unchanged. The restriction check below still tests the original AI qualifier.
				result = new ProductId(productId.getProductId(), ProductIdQualifier.IB);
			}
			// This check runs after the level check, so an id of the right level with a disallowed
			// qualifier is dropped.
			if ((restrictedQualifierTypes != null) && !restrictedQualifierTypes.contains(productId.getQualifier())) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * Collects all productIds of the desired matching level whose qualifier
	 * type is allowed, sorted by their natural order.
	 *
	 * @param productIds
	 *            List of productIds to search through
	 * @param matchingLevel
	 *            The desired matching level
	 * @param restrictedQualifierTypes
	 *            If set, only these Qualiflier Types are in the result list. If
	 *            null, all qualifier types are allowed.
	 * @return a possibly empty set of matching IDs
	 */
	private static Set<ProductId> getProductIdsMatchingConstraints(final Iterable<ProductId> productIds,
			final int matchingLevel, final Set<ProductIdQualifier> restrictedQualifierTypes) {
		// TreeSet orders and removes duplicates through compareTo. Ids with equal qualifier and
		// value collapse into one entry.
		Set<ProductId> result = new TreeSet<>();

		for (ProductId productId : productIds) {
			ProductId productIdOfLevel = getProductIdIfMatchesConstraints(productId, matchingLevel,
					restrictedQualifierTypes);

			if (productIdOfLevel != null) {
				result.add(productIdOfLevel);
			}
		}
		return result;
	}

	/**
	 * Compares qualifiers and values of two ProductIds to get sorting into big
	 * list of ProductIds. Null always sorts last.
	 */
	@Override
	public int compareTo(final ProductId other) {
		// A null argument is rejected; the "sorts last" rule applies only to null fields.
		if (other == null) {
			throw new IllegalArgumentException();
		}

		int result = 0;

		if (this.qualifier == null && other.qualifier == null
				|| this.qualifier != null && other.qualifier != null && this.qualifier.equals(other.qualifier)) {

			if (this.productId != null && other.productId != null) {
				// Compare productId (lowest criterium)
				int c = this.productId.compareTo(other.productId);
				if (c < 0) {
					result = -1;
				} else if (c > 0) {
					result = 1;
				}
			} else if (this.productId != null) {
				result = -1;
			} else if (other.productId != null) {
				result = 1;
			}

		} else if (this.qualifier != null
				&& (other.qualifier == null || this.qualifier.ordinal() < other.qualifier.ordinal())) {
			result = -1;
		} else {
			result = 1;
		}

		return result;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ProductId that = (ProductId) o;
		// equals, hashCode and compareTo all use the same two fields. Calling a setter on an id
		// that is already in a set breaks lookups in that set.
		return Objects.equals(this.qualifier, that.qualifier) && Objects.equals(this.productId, that.productId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.qualifier, this.productId);
	}

	@Override
	public String toString() {
		// For example, qualifier IB with id "123" prints as "IB=123".
		return this.qualifier + "=" + this.productId;
	}

}
