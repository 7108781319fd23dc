/*
 * Pairs each product identifier qualifier with a matching quality level, where a smaller number
 * ranks higher, and an EDI writing order value; constants expose the top and bottom levels and the
 * set of qualifiers counted as real product identifiers.
 */
package de.sollavex.pubx.model.enums;

import java.util.EnumSet;
import java.util.Set;

public enum ProductIdQualifier {

	/**
	 * PO and SO carry level -1, outside the 1-to-4 span of the two constants below, and both use
	 * writing order 5.
	 */
	PO(-1, 5),
	SO(-1, 5),
	EN(1, 0),
	IB(1, 1),
	AI(1, 2),
	UK(2, 3),
	UP(2, 4),
	SK(3, 6),
	CB(3, 7),
	VN(3, 12),
	MG(4, 8),
	B3(4, 9),
	B5(4, 10),
	B6(4, 11);

	/**
	 * Taken from EN (1) and B6 (4), so the "highest" level is the numerically smallest.
	 */
	public static final int HIGHEST_MATCHING_LEVEL = ProductIdQualifier.EN.getMatchingQualityLevel();
	public static final int LOWEST_MATCHING_LEVEL = ProductIdQualifier.B6.getMatchingQualityLevel();

	public static final Set<ProductIdQualifier> REAL_PRODUCT_IDS = EnumSet.of(EN, IB, UK, UP, VN, SK, CB);

	private final int matchingQualityLevel;

	private final int ediWritingOrder;

	ProductIdQualifier(final int matchingQualityLevel, final int ediWritingOrder) {
		this.matchingQualityLevel = matchingQualityLevel;
		this.ediWritingOrder = ediWritingOrder;
	}

	public int getMatchingQualityLevel() {
		return matchingQualityLevel;
	}

	public int getEdiWritingOrder() {
		return ediWritingOrder;
	}
}
