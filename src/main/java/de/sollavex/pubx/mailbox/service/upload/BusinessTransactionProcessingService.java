package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.spring.concurrency.AsyncAfterCommit;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.client.interchange.processor.TransactionProcessor;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.file.upload.FileLoadBaseService;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileTransaction;
import de.sollavex.pubx.format.dto.FileTransactionsDocument;
import de.sollavex.pubx.format.exception.FileContentInvalidException;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.entity.TransactionPONumber;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service creating, linking and triggering the processing of business transactions.
 *
 */
@Service
@ConditionalOnBean({ErrorLoggingService.class, RawDataFileService.class})
public class BusinessTransactionProcessingService {

    /** Local Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(BusinessTransactionProcessingService.class);

    /** Error Logging Service. */
    private final ErrorLoggingService errorLoggingService;

    /** Interchange Service. */
    private final InterchangeService interchangeService;

    /** Transaction Service. */
    private final TransactionService transactionService;

    /** Transaction Processor for async processing. */
    private final TransactionProcessor transactionProcessor;

    /** File Service. */
    private final FileService fileService;

    /** File Format specific load services. */
    private final Map<BusinessTransactionFileFormat, FileLoadService> fileLoadServices = new HashMap<>();

    /** File Format specific load services. */
    private final Map<BusinessTransactionFileFormat, FileLoadBaseService> fileLoadBaseServices = new HashMap<>();

    /**
     * Creates a new business transaction service.
     *
     * @param newErrorLoggingService Error Logging Service
     * @param newInterchangeService Interchange Service
     * @param newTransactionService Business Transaction Service
     * @param newTransactionProcessor Transaction Processor
     * @param newFileService File Service
     */
    public BusinessTransactionProcessingService(final ErrorLoggingService newErrorLoggingService,
                                                final InterchangeService newInterchangeService,
                                                final TransactionService newTransactionService,
                                                @Qualifier("remote") final TransactionProcessor newTransactionProcessor,
                                                final FileService newFileService) {
        super();
        errorLoggingService = newErrorLoggingService;
        interchangeService = newInterchangeService;
        transactionService = newTransactionService;
        transactionProcessor = newTransactionProcessor;
        fileService = newFileService;
    }

    /**
     * Returns the retailer SAN (7 character identification code) of the bill-to or ship-to address.
     *
     * @param firstDto first Transaction DTO to get the SAN from.
     * @return the Retailer SAN
     */
    public static String getRetailerSan(final BusinessTransaction<?> firstDto) {
        AddressDto retailerAddress = null;

        // Invoices look at the bill-to address first and fall back to ship-to; every other type
        // uses ship-to only. DTOs that are not an AbstractBusinessTransactionDto always yield
        // null.
        if (firstDto instanceof AbstractBusinessTransactionDto) {
            if (firstDto.getBusinessTransactionType() == BusinessTransactionType.INVOICE) {
                retailerAddress = ((AbstractBusinessTransactionDto) firstDto).getBillToAddress();
            }

            if (retailerAddress == null) {
                retailerAddress = ((AbstractBusinessTransactionDto) firstDto).getShipToAddress();
            }
        }

        String retailerSan = null;

        // Only a code of exactly 7 characters counts as a SAN. A null, shorter or longer code
        // gives null, and StringUtils.length treats null as length 0.
        if ((retailerAddress != null) && (StringUtils.length(retailerAddress.getIdentificationCode()) == 7)) {
            retailerSan = retailerAddress.getIdentificationCode();
        }

        return retailerSan;
    }

