/*
 * Maps two-digit sales right type codes to constants that also record whether the type grants a
 * right to sell. A static block builds a read-only code-to-constant map after the constants exist.
 * fromMdsType reads that map and logs a warning on a miss, and getAllAsMdsCodes collects the codes
 * on one side of the rightToSale flag.
 */
package de.sollavex.pubx.model.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum SalesRightType
{
	CODE_00("00", false),
	EXCLUSIVE_RIGHT_TO_SALE("01", true),
	NON_EXCLUSIVE_RIGHT_TO_SALE("02", true),
	NOT_FOR_SALE_IN_THE_SPECIFIED_COUNTRIES_OR_TERRITORIES("03", false),
	CODE_04("04", false),
	CODE_05("05", false),
	CODE_06("06", false),
	CODE_07("07", true),
	NIELSEN_STANDARD_SALES_RIGHT_TYPE("08", true);

	private static final Logger LOGGER = LoggerFactory.getLogger(SalesRightType.class);

	private final String mdsCode;

	private final boolean rightToSale;

	SalesRightType(final String salesRightsType, final boolean saleRight)
	{
		mdsCode = salesRightsType;
		rightToSale = saleRight;
	}

	public static SalesRightType fromMdsType(final String salesRightsType)
	{
		// An unknown or null code is logged and returned as null, e.g. "09" warns and yields null,
		// so callers must handle null.
		SalesRightType salesRightType = salesRightMdsTypeToEnumMap.get(salesRightsType);
		if (salesRightType == null)
		{
			LOGGER.warn("Unknown SalesRightType '{}'", salesRightsType);
		}
		return salesRightType;
	}

	/**
	 * @return the mdsCode
	 */
	public String getMdsCode()
	{
		return mdsCode;
	}

	/**
	 * @return the rightToSale
	 */
	public boolean isRightToSale()
	{
		return rightToSale;
	}


	/*
	 * STATIC
	 */
	private static final Map<String, SalesRightType> salesRightMdsTypeToEnumMap;
	/**
	 * The map field is declared just above, and this block runs after the constants, assigning the
	 * final field before any lookup can use it.
	 */
	static
	{
		final Map<String, SalesRightType> salesRightMdsTypeToEnumMapTemp = new HashMap<>();
		for (final SalesRightType value : SalesRightType.values())
		{
			salesRightMdsTypeToEnumMapTemp.put(value.mdsCode, value);
		}

		// Wrapped read-only, so callers can neither add nor remove codes through this map.
		salesRightMdsTypeToEnumMap = Collections.unmodifiableMap(salesRightMdsTypeToEnumMapTemp);
	}

	/**
	 * Filters every constant on the flag: true gives 01, 02, 07 and 08; false gives 00, 03, 04, 05
	 * and 06. Each call builds a new set.
	 */
	public static Set<String> getAllAsMdsCodes(final boolean rightToSale)
	{
		return Arrays.stream(SalesRightType.values())
				.filter(srt -> ((SalesRightType) srt).rightToSale == rightToSale)
				.map(SalesRightType::getMdsCode)
				.collect(Collectors.toSet());
	}
}
