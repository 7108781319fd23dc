/*
 * Advances the order status of transactions and sends confirmations for each change. A status
 * change is pushed to the remote transaction processor and then, depending on the recipient
 * preferences, delivered as a confirmation file through the delivery service, which is fetched
 * from the application context on first use. processInterchangeDownload marks each transaction of
 * a downloaded interchange as viewed, and setAcknowledged records acknowledgements; both only
 * trigger a status when it actually changes.
 */
package de.sollavex.pubx.mailbox.service.interchange;

import de.sollavex.commons.cache.CachedObject;
import de.sollavex.pubx.client.interchange.processor.TransactionProcessor;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.service.upload.BusinessTransactionDeliveryService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.OrderStatus;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@ConditionalOnClass(TransactionProcessor.class)
public class TransactionStatusService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TransactionStatusService.class);

    private final TransactionService transactionService;

    private final TransactionProcessor transactionProcessor;

    private final RecipientPreferencesService recipientPreferencesService;

    private final ApplicationContext applicationContext;

    /** Lazily looked up from the application context. */
    private final CachedObject<BusinessTransactionDeliveryService> businessTransactionDeliveryService = new CachedObject<>();

    public TransactionStatusService(final TransactionService transactionService,
            @Qualifier("remote") final TransactionProcessor transactionProcessor,
            final RecipientPreferencesService recipientPreferencesService,
            final ApplicationContext applicationContext) {
        this.transactionService = transactionService;
        this.transactionProcessor = transactionProcessor;
        this.recipientPreferencesService = recipientPreferencesService;
        this.applicationContext = applicationContext;
    }

    public void triggerTransactionStatus(final String poTransactionId, final OrderStatus status) {
        // The remote processor is notified before the confirmation is built, so a failure in
        // sending the confirmation comes after the status was already forwarded.
        transactionProcessor.triggerTransactionStatus(poTransactionId, status);
        sendConfirmation(poTransactionId, status);
    }

    @Transactional
    public void processInterchangeDownload(final String interchangeId) {
        List<Transaction> transactions = transactionService.findByInterchangeId(interchangeId);
        for (Transaction transaction : transactions) {
            setViewed(transaction);
        }
    }

    public void setViewed(final Transaction transaction) {
        // The ordinal comparison means only statuses declared before VIEWED are raised; a
        // transaction already at VIEWED or any later status is left alone and triggers nothing.
        if (transaction.getOrderStatus().ordinal() < OrderStatus.VIEWED.ordinal()) {
            // The entity is updated before the trigger, and sendConfirmation then loads the
            // transaction again by its id.
            transaction.setOrderStatus(OrderStatus.VIEWED);
            triggerTransactionStatus(transaction.getId(), OrderStatus.VIEWED);
        }
    }

    public void setAcknowledged(final Transaction poTransaction, final OrderStatus orderStatus,
            final Calendar acknowledgeDate) {
        // The acknowledge time only moves forward: an earlier date than the stored one is ignored.
        if (poTransaction.getAcknowledgedAt() == null || poTransaction.getAcknowledgedAt().before(acknowledgeDate)) {
            poTransaction.setAcknowledgedAt(acknowledgeDate);
        }
        // The status is applied and triggered for any change, including one to a status with a
        // lower ordinal, unlike setViewed.
        if (poTransaction.getOrderStatus() != orderStatus) {
            poTransaction.setOrderStatus(orderStatus);
            triggerTransactionStatus(poTransaction.getId(), orderStatus);
        }
    }

    private void sendConfirmation(final String poTransactionId, final OrderStatus orderStatus) {
        // The transaction is looked up by id, so it must exist; its interchange supplies the
        // document type and the two mailboxes.
        Transaction transaction = transactionService.findById(poTransactionId);

        Interchange interchange = transaction.getInterchange();

        DocumentType documentType = interchange.getDocumentType();

        FileConfirmationType confirmationType = FileConfirmationType.fromOrderStatus(orderStatus);
        // Statuses without a confirmation type, and interchanges without a document type, produce
        // no confirmation.
        if (documentType != null && confirmationType != null) {
            BusinessTransactionType transactionType = documentType.getTransactionType();

            Mailbox receiverMailbox = interchange.getReceiverMailbox();
            Mailbox senderMailbox = interchange.getSenderMailbox();

            // The confirmation goes to the sender of the transaction, so both lookups take the
            // sender as receiver.
            Set<FileConfirmationType> confirmationTypes = recipientPreferencesService.getConfirmationTypes(transactionType,
                    senderMailbox, receiverMailbox);
            // Nothing is sent unless the preferences for this transaction type and mailbox pair
            // include the derived confirmation type.
            if (confirmationTypes.contains(confirmationType)) {
                BusinessTransactionFileFormat fileFormat = recipientPreferencesService.getFileFormat(transactionType,
                        senderMailbox, receiverMailbox);
                // The confirmation is addressed to the interchange's receiver mailbox id.
                getBusinessTransactionDeliveryService().sendConfirmation(interchange.getId(), poTransactionId,
                        receiverMailbox.getId(), confirmationType, fileFormat);
            }
        }
    }

    private BusinessTransactionDeliveryService getBusinessTransactionDeliveryService() {
        // The supplier fetches the bean from the application context, and the CachedObject holds
        // the result for later calls.
        return businessTransactionDeliveryService
                .getOrRetrieveValidObject(() -> applicationContext.getBean(BusinessTransactionDeliveryService.class));
    }

}