    /**
     * Links the transaction to all PO transactions sharing one of its purchase order numbers.
     *
     * @param transactionId ID of the transaction to link
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void connectPOs(final String transactionId) {
        // The PO number values come from the stored TransactionPONumber rows and are passed on as
        // stored. Unlike connectTransactions, nothing is trimmed or upper-cased here.
        Transaction transaction = transactionService.findById(transactionId);
        List<TransactionPONumber> purchaseOrderNumbers = transactionService.findPONumberByTransactionId(transactionId);

        for (TransactionPONumber tpon : purchaseOrderNumbers) {
            List<TransactionPONumber> otherPoTransactions = transactionService.findAllPOByPurchaseOrderNumber(tpon.getPoNumber(), tpon.getPoNumberAllocator(), tpon.getPoNumberConsumer(), tpon.getOrderDate());

            for (TransactionPONumber otherPoTransaction : otherPoTransactions) {
                // Nothing is saved explicitly. The added IDs are written only through the new
                // transaction this method runs in.
                transaction.getRelatedPOTransactionIds().add(otherPoTransaction.getTransactionId());
            }
        }
    }

    /**
     * Links the transaction to all non-PO transactions sharing its purchase order number.
     *
     * @param transactionId ID of the transaction to link
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void connectTransactions(final String transactionId) {
        Transaction transaction = transactionService.findById(transactionId);
        String poNumber = transaction.getPurchaseOrderNumber();
        String orderDate = transaction.getOrderDate();
        // Both mailboxes must be set on the interchange here. Unlike the private
        // createTransactions, there is no fallback to the stored mailbox names.
        String poNumberAllocator = transaction.getInterchange().getRetailerMailbox().getMailboxName();
        String poNumberConsumer = transaction.getInterchange().getSupplierMailbox().getMailboxName();

        // If the PO number or either mailbox name is blank, nothing is linked.
        if (StringUtils.isNotBlank(poNumber) && StringUtils.isNotBlank(poNumberAllocator) && StringUtils.isNotBlank(poNumberConsumer)) {
            // Trimming and upper-casing with the default locale must match how the PO number
            // entries were stored, or the lookup finds nothing. The order date is passed unchanged
            // and may be null.
            poNumber = poNumber.trim().toUpperCase(Constants.DEFAULT_LOCALE);
            poNumberAllocator = poNumberAllocator.trim().toUpperCase(Constants.DEFAULT_LOCALE);
            poNumberConsumer = poNumberConsumer.trim().toUpperCase(Constants.DEFAULT_LOCALE);

            List<TransactionPONumber> otherNonPoTransactions = transactionService.findAllNonPOByPurchaseOrderNumber(poNumber, poNumberAllocator, poNumberConsumer, orderDate);

            for (TransactionPONumber otherNonPoTransaction : otherNonPoTransactions) {
                transaction.getRelatedNonPOTransactionIds().add(otherNonPoTransaction.getTransactionId());
            }
        }
    }

    /**
     * Creates the transactions of an interchange.
     *
     * @param interchangeId id of Interchange, for which transactions should be created
     * @return Transaction IDs of transactions for which processing shall be triggered
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<String> createTransactions(final String interchangeId) {
        // Every skip path returns this immutable empty list, so the caller triggers no processing.
        List<String> result = Collections.emptyList();

        LOGGER.info("createTransactions {}", interchangeId);

        Interchange interchange = interchangeService.findById(interchangeId);
        if (interchange == null) {
            LOGGER.error("got invalid process interchange request for interchange id {}", interchangeId);
        } else if (!interchange.getDocumentType().isProcessTransactions()) {
            LOGGER.info("Interchange '{}' of type '{}' is marked to skip transaction processing", interchangeId, interchange.getDocumentType().name());
        } else if (!transactionService.hasNoTransactions(interchangeId)) {
            LOGGER.error("got process interchange request for interchange id {} with transactions, skipping creation of transactions", interchangeId);
        } else if (interchange.getInterchangeStatus().isProcessTransactions()) {
            DocumentType documentType = interchange.getDocumentType();
            BusinessTransactionFileFormat fileFormat = documentType.getFileFormat();
            RawData rawData = interchange.getRawData();

            if (fileFormat.isSingleTransaction()) {
                // for single transaction formats
                try {
                    // Single-transaction formats get one transaction: the interchange ID as
                    // document identification, no PO number, the current time as order date,
                    // position 0 and unknown line items. updateTransaction fills in the PO number
                    // and line items afterwards.
                    Transaction transaction = transactionService.createTransaction(interchange, documentType, interchange.getId(), null, ParseUtil.formatDateLong(CalendarUtil.getNow()), 0, null);
                    updateTransaction(interchange, transaction, fileFormat);
                    result = Collections.singletonList(transaction.getId());
                } catch (RuntimeException e) {
                    InterchangeProcessingService.handleProcessingError(errorLoggingService, rawData, interchangeId, documentType, null, e);
                    // The exception is rethrown after logging so that this REQUIRES_NEW
                    // transaction is rolled back.
                    throw e;
                } finally {
                    LOGGER.info("leaving createTransactions for interchange id {}", interchangeId);
                }
            } else {
                try {
                    // for other transaction formats
                    List<String> transactionIds = new ArrayList<>();
                    List<? extends FileTransactionsDocument> ediDocuments = getFileLoadService(fileFormat).loadDocuments(interchange);

                    for (FileTransactionsDocument ediDocument : ediDocuments) {
                        // The number of IDs collected so far is the starting position, so
                        // positions continue across documents. For example, a first document with
                        // 3 transactions uses 0 to 2 and the next one starts at 3.
                        transactionIds.addAll(createTransactions(interchange, ediDocument, transactionIds.size()));
                    }

                    result = transactionIds;
                } catch (BusinessTransactionException e) {
                    // A FileContentInvalidException carries its own document type and validation
                    // result, which are logged instead of the interchange's.
                    if (e instanceof FileContentInvalidException) {
                        InterchangeProcessingService.handleProcessingError(errorLoggingService, rawData, interchangeId, ((FileContentInvalidException) e).getDocumentType(), ((FileContentInvalidException) e).getValidationResult(),
                                                                           e);
                    } else {
                        // BusinessTransactionExceptions are logged and not rethrown. The result
                        // stays empty, so no processing is triggered for this interchange.
                        InterchangeProcessingService.handleProcessingError(errorLoggingService, rawData, interchangeId, documentType, null, e);
                    }
                } catch (RuntimeException e) {
                    InterchangeProcessingService.handleProcessingError(errorLoggingService, rawData, interchangeId, documentType, null, e);
                    throw e;
                } finally {
                    LOGGER.info("leaving createTransactions for interchange id {}", interchangeId);
                }
            }
        }

        return result;
    }

    /**
     * Triggers PO or non-PO processing of the transactions depending on their transaction type.
     *
     * @param transactionIds Transactions for which processing shall be triggered
     * @param highPriority whether processing is triggered with high priority
     */
    @AsyncAfterCommit
    public void startTransactionProcessing(final Iterable<String> transactionIds, final boolean highPriority) {
        // This runs only after the caller's transaction has committed, so the created transactions
        // can be read here.
        for (String transactionId : transactionIds) {
            Transaction transaction = transactionService.findById(transactionId);
            BusinessTransactionType transactionType = null;

            if (transaction.getDocumentType() != null) {
                transactionType = transaction.getDocumentType().getTransactionType();
            }

            // ORDER goes to PO processing and the four other listed types go to non-PO processing.
            // A missing document type or any other type is skipped without a log entry.
            if (BusinessTransactionType.ORDER.equals(transactionType)) {
                transactionProcessor.triggerTransactionPOProcessing(transactionId, highPriority);
            } else if (BusinessTransactionType.ACKNOWLEDGEMENT.equals(transactionType)) {
                transactionProcessor.triggerTransactionNonPOProcessing(transactionId, highPriority);
            } else if (BusinessTransactionType.SHIPPING.equals(transactionType)) {
                transactionProcessor.triggerTransactionNonPOProcessing(transactionId, highPriority);
            } else if (BusinessTransactionType.INVOICE.equals(transactionType)) {
                transactionProcessor.triggerTransactionNonPOProcessing(transactionId, highPriority);
            } else if (BusinessTransactionType.CONFIRMATION.equals(transactionType)) {
                transactionProcessor.triggerTransactionNonPOProcessing(transactionId, highPriority);
            }
        }
    }

