/*
 * Answers whether a product with the given product id exists.
 */
package de.sollavex.pubx.mailbox.service.product;

import de.sollavex.pubx.model.entity.ProductId;

public interface ProductExistService {

    public boolean existProduct(final ProductId productId);

}
