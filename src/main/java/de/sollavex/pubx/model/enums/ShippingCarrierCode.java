/*
 * Resolves shipping carriers from a four-letter carrier code or from any of several names,
 * ignoring case. The static initializer walks every constant once, filling one map keyed by
 * constant name and one keyed by each upper-cased name from getNames, and aborts class
 * initialization if two names collide. fromCodeOrNames is the lenient entry point: it trims and
 * upper-cases the input, tries the code map only for four-character input, then falls back to the
 * name map.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Carrier codes with their official name and alternative names; every name must be unique ignoring case.
 */
@SuppressWarnings({"squid:S1192"})
public enum ShippingCarrierCode {
  UPSN("United Parcel Service Next Day", "UPS", "UPND", "UPS_DS", "UPS Next Day"),
  UPSS("United Parcel Service Parcel", "UPS Parcel"),
  UPGF("United Parcel Service Freight", "UPS Freight", "UPG"),
  UPTL("United Parcel Service Freight Truckload"),
  UPSC("United Parcel Service Canada", "UPS Canada"),
  UPSZ("United Parcel Service Railroad"),
  FXFE("Federal Express", "FDE", "FED", "FedEx"),
  CDDN("Caliber Transport"),
  CFYW("Consolidated Freightways"),
  DHLC("DHL International", "DHL Air"),
  DHLG("DHL Global Mail", "DHL", "DHL Global", "DHLGlobal", "DHLGlobalMail"),
  DPDX("DPD (Dynamic Parcel Distribution)", "DPD"),
  RPSI("Roadway Package", "RPS"),
  USPS("US Postal Service"),
  YFSY("Yellow Freight"),
  ADLR("Andlauer Transportation Services"),
  CNPR("Canpar Express"),
  TFRC("Transport Services"),
  CANP("Canada Post", "CPC", "CAN_POSTDS"),
  VITR("Vitran Express"),
  EVRI("Evri Parcel Delivery"),
  ROYM("Royal Mail", "RoyalMail"),
  CPCL("CPC Logistics", "CPL", "CPCLogistics"),
  DSVF("DSV AIR & SEA Limited"),
  ARBS("AIRBUSINESS"),
  PFWE("Parcelforce"),
  KHNN("Kuehne + Nagel"),
  PTNR("PTN Express", "PTN"),
  BEST("Best Overnite"),

  LOCL("Local Delivery"),
  PACA("Pallet Carrier");

  // Both maps are filled only in the static initializer and only read afterwards; all keys are
  // upper-case.
  private static final Map<String, ShippingCarrierCode> FROM_CODE = new HashMap<>();
  private static final Map<String, ShippingCarrierCode> FROM_NAMES = new HashMap<>();

  static {
    for (final ShippingCarrierCode type : values()) {
      FROM_CODE.put(type.name(), type);
      for (String name : type.getNames()) {
        // A collision throws InvalidConfigurationException during class initialization, so adding
        // a name equal to an existing one ignoring case makes the whole enum unusable.
        if (Objects.nonNull(FROM_NAMES.get(StringUtils.upperCase(name)))) {
          throw new InvalidConfigurationException("Non unique name '{}' for shipping carrier code", name);
        }
        FROM_NAMES.put(StringUtils.upperCase(name), type);
      }
    }
  }

  // Exact match on the constant name after upper-casing but without trimming; null or unknown
  // input yields null.
  public static ShippingCarrierCode fromCode(final String fromCode) {
    return FROM_CODE.get(StringUtils.upperCase(fromCode));
  }

  public static ShippingCarrierCode fromNames(final String fromName) {
    return FROM_NAMES.get(StringUtils.upperCase(fromName));
  }

  // Example: " fde " becomes "FDE", is not four characters, and resolves through the names to
  // FXFE; "upnd" becomes "UPND", misses as a code, and falls back to the name belonging to UPSN.
  // Blank input returns null.
  public static ShippingCarrierCode fromCodeOrNames(final String shippingCarrier) {
    ShippingCarrierCode result = null;
    if (StringUtils.isNotBlank(shippingCarrier)) {
      final var shippingCarrierNormalized = shippingCarrier.trim().toUpperCase();
      if (shippingCarrierNormalized.length() == 4) {
        result = fromCode(shippingCarrierNormalized);
      }
      if (result == null) {
        result = fromNames(shippingCarrierNormalized);
      }
    }
    return result;
  }


  private final String name;
  private final String[] alternativeNames;

  ShippingCarrierCode(final String name, final String... alternativeNames) {
    this.name = name;
    this.alternativeNames = alternativeNames;
  }

  public String getName() {
    return name;
  }

  /**
   * @return all possible names where the first one is the official name and the rest are alternative names
   */
  public Set<String> getNames() {
    // Builds a new insertion-ordered set on each call, so the official name comes first and
    // repeated alternative names collapse.
    final Set<String> result = new LinkedHashSet<>();
    result.add(getName());
    if (Objects.nonNull(alternativeNames) && alternativeNames.length > 0) {
      for (final String an : alternativeNames) {
        result.add(an);
      }
    }
    return result;
  }

}