    /**
     * Creates transactions within the current session.
     *
     * @param interchange current interchange, never <code>null</code>
     * @param document current interchange document, never <code>null</code>
     * @param positionInInterchange order number of transaction in interchange file, starting with 0
     * @return Transaction IDs of transactions for which processing shall be triggered
     */
    private List<String> createTransactions(final Interchange interchange, final FileTransactionsDocument document,
                                            int positionInInterchange) {
        List<String> result = new ArrayList<>();
        DocumentType documentType = document.getDocumentType();
        String poNumberAllocator;

        // The mailbox entity takes precedence. The stored mailbox name is used when no mailbox
        // entity is set.
        if (interchange.getRetailerMailbox() != null) {
            poNumberAllocator = interchange.getRetailerMailbox().getMailboxName();
        } else {
            poNumberAllocator = interchange.getRetailerMailboxName();
        }

        String poNumberConsumer;

        if (interchange.getSupplierMailbox() != null) {
            poNumberConsumer = interchange.getSupplierMailbox().getMailboxName();
        } else {
            poNumberConsumer = interchange.getSupplierMailboxName();
        }

        List<? extends FileTransaction> fileTransactions = document.getTransactions();

        if ((fileTransactions == null) || fileTransactions.isEmpty()) {
            LOGGER.info("No transactions found");
        } else {
            LOGGER.info("Processing {} transactions", fileTransactions.size());

            for (FileTransaction fileTransaction : fileTransactions) {
                // A type set on the file transaction overrides the type of the surrounding
                // document.
                DocumentType transactionDocumentType = fileTransaction.getDocumentType() != null ? fileTransaction.getDocumentType() : documentType;
                Set<OrderNumberDatePair> purchaseOrderNumberPairs = fileTransaction.getPurchaseOrderNumberPairs();
                String poNumber = null;
                String orderDate = null;

                // A PO number and order date are stored on the transaction only when there is
                // exactly one pair. With none or several, both stay null, but every pair is still
                // recorded below.
                if (purchaseOrderNumberPairs.size() == 1) {
                    OrderNumberDatePair pair = purchaseOrderNumberPairs.iterator().next();

                    poNumber = pair.getPoNumber();
                    orderDate = pair.getOrderDate();
                }

                // The position is incremented once per transaction. Only the local copy changes,
                // and the caller adds the number of returned IDs instead.
                Transaction transaction = createTransaction(interchange, transactionDocumentType, fileTransaction, poNumber, orderDate, positionInInterchange++);

                result.add(transaction.getId());

                // Create link;
                transactionService.createPONumberEntries(transaction.getId(), purchaseOrderNumberPairs, poNumberAllocator, poNumberConsumer, transactionDocumentType);
            }
        }
        return result;

    }

