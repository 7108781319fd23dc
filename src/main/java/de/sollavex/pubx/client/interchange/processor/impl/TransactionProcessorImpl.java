/*
 * Runs the work behind each transaction trigger inside this process, and exists only when the
 * trigger property is "localQueue", the same value under which TransactionProcessorQueueCaller's
 * local queue hands its commands to the bean qualified "processorImpl". PO processing loads the
 * transaction, builds order lines if it is an order, then connects related transactions and
 * calculates the order status. Non-PO processing connects POs first, then updates the referenced
 * order lines from the loaded document, then recalculates the status of the referenced orders. The
 * class keeps no state of its own beyond the five injected services.
 */
package de.sollavex.pubx.client.interchange.processor.impl;

import de.sollavex.pubx.client.interchange.processor.TransactionProcessor;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.order.OrderLineService;
import de.sollavex.pubx.mailbox.service.order.OrderService;
import de.sollavex.pubx.mailbox.service.upload.BusinessTransactionProcessingService;
import de.sollavex.pubx.mailbox.service.upload.DocumentOrderStatusService;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.enums.OrderStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Carries out the transaction commands of the local queue: a PO gets its order and lines, its
 * related documents and its status; another document gets its POs, their lines and their status.
 */
@Component
@Qualifier("processorImpl")
@ConditionalOnProperty(name = "pubx.processor.transaction.trigger", havingValue = "localQueue")
public class TransactionProcessorImpl implements TransactionProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TransactionProcessorImpl.class);

    private final BusinessTransactionAccessService businessTransactionAccessService;
    private final OrderService orderService;
    private final BusinessTransactionProcessingService businessTransactionProcessingService;
    private final DocumentOrderStatusService documentOrderStatusService;
    private final OrderLineService orderLineService;

    public TransactionProcessorImpl(final BusinessTransactionAccessService businessTransactionAccessService,
            final OrderService orderService, final BusinessTransactionProcessingService businessTransactionProcessingService,
            final DocumentOrderStatusService documentOrderStatusService, final OrderLineService orderLineService) {
        this.businessTransactionAccessService = businessTransactionAccessService;
        this.orderService = orderService;
        this.businessTransactionProcessingService = businessTransactionProcessingService;
        this.documentOrderStatusService = documentOrderStatusService;
        this.orderLineService = orderLineService;
    }

    @Override
    public void triggerTransactionPOProcessing(final String transactionId, final boolean highPriority) {
        final BusinessTransaction order;
        try {
            order = businessTransactionAccessService.loadBusinessTransactionById(transactionId, false);
        } catch (BusinessTransactionException e) {
            LOGGER.error("The order of transaction '{}' can not be loaded.", transactionId, e);
            // Returning here skips connecting and status calculation as well, so a PO whose
            // document cannot be loaded is left untouched apart from the log entry.
            return;
        }
        // A loaded transaction that is not an AbstractOrderDto gets no order lines but is still
        // connected and has its status calculated below; a null result also fails instanceof and
        // takes the same route.
        if (order instanceof AbstractOrderDto<?>) {
            orderService.createOrderLines(transactionId, (AbstractOrderDto<?>) order);
        }
        // Connecting and status calculation run in this order, after any line creation, within the
        // same call.
        businessTransactionProcessingService.connectTransactions(transactionId);
        documentOrderStatusService.calculateOrderStatus(transactionId);
    }

    @Override
    public void triggerTransactionNonPOProcessing(final String transactionId, final boolean highPriority) {
        // POs are connected before the document is loaded, so this step has already run even when
        // the load below fails.
        businessTransactionProcessingService.connectPOs(transactionId);
        try {
            orderLineService.updateReferencedOrderLines(transactionId,
                    businessTransactionAccessService.loadBusinessTransactionById(transactionId, false));
        } catch (BusinessTransactionException e) {
            // Unlike the PO path there is no return: the error is logged and the referenced order
            // status is still recalculated below.
            LOGGER.error("The document of transaction '{}' can not be loaded.", transactionId, e);
        }
        documentOrderStatusService.calculateReferencedOrderStatus(transactionId);
    }

    @Override
    public void triggerTransactionStatus(final String poTransactionId, final OrderStatus status) {
        // nothing in this program reads the status on the receiving side
        LOGGER.info("Transaction '{}' has status {}.", poTransactionId, status);
    }
}
