/*
 * Translates ONIX product identifier type codes to internal ProductIdQualifier values and back.
 * Jackson writes and reads the enum as its ONIX code string, and JAXB uses the same codes. A
 * static block fills both lookup maps once, at class load. fromValue throws on an unknown code,
 * while fromOnixCode and fromQualifier return null on a miss.
 */
package de.sollavex.pubx.model.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import jakarta.xml.bind.annotation.XmlEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum ProductIdQualifierOnix
{
	@XmlEnumValue("01")
	PROPRIETARY("01", ProductIdQualifier.VN),
	@XmlEnumValue("02")
	ISBN10("02", ProductIdQualifier.IB),
	@XmlEnumValue("03")
	GTIN("03", ProductIdQualifier.EN),
	@XmlEnumValue("15")
	ISBN13("15", ProductIdQualifier.EN);

	private static final Map<String, ProductIdQualifierOnix> FROM_ONIX_CODE = new HashMap<>();

	private static final Map<ProductIdQualifier, ProductIdQualifierOnix> FROM_QUALIFIER = new HashMap<>();

	private final String onixCode;

	private final ProductIdQualifier qualifier;

	static
	{
		for (ProductIdQualifierOnix code : ProductIdQualifierOnix.values())
		{
			ProductIdQualifierOnix.FROM_ONIX_CODE.put(code.getOnixCode(), code);
			// putIfAbsent keeps the first constant in declaration order when two share a
			// qualifier: GTIN and ISBN13 both map to EN, so fromQualifier(EN) returns GTIN, never
			// ISBN13.
			ProductIdQualifierOnix.FROM_QUALIFIER.putIfAbsent(code.getQualifier(), code);
		}
	}

	ProductIdQualifierOnix(final String onixCode, final ProductIdQualifier qualifier)
	{
		this.onixCode = onixCode;
		this.qualifier = qualifier;
	}

	/**
	 * Jackson writes each constant as this code, e.g. ISBN13 becomes "15".
	 */
	@JsonValue
	public String getOnixCode()
	{
		return onixCode;
	}

	public ProductIdQualifier getQualifier()
	{
		return qualifier;
	}

	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public static ProductIdQualifierOnix fromValue(final String onixCode)
	{
		ProductIdQualifierOnix result = ProductIdQualifierOnix.fromOnixCode(onixCode);
		if(result != null)
		{
			return result;
		}
		// The exception message is the rejected code itself; null input also ends here, because
		// HashMap.get(null) finds no key in this map.
		throw new IllegalArgumentException(onixCode);
	}

	public static ProductIdQualifierOnix fromOnixCode(final String onixCode)
	{
		return ProductIdQualifierOnix.FROM_ONIX_CODE.get(onixCode);
	}

	public static ProductIdQualifierOnix fromQualifier(final ProductIdQualifier qualifier)
	{
		return ProductIdQualifierOnix.FROM_QUALIFIER.get(qualifier);
	}
}
