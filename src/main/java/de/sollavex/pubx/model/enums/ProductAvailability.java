/*
 * Models the ONIX product-availability code list: each constant carries its two-digit ONIX code, a
 * short label and a longer explanation. The static initializer fills two lookups, one keyed by
 * constant name for fromCode and one keyed by ONIX code for fromOnixCode, so a constant can be
 * found from either form. @XmlEnumValue ties each constant to its code for JAXB binding, and that
 * code matches the onixCode argument.
 */
package de.sollavex.pubx.model.enums;

import jakarta.xml.bind.annotation.XmlEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum ProductAvailability {
  @XmlEnumValue("01") CANCELLED("01", "Cancelled", "Cancelled: product was announced, and subsequently abandoned"),
  /**
   * Constants are declared in ascending ONIX code order (09 before 10), so values(), ordinal() and
   * compareTo all follow code order.
   */
  @XmlEnumValue("09") NOT_AVAILABLE_POSTPONED("09", "Not yet available, postponed indefinitely",
             "Not yet available, publisher indicates that it has been postponed indefinitely. Should be used in preference to code 10 where the publisher has indicated that a previously-announced publication date is no longer correct, and no new date has yet been announced. For use in ONIX 3.0 only"),
  @XmlEnumValue("10") NOT_AVAILABLE_YET("10", "Not yet available",
             "Not yet available (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known)"),
  @XmlEnumValue("11") AWAITING("11", "Awaiting stock",
             "Not yet available, but will be a stock item when available (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known). Used particularly for imports which have been published in the country of origin but have not yet arrived in the importing country"),
  @XmlEnumValue("12") NOT_AVAILABLE_POD_LATER("12", "Not yet available, will be POD",
             "Not yet available, to be published as print-on-demand only (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known). May apply either to a POD successor to an existing conventional edition, when the successor will be published under a different ISBN (normally because different trade terms apply); or to a title that is being published as a POD original"),
  /**
   * No field groups constants into families such as the 20s, 'available from us'. A caller that
   * needs such a group has to list the constants or compare their codes.
   */
  @XmlEnumValue("20") AVAILABLE("20", "Available", "Available from us (form of availability unspecified)"),
  @XmlEnumValue("21") STOCK("21", "In stock", "Available from us as a stock item"),
  @XmlEnumValue("22") ORDER("22", "To order", "Available from us as a non-stock item, by special order"),
  @XmlEnumValue("23") POD("23", "POD", "Available from us by print-on-demand"),
  /**
   * descriptionLong can carry raw element names such as <ExpectedShipDate> inside the text, so it
   * needs escaping before it is placed in XML or HTML.
   */
  @XmlEnumValue("30") UNAVAILABLE_TEMPORARILY("30", "Temporarily unavailable",
             "Temporarily unavailable: temporarily unavailable from us (reason unspecified) (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known)"),
  @XmlEnumValue("31") OUT_OF_STOCK("31", "Out of stock",
             "Stock item, temporarily out of stock (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known)"),
  @XmlEnumValue("32") REPRINTING("32", "Reprinting",
             "Temporarily unavailable, reprinting (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known)"),
  @XmlEnumValue("33") AWAITING_REISSUE("33", "Awaiting reissue",
             "Temporarily unavailable, awaiting reissue (requires expected date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known)"),
  @XmlEnumValue("34") WITHDRAWN_TEMPORARILY("34", "Temporarily withdrawn from sale",
             "May be for quality or technical reasons. Requires expected availability date, either as <ExpectedShipDate> (ONIX 2.1) or as <SupplyDate> with <SupplyDateRole> coded '08' (ONIX 3.0), except in exceptional circumstances where no date is known"),
  @XmlEnumValue("40") NOT_AVAILABLE("40", "Not available (reason unspecified)",
             "Not available from us (for any reason)"),
  @XmlEnumValue("41") NOT_AVAILABLE_REPLACED("41", "Not available, replaced by new product",
             "This product is unavailable, but a successor product or edition is or will be available from us (identify successor in <RelatedProduct>)"),
  @XmlEnumValue("42") NOT_AVAILABLE_OTHER_FORMAT("42", "Not available, other format available",
             "This product is unavailable, but the same content is or will be available from us in an alternative format (identify other format product in <RelatedProduct>)"),
  @XmlEnumValue("43") NO_LONGER_SUPPLIED("43", "No longer supplied by us",
             "Identify new supplier in <NewSupplier> if possible"),
  @XmlEnumValue("44") APPLY_DIRECT("44", "Apply direct", "Not available to trade, apply direct to publisher"),
  @XmlEnumValue("45") NOT_SOLD_SEPARATELY("45", "Not sold separately",
             "Must be bought as part of a set or trade pack (identify set or pack in <RelatedProduct>)"),
  @XmlEnumValue("46") WITHDRAWN("46", "Withdrawn from sale", "May be for legal reasons or to avoid giving offence"),
  @XmlEnumValue("47") REMAINDERED("47", "Remaindered", "Remaindered"),
  @XmlEnumValue("48") NOT_AVAILABLE_POD("48", "Not available, replaced by POD",
             "Out of print, but a print-on-demand edition is or will be available under a different ISBN. Use only when the POD successor has a different ISBN, normally because different trade terms apply"),
  @XmlEnumValue("49") RECALLED("49", "Recalled", "Recalled for reasons of consumer safety"),
  @XmlEnumValue("50") NOT_SOLD_SET("50", "Not sold as set",
             "When a collection that is not sold as a set nevertheless has its own ONIX record"),
  @XmlEnumValue("51") NOT_AVAILABLE_OP("51", "Not available, publisher indicates OP",
             "This product is unavailable, no successor product or alternative format is available or planned. Use this code only when the publisher has indicated the product is out of print"),
  @XmlEnumValue("52") NOT_AVAILABLE_MARKET("52", "Not available, publisher no longer sells product in this market",
             "This product is unavailable in this market, no successor product or alternative format is available or planned. Use this code when a publisher has indicated the product is permanently unavailable (in this market) while remaining available elsewhere"),
  /**
   * According to their descriptions, 97 and 98 describe the state of the sender's data feed rather
   * than the product itself.
   */
  @XmlEnumValue("97") NO_UPDATE_RECEIVED("97", "No recent update received",
             "Sender has not received any recent update for this product from the publisher/supplier (for use when the sender is a data aggregator): the definition of 'recent' must be specified by the aggregator, or by agreement between parties to an exchange"),
  @XmlEnumValue("98") NO_UPDATE_RECEIVING("98", "No longer receiving updates",
             "Sender is no longer receiving any updates from the publisher/supplier of this product (for use when the sender is a data aggregator)"),
  /**
   * UNKNOWN has the real code "99", so fromOnixCode("99") returns it. It is not a fallback for
   * codes missing from the list; those give null.
   */
  @XmlEnumValue("99") UNKNOWN("99", "Contact supplier", "Availability not known to sender");

  /**
   * Two maps are kept because the name and the ONIX code differ for every constant.
   * fromCode("STOCK") and fromOnixCode("21") both give STOCK, while fromCode("21") gives null.
   */
  private static final Map<String, ProductAvailability> FROM_ONIX_CODE = new HashMap<>();
  private static final Map<String, ProductAvailability> FROM_CODE = new HashMap<>();

  static {
    // Runs after all constants exist, since enum constants are initialized before the remaining
    // static members; the constructor could not fill these maps because they would still be null
    // then.
    for (ProductAvailability code : ProductAvailability.values()) {
      FROM_CODE.put(code.name(), code);
      FROM_ONIX_CODE.put(code.getOnixCode(), code);
    }
  }

  /**
   * Each code is distinct among the constants, so every constant gets its own entry in
   * FROM_ONIX_CODE and none is overwritten during the fill.
   */
  private final String onixCode;
  private final String descriptionShort;
  private final String descriptionLong;


  ProductAvailability(final String onixCode, final String descriptionShort, final String descriptionLong) {
    this.onixCode = onixCode;
    this.descriptionShort = descriptionShort;
    this.descriptionLong = descriptionLong;
  }

  public String getOnixCode() {
    return onixCode;
  }

  public String getDescriptionShort() {
    return descriptionShort;
  }

  public String getDescriptionLong() {
    return descriptionLong;
  }

  /**
   * Exact, case-sensitive lookup by constant name. Returns null for an unknown name or a null
   * argument, where valueOf would throw.
   */
  public static ProductAvailability fromCode(final String fromCode) {
    return FROM_CODE.get(fromCode);
  }

  /**
   * Expects the two-digit string with its leading zero: "01" finds CANCELLED, while "1" returns
   * null.
   */
  public static ProductAvailability fromOnixCode(final String fromCode) {
    return FROM_ONIX_CODE.get(fromCode);
  }
}
