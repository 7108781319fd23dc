/*
 * Contract for building a new business transaction DTO from a purchase order number and the sender
 * and receiver mailbox names, plus its EDI result parameters.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;

public interface DocumentCreator {

    AbstractBusinessTransactionDto createDocument(
            String purchaseOrderNumber,
            String senderMailboxName,
            String receiverMailboxName);

    EdiResultParams getEdiResultParams();
}
