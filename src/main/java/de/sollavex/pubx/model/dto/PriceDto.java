/*
 * Holds a single price as a BigDecimal amount with its currency and price type, with plain getters
 * and setters and no validation.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.PriceType;

import java.math.BigDecimal;

public class PriceDto {

    private BigDecimal value;
    private Currency currency;
    private PriceType priceType;

    /**
     * The no-argument constructor leaves value, currency and price type null; set them through the
     * setters.
     */
    public PriceDto() {
    }

    /**
     * Stores the three arguments as given, null included.
     */
    public PriceDto(final BigDecimal value, final Currency currency, final PriceType priceType) {
        this.value = value;
        this.currency = currency;
        this.priceType = priceType;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(final BigDecimal value) {
        this.value = value;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public void setPriceType(final PriceType priceType) {
        this.priceType = priceType;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }

}
