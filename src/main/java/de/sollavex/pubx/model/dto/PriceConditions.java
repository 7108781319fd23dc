/*
 * Read-only view of the conditions attached to a price: whether it is active, the country,
 * territory and currency it applies to, its main type and type, and the system it came from.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.commons.enums.Territory;
import de.sollavex.pubx.model.enums.PriceMainType;
import de.sollavex.pubx.model.enums.PriceSourceSystem;
import de.sollavex.pubx.model.enums.PriceType;

public interface PriceConditions {

    boolean isActive();

    Country getCountry();

    Territory getTerritory();

    Currency getCurrency();

    PriceMainType getPriceMainType();

    PriceType getPriceType();

    PriceSourceSystem getPriceSourceSystem();
}
