/*
 * Declares two lookups keyed by a retailer's product id and a country: one returns a supplier
 * Mailbox, the other a SupplierCandidate.
 */
package de.sollavex.pubx.mailbox.service.product;

import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.SupplierCandidate;

public interface ProductSupplierService {

    Mailbox findSupplierMailbox(final ProductId retailerProductId, Country country);

    SupplierCandidate findSupplierCandidate(final ProductId retailerProductId, final Country country);

}
