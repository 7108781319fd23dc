/*
 * Entry points that start the PO or non-PO processing of a business transaction, and that report
 * an OrderStatus for a PO transaction.
 */
package de.sollavex.pubx.client.interchange.processor;

import de.sollavex.pubx.model.enums.OrderStatus;

/**
 * Triggers the asynchronous steps of a business transaction's processing.
 */
public interface TransactionProcessor {

    void triggerTransactionPOProcessing(String transactionId, boolean highPriority);

    void triggerTransactionNonPOProcessing(String transactionId, boolean highPriority);

    void triggerTransactionStatus(String poTransactionId, OrderStatus status);
}
