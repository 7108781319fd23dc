/*
 * Turns business-transaction DTOs and stored raw uploads into interchanges, and then starts their
 * processing. For the DTO path, uploadDocument renders the DTOs into a file in the format the
 * receiver prefers and stores it as raw data. The interchanges are then built through the split
 * service registered for that format, and processUploadResults links transactions and queues the
 * work. Confirmations follow the same path: they are written with the format's writer and
 * re-uploaded. Per-format writer and interchange-creation services are collected by optional
 * setter injection into two maps, and every format lookup goes through the getters at the end.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.spring.concurrency.AsyncAfterCommit;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.client.interchange.processor.InterchangeProcessor;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.file.upload.FileInterchangeCreationOnlySplitIncomingService;
import de.sollavex.pubx.file.upload.FileWritingService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.exceptions.UnknownMailboxException;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.RawDataService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.service.order.OrderService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@ConditionalOnBean({ErrorLoggingService.class, OrderService.class, DocumentOrderStatusService.class})
public class BusinessTransactionDeliveryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(BusinessTransactionDeliveryService.class);

    private final MailboxAccessService mailboxAccessService;
    private final RawDataService rawDataService;
    private final RawDataFileService rawDataFileService;
    private final ErrorLoggingService errorLoggingService;
    private final InterchangeService interchangeService;
    private final InterchangeProcessor interchangeProcessor;
    private final TransactionService transactionService;
    private final RecipientPreferencesService recipientPreferencesService;
    private final BusinessTransactionAccessService businessTransactionAccessService;
    private final BusinessTransactionProcessingService businessTransactionProcessingService;
    private final OrderService orderService;
    private final DocumentOrderStatusService documentOrderStatusService;

    /**
     * Proxy, um interne Spring-Transaktionen zu berücksichtigen
     */
    @Autowired
    private BusinessTransactionDeliveryService self = this;

    // Keyed by the format each service reports as supported. The setter fills it only when such
    // beans exist, so it can stay empty, and any lookup would then throw.
    private final Map<BusinessTransactionFileFormat, FileInterchangeCreationOnlySplitIncomingService> fileInterchangeCreationServices = new HashMap<>();
    // Same keying and filling rules as the interchange-creation map above; sendConfirmation and
    // uploadDocument both draw their writers from here.
    private final Map<BusinessTransactionFileFormat, FileWritingService> fileWritingServices = new HashMap<>();

    public BusinessTransactionDeliveryService(
            final MailboxAccessService mailboxAccessService,
            final RawDataService rawDataService,
            final RawDataFileService rawDataFileService,
            final ErrorLoggingService errorLoggingService,
            final InterchangeService interchangeService,
            @Qualifier("remote") final InterchangeProcessor interchangeProcessor,
            final TransactionService transactionService,
            final RecipientPreferencesService recipientPreferencesService,
            final BusinessTransactionAccessService businessTransactionAccessService,
            final BusinessTransactionProcessingService businessTransactionProcessingService,
            final OrderService orderService,
            final DocumentOrderStatusService documentOrderStatusService) {
        this.mailboxAccessService = mailboxAccessService;
        this.rawDataService = rawDataService;
        this.rawDataFileService = rawDataFileService;
        this.errorLoggingService = errorLoggingService;
        this.interchangeService = interchangeService;
        this.interchangeProcessor = interchangeProcessor;
        this.transactionService = transactionService;
        this.recipientPreferencesService = recipientPreferencesService;
        this.businessTransactionAccessService = businessTransactionAccessService;
        this.businessTransactionProcessingService = businessTransactionProcessingService;
        this.orderService = orderService;
        this.documentOrderStatusService = documentOrderStatusService;
    }

    // REQUIRES_NEW runs the upload in its own transaction when it is reached through the Spring
    // proxy, as the self calls do. The stored raw data and interchanges are then committed
    // independently of the caller. An empty list returns an empty result without touching any
    // service.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<UploadResult> uploadDocument(final String senderMailboxId, final List<BusinessTransaction> dtos, final
            SourceSystem source) throws BusinessTransactionException, UnknownMailboxException {
        if (!dtos.isEmpty()) {

            // The whole batch is addressed and formatted from the first DTO alone: its receiver
            // mailbox and transaction type decide the file format and header for every DTO in the
            // list.
            BusinessTransaction<?> firstDto = dtos.get(0);
            String receiverMailboxName = firstDto.getReceiverMailboxName();
            BusinessTransactionType transactionType = firstDto.getBusinessTransactionType();

            Mailbox senderMailbox = mailboxAccessService.findMailboxById(senderMailboxId);
            Mailbox receiverMailbox = mailboxAccessService.findReceivingMailboxByName(receiverMailboxName);

            BusinessTransactionFileFormat fileFormat = recipientPreferencesService.getFileFormat
                    (transactionType, receiverMailbox, senderMailbox);

            // Throws InvalidConfigurationException if no writer is registered for the chosen
            // format, before any raw data is stored.
            FileWritingService fileWritingService = getFileWritingService(fileFormat);

            String retailerSan = BusinessTransactionProcessingService.getRetailerSan(firstDto);

            // The null argument is passed in a header slot that this upload path does not fill;
            // sender, receiver, retailer SAN and source come from the first DTO and the mailboxes.
            InterchangeHeader interchangeHeader = fileWritingService.createInterchangeHeader(
                    transactionType, senderMailbox, receiverMailbox, null, retailerSan, source);
            String documentContent = fileWritingService.writeBusinessTransactionsToString(dtos, interchangeHeader);

            Calendar uploadDate = CalendarUtil.getNow();
            // The name has the shape SOURCE_mailboxName_yyyyMMdd_HHmmss, so two uploads from the
            // same source and mailbox within one second get identical names.
            String fileName = source.name() + "_" + senderMailbox.getMailboxName() + "_" +
                    new SimpleDateFormat("yyyyMMdd_HHmmss").format(uploadDate.getTime());

            RawDataType rawDataType = RawDataType.fromFileFormat(fileFormat);
            // Formats without a matching raw-data type are still stored, under TRASH_UNKNOWN
            // rather than failing the upload.
            if (rawDataType == null) {
                rawDataType = RawDataType.TRASH_UNKNOWN;
            }

            RawData rawData = rawDataFileService.uploadRawData(senderMailboxId, senderMailbox.getMailboxName(),
                    fileName, uploadDate, rawDataType, documentContent, source);

            // Interchange creation reads back the raw data just stored, so the DTO path and the
            // raw-data path share the same splitting logic.
            return getFileInterchangeCreationService(fileFormat).createInterchanges(rawData);
        } else {
            return Collections.emptyList();
        }
    }

    // Calling through self rather than this makes the REQUIRES_NEW boundary of uploadDocument take
    // effect. The upload therefore commits before processUploadResults queues work that may read
    // it from other threads or transactions.
    @Transactional
    public UploadResult deliverDocument(final String senderMailboxId, final BusinessTransaction dto,
                                        final SourceSystem source) throws BusinessTransactionException,
            UnknownMailboxException {
        List<UploadResult> uploadResults = self.uploadDocument(senderMailboxId, Collections.singletonList(dto), source);

        processUploadResults(uploadResults, source);

        // Returns only the first result even if the split produced several interchanges, and
        // returns null if none was produced.
        UploadResult uploadResult = null;
        if (uploadResults.size() > 0) {
            uploadResult = uploadResults.get(0);
        }

        return uploadResult;
    }

    // Rebuilds an upload result for an already stored order transaction, so it can go through the
    // same processing as a fresh upload without uploading anything.
    public UploadResult deliverOrderFromDb(final Transaction transaction, final SourceSystem source) {
        Interchange interchange = transaction.getInterchange();
        UploadResult uploadResult = new UploadResult(interchange.getId(), interchange.getServiceReferenceNumber(), interchange.getInterchangeControlNumber(),transaction.getDocumentType());
        uploadResult.setTransactionIds(Collections.singletonList(transaction.getId()));
        // Interchange processing is requested only when the creation time equals the status date.
        // For example, an interchange whose status was updated after creation gets false here, and
        // only its transaction may be queued.
        uploadResult.setStartInterchangeProcess(interchange.getCreatedAt().equals(interchange.getInterchangeStatusDate()));

        processUploadResults(Collections.singleton(uploadResult), source);

        return uploadResult;
    }

    // Public entry for raw data stored earlier. With process false, the interchanges are built and
    // returned, but nothing is linked or queued.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<UploadResult> processUploadedRawData(final String rawDataId, final boolean process) {

        LOGGER.info("building document for raw data with rawDataId {}", rawDataId);
        RawData rawData = rawDataService.findById(rawDataId);

        List<UploadResult> uploadResults = processUploadedRawData(rawData);

        if (process) {
            // The raw data's own source decides the ORDER_MANAGER synchronous path and priority in
            // processUploadResults.
            processUploadResults(uploadResults, rawData.getSource());
        }
        return uploadResults;
    }

    /**
     * @param transactionId - should be null if confirmation for an entire interchange is required
     */
    @AsyncAfterCommit
    @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
    public void sendConfirmation(final String interchangeId, final String transactionId, final String senderMailboxId,
                                 final FileConfirmationType confirmationType,
                                 final BusinessTransactionFileFormat fileFormat) {

        FileWritingService writingService = getFileWritingService(fileFormat);
        if (writingService != null) {

            List<BusinessTransaction> confirmations;
            // A transaction-level confirmation needs both a transaction confirmation type and an
            // id. Otherwise the whole interchange is confirmed, even if a transaction id was given
            // with an interchange-level type.
            if (confirmationType.isTransactionConfirmation() && transactionId != null) {
                BusinessTransaction confirmation = sendConfirmationForTransaction(transactionId, confirmationType, writingService);
                // A failed transaction confirmation becomes an empty list, which
                // uploadConfirmation ignores.
                if (confirmation != null) {
                    confirmations = Collections.singletonList(confirmation);
                } else {
                    confirmations = Collections.emptyList();
                }
            } else {
                confirmations = sendConfirmationForInterchange(interchangeId, confirmationType, writingService);
            }

            // The source system stamped on the re-upload comes from the confirmation type, not
            // from the original upload.
            uploadConfirmation(interchangeId, senderMailboxId, confirmations, confirmationType.getSourceSystem());
        }
    }

    // Loads every business transaction of the interchange and lets the writer build the
    // confirmations. On a BusinessTransactionException it logs and returns an empty list, so
    // nothing is uploaded.
    private List<BusinessTransaction> sendConfirmationForInterchange(final String interchangeId,
                                                                     final FileConfirmationType confirmationType,
                                                                     final FileWritingService writingService) {
        List<BusinessTransaction> confirmations = Collections.emptyList();
        Interchange interchange = interchangeService.findById(interchangeId);

        try {
            List<BusinessTransaction> dtos = businessTransactionAccessService.loadBusinessTransactionsByInterchange(
                    interchangeId, true);
            confirmations = writingService.writeConfirmationsForInterchange(interchange, dtos, confirmationType);
        } catch (BusinessTransactionException e) {
            LOGGER.error("Unable to create confirmation for interchange '{}'. ", interchangeId, e);
        }
        return confirmations;
    }

    // Returns null instead of throwing when loading or writing fails, so sendConfirmation can fall
    // back to an empty confirmation list.
    private BusinessTransaction<?> sendConfirmationForTransaction(final String transactionId,
                                                                  final FileConfirmationType confirmationType,
                                                                  final FileWritingService writingService) {
        BusinessTransaction<?> confirmation = null;
        Transaction transaction = transactionService.findById(transactionId);

        try {
            BusinessTransaction<?> dto = null;

            // Order transactions are first loaded through the order service. A missing document
            // type skips that attempt.
            if (this.orderService != null && transaction.getDocumentType() != null &&
                    transaction.getDocumentType().getTransactionType() == BusinessTransactionType.ORDER) {
                dto = orderService.loadOrderFromDBByTransaction(transactionId);
            }

            // Covers non-order transactions and orders the order service did not return.
            if (dto == null){
                dto = businessTransactionAccessService.loadBusinessTransactionById(transactionId, true);
            }

            confirmation = writingService.writeConfirmationForTransaction(transaction, dto, confirmationType);

        } catch (BusinessTransactionException e) {
            LOGGER.error("Unable to create confirmation for transaction '{}'. ", transactionId, e);
        }
        return confirmation;
    }

    // Errors are reported to the customer order desk unless the raw data came from the importer,
    // which gets no notification. Every handled failure is logged against the raw data id and
    // leaves the result list empty.
    private List<UploadResult> processUploadedRawData(final RawData rawData) {
        List<UploadResult> uploadResults = Collections.emptyList();
        NotificationReceiver receiver =
                (rawData.getSource() == SourceSystem.IMPORTER ?
                        NotificationReceiver.NOONE : NotificationReceiver.CUSTOMER_OD);

        try {
            uploadResults = getFileInterchangeCreationService(rawData.getType().getFileFormat())
                    .createInterchanges(rawData);
        } catch (BusinessTransactionException e) {
            errorLoggingService.logRawDataError(rawData.getId(), e, receiver);
            rawData.setStatus(RawDataStatus.DATA_INTEGRITY_VIOLATION);
        } catch (DataIntegrityViolationException e) {
            errorLoggingService.logRawDataError(rawData.getId(), e, receiver);
            rawData.setStatus(RawDataStatus.DATA_INTEGRITY_VIOLATION);
        } catch (RuntimeException e) {
            errorLoggingService.logRawDataError(rawData.getId(), e, receiver);
            rawData.setStatus(RawDataStatus.INTERNAL_SERVER_ERROR);
        }
        return uploadResults;
    }

    // Each result is handled on its own: a runtime failure on one is logged against its
    // interchange, and the loop continues with the next result.
    private void processUploadResults(final Iterable<UploadResult> results, final SourceSystem source) {

        for (UploadResult result : results) {


            String interchangeId = result.getInterchangeId();

            // Results without a stored interchange, or whose status says they are not to be
            // delivered, are skipped with only an info log.
            if (interchangeId == null) {
                LOGGER.info("Result for interchange with control number '{}' has no interchangeId. So continue.",
                        result.getInterchangeControlNumber());
                continue;
            }

            if (!result.getStatus().isShouldDeliver()) {
                LOGGER.info("Interchange '{}' can not be delivered. So continue.", interchangeId);
                continue;
            }

            try {

                boolean highPriority = false;
                // Uploads from the order manager get synchronous preparation and high-priority
                // queueing. Their transactions are created now if the result carries none, so the
                // transaction step below has ids to queue.
                if (SourceSystem.ORDER_MANAGER.equals(source)) {
                    LOGGER.info("Start synchronous processing for interchange {}", interchangeId);
                    if (result.getTransactionIds().isEmpty()) {
                        result.setTransactionIds( businessTransactionProcessingService.createTransactions(interchangeId));
                    }
                    BusinessTransactionType businessTransactionType = result.getDocumentType().getTransactionType();
                    // Only acknowledgements, shipping notices and invoices refer to purchase
                    // orders. Each of their transactions is linked to its orders, and then the
                    // referenced order status is recalculated when that service is present.
                    if (BusinessTransactionType.ACKNOWLEDGEMENT.equals(businessTransactionType) ||
                            BusinessTransactionType.SHIPPING.equals(businessTransactionType) ||
                            BusinessTransactionType.INVOICE.equals(businessTransactionType)) {

                        for (String transactionId : result.getTransactionIds()) {

                            businessTransactionProcessingService.connectPOs(transactionId);
                            if (documentOrderStatusService != null) {
                                documentOrderStatusService.calculateReferencedOrderStatus(transactionId);
                            }
                        }
                    }
                    highPriority = true;
                }

                // Interchange and transaction processing are requested independently. A result can
                // trigger either, both or neither, depending on its flags.
                if (result.isStartInterchangeProcess()) {
                    LOGGER.info("Start asynchronous processing for interchange {}", interchangeId);
                    interchangeProcessor.triggerInterchangeProcessing(interchangeId, highPriority);
                    LOGGER.info("Interchange {} added to working queue", interchangeId);
                }

                // An empty id list skips transaction queueing even when the flag is set. This
                // happens for non-order-manager results that arrive without transaction ids.
                if (result.isStartTransactionProcess() && !result.getTransactionIds().isEmpty()) {
                    LOGGER.info("Start asynchronous processing for transactions {}", result.getTransactionIds());
                    businessTransactionProcessingService.startTransactionProcessing(result.getTransactionIds(),
                            highPriority);
                    LOGGER.info("Transactions {} added to working queue", result.getTransactionIds());
                }

            } catch (RuntimeException e) {
                LOGGER.error("Exception while processing upload result for interchange {}", interchangeId, e);
                NotificationReceiver receiver =
                        (source == SourceSystem.IMPORTER ? NotificationReceiver.NOONE : NotificationReceiver.CUSTOMER_OD);

                errorLoggingService.logInterchangeError(interchangeId, e, null, receiver);
            }
        }
    }

    private void uploadConfirmation(final String interchangeId,
                                    final String senderMailboxId,
                                    final List<BusinessTransaction> confirmations,
                                    final SourceSystem sourceSystem) {

        if (confirmations != null && !confirmations.isEmpty()) {
            try {
                // Goes through the proxy so the confirmation upload commits in its own transaction
                // before its results are processed. Mailbox and format errors are logged here, so
                // a failed confirmation never surfaces to the caller.
                List<UploadResult> uploadResults = self.uploadDocument(senderMailboxId, confirmations, sourceSystem);
                processUploadResults(uploadResults, sourceSystem);
            } catch (UnknownMailboxException | BusinessTransactionException e) {
                LOGGER.error("Confirmation for interchange '{}' can not be uploaded. ", interchangeId, e);
            }
        }
    }

    // Setter needed here to include the following bean as optional dependency
    @Autowired(required = false)
    public void setFileInterchangeCreationServices(final List<FileInterchangeCreationOnlySplitIncomingService>
                                                           fileInterchangeCreationServices) {
        // If two services report the same format, the later one in the injected list replaces the
        // earlier. When no beans exist, this setter is not called at all.
        for (FileInterchangeCreationOnlySplitIncomingService fileInterchangeCreationService : fileInterchangeCreationServices) {
            this.fileInterchangeCreationServices.put(fileInterchangeCreationService.
                    getSupportedBusinessTransactionFileFormat(), fileInterchangeCreationService);
        }
    }

    // Setter needed here to include the following bean as optional dependency
    @Autowired(required = false)
    public void setFileWritingServices(final List<FileWritingService> fileWritingServices) {
        // Duplicate formats resolve the same way: the last writer in the list wins.
        for (FileWritingService fileWritingService : fileWritingServices) {
            this.fileWritingServices.put(fileWritingService.getSupportedBusinessTransactionFileFormat(),
                    fileWritingService);
        }
    }

    // Never returns null. An unregistered format is logged and then raised as
    // InvalidConfigurationException, which aborts the surrounding upload or is recorded as an
    // internal error on the raw-data path.
    protected FileInterchangeCreationOnlySplitIncomingService getFileInterchangeCreationService(
            final BusinessTransactionFileFormat fileFormat) {
        FileInterchangeCreationOnlySplitIncomingService result = this.fileInterchangeCreationServices.get(fileFormat);
        if (result == null) {
            LOGGER.error("Missing FileInterchangeCreationOnlySplitIncomingService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileInterchangeCreationOnlySplitIncomingService for file " +
                    "format '{}'", new Serializable[]{fileFormat});
        }
        return result;
    }

    // Never returns null either: a format without a writer throws InvalidConfigurationException
    // with the format as the message argument.
    protected FileWritingService getFileWritingService(final BusinessTransactionFileFormat fileFormat) {
        FileWritingService result = this.fileWritingServices.get(fileFormat);
        if (result == null) {
            LOGGER.error("Missing FileWritingService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileWritingService for file format '{}'",
                    new Serializable[]{fileFormat});
        }
        return result;
    }

}
