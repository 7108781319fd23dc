/*
 * Declares a contract for updating a ProductInfo for a sender and a receiver mailbox, given a
 * currency, product number and consolidation year. One variant returns the resulting ProductInfo
 * and one returns nothing, and each implementation reports the WebserviceVersionPersonalProduct it
 * belongs to.
 */
package de.sollavex.pubx.mailbox.service.product.productinfo;

import de.sollavex.pubx.model.dto.MailboxIdentification;
import de.sollavex.pubx.model.entity.ProductInfo;
import de.sollavex.pubx.model.enums.WebserviceVersionPersonalProduct;

public interface ProductInfoUpdateService {

	ProductInfo updateProductInfo(final MailboxIdentification senderMailboxIdentification, final MailboxIdentification receiverMailboxIdentification, final ProductInfo productInfo, final String currency, final String productNumber, final Integer consolidationYear);

	void updateProductInfoAsync(final MailboxIdentification senderMailboxIdentification, final MailboxIdentification receiverMailboxIdentification, final ProductInfo productInfo, final String currency, final String productNumber, final Integer consolidationYear);

	WebserviceVersionPersonalProduct getVersion();
	
}
