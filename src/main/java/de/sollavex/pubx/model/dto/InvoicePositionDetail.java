/*
 * Holds the amounts of one invoice position detail as a Lombok bean and can merge a list of
 * details into one. The merging constructor totals each amount field over the list through sum and
 * mapReduceBigDecimal, counting a null amount as zero.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.VatType;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.BinaryOperator;
import java.util.function.Function;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@SuppressWarnings("squid:S00101")
@Getter
@Setter
@NoArgsConstructor
public class InvoicePositionDetail {

  private BigDecimal unitCostPriceExcludingVat;
  private BigDecimal extendedLineCostExcludingVat;
  private VatType vatRateCategoryCode;
  private BigDecimal vatRatePercentage;
  private Integer mixedVatRateProductIndicator;
  private BigDecimal sellingOnPrice;
  private BigDecimal unitCostPriceExcludingVatBeforeDiscount;
  private BigDecimal discountValue;
  private BigDecimal vatOnDiscountValue;
  private BigDecimal vatOnExtendedLineCost;

  /** ensure to create even if no item is found */
  BigDecimal sum(final List<InvoicePositionDetail> list, final Function<InvoicePositionDetail, BigDecimal> getter) {
    return mapReduceBigDecimal(list, getter, BigDecimal::add);
  }

  /**
   * Applies the getter to each element, turns a null result into zero, and folds the values with
   * the operation starting from zero, so an empty list yields BigDecimal.ZERO. For amounts 1.50,
   * null and 2.25 the sum is 3.75. A null element in the list throws a NullPointerException when
   * the getter is applied to it.
   */
  private static BigDecimal mapReduceBigDecimal(final List<InvoicePositionDetail> list,
      final Function<InvoicePositionDetail, BigDecimal> getter, final BinaryOperator<BigDecimal> operation) {
    return list.stream()
        .map(getter)
        .map(
            (BigDecimal x) -> (x == null ? BigDecimal.ZERO : x)
            ).reduce(BigDecimal.ZERO, (BigDecimal a, BigDecimal b) -> operation.apply(a, b));
  }

  /**
   * Consolidates a detail list into sums of its amount fields; the vat category is cleared and the vat rate set to
   * zero.
   *
   * @param list
   *          the list
   */
  public InvoicePositionDetail(final List<InvoicePositionDetail> list) {
    // A null list fails with a NullPointerException at this first sum, before any field is set.
    this.unitCostPriceExcludingVat = sum(list, InvoicePositionDetail::getUnitCostPriceExcludingVat);
    this.extendedLineCostExcludingVat = sum(list, InvoicePositionDetail::getExtendedLineCostExcludingVat);
    this.vatRateCategoryCode = null;
    this.vatRatePercentage = BigDecimal.ZERO;
    this.mixedVatRateProductIndicator = mixedVatRateProductIndicator;
    this.sellingOnPrice = sum(list, InvoicePositionDetail::getSellingOnPrice);
    this.unitCostPriceExcludingVatBeforeDiscount = sum(list, InvoicePositionDetail::getUnitCostPriceExcludingVatBeforeDiscount);
    this.discountValue = sum(list, InvoicePositionDetail::getDiscountValue);
    this.vatOnDiscountValue = sum(list, InvoicePositionDetail::getVatOnDiscountValue);
    this.vatOnExtendedLineCost = sum(list, InvoicePositionDetail::getVatOnExtendedLineCost);

  }
}
