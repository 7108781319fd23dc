/*
 * Converts between list price, net price and a discount factor, where net price is list price
 * times the factor and a percent p is the factor 1 - p/100. To derive a factor from two prices,
 * the code divides to five decimals and then tries four down to one decimal. It keeps a coarser
 * factor whenever that factor still reproduces either price under HALF_UP or HALF_DOWN rounding.
 */
package de.sollavex.pubx.commons.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class PriceUtil {
  private PriceUtil() {}
  
  
  public static BigDecimal calculatePriceList(final BigDecimal price, final BigDecimal discount, final int scale) {
    BigDecimal result = null;
    // A zero or negative factor yields null, which also keeps the division from failing on zero.
    if (price != null && discount != null && discount.compareTo(BigDecimal.ZERO) > 0) {
      result = price.divide(discount, scale, RoundingMode.HALF_UP);
    }
    return result;
  }
  
  public static BigDecimal calculatePrice(final BigDecimal priceList, final BigDecimal discount, final int scale) {
    return calculatePrice(priceList, discount, scale, RoundingMode.HALF_UP);
  }
  
  public static BigDecimal calculatePrice(final BigDecimal priceList, final BigDecimal discount, final int scale, final RoundingMode roundingMode) {
    BigDecimal result = null;
    
    if (priceList != null && discount != null) {
      result = priceList.multiply(discount).setScale(scale, roundingMode);
    }
    
    return result;
  }
  
  
  public static BigDecimal calculateDiscount(final BigDecimal discountPercent) {
    BigDecimal result;
    
    // A null percent means no discount, so the factor is one. Example: 20 gives 1 - 0.20000 =
    // 0.80000, which is stripped to 0.8.
    if (discountPercent != null) {
      result = BigDecimal.ONE.subtract(
          discountPercent
          .divide(new BigDecimal(100), 5, RoundingMode.HALF_DOWN));
      
      result = stripTrailingZeros(result);
    } else {
      result = BigDecimal.ONE;
    }
    
    return result;
  }
  
  public static BigDecimal calculateDiscountPercent(final BigDecimal discount) {
    BigDecimal result = null;
    
    // Only factors from 0 to 1 map to a percent, and others yield null. Example: 0.8 gives 0.2 x
    // 100 = 20.0, which stripping turns into 2E+1 and the minimum scale 0 restores to 20.
    if (discount != null && discount.compareTo(BigDecimal.ZERO) >= 0 && discount.compareTo(BigDecimal.ONE) <= 0) {
      result = BigDecimal.ONE.subtract(
        discount).multiply(new BigDecimal(100));
      
      result = stripTrailingZeros(result);
    }
    
    return result;
  }
  
  public static BigDecimal calculateDiscount(final BigDecimal priceList, final BigDecimal price) {
    BigDecimal result = null;
    
    if (priceList != null && price != null && priceList.compareTo(BigDecimal.ZERO) > 0) {
      result = price.divide(priceList, 5, RoundingMode.HALF_DOWN);
      
      // Each try starts from the previous result, and a coarser match replaces a finer one, so the
      // last try that passes wins. Example: list 10.00 and price 8.00 first give 0.80000, and 8.00
      // / 0.8 reproduces 10.00, so 0.8 is returned.
      result = tryMoreRoundedDiscount(result, priceList, price, 4);
      result = tryMoreRoundedDiscount(result, priceList, price, 3);
      result = tryMoreRoundedDiscount(result, priceList, price, 2);
      result = tryMoreRoundedDiscount(result, priceList, price, 1);
    }
    
    return result;
  }
  
  public static BigDecimal stripTrailingZeros(final BigDecimal value) {
    return stripTrailingZeros(value, 0);
  }
  
  public static BigDecimal stripTrailingZeros(final BigDecimal value, final int minScale) {
    BigDecimal result = value;
    
    if (result != null) {
      result = result.stripTrailingZeros();
      
      // stripTrailingZeros can produce a negative scale (20 becomes 2E+1), and raising the scale
      // to minScale brings back plain notation.
      if (result.scale() < minScale) {
        result = result.setScale(minScale);
      }
    }
    
    return result;
  }
  
  private static BigDecimal tryMoreRoundedDiscount(final BigDecimal discount, final BigDecimal priceList, final BigDecimal price, final int digits) {
    BigDecimal result = discount;
    
    BigDecimal alternativeDiscount = price.divide(priceList, digits, RoundingMode.HALF_DOWN);
    
    // Scales below two are raised to two, so recomputed prices are rounded to at least cent
    // precision.
    final int priceListScale = Math.max(priceList.scale(), 2);
    final int priceScale = Math.max(price.scale(), 2);
    
    if (checkPriceMatch(priceList, price, alternativeDiscount, priceListScale, priceScale)) {
      // Discount can be used to calculate the price or the preceding price.
      result = alternativeDiscount;
    } else if (priceScale > 2 && couldHaveScale(price, 2)) {
      // A price such as 8.0000 has scale 4 but no digits past the cents, so the match is retried
      // with the computed price rounded to two decimals.
      if (checkPriceMatch(priceList, price, alternativeDiscount, priceListScale, 2)) {
        // Discount can be used to calculate the price after reducing the price scale.
        result = alternativeDiscount;
      }
    }
    
    return result;
  }
  
  private static boolean couldHaveScale(final BigDecimal value, final int scale) {
    // True when truncating to the scale loses nothing, that is, when the value has no nonzero
    // digits beyond that scale.
    return (
        value != null &&
        value.setScale(scale, RoundingMode.DOWN)
        .compareTo(value) == 0);
  }
  
  private static boolean checkPriceMatch(final BigDecimal priceList, final BigDecimal price, final BigDecimal alternativeDiscount,
      final int priceListScale, final int priceScale) {
    // The stored price may have come from either rounding mode, so a match under one of them is
    // enough.
    return (
        checkPriceMatch(priceList, price, alternativeDiscount, priceListScale, priceScale, RoundingMode.HALF_UP) ||
        checkPriceMatch(priceList, price, alternativeDiscount, priceListScale, priceScale, RoundingMode.HALF_DOWN));
  }
  
  private static boolean checkPriceMatch(final BigDecimal priceList, final BigDecimal price, final BigDecimal discount, final int priceListScale, final int priceScale, final RoundingMode priceRoundingMode) {
    BigDecimal alternativePriceList = calculatePriceList(price, discount, priceListScale);
    BigDecimal alternativePrice = calculatePrice(priceList, discount, priceScale, priceRoundingMode);
    
    // compareTo ignores scale, so 8.0 and 8.00 count as equal, and a match in either direction
    // accepts the factor.
    return ((alternativePriceList != null && alternativePriceList.compareTo(priceList) == 0) ||
            (alternativePrice != null && alternativePrice.compareTo(price) == 0));
  }
}
