/*
 * Classifies and converts product identifiers. A raw string is classified as EN when it passes the
 * ISBN-13 or GTIN-13 check, as IB when it is a valid ISBN-10, and as VN otherwise, and it is then
 * wrapped in a ProductId. Other helpers build ProductIds from ONIX identifier codes and group or
 * key collections by ProductId. Significance and matching decisions are delegated to the
 * model-level utility of the same name, and IB identifiers can be rewritten in their EN ISBN-13
 * form.
 */
package de.sollavex.pubx.mailbox.util;

import com.github.ladutsko.isbn.ISBN;
import com.github.ladutsko.isbn.ISBNException;

import de.sollavex.commons.identifiers.GTINValidator;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ProductIdQualifierOnix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProductIdUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductIdUtil.class);

	private ProductIdUtil() {
	}

	public static ProductId resolveProductId(final String id) {
		ProductIdQualifier qualifier = getProductIdQualifier(id);
		return new ProductId(id, qualifier);
	}

	public static ProductIdQualifier getProductIdQualifier(final String id) {
		ProductIdQualifier qualifier;
		// The EAN test runs first, so a valid ISBN-13 is reported as EN and never as IB; IB is
		// reached only by ISBN-10 strings.
		if (isEan(id)) {
			qualifier = ProductIdQualifier.EN;
		} else if (isIsbn(id)) {
			qualifier = ProductIdQualifier.IB;
		} else {
			// Any string that fails both checks falls back to VN.
			qualifier = ProductIdQualifier.VN;
		}
		return qualifier;
	}

	/**
	 * Check, if the given string is a valid ISBN10.
	 */
	public static boolean isIsbn(final String id) {
		return ISBN.isIsbn10(id);
	}

	/**
	 * Check, if the given string is a valid EAN/GTIN/ISBN13.
	 */
	public static boolean isEan(final String id) {
		// True if either the ISBN-13 check of the ISBN library or the GTIN-13 check passes.
		return ProductIdUtil.isOnixIsbn13(id) || ProductIdUtil.isOnixGtin(id);
	}

	private static boolean isOnixGtin(final String id) {
		return GTINValidator.isValidGTIN13(id);
	}

	private static boolean isOnixIsbn13(final String id) {
		return ISBN.isIsbn13(id);
	}

	public static ProductId toProductIdFromMdsIdentifier(final String identifierValue, final String identifierType) {
		ProductId productId = null;
		// Returns null when either argument is blank or when the ONIX code maps to no qualifier,
		// so callers must handle a null result; the value itself is not checked against the
		// qualifier.
		if (StringUtils.isNotBlank(identifierValue) && StringUtils.isNotBlank(identifierType)) {
			ProductIdQualifierOnix qualifierOnix = ProductIdQualifierOnix.fromOnixCode(identifierType);
			if (qualifierOnix != null) {
				productId = new ProductId(identifierValue, qualifierOnix.getQualifier());
			}
		}
		return productId;
	}

	/**
	 * Group a collection of {@link ProductId}s by their {@link ProductIdQualifier}.
	 */
	public static Map<ProductIdQualifier, Set<String>> groupByQualifier(final Iterable<ProductId> productIds) {
		Map<ProductIdQualifier, Set<String>> result = new HashMap<>();
		for (ProductId productId : productIds) {
			// Each qualifier gets its own set, created on first use, so duplicate id strings
			// within one qualifier collapse and an empty input yields an empty map.
			Set<String> ids = result.get(productId.getQualifier());
			if (ids == null) {
				ids = new HashSet<>();
				result.put(productId.getQualifier(), ids);
			}
			ids.add(productId.getProductId());
		}
		return result;
	}

	public static <TObject> Map<ProductId, TObject> mapByProductId(final Iterable<? extends TObject> products, final Function<TObject, ProductId> f) {
		Map<ProductId, TObject> result = new HashMap<>();
		for (TObject product : products) {
			// When the function maps two products to equal ProductIds, the later product replaces
			// the earlier one.
			result.put(f.apply(product), product);
		}
		return result;
	}

	public static String getMostSignificantIdentifier(final Iterable<ProductId> productIds) {
		String result = null;
		ProductId mostSignificantProductId = de.sollavex.pubx.model.util.ProductIdUtil.getMostSignificantProductId(productIds);
		// Yields null when the model utility finds no most significant id.
		if (mostSignificantProductId != null) {
			result = mostSignificantProductId.getProductId();
		}
		return result;
	}

	public static ProductId getProductIdForMatching(final ProductId productId, final int matchingLevel) {
		// Passes null as the third constraint argument and leaves the whole decision to the
		// model-level utility.
		return de.sollavex.pubx.model.util.ProductIdUtil.getProductIdIfMatchesConstraints(productId, matchingLevel, null);
	}

	public static ProductId getNormalizedProductId(final ProductId productId) {
		ProductId result = productId;
		// Only non-blank IB ids are converted; null input, blank ids and other qualifiers are
		// returned as passed in.
		if (result != null && StringUtils.isNotBlank(result.getProductId()) && result.getQualifier() == ProductIdQualifier.IB) {
			try {
				String ean = ISBN.parseIsbn(result.getProductId()).getIsbn13();
				result = new ProductId(ean, ProductIdQualifier.EN);
			} catch (ISBNException e) {
				LOGGER.warn("Invalid isbn '{}'", result.getProductId());
			}
		}
		return result;
	}

}
