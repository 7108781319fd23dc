/*
 * Binds ONIX price-type codes to constants, each carrying a priority and a PriceMainType. The
 * static initializer builds two read-only lookups: one by ONIX code, and one by main type in which
 * the constant with the lowest priority number wins. fromOnixPriceType and fromMainType only read
 * these maps.
 */
package de.sollavex.pubx.model.enums;

import jakarta.xml.bind.annotation.XmlEnumValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * All price types that the ONIX code list allows.
 */
public enum PriceType {
  @XmlEnumValue("01") RRP_ET_01("01", 1, PriceMainType.LIST_PRICE),
  @XmlEnumValue("02") RRP_IT_02("02", 6, PriceMainType.LIST_PRICE),
  @XmlEnumValue("03") FRP_ET_03("03", 5, PriceMainType.LIST_PRICE),
  @XmlEnumValue("04") FRP_IT_04("04", 7, PriceMainType.LIST_PRICE),
  /**
   * Priority 2 is the lowest among the PERSONAL_PRICE constants, so fromMainType(PERSONAL_PRICE)
   * returns this one.
   */
  @XmlEnumValue("05") SUPPLIERS_NET_ET_05("05", 2, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("06") SUPPLIERS_NET_ET_RENTAL_GOODS_06("06", 22, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("07") SUPPLIERS_NET_IT_07("07", 8, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("08") SUPPLIERS_ALTERNATIVE_NET_ET_08("08", 23, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("09") SUPPLIERS_ALTERNATIVE_NET_IT_09("09", 24, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("11") SPECIAL_SALE_RRP_ET_11("11", 10, PriceMainType.LIST_PRICE),
  @XmlEnumValue("12") SPECIAL_SALE_RRP_IT_12("12", 9, PriceMainType.LIST_PRICE),
  @XmlEnumValue("13") SPECIAL_SALE_FIXED_RETAIL_ET_13("13", 11, PriceMainType.LIST_PRICE),
  @XmlEnumValue("14") SPECIAL_SALE_FIXED_RETAIL_IT_14("14", 21, PriceMainType.LIST_PRICE),
  @XmlEnumValue("15") SUPPLIERS_NET_FOR_SPECIAL_SALE_ET_15("15", 25, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("17") SUPPLIERS_NET_FOR_SPECIAL_SALE_IT_17("17", 26, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("21") PRE_PUBLICATION_RRP_ET_21("21", 3, PriceMainType.LIST_PRICE),
  @XmlEnumValue("22") PRE_PUBLICATION_RRP_IT_22("22", 20, PriceMainType.LIST_PRICE),
  @XmlEnumValue("23") PRE_PUBLICATION_FIXED_RETAIL_ET_23("23", 12, PriceMainType.LIST_PRICE),
  @XmlEnumValue("24") PRE_PUBLICATION_FIXED_RETAIL_IT_24("24", 19, PriceMainType.LIST_PRICE),
  @XmlEnumValue("25") SUPPLIERS_PRE_PUBLICATION_NET_ET_25("25", 27, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("27") SUPPLIERS_PRE_PUBLICATION_NET_IT_27("27", 28, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("31") FREIGHT_PASS_THROUGH_RRP_ET_31("31", 18, PriceMainType.LIST_PRICE),
  @XmlEnumValue("32") FREIGHT_PASS_THROUGH_BILLING_ET_32("32", 17, PriceMainType.PERSONAL_PRICE),
  @XmlEnumValue("33") IMPORTERS_FIXED_RETAIL_ET_33("33", 13, PriceMainType.LIST_PRICE),
  @XmlEnumValue("34") IMPORTERS_FIXED_RETAIL_IT_34("34", 16, PriceMainType.LIST_PRICE),
  @XmlEnumValue("41") PUBLISHERS_RETAIL_ET_41("41", 14, PriceMainType.LIST_PRICE),
  @XmlEnumValue("42") PUBLISHERS_RETAIL_IT_42("42", 15, PriceMainType.LIST_PRICE),
  // fallback code without ONIX code or main type
  UNKNOWN(null, Integer.MAX_VALUE, null);

  private static final Map<String, PriceType> BY_ONIX_CODE;
  private static final Map<PriceMainType, PriceType> BY_MAIN_TYPE;

  static {
    Map<String, PriceType> onixCodeMap = new HashMap<>();
    Map<PriceMainType, PriceType> mainTypeMap = new HashMap<>();

    for (PriceType value : PriceType.values()) {
      // UNKNOWN's null code becomes a null key, which HashMap allows, so fromOnixPriceType(null)
      // yields UNKNOWN. A code that is not listed, such as "10", yields null rather than UNKNOWN.
      onixCodeMap.put(value.getOnixCode(), value);
      // Constants without a main type, which here is only UNKNOWN, are left out of the main-type
      // map.
      if (value.getPriceMainType() != null) {
        PriceType oldMainTypeValue = mainTypeMap.get(value.getPriceMainType());
        // The lower number replaces the current holder. The strict > means that on equal priority
        // the earlier-declared constant stays. For LIST_PRICE, RRP_ET_01 (priority 1) is stored
        // first; RRP_IT_02 (6) and every later list price then fail the test, so it stays.
        if (oldMainTypeValue == null || oldMainTypeValue.getPriority() > value.getPriority()) {
          mainTypeMap.put(value.getPriceMainType(), value);
        }
      }
    }
    // Both maps are wrapped read-only once filled, so the lookups cannot be changed through these
    // fields after class initialization.
    BY_ONIX_CODE = Collections.unmodifiableMap(onixCodeMap);
    BY_MAIN_TYPE = Collections.unmodifiableMap(mainTypeMap);
  }

  private final String onixCode;
  /**
   * Used to determine which one wins
   */
  private final int priority;
  /**
   * The main type this priceType belongs to
   */
  private final PriceMainType priceMainType;

  PriceType(final String onixCode, final int priority, final PriceMainType priceMainType) {
    this.onixCode = onixCode;
    this.priority = priority;
    this.priceMainType = priceMainType;
  }

  public static PriceType fromOnixPriceType(final String onixType) {
    return BY_ONIX_CODE.get(onixType);
  }

  /**
   * Returns null for a null argument, since no null main-type key is stored.
   */
  public static PriceType fromMainType(final PriceMainType mainType) {
    return BY_MAIN_TYPE.get(mainType);
  }

  public int getPriority() {
    return priority;
  }

  public String getOnixCode() {
    return onixCode;
  }

  public PriceMainType getPriceMainType() {
    return priceMainType;
  }
}
