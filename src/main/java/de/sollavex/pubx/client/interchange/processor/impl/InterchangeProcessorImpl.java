/*
 * Carries out interchange commands inside this process, and only when
 * pubx.processor.interchange.trigger is localQueue; the local queue configuration reaches it
 * through the qualifier processorImpl. Processing and reprocessing share one path. A first
 * transaction loads the interchange and records which steps apply, then each step is called with
 * the interchange id in turn, and the start of transaction processing runs in a transaction of its
 * own. The downloaded trigger passes straight to the transaction status service.
 */
package de.sollavex.pubx.client.interchange.processor.impl;

import de.sollavex.pubx.client.interchange.processor.InterchangeProcessor;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeStatusService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionStatusService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.service.upload.BusinessTransactionProcessingService;
import de.sollavex.pubx.mailbox.service.upload.InterchangeProcessingService;
import de.sollavex.pubx.mailbox.service.upload.InterchangeSplitService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Carries out the interchange commands of the local queue: the processing steps the receiver's
 * settings ask for, the transactions, the size and the delivery (or the split of a routed
 * interchange), and the download's transaction status.
 */
@Component
@Qualifier("processorImpl")
@ConditionalOnProperty(name = "pubx.processor.interchange.trigger", havingValue = "localQueue")
public class InterchangeProcessorImpl implements InterchangeProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(InterchangeProcessorImpl.class);

    private final InterchangeService interchangeService;
    private final InterchangeProcessingService interchangeProcessingService;
    private final BusinessTransactionProcessingService businessTransactionProcessingService;
    private final InterchangeSplitService interchangeSplitService;
    private final InterchangeStatusService interchangeStatusService;
    private final TransactionStatusService transactionStatusService;
    private final RecipientPreferencesService recipientPreferencesService;
    private final TransactionTemplate transaction;

    public InterchangeProcessorImpl(final InterchangeService interchangeService,
            final InterchangeProcessingService interchangeProcessingService,
            final BusinessTransactionProcessingService businessTransactionProcessingService,
            final InterchangeSplitService interchangeSplitService, final InterchangeStatusService interchangeStatusService,
            final TransactionStatusService transactionStatusService,
            final RecipientPreferencesService recipientPreferencesService,
            final PlatformTransactionManager transactionManager) {
        this.interchangeService = interchangeService;
        this.interchangeProcessingService = interchangeProcessingService;
        this.businessTransactionProcessingService = businessTransactionProcessingService;
        this.interchangeSplitService = interchangeSplitService;
        this.interchangeStatusService = interchangeStatusService;
        this.transactionStatusService = transactionStatusService;
        this.recipientPreferencesService = recipientPreferencesService;
        // Built from the transaction manager with default settings, so each execute joins a
        // surrounding transaction or starts one.
        this.transaction = new TransactionTemplate(transactionManager);
    }

    @Override
    public void triggerInterchangeProcessing(final String interchangeId, final boolean highPriority) {
        process(interchangeId, highPriority);
    }

    @Override
    public void triggerInterchangeReprocessing(final String interchangeId, final boolean highPriority) {
        // Same path as the first processing: every step that the current settings select runs
        // again.
        process(interchangeId, highPriority);
    }

    @Override
    public void triggerInterchangeDownloaded(final String interchangeId) {
        // No interchange or settings are read here; the status service handles the download by
        // itself.
        transactionStatusService.processInterchangeDownload(interchangeId);
    }

    private void process(final String interchangeId, final boolean highPriority) {
        // the receiver's settings are read in one session, the steps then run in their own transactions
        final Steps steps = transaction.execute(status -> {
            // Loaded inside the template's transaction, where its mailboxes and document type are
            // read.
            final Interchange interchange = interchangeService.findById(interchangeId);
            if (interchange == null) {
                // A null from the callback becomes null steps, which ends the run below.
                return null;
            }
            final Mailbox receiver = interchange.getReceiverMailbox();
            final Mailbox sender = interchange.getSenderMailbox();
            // The transaction type of the document type drives all three preference checks.
            final BusinessTransactionType type = interchange.getDocumentType().getTransactionType();
            // E.g. an interchange that carries security information, has a file and goes to a
            // routing-service receiver that wants no wrapping, change or mapping yields
            // Steps(true, false, false, false, true, true): removal, transaction creation, split
            // and size run. A null, empty or blank file id counts as no file.
            return new Steps(interchange.isInterchangeSecurityInformation(),
                    recipientPreferencesService.isWrappingNeeded(type, receiver, sender),
                    recipientPreferencesService.isSegmentElementChangeNeeded(type, receiver, sender),
                    recipientPreferencesService.isCrossBorderMapping(type, receiver, sender, interchange.getDocumentType(),
                            interchange.getDocumentVersion()),
                    MailboxAccessService.isRoutingService(receiver), StringUtils.isNotBlank(interchange.getFileId()));
        });
        if (steps == null) {
            // Unknown ids are only logged; no exception reaches the caller.
            LOGGER.error("Got a processing request for the unknown interchange '{}'.", interchangeId);
            return;
        }
        // The four content steps run in this fixed order, and each is given only the id.
        if (steps.removeSecurityInformation()) {
            interchangeProcessingService.removeInterchangeSecurityInformation(interchangeId);
        }
        if (steps.wrapping()) {
            interchangeProcessingService.doWrapping(interchangeId);
        }
        if (steps.segmentElementChange()) {
            interchangeProcessingService.doSegmentElementChange(interchangeId);
        }
        if (steps.crossborderMapping()) {
            interchangeProcessingService.doCrossborderMapping(interchangeId);
        }
        // Transactions are created for routed and other interchanges alike; only the non-routed
        // branch starts their processing.
        final List<String> transactionIds = businessTransactionProcessingService.createTransactions(interchangeId);
        if (steps.routed()) {
            try {
                interchangeSplitService.split(interchangeId);
            } catch (BusinessTransactionException e) {
                LOGGER.error("Interchange '{}' could not be split.", interchangeId, e);
            }
        } else {
            // queued when this transaction commits (@AsyncAfterCommit)
            transaction.executeWithoutResult(status ->
                    businessTransactionProcessingService.startTransactionProcessing(transactionIds, highPriority));
            // Delivery comes after the processing start and runs outside the template's
            // transaction.
            interchangeStatusService.deliverInterchange(interchangeId);
        }
        // an interchange without a file (an order from the database) has no size
        if (steps.hasFile()) {
            interchangeProcessingService.calculateInterchangeSize(interchangeId);
        }
    }

    /**
     * A snapshot of the decisions taken in the first transaction; settings that change while the
     * steps run do not alter this run.
     */
    private record Steps(boolean removeSecurityInformation, boolean wrapping, boolean segmentElementChange,
            boolean crossborderMapping, boolean routed, boolean hasFile) {
    }
}
