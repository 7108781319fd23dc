/*
 * Extends the business transaction contract with a currency code and a currency party code, both
 * of which can be read and set on the implementing object.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.enums.Currency;

public interface BusinessCurTransaction<TAddDataAttribute extends AddDataAttribute<?>> extends BusinessTransaction<TAddDataAttribute> {

	Currency getCurrencyCode();

	void setCurrencyCode(final Currency currencyCode);
	
	String getCurrencyPartyCode();
	
	void setCurrencyPartyCode(String currencyPartyCode);
}
