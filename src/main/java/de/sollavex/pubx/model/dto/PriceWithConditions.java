/*
 * Adds the price amount and a deprecated discount to the price conditions.
 */
package de.sollavex.pubx.model.dto;

import java.math.BigDecimal;

public interface PriceWithConditions extends PriceConditions {

    BigDecimal getValue();

    @Deprecated BigDecimal getDiscount();
}
