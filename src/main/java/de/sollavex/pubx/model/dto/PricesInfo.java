/*
 * Read and write access to a net price, a list price with its price type, a discount and the
 * currency code, for types that carry price details.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.PriceType;

import java.math.BigDecimal;

public interface PricesInfo {


    Currency getCurrencyCode();

    void setDiscount(BigDecimal baseDiscount);

    void setCurrencyCode(Currency currentCurrencyCode);

    BigDecimal getDiscount();

    void setPriceListType(PriceType priceListType);

    PriceType getPriceListType();

    void setPriceList(BigDecimal basePrice);

    BigDecimal getPriceList();

    void setPrice(BigDecimal basePrice);

    BigDecimal getPrice();
}
