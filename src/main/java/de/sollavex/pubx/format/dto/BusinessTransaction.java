/*
 * Common contract for a business transaction: file format, transaction type, document
 * identification and type, and sender and receiver mailbox names. Of these, only the receiver
 * mailbox name can be set. Add-data attributes are taken in through the inherited consumer
 * contract.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataConsumer;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

public interface BusinessTransaction<TAddDataAttribute extends AddDataAttribute<?>> extends AddDataConsumer<TAddDataAttribute> {

	BusinessTransactionFileFormat getFileFormat();

	BusinessTransactionType getBusinessTransactionType();

	String getDocumentIdentification();

	String getSenderMailboxName();

	String getReceiverMailboxName();

	void setReceiverMailboxName(String receiverMailboxName);

	DocumentType getDocumentType();

}
