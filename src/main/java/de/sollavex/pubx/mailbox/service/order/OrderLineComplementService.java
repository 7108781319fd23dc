/*
 * Contract for filling gaps in an OrderLineDto in place, since both overloads return nothing. One
 * works from country, target currency and supplier ILN; the other works from a product id,
 * mailbox, target country and currency.
 */
package de.sollavex.pubx.mailbox.service.order;

import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductId;

public interface OrderLineComplementService {

    void fillMissingOrderLineInformation(OrderLineDto orderLine, Country country, Currency targetCurrency, String supplierIln);

    void fillMissingOrderLineInformation(ProductId productId, OrderLineDto orderLine, Mailbox mailbox, Country targetCountry, Currency targetCurrency);

}