    /**
     * Creates a transaction within the current session.
     *
     * @param interchange the current interchange, never <code>null</code>
     * @param documentType currently processed document type, never <code>null</code>
     * @param fileTransaction the file transaction to create a business transaction from, never <code>null</code>
     * @param poNumber PO Number, best effort; can be <code>null</code>
     * @param orderDate The date of the order, may be <code>null</code>
     * @param positionInInterchange order number of transaction in interchange file, starting with 0
     * @return the new transaction, never <code>null</code>
     */
    private Transaction createTransaction(final Interchange interchange, final DocumentType documentType,
                                          final FileTransaction fileTransaction,
                                          final String poNumber, final String orderDate,
                                          final int positionInInterchange) {
        Integer lineItems = fileTransaction.getPositionsCount();
        String documentIdentification = fileTransaction.getDocumentIdentification();
        Transaction newTransaction = transactionService.createTransaction(interchange, documentType, documentIdentification, poNumber, orderDate, positionInInterchange, lineItems);

        // These fields are copied after creation because transactionService.createTransaction does
        // not take them.
        newTransaction.setTransactionSetControlNumber(fileTransaction.getTransactionSetControlNumber());
        newTransaction.setShipTo(fileTransaction.getShipTo());
        newTransaction.setBillTo(fileTransaction.getBillTo());
        return newTransaction;
    }

