/*
 * Lists ONIX publishing status codes, each with a two-digit code, a short label and a long
 * explanation whose angle brackets are stored as HTML entities. JAXB binds the same two-digit
 * strings through @XmlEnumValue. A static block at the end fills two lookup maps, one keyed by
 * constant name and one by ONIX code. The two static finders read these maps and return null for
 * any key not present.
 */
package de.sollavex.pubx.model.enums;

import jakarta.xml.bind.annotation.XmlEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum PublishingStatus
{
	/**
	 * Each XmlEnumValue repeats the constructor's first argument; if one is changed without the
	 * other, JAXB binding and fromOnixCode stop agreeing on the code.
	 */
	@XmlEnumValue("00")
	UNSPECIFIED("00", "Unspecified", "Status is not specified (as distinct from unknown): the default if the &lt;PublishingStatus&gt; element is not sent. Also to be used in applications where the element is considered mandatory, but the sender of the ONIX message chooses not to pass on status information"),
	@XmlEnumValue("01")
	CANCELLED("01", "Cancelled", "The product was announced, and subsequently abandoned; the &lt;PublicationDate&gt; element in ONIX 2.1 or its equivalent in &lt;PublishingDate&gt; in ONIX 3.0 must not be sent"),
	@XmlEnumValue("02")
	FORTHCOMING("02", "Forthcoming", "Not yet published; must be accompanied by the expected date in &lt;PublicationDate&gt; in ONIX 2.1, or its equivalent in the &lt;PublishingDate&gt; composite in ONIX 3.0"),
	@XmlEnumValue("03")
	POSTPONED("03", "Postponed indefinitely", "The product was announced, and subsequently postponed with no expected publication date; the &lt;PublicationDate&gt; element in ONIX 2.1, or its equivalent as a &lt;PublishingDate&gt; composite in ONIX 3.0, must not be sent"),
	@XmlEnumValue("04")
	ACTIVE("04", "Active", "The product was published, and is still active in the sense that the publisher will accept orders for it, though it may or may not be immediately available, for which see &lt;SupplyDetail&gt;"),
	@XmlEnumValue("05")
	NOT_OUR_PRODUCT("05", "No longer our product", "Ownership of the product has been transferred to another publisher (with details of acquiring publisher if possible in PR.19 (ONIX 2.1) OR P.19 (ONIX 3.0))"),
	@XmlEnumValue("06")
	OUT_OF_STOCK("06", "Out of stock indefinitely", "The product was active, but is now inactive in the sense that (a) the publisher cannot fulfill orders for it, though stock may still be available elsewhere in the supply chain, and (b) there are no current plans to bring it back into stock. Use this code for 'reprint under consideration'. Code 06 does not specifically imply that returns are or are not still accepted"),
	@XmlEnumValue("07")
	OUT_OF_PRINT("07", "Out of print", "The product was active, but is now permanently inactive in the sense that (a) the publisher will not accept orders for it, though stock may still be available elsewhere in the supply chain, and (b) the product will not be made available again under the same ISBN. Code 07 normally implies that the publisher will not accept returns beyond a specified date"),
	@XmlEnumValue("08")
	INACTIVE("08", "Inactive", "The product was active, but is now permanently or indefinitely inactive in the sense that the publisher will not accept orders for it, though stock may still be available elsewhere in the supply chain. Code 08 covers both of codes 06 and 07, and may be used where the distinction between those values is either unnecessary or meaningless"),
	@XmlEnumValue("09")
	UNKNOWN("09", "Unknown", "The sender of the ONIX record does not know the current publishing status"),
	@XmlEnumValue("10")
	REMAINDERED("10", "Remaindered", "The product is no longer available from the current publisher, under the current ISBN, at the current price. It may be available to be traded through another channel. A Publishing Status code 10 'Remaindered' usually but not always means that the publisher has decided to sell off excess inventory of the book. Copies of books that are remaindered are often made available in the supply chain at a reduced price. However, such remainders are often sold under a product identifier that differs from the ISBN on the full-priced copy of the book. A Publishing Status code 10 'Remaindered' on a given product record may or may not be followed by a Publishing Status code 06 'Out of Stock Indefinitely' or 07 'Out of Print': the practise varies from one publisher to another. Some publishers may revert to a Publishing Status code 04 'Active' if a desired inventory level on the product in question has subsequently been reached. No change in rights should ever be inferred from this (or any other) Publishing Status code value"),
	@XmlEnumValue("11")
	WITHDRAWN("11", "Withdrawn from sale", "Withdrawn, typically for legal reasons or to avoid giving offence"),
	@XmlEnumValue("13")
	ACTIVE_NOT_SEPARATELY("13", "Active, but not sold separately", "The product is published and active but, as a publishing decision, it is not sold separately \u2013 only in an assembly or as part of a pack. Depending on product composition and pricing, it may be saleable separately at retail"),
	@XmlEnumValue("15")
	RECALLED("15", "Recalled", "Recalled for reasons of consumer safety"),
	@XmlEnumValue("16")
	WITHDRAWN_TEMPORARILY("16", "Temporarily withdrawn from sale", "Withdrawn temporarily, typically for quality or technical reasons. In ONIX 3.0, must be accompanied by expected availability date coded '22' within the &lt;PublishingDate&gt; composite, except in exceptional circumstances where no date is known"),
	/**
	 * Codes stop at 17 and skip 12 and 14, so those two strings never become keys in
	 * FROM_ONIX_CODE.
	 */
	@XmlEnumValue("17")
	WITHDRAWN_PERMANENTLY("17", "Permanently withdrawn from sale", "Withdrawn permanently from sale in all markets. Effectively synonymous with 'Out of print' (code 07), but specific to downloadable and online digital products (where no 'stock' would remain in the supply chain)");

	/**
	 * Keyed by the two-digit code, e.g. "04" to ACTIVE; filled by the static block at the end.
	 */
	private static final Map<String, PublishingStatus> FROM_ONIX_CODE = new HashMap<>();

	/**
	 * Keyed by constant name, e.g. "ACTIVE"; lookups are case sensitive, so "active" finds
	 * nothing.
	 */
	private static final Map<String, PublishingStatus> FROM_CODE = new HashMap<>();

	/**
	 * Zero-padded string, so "04" and "4" are different keys.
	 */
	private final String onixCode;

	private final String descriptionShort;
	/**
	 * Kept with escaped brackets such as &lt;SupplyDetail&gt;, so the getter returns entities
	 * rather than literal angle brackets.
	 */
	private final String descriptionLong;

	PublishingStatus(final String onixCode, final String descriptionShort, final String descriptionLong)
	{
		this.onixCode = onixCode;
		this.descriptionShort = descriptionShort;
		this.descriptionLong = descriptionLong;
	}

	public String getOnixCode()
	{
		return onixCode;
	}

	public String getDescriptionShort()
	{
		return descriptionShort;
	}

	public String getDescriptionLong()
	{
		return descriptionLong;
	}

	/**
	 * Looks up by enum name, not ONIX code: fromCode("ACTIVE") gives ACTIVE but fromCode("04")
	 * gives null. Unlike valueOf, an unknown or null name yields null instead of throwing.
	 */
	public static PublishingStatus fromCode(final String fromCode)
	{
		return PublishingStatus.FROM_CODE.get(fromCode);
	}

	/**
	 * Needs the padded two-digit code: fromOnixCode("4") is null because only "04" is stored.
	 */
	public static PublishingStatus fromOnixCode(final String fromCode)
	{
		return PublishingStatus.FROM_ONIX_CODE.get(fromCode);
	}

	/**
	 * This block must stay below the map fields: static initializers run in textual order after
	 * the constants, so placed earlier it would run before the maps are created, and their
	 * initializers would then replace the filled maps.
	 */
	static
	{
		for (PublishingStatus code : PublishingStatus.values())
		{
			// name() gives the Java constant name, so this map holds keys like "OUT_OF_STOCK".
			PublishingStatus.FROM_CODE.put(code.name(), code);
			PublishingStatus.FROM_ONIX_CODE.put(code.getOnixCode(), code);
		}
	}
}
