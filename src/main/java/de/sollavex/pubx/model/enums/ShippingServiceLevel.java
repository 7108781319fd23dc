/*
 * Maps shipping service levels to their two-letter codes and back, using a lookup table that is
 * filled once from every constant when the enum class loads.
 */
package de.sollavex.pubx.model.enums;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ShippingServiceLevel {
  THREE_DAY("3D"),
  NEXT_DAY_AIR("ND"),
  NEXT_DAY_HUNDRED_WEIGHT("NH"),
  OVERNIGHT("ON"),
  SECOND_DAY("SE"),
  SECOND_DAY_HUNDRED_WEIGHT("SH"),
  STANDARD_GROUND("SG"),
  STANDARD_GROUND_HUNDRED_WEIGHT("SI"),
  STANDARD("G2"),
  METRO("ME");

  private static final Map<String, ShippingServiceLevel> FROM_CODE = new HashMap<>();

  static {
    // Each code here is distinct, so no put overwrites another; a repeated code would leave only
    // the later constant findable.
    for (final ShippingServiceLevel type : values()) {
      FROM_CODE.put(type.getCode(), type);
    }
  }

  /**
   * Keys are the two-letter codes, so "on" finds OVERNIGHT. Null gives null.
   */
  public static ShippingServiceLevel fromCode(final String fromCode) {
    // A code with no match, such as "XX", also gives null.
    return FROM_CODE.get(StringUtils.upperCase(fromCode));
  }

  private final String code;

  ShippingServiceLevel(final String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