    /**
     * Updates the transaction from the parsed interchange file.
     * - Used for single transaction formats
     *
     * @param interchange the current interchange, never <code>null</code>
     * @param transaction the current transaction, never <code>null</code>
     * @param fileFormat used file format; neither <code>null</code>
     */
    private void updateTransaction(final Interchange interchange, final Transaction transaction, final BusinessTransactionFileFormat fileFormat) {
        FileLoadBaseService<BusinessTransaction> fileLoadService = getFileLoadBaseService(fileFormat);
        String fileId = interchange.getFileId();
        String fileDirectory = interchange.getFileDirectory();

        // The stream is closed by try-with-resources even if parsing fails.
        try (InputStream inputStream = fileService.read(fileDirectory, fileId)) {
            BusinessTransaction businessTransaction = fileLoadService.buildBusinessTransaction(transaction, inputStream);

            if (businessTransaction instanceof AbstractOrderDto order) {
                // A blank PO number in the parsed order keeps the existing value on the
                // transaction.
                if (StringUtils.isNotBlank(order.getPoNumber())) {
                    transaction.setPurchaseOrderNumber(order.getPoNumber());
                }
                // The line item count is replaced by the number of parsed positions.
                transaction.setLineItems(order.getTransactionPositions().size());
            }
        } catch (BusinessTransactionException | IOException | StorageException e) {
            // A parse or read failure marks the raw data as INVALID_DOCUMENT and the interchange
            // as EDI_PARSE_ERROR. The exception is not rethrown, so the transaction is kept and
            // its ID is still returned by the caller.
            RawData rawData = interchange.getRawData();
            rawData.setStatus(RawDataStatus.INVALID_DOCUMENT);
            interchange.setInterchangeStatus(InterchangeStatus.EDI_PARSE_ERROR);
            InterchangeProcessingService.handleProcessingError(errorLoggingService, rawData, interchange.getId(), transaction.getId(), interchange.getDocumentType(), UploadValidationResult.CONTENT_PARSE_ERROR, e);
        }
    }

    /**
     * Injects all implementations of FileLoadService for use of all supported file formats.
     *
     * @param services all implementations of FileLoadService
     */
    @SuppressWarnings({"rawtypes"})
    @Autowired(required = false)
    public void setFileLoadServices(final List<FileLoadBaseService> services) {
        // Every service is registered as a base service, and only full FileLoadService
        // implementations are also registered for document loading. A later service with the same
        // file format replaces an earlier one.
        for (FileLoadBaseService fileLoadService : services) {
            // With required = false this setter may never be called. In that case both maps stay
            // empty and every lookup below throws InvalidConfigurationException.
            fileLoadBaseServices.put(fileLoadService.getSupportedBusinessTransactionFileFormat(), fileLoadService);

            if (fileLoadService instanceof FileLoadService) {
                fileLoadServices.put(fileLoadService.getSupportedBusinessTransactionFileFormat(), (FileLoadService) fileLoadService);
            }
        }
    }

    /**
     * Returns the file format specific FileLoadService.
     *
     * @param fileFormat the used file format
     * @return the FileLoadService
     * @throws InvalidConfigurationException if FileLoadService does not exist
     */
    protected FileLoadService getFileLoadService(final BusinessTransactionFileFormat fileFormat) {
        FileLoadService result = fileLoadServices.get(fileFormat);

        // Failing fast here makes a missing loader for a configured format visible instead of
        // returning no transactions.
        if (result == null) {
            LOGGER.error("Missing FileLoadService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileLoadService for file format '{}'", fileFormat);
        }

        return result;
    }

    /**
     * Returns the file format specific FileLoadBaseService.
     *
     * @param fileFormat the used file format
     * @return the FileLoadBaseService
     * @throws InvalidConfigurationException if FileLoadBaseService does not exist
     */
    protected FileLoadBaseService getFileLoadBaseService(final BusinessTransactionFileFormat fileFormat) {
        FileLoadBaseService result = fileLoadBaseServices.get(fileFormat);

        // Single-transaction formats need only a FileLoadBaseService, so they are looked up in
        // this separate map.
        if (result == null) {
            LOGGER.error("Missing FileLoadBaseService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileLoadBaseService for file format '{}'", fileFormat);
        }

        return result;
    }
}
