/*
 * Splits uploaded interchanges so that each business document reaches the right partner mailbox.
 * An order is parsed from its stored file, each of its lines is given a supplier and saved as an
 * OrderLineRouting record with a status, and the lines routed to the same supplier and SAN are
 * grouped into a RoutingGroup. Each group becomes a new order, or, for a supplier candidate, an
 * invitation. Each group is processed in its own transaction through the injected self proxy.
 * Documents other than orders are delivered whole to the mailbox found for their retailer SAN.
 * reroute and attachOrders delete chosen routing records and run the order split again.
 */
package de.sollavex.pubx.mailbox.service.upload;

import com.github.ladutsko.isbn.ISBN;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.commons.util.ExceptionUtil;
import de.sollavex.pubx.file.upload.FileLoadBaseService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.TeleorderingRetailerInfo;
import de.sollavex.pubx.format.exception.FileContentInvalidException;
import de.sollavex.pubx.format.exception.FileDocumentParseException;
import de.sollavex.pubx.mailbox.exceptions.UnknownMailboxException;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeStatusService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.notification.NotificationService;
import de.sollavex.pubx.mailbox.service.order.OrderLineComplementService;
import de.sollavex.pubx.mailbox.service.order.OrderLineService;
import de.sollavex.pubx.mailbox.service.order.OrderService;
import de.sollavex.pubx.mailbox.service.product.ProductExistService;
import de.sollavex.pubx.mailbox.service.product.ProductSupplierService;
import de.sollavex.pubx.mailbox.util.ProductIdUtil;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.Address;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.OrderLineRouting;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.Retailer;
import de.sollavex.pubx.model.entity.SupplierCandidate;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.OrderLineRoutingStatus;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;
import de.sollavex.pubx.model.enums.UploadValidationResult;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeSupplier;
import de.sollavex.pubx.repository.OrderLineRoutingRepository;
import de.sollavex.pubx.repository.SupplierCandidateRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean is only created when the error logging, order and business transaction processing
 * services exist as beans.
 */
@Service
@ConditionalOnBean({
        ErrorLoggingService.class,
        OrderService.class,
        BusinessTransactionProcessingService.class
})
public class InterchangeSplitService {

    private final static Logger LOGGER = LoggerFactory.getLogger(InterchangeSplitService.class);

    private final TransactionService transactionService;

    private final FileService fileService;

    private final OrderLineRoutingRepository orderLineRoutingRepository;

    private final OrderService orderService;

    private final OrderLineService orderLineService;

    private final MailboxAccessService mailboxAccessService;

    private final SupplierCandidateRepository supplierCandidateRepository;

    private final BusinessTransactionDeliveryService businessTransactionDeliveryService;

    private final ErrorLoggingService errorLoggingService;

    private final AddressService addressService;

    private final NotificationService notificationService;
    
    // Optional collaborators injected through the setters at the end of the class; each may stay
    // null, and every use checks for null first.
    private ProductExistService productExistService;

    private ProductSupplierService productSupplierService;

    private OrderLineComplementService orderLineCompletmentService;

    // Collects the order lines of one source order that go to one target, either a supplier
    // mailbox or a supplier candidate, together with the SAN taken from those lines. It renumbers
    // the lines and remembers which routing record each new number belongs to. That lets
    // processRoutingGroup link the order lines it creates back to their routing records.
    private static final class RoutingGroup {

        private final OrderDto order;

        private final String sourceTransactionId;

        private final Calendar sourceUploadedAt;

        private final String san;

        private final Mailbox supplier;

        private final SupplierCandidate supplierCandidate;

        private final List<OrderLineDto> orderLines = new ArrayList<>();

        /**
         * TreeMap keyed by the line number inside the group, so getLineRoutings returns the
         * records in ascending line order.
         */
        private final Map<Integer, OrderLineRouting> lineRoutings = new TreeMap<>();

        /**
         * Sorted set of distinct, non-blank retailer references from the grouped lines;
         * createGroupOrderDto takes its first element, which is the smallest in string order.
         */
        private final Set<String> orderLineRetailerRefs = new TreeSet<>();

        /**
         * Group for a known supplier mailbox; the candidate stays null, and processRoutingGroup
         * picks its branch by which of the two is set.
         */
        public RoutingGroup(final OrderDto order, final String sourceTransactionId,
                final Calendar sourceUploadedAt,
                final String san, final Mailbox supplier) {

            this(order, sourceTransactionId, sourceUploadedAt, san, supplier, null);
        }

        /**
         * Group for a supplier candidate that has no mailbox yet; the supplier stays null.
         */
        public RoutingGroup(final OrderDto order, final String sourceTransactionId,
                final Calendar sourceUploadedAt,
                final String san,
                final SupplierCandidate supplierCandidate) {

            this(order, sourceTransactionId, sourceUploadedAt, san, null, supplierCandidate);
        }

        private RoutingGroup(final OrderDto order, final String sourceTransactionId,
                final Calendar sourceUploadedAt,
                final String san, final Mailbox supplier,
                final SupplierCandidate supplierCandidate) {

            this.order = order;
            this.sourceTransactionId = sourceTransactionId;
            this.sourceUploadedAt = sourceUploadedAt;
            this.san = san;
            this.supplier = supplier;
            this.supplierCandidate = supplierCandidate;
        }

        public void add(final OrderLineRouting lineRouting, final OrderLineDto orderLine) {

            this.orderLines.add(orderLine);
            int lineNr = this.orderLines.size();
            orderLine.setLineNr(lineNr);
            this.lineRoutings.put(lineNr, lineRouting);

            if (StringUtils.isNotBlank(orderLine.getOrderLineRetailerRef())) {
                this.orderLineRetailerRefs.add(orderLine.getOrderLineRetailerRef());
            }
        }

        public OrderDto getOrder() {

            return this.order;
        }

        public String getSourceTransactionId() {

            return this.sourceTransactionId;
        }

        public Calendar getSourceUploadedAt() {

            return this.sourceUploadedAt;
        }

        public String getSan() {

            return this.san;
        }

        public Mailbox getSupplier() {

            return this.supplier;
        }

        public SupplierCandidate getSupplierCandidate() {

            return this.supplierCandidate;
        }

        /**
         * Returns the live list, not a copy; createGroupOrderDto adds these same objects to the
         * new order.
         */
        public List<OrderLineDto> getOrderLines() {

            return this.orderLines;
        }

        public OrderLineRouting getLineRouting(final int lineNr) {

            return lineRoutings.get(lineNr);
        }

        /**
         * Returns a new list in ascending group line number order, so callers cannot change the
         * internal map through it.
         */
        public List<OrderLineRouting> getLineRoutings() {

            return new ArrayList<>(this.lineRoutings.values());
        }

        public Set<String> getOrderLineRetailerRefs() {

            return this.orderLineRetailerRefs;
        }
    }


    // Transaction types the split can handle; a source transaction of any other type, or with no
    // document type, is archived with an error instead.
    private static final List<BusinessTransactionType> SPLIT_DOCUMENT_TYPES = List.of(BusinessTransactionType.ORDER,
            BusinessTransactionType.ACKNOWLEDGEMENT,
            BusinessTransactionType.SHIPPING,
            BusinessTransactionType.INVOICE,
            BusinessTransactionType.CREDIT_NOTE);

    // Receivers whose file format is EDI_FACT can only take these two types;
    // checkFileFormatAndTransactionType enforces this for documents that are not orders.
    private static final List<BusinessTransactionType> EDIFACT_SUPPORTED_BUSINESS_TRANSACTION_TYPES = List.of(
            BusinessTransactionType.ORDER,
            BusinessTransactionType.ACKNOWLEDGEMENT);

    // Calls to deleteRouting and processRoutingGroup go through this injected proxy, because a
    // call on this would bypass Spring's proxy and ignore their REQUIRES_NEW setting. The initial
    // value of this only matters if nothing is injected.
    @Autowired
    private InterchangeSplitService self = this;

    // When true, split reprocesses every line whose routing is not ROUTED, not only those still in
    // CREATED. reroute always passes false instead.
    @Value("${pubx.process.routing.rerouteAllNotRouted:true}")
    private boolean rerouteAllNotRouted = true;

    // One file loader per file format, filled by setFileLoadServices and read by
    // getFileLoadService.
    private final Map<BusinessTransactionFileFormat, FileLoadBaseService<? extends OrderDto>> fileLoadServices = new HashMap<>();

    public InterchangeSplitService(final TransactionService transactionService,
            final FileService fileService,
            final OrderLineRoutingRepository orderLineRoutingRepository,
            final OrderService orderService,
            final OrderLineService orderLineService,
            final MailboxAccessService mailboxAccessService,
            final BusinessTransactionDeliveryService businessTransactionDeliveryService,
            final ErrorLoggingService errorLoggingService,
            final AddressService addressService,
            final SupplierCandidateRepository supplierCandidateRepository,
            final NotificationService notificationService) {

        this.transactionService = transactionService;
        this.fileService = fileService;
        this.orderLineRoutingRepository = orderLineRoutingRepository;
        this.orderService = orderService;
        this.orderLineService = orderLineService;
        this.mailboxAccessService = mailboxAccessService;
        this.supplierCandidateRepository = supplierCandidateRepository;
        this.businessTransactionDeliveryService = businessTransactionDeliveryService;
        this.errorLoggingService = errorLoggingService;
        this.addressService = addressService;
        this.notificationService = notificationService;
    }

    // Loads every transaction of the interchange and splits those whose interchange status allows
    // processing. Importer uploads are only split when their raw data type is TOLOI. Any failure
    // is logged through handleError with a notification receiver chosen there, then rethrown, so
    // the remaining transactions of the interchange are not split.
    @Transactional
    public void split(final String sourceInterchangeId) throws BusinessTransactionException {

        List<Transaction> sourceTransactions = transactionService.findByInterchangeId(sourceInterchangeId);
        for (Transaction sourceTransaction : sourceTransactions) {
            Interchange sourceInterchange = sourceTransaction.getInterchange();
            InterchangeStatus interchangeStatus = sourceInterchange.getInterchangeStatus();
            SourceSystem source = sourceInterchange.getSource();
            RawDataType rawDataType = sourceInterchange.getRawData().getType();

            if (interchangeStatus.isProcess() && (!SourceSystem.IMPORTER.equals(source)
                    || RawDataType.TOLOI == rawDataType)) {

                try {
                    split(sourceTransaction, rerouteAllNotRouted, null);
                } catch (BusinessTransactionException | RuntimeException ex) {
                    handleError(sourceInterchangeId, sourceTransaction.getId(), sourceInterchange.getDocumentType(),
                            source, ex);
                    throw ex;
                }
            }
        }
    }

    // Deletes the chosen routing records first, in their own committed transaction. It then splits
    // the source transaction again with rerouteAllNotRouted set to false. So only lines still in
    // CREATED status, including the ones whose record was just deleted and is rebuilt by
    // addToRoutingGroups, are routed anew. A non-blank supplierPreferenceMailboxId sends those
    // lines to that mailbox.
    @Transactional
    public void reroute(final String sourceTransactionId, final Iterable<String> rerouteIds, final String supplierPreferenceMailboxId)
            throws BusinessTransactionException {

            self.deleteRouting(sourceTransactionId, rerouteIds);
            Transaction sourceTransaction = transactionService.findById(sourceTransactionId);
            split(sourceTransaction, false, supplierPreferenceMailboxId);
    }

    // REQUIRES_NEW makes the deletion commit on its own, before and apart from the caller's
    // transaction; it must be called through self for that to take effect.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void deleteRouting(final String sourceTransactionId, final Iterable<String> rerouteIds) {

            for (String id : rerouteIds) {
                // Each record is addressed by the source transaction id together with its own
                // routing id.
                orderLineRoutingRepository.deleteById(sourceTransactionId, id);
            }
    }

    // Reads the interchange's stored file and sends orders to splitOrder and every other supported
    // type to splitNonOrder. The interchange is marked DELIVERED only the first time, so a later
    // reroute keeps the original delivery time. A type outside SPLIT_DOCUMENT_TYPES, or a missing
    // document type, archives the interchange and logs an INVALID_DOCUMENT error for customer and
    // OD.
    protected void split(final Transaction sourceTransaction, final boolean rerouteAllNotRouted, final String supplierPreferenceMailboxId)
            throws BusinessTransactionException {

        String sourceTransactionId = sourceTransaction.getId();
        Interchange sourceInterchange = sourceTransaction.getInterchange();
        DocumentType documentType = sourceTransaction.getDocumentType();
        if (documentType != null && SPLIT_DOCUMENT_TYPES.contains(documentType.getTransactionType())) {

            DocumentType documentTypeInterchange = sourceInterchange.getDocumentType();
            // The file format comes from the interchange's document type, while the split decision
            // above uses the transaction's own document type.
            BusinessTransactionFileFormat fileFormat = documentTypeInterchange.getFileFormat();

            String fileId = sourceInterchange.getFileId();
            String fileDirectory = sourceInterchange.getFileDirectory();

            // try-with-resources closes the file stream once parsing and routing are done, also
            // when they throw.
            try (InputStream inputStream = fileService.read(fileDirectory, fileId)) {

                if (documentType.getTransactionType() == BusinessTransactionType.ORDER) {
                    splitOrder(sourceTransaction, rerouteAllNotRouted, supplierPreferenceMailboxId, fileFormat, inputStream,
                            sourceInterchange);
                } else {
                    splitNonOrder(sourceTransaction, fileFormat, inputStream, sourceInterchange);
                }

            } catch (StorageException | IOException ex) {
                // Storage and IO failures are wrapped so that the public split sees a
                // BusinessTransactionException and handles it through handleError.
                throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.",
                        sourceInterchange.getFileId(), sourceInterchange.getFileDirectory(), ex);
            }

            if (sourceInterchange.getDeliveredAt() == null) {
                sourceInterchange.setDeliveredAt(CalendarUtil.getNow());
                sourceInterchange.setInterchangeStatus(InterchangeStatus.DELIVERED);
            }

        } else {
            sourceInterchange.setArchivedAt(CalendarUtil.getNow());
            sourceInterchange.setInterchangeStatus(InterchangeStatus.ARCHIVED);

            errorLoggingService.logTransactionError(sourceInterchange.getId(),
                    sourceTransactionId,
                    UploadValidationResult.class.getName() + '.' + UploadValidationResult.INVALID_DOCUMENT.name(),
                    "RoutingService doesn't support " + BusinessTransactionType.OTHER, NotificationReceiver.CUSTOMER_OD, null);

        }
    }

    // Parses the document, takes its retailer SAN and delivers the whole document to the mailbox
    // that owns that SAN, sending it in the source interchange sender's name. An inactive
    // receiver, or one that is neither ACTIVE nor COLLECT_ONLY, only gets a warning. An
    // unsupported file format or type logs an error when the receiver has no format and a silent
    // warning otherwise. In both cases the method returns null without delivering.
    private UploadResult splitNonOrder(final Transaction sourceTransaction,
            final BusinessTransactionFileFormat fileFormat,
            final InputStream inputStream, final Interchange sourceInterchange)
            throws BusinessTransactionException, IOException {

        FileLoadBaseService<?> fileLoadService = getFileLoadService(fileFormat);
        BusinessTransaction<?> businessTransaction = fileLoadService.buildBusinessTransaction(sourceTransaction,
                inputStream);

        String receiverSan = BusinessTransactionProcessingService.getRetailerSan(businessTransaction);

        if (StringUtils.isNotBlank(receiverSan)) {

            Mailbox receiverMailbox = addressService.findMailboxBySan(receiverSan);

            if (receiverMailbox != null) {
                if (receiverMailbox.getActive() != MailboxActive.ACTIVE
                        && receiverMailbox.getActive() != MailboxActive.COLLECT_ONLY) {
                    errorLoggingService.logTransactionWarning(sourceInterchange.getId(),
                            sourceTransaction.getId(),
                            UploadValidationResult.class.getName() + '.'
                                    + UploadValidationResult.RECIPIENT_IS_INACTIVE.name(),
                            "Receiver for split interchange with SAN '" + receiverSan + "' is inactive.",
                            NotificationReceiver.OD);
                    return null;
                } else {
                    if (!checkFileFormatAndTransactionType(receiverMailbox.getFileFormat(),
                            businessTransaction.getBusinessTransactionType())) {
                        // A receiver with no file format is an error notified to OD; a known
                        // format that just cannot take this type is a warning with no
                        // notification.
                        if (receiverMailbox.getFileFormat() == null) {
                            errorLoggingService.logTransactionError(sourceInterchange.getId(),
                                    sourceTransaction.getId(),
                                    UploadValidationResult.class.getName() + '.'
                                            + UploadValidationResult.INVALID_DOCUMENT.name(),
                                    "RoutingService doesn't support " + businessTransaction.getBusinessTransactionType()
                                            + " for " + receiverMailbox.getFileFormat(),
                                    NotificationReceiver.OD, null);
                        } else {
                            errorLoggingService.logTransactionWarning(sourceInterchange.getId(),
                                    sourceTransaction.getId(),
                                    UploadValidationResult.class.getName() + '.'
                                            + UploadValidationResult.INVALID_DOCUMENT.name(),
                                    "RoutingService doesn't support " + businessTransaction.getBusinessTransactionType()
                                            + " for " + receiverMailbox.getFileFormat(),
                                    NotificationReceiver.NOONE);
                        }
                        return null;
                    } else {
                        String mailboxSenderId = sourceInterchange.getSenderMailbox().getId();
                        businessTransaction.setReceiverMailboxName(receiverMailbox.getMailboxName());
                        try {
                            // The delivery result is returned only on this path; every other path
                            // returns null.
                            return businessTransactionDeliveryService.deliverDocument(mailboxSenderId, businessTransaction,
                                SourceSystem.ROUTING_SERVICE);
                        } catch (UnknownMailboxException e) {
                            // should never happen, sender should be always known
                            LOGGER.error("Unexpected problem delivering document, should never happen," +
                                " sender should be always known: {}", e.getMessage(), e);
                            errorLoggingService.logTransactionError(sourceInterchange.getId(),
                                    sourceTransaction.getId(),
                                    UploadValidationResult.class.getName() + '.' + UploadValidationResult.SENDER_IS_UNKNOWN.name(),
                                    "Unexpected problem delivering document, should never happen," +
                                        " sender should be always known: " + e.getMessage(),
                                    NotificationReceiver.OD, null);
                        } catch (InvalidConfigurationException e) {
                            LOGGER.error("Unexpected problem delivering document, should never happen: '{}'", e.getMessage(), e);
                            errorLoggingService.logTransactionError(sourceInterchange.getId(),
                                    sourceTransaction.getId(),
                                    UploadValidationResult.class.getName() + '.'
                                            + UploadValidationResult.INTERNAL_SERVER_ERROR.name(),
                                    "Unexpected problem delivering document, should never happen: " + e.getMessage(),
                                    NotificationReceiver.OD, null);
                        }
                    }
                }
            }
        }

        // Reached when the SAN is blank or matches no mailbox, and also after either delivery
        // exception above has been logged, since those catch blocks do not return.
        errorLoggingService.logTransactionError(sourceInterchange.getId(),
                sourceTransaction.getId(),
                UploadValidationResult.class.getName() + '.' + UploadValidationResult.RECIPIENT_OF_SPLIT_INTERCHANGE_IS_UNKNOWN.name(),
                "Receiver for split interchange with SAN '" + receiverSan + "' is unknown.",
                NotificationReceiver.CUSTOMER_OD, null);
        return null;
    }

    // Returns true for any non-null format except EDI_FACT. EDI_FACT returns true only for ORDER
    // and ACKNOWLEDGEMENT, so an INVOICE for an EDI_FACT receiver gives false. A null format
    // always gives false.
    private boolean checkFileFormatAndTransactionType(final BusinessTransactionFileFormat fileFormat,
            final BusinessTransactionType businessTransaction) {

        if (fileFormat == BusinessTransactionFileFormat.EDI_FACT) {
            return EDIFACT_SUPPORTED_BUSINESS_TRANSACTION_TYPES.contains(businessTransaction);
        } else if (fileFormat == null) {
            return false;
        }

        // Supported return true
        return true;
    }

    private void splitOrder(final Transaction sourceTransaction,
            final boolean rerouteAllNotRouted, final String supplierPreferenceMailboxId,
            final BusinessTransactionFileFormat fileFormat, final InputStream inputStream,
            final Interchange sourceInterchange) throws BusinessTransactionException, IOException {

        // Throws InvalidConfigurationException when no loader is registered for the format.
        FileLoadBaseService<? extends OrderDto> fileLoadService = getFileLoadService(fileFormat);

        OrderDto sourceOrder = fileLoadService.buildBusinessTransaction(sourceTransaction, inputStream);
        split(sourceInterchange, sourceTransaction, sourceOrder, rerouteAllNotRouted, supplierPreferenceMailboxId);
    }

    // Routes every line of the parsed order, then turns each resulting group into a new order in
    // its own transaction. The ids of the created transactions are added to the source's related
    // PO transaction ids. The source is marked SPLIT even when no group produced an order. An
    // order that is null or has no lines is left untouched and keeps its status.
    protected void split(final Interchange sourceInterchange,
            final Transaction sourceTransaction, final OrderDto sourceOrder,
            final boolean rerouteAllNotRouted, final String supplierPreferenceMailboxId) {

        if (sourceOrder != null && sourceOrder.getTransactionPositions() != null
                && !sourceOrder.getTransactionPositions().isEmpty()) {
            Country retailerCountry = getRetailerCountry(sourceInterchange);
            Currency retailerCurrency = getRetailerCurrency(sourceInterchange);
            // Importer uploads keep IMPORTER as source, which later archives the created orders
            // and silences notifications; everything else is treated as coming from the routing
            // service.
            SourceSystem source = sourceInterchange.getSource() == SourceSystem.IMPORTER ? SourceSystem.IMPORTER : SourceSystem.ROUTING_SERVICE;
            List<OrderLineDto> positions = sourceOrder.getTransactionPositions();
            // Source line numbers are 1-based positions in the parsed file and form, with the
            // source transaction id, the lookup key of an existing routing record.
            int sourceLineNr = 1;
            // Groups are keyed by target id plus SAN, see getRoutingGroupMapKey, so one supplier
            // can receive several orders when the lines carry different SANs.
            Map<String, RoutingGroup> routingGroupMap = new HashMap<>();
            for (OrderLineDto position : positions) {
                addToRoutingGroups(sourceOrder, position, sourceTransaction, retailerCountry, retailerCurrency, sourceLineNr++,
                        routingGroupMap, source, rerouteAllNotRouted, supplierPreferenceMailboxId);
            }

            for (RoutingGroup routingGroup : routingGroupMap.values()) {
                // Called through self so each group commits in its own REQUIRES_NEW transaction; a
                // null result means no order was created for that group.
                Order order = self.processRoutingGroup(routingGroup, sourceInterchange.getSenderMailbox(), source);
                if (order != null) {
                    Transaction transaction = order.getTransaction();
                    sourceTransaction.getRelatedPOTransactionIds().add(transaction.getId());
                }
            }
            sourceTransaction.setOrderStatus(OrderStatus.SPLIT);
        }
    }

    // Decides where one source line goes and records the result in its routing record. An existing
    // record for the same source transaction and line number is reused, otherwise a new one is
    // built from the line. Lines whose record is not reprocessed, for example one already ROUTED,
    // are joined to no group and keep their status.
    protected void addToRoutingGroups(final OrderDto order, final OrderLineDto position,
            final Transaction sourceTransaction,
            final Country retailerCountry,
            final Currency retailerCurrency, final int sourceLineNr,
            final Map<String, RoutingGroup> routingGroupMap,
            final SourceSystem source, final boolean rerouteAllNotRouted, final String supplierPreferenceMailboxId) {

        ProductId productId = ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId());

        OrderLineRouting routing = orderLineRoutingRepository.findOrderLineRoutingBySourceTransactionIdAndSourceOrderLineNr(
                sourceTransaction.getId(), sourceLineNr);

        if (routing == null) {
            routing = new OrderLineRouting();
            routing.setSourceTransaction(sourceTransaction);
            routing.setSourceOrderLineNr(sourceLineNr);
            routing.setProductId(productId);
            routing.setOrderLineRetailerRef(position.getOrderLineRetailerRef());
        }
        // Because && binds tighter than ||, this reads as CREATED, or (rerouteAllNotRouted and not
        // ROUTED).
        if (OrderLineRoutingStatus.CREATED == routing.getRoutingStatus() || rerouteAllNotRouted
                && OrderLineRoutingStatus.ROUTED != routing.getRoutingStatus()) {
            Mailbox supplier = null;
            if (productId == null || StringUtils.isBlank(productId.getProductId())) {
                saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.INVALID_PRODUCT_IDENTIFIER, position, source);
            } else if (productId.getProductId().length() > ProductId.MAX_LENGTH_PRODUCT_IDENTIFIER) {
                // The product id is truncated in place to the maximum length before the line is
                // still marked as an invalid identifier.
                productId.setProductId(EntityUtil.restrictLength(productId.getProductId(), ProductId.MAX_LENGTH_PRODUCT_IDENTIFIER));
                saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.INVALID_PRODUCT_IDENTIFIER, position, source);
            } else if (StringUtils.isNotBlank(supplierPreferenceMailboxId)) {
                supplier = findSupplierByMailboxId(supplierPreferenceMailboxId);
                if (supplier != null) {
                    addRoutingToGroup(order, position, sourceTransaction, routingGroupMap, routing, supplier, productId,
                            retailerCountry, retailerCurrency);
                } else {
                    saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.SUPPLIER_UNKNOWN, position, source);
                }
            } else if (position.getQuantityOrdered() == null || position.getQuantityOrdered().intValue() <= 0) {
                saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.QUANTITY_INVALID, position, source);
            } else if (StringUtils.isNotBlank(position.getSupplierPreference())) {
                supplier = findSupplierByPreference(productId, position.getSupplierPreference());
                // A mailbox found by mnemonic only counts if it has a supplier record; otherwise
                // the mnemonic is reported as invalid.
                if (supplier != null && supplier.getSupplier() != null) {
                    addRoutingToGroup(order, position, sourceTransaction, routingGroupMap, routing, supplier, productId,
                            retailerCountry, retailerCurrency);
                } else {
                    saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.INVALID_MNEMONIC, position, source);
                }
            } else {
                supplier = findSupplier(productId, retailerCountry);
                if (supplier != null && supplier.getSupplier() != null) {
                    addRoutingToGroup(order, position, sourceTransaction, routingGroupMap, routing, supplier, productId,
                            retailerCountry, retailerCurrency);
                } else {
                    // With no supplier mailbox, a supplier candidate is the next choice; its lines
                    // are grouped without order line completion or currency defaulting.
                    SupplierCandidate supplierCandidate = findSupplierCandidate(productId, retailerCountry);
                    if (supplierCandidate != null) {
                        addRoutingToGroup(order, position, sourceTransaction, routingGroupMap, routing,
                                supplierCandidate);
                    } else if (productExistService != null && productExistService.existProduct(productId)) {
                        saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.SUPPLIER_UNKNOWN, position, source);
                    } else if (productId.getQualifier() != ProductIdQualifier.EN && productId.getQualifier() != ProductIdQualifier.IB) {
                        saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.INVALID_PRODUCT_IDENTIFIER, position, source);
                    } else if (productId.getQualifier() == ProductIdQualifier.EN && !ISBN.isIsbn13(productId.getProductId())) {
                        saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.INVALID_PRODUCT_IDENTIFIER, position, source);
                    } else if (productId.getQualifier() == ProductIdQualifier.IB && !ISBN.isIsbn10(productId.getProductId())) {
                        saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.INVALID_PRODUCT_IDENTIFIER, position, source);
                    } else {
                        saveOrUpdataOrderLineRouting(routing, OrderLineRoutingStatus.PRODUCT_UNKNOWN, position, source);
                    }

                }
            }
        }
    }

    // Adds a line for a supplier candidate to the group keyed by candidate id and SAN, creating
    // the group on first use with the source transaction's upload time.
    protected void addRoutingToGroup(final OrderDto order, final OrderLineDto position,
            final Transaction sourceTransaction,
            final Map<String, RoutingGroup> routingGroupMap, final OrderLineRouting routing,
            final SupplierCandidate supplierCandidate) {

        String routingGroupMapKey = getRoutingGroupMapKey(supplierCandidate.getId(), position);
        RoutingGroup routingGroup = routingGroupMap.get(routingGroupMapKey);
        if (routingGroup == null) {
            routingGroup = new RoutingGroup(order, sourceTransaction.getId(),
                    sourceTransaction.getInterchange().getUploadedAt(), getSan(position), supplierCandidate);
            routingGroupMap.put(routingGroupMapKey, routingGroup);
        }
        routingGroup.add(routing, position);
    }

    // Adds a line for a supplier mailbox to its group, keyed by mailbox id and SAN. Before adding,
    // it lets the optional complement service fill in missing line data for this supplier, country
    // and currency. A line with a price or list price but no currency then gets the retailer
    // currency. For example, a price with no currency and no preferred currency on the retailer
    // becomes GBP.
    protected void addRoutingToGroup(final OrderDto order, final OrderLineDto position,
            final Transaction sourceTransaction,
            final Map<String, RoutingGroup> routingGroupMap, final OrderLineRouting routing,
            final Mailbox supplier, final ProductId productId, final Country retailerCountry,
            final Currency retailerCurrency) {

        String routingGroupMapKey = getRoutingGroupMapKey(supplier.getId(), position);
        RoutingGroup routingGroup = routingGroupMap.get(routingGroupMapKey);
        if (routingGroup == null) {
            routingGroup = new RoutingGroup(order, sourceTransaction.getId(),
                    sourceTransaction.getInterchange().getUploadedAt(), getSan(position), supplier);
            routingGroupMap.put(routingGroupMapKey, routingGroup);
        }
        if (this.orderLineCompletmentService != null) {
            this.orderLineCompletmentService.fillMissingOrderLineInformation(productId, position, supplier,
                    retailerCountry, retailerCurrency);
        }
        if ((position.getPriceList() != null || position.getPrice() != null) && position.getCurrencyCode() == null) {
            position.setCurrencyCode(retailerCurrency);
        }

        routingGroup.add(routing, position);
    }

    // Turns one group into an order, or records why it cannot, by giving every routing in the
    // group the same status. COLLECT_ONLY suppliers give SUPPLIER_REQUESTED and other non-active
    // ones give SUPPLIER_UNKNOWN. Suppliers flagged against routed orders give
    // SUPPLIER_NOT_ACCEPTING, and a missing or unacceptable ship-to address gives SAN_INVALID.
    // Candidate groups are either refused, or invited and marked SUPPLIER_REQUESTED. It returns
    // the created order, or null in every other case.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Order processRoutingGroup(final RoutingGroup routingGroup, final Mailbox retailer,
            final SourceSystem source) {

        Order result = null;
        Mailbox supplierMailbox = routingGroup.getSupplier();
        if (supplierMailbox != null && supplierMailbox.getSupplier() != null) {
            if (supplierMailbox.getActive() == MailboxActive.COLLECT_ONLY) {
                saveOrUpdataOrderLineRoutings(routingGroup, supplierMailbox.getId(),
                        OrderLineRoutingStatus.SUPPLIER_REQUESTED, source);
            } else if (supplierMailbox.getActive() != MailboxActive.ACTIVE) {
                saveOrUpdataOrderLineRoutings(routingGroup, supplierMailbox.getId(),
                        OrderLineRoutingStatus.SUPPLIER_UNKNOWN, source);
            } else if (isNotAcceptRoutedOrders(supplierMailbox)) {
                saveOrUpdataOrderLineRoutings(routingGroup, supplierMailbox.getId(),
                        OrderLineRoutingStatus.SUPPLIER_NOT_ACCEPTING, source);
            } else {
                // Returns null when the importer case has no usable SAN or retailer; that is
                // treated like an invalid SAN.
                OrderDto orderDto = createGroupOrderDto(routingGroup.getOrder(), routingGroup.getOrderLines(),
                        routingGroup.getOrderLineRetailerRefs(), routingGroup.getSan(), retailer, supplierMailbox);
                if (orderDto != null) {
                    if (!isValidAddress(orderDto.getShipToAddress(), supplierMailbox.getSupplier().getAddressRequirement())) {
                        saveOrUpdataOrderLineRoutings(routingGroup, supplierMailbox.getId(),
                                OrderLineRoutingStatus.SAN_INVALID, source);
                    } else {
                    try {
                        result = createOrder(orderDto, routingGroup.getSourceTransactionId(), routingGroup.getSourceUploadedAt(),
                                source);
                        // Each created order line is matched to its routing record by the line
                        // number RoutingGroup.add gave it, then marked ROUTED and linked to the
                        // order line.
                        List<OrderLine> orderLines = orderLineService.findOrderLinesFromOrder(result.getId());
                        for (OrderLine orderLine : orderLines) {
                            OrderLineRouting lineRouting = routingGroup.getLineRouting(orderLine.getOrderLineNr());
                            lineRouting.setSupplierId(supplierMailbox.getId());
                            lineRouting.setOrderLine(orderLine);
                            saveOrUpdataOrderLineRouting(lineRouting, OrderLineRoutingStatus.ROUTED, null, source);
                        }
                    } catch (UnknownMailboxException e) {
                        // should never happen
                        LOGGER.error("Unexpected problem creating order, should never happen: {}", e.getMessage(), e);
                        // Rethrown as InvalidConfigurationException, which this method can throw
                        // without declaring it.
                        throw new InvalidConfigurationException(e.getMessage(), e);
                    }
                    }
                } else {
                    saveOrUpdataOrderLineRoutings(routingGroup, supplierMailbox.getId(),
                            OrderLineRoutingStatus.SAN_INVALID, source);
                }
            }
        } else {
            SupplierCandidate supplierCandidate = routingGroup.getSupplierCandidate();
            // A candidate that has invitations disabled or no e-mail address cannot be invited, so
            // its lines are marked as not accepting.
            if (supplierCandidate != null && (supplierCandidate.isDisableInvitationMails()
                    || StringUtils.isBlank(supplierCandidate.getEmail()))) {
                saveOrUpdataOrderLineRoutings(routingGroup, supplierCandidate.getId(),
                        OrderLineRoutingStatus.SUPPLIER_NOT_ACCEPTING, source);
            } else if (supplierCandidate != null) {
                notificationService.informSupplierCandidate(routingGroup.getSourceTransactionId(), supplierCandidate);
                if (supplierCandidate.getFirstTransaction() == null) {
                    // The first transaction is set on a freshly loaded instance rather than on the
                    // group's copy, which came from the caller's transaction; attachOrders clears
                    // it again.
                    SupplierCandidate updateSupplierCandidate = supplierCandidateRepository
                            .findSupplierCandidateById(supplierCandidate.getId());
                    updateSupplierCandidate.setFirstTransaction(transactionService.findById(routingGroup.getSourceTransactionId()));
                }
                saveOrUpdataOrderLineRoutings(routingGroup, supplierCandidate.getId(),
                        OrderLineRoutingStatus.SUPPLIER_REQUESTED, source);
            }
        }
        return result;
    }

    // Reroutes all lines waiting on a supplier candidate once that candidate has a routing
    // mailbox. The SUPPLIER_REQUESTED routings stored under the candidate id are grouped by source
    // transaction, and each group is passed to reroute. For example, routings r1 and r2 from T1
    // and r3 from T2 give two reroute calls and a result of 3. Returns null when the candidate is
    // missing or has no routing mailbox.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Integer attachOrders(final String supplierCandidateId)
            throws BusinessTransactionException {

        Integer result = null;
        SupplierCandidate supplierCandidate = supplierCandidateRepository
                .findSupplierCandidateById(supplierCandidateId);
        if (supplierCandidate != null && supplierCandidate.getRoutingMailbox() != null) {
            List<OrderLineRouting> supplierCandidatesOrderLines = orderLineRoutingRepository
                    .findOrderLineRoutingBySupplierIdAndRoutingStatus(supplierCandidateId, OrderLineRoutingStatus.SUPPLIER_REQUESTED);
            Map<String, List<String>> transactionIdToOrderLineIds = supplierCandidatesOrderLines.stream()
                    .collect(Collectors.groupingBy(orderLineRouting -> orderLineRouting.getSourceTransaction().getId(),
                            Collectors.mapping(AbstractPersistentObject::getId, Collectors.toList())));
            for (Map.Entry<String, List<String>> entry : transactionIdToOrderLineIds.entrySet()) {
                String transactionId = entry.getKey();
                List<String> orderLineIds = entry.getValue();
                // reroute is called on this, so it runs inside this method's transaction; its
                // deleteRouting step still commits separately through self.
                reroute(transactionId, orderLineIds, null);
            }
            result = Integer.valueOf(supplierCandidatesOrderLines.size());
            if (supplierCandidate.getFirstTransaction() != null) {
                supplierCandidate.setFirstTransaction(null);
            }
        }

        return result;
    }

    // Only the ANY_SAN and ANY_MAILBOX_ADDRESS requirements are checked; any other requirement,
    // including null, accepts the address. Both need an identification code that resolves to a
    // mailbox address. An "ID" entity code looks the code up as an address id, any other code as a
    // SAN. ANY_SAN additionally needs the found address to carry a SAN.
    private boolean isValidAddress(final AddressDto address, final SupplierAddressRequirement addressRequirement) {

        boolean result = true;

        if (addressRequirement == SupplierAddressRequirement.ANY_SAN
                || addressRequirement == SupplierAddressRequirement.ANY_MAILBOX_ADDRESS) {

            if (address == null || StringUtils.isBlank(address.getIdentificationCode())) {
                result = false;
            } else {
                String identificationCode = address.getIdentificationCode();
                MailboxAddress mailboxAddress = null;
                if ("ID".equals(address.getEntityIdentifierCode())) {
                    // ID identifies a MailboxAddress
                    mailboxAddress = addressService.findMailboxAddressById(identificationCode);
                } else {
                    // Others are assumed to be sans
                    mailboxAddress = addressService.findMailboxAddressBySan(identificationCode);
                }
                result = mailboxAddress != null
                        && ((addressRequirement == SupplierAddressRequirement.ANY_MAILBOX_ADDRESS)
                                || StringUtils.isNotBlank(mailboxAddress.getSan()));
            }
        }
        return result;
    }

    // Gives every routing in the group the same status and, when supplierId is not blank, the same
    // supplier id. The group is passed on so a SAN_INVALID message can name the group's SAN; there
    // is no single position here, so position is null.
    protected void saveOrUpdataOrderLineRoutings(final RoutingGroup routingGroup,
            final String supplierId, final OrderLineRoutingStatus status, final SourceSystem source) {

        for (OrderLineRouting lineRouting : routingGroup.getLineRoutings()) {
            if (StringUtils.isNotBlank(supplierId)) {
                lineRouting.setSupplierId(supplierId);
            }

            saveOrUpdataOrderLineRouting(lineRouting, status, null, routingGroup, source);
        }
    }

    protected OrderLineRouting saveOrUpdataOrderLineRouting(final OrderLineRouting routing,
            final OrderLineRoutingStatus routingStatus, final OrderLineDto position, final SourceSystem source) {

        return saveOrUpdataOrderLineRouting(routing, routingStatus, position, null, source);
    }

    // A routing still in CREATED gets the new status, is saved, and has its status message logged,
    // so each line's message is logged only on its first transition. Any other routing is reloaded
    // by id and has its status, order line, supplier id and update time copied onto the loaded
    // instance. No save call and no message are made in that branch.
    protected OrderLineRouting saveOrUpdataOrderLineRouting(final OrderLineRouting routing,
            final OrderLineRoutingStatus routingStatus, final OrderLineDto position,
            final RoutingGroup routingGroup, final SourceSystem source) {

        OrderLineRouting result;

        if (OrderLineRoutingStatus.CREATED == routing.getRoutingStatus()) {
            routing.setRoutingStatus(routingStatus);
            result = orderLineRoutingRepository.save(routing);

            logRoutingStatusMessage(routing, routingStatus, position, routingGroup, source);

        } else {
            result = orderLineRoutingRepository.findOrderLineRoutingById(routing.getId());
            result.setUpdatedAt(CalendarUtil.getNow());
            result.setRoutingStatus(routingStatus);
            result.setOrderLine(routing.getOrderLine());
            result.setSupplierId(routing.getSupplierId());
        }

        return result;
    }

    // Builds the order sent to one supplier: a copy of the source order without its lines,
    // addressed from the retailer to the supplier mailbox, with the group's lines and a resolved
    // ship-to and bill-to address. It returns null when an importer order has no SAN or its SAN
    // belongs to no retailer mailbox. For other senders a mismatching SAN only logs a warning.
    protected OrderDto createGroupOrderDto(final OrderDto order, final List<OrderLineDto> orderLines,
            final Set<String> orderLineRetailerRefs, String san, final Mailbox retailer,
            final Mailbox supplierMailbox) {

        OrderDto result = new OrderDto();
        BeanUtils.copyProperties(order, result, "transactionPositions");
        result.setSupplierMailboxName(supplierMailbox.getMailboxName());
        result.setReceiverMailboxName(supplierMailbox.getMailboxName());
        result.setSenderMailboxName(retailer.getMailboxName());
        result.setRetailerMailboxName(retailer.getMailboxName());

        // The addresses are copied into new objects, because copyProperties only copies the
        // address references. Without the copy, setting the SAN would also change the source order
        // that all groups share.
        AddressDto shipToAddress = new AddressDto();
        if (result.getShipToAddress() != null) {
            BeanUtils.copyProperties(result.getShipToAddress(), shipToAddress);
        }
        result.setShipToAddress(shipToAddress);
        AddressDto billToAddress = new AddressDto();
        if (result.getBillToAddress() != null) {
            BeanUtils.copyProperties(result.getBillToAddress(), billToAddress);
        }
        result.setBillToAddress(billToAddress);

        // A SAN on the group's lines overrides the identification code of both addresses.
        if (StringUtils.isNotBlank(san)) {
            result.getShipToAddress().setIdentificationCode(san);
            result.getBillToAddress().setIdentificationCode(san);
        }

        san = result.getShipToAddress().getIdentificationCode();

        if (retailer != null) {
            // Orders created by the importer mailbox must carry a SAN; it identifies the real
            // retailer, whose mailbox name then replaces the importer as sender and retailer.
            if ("importer".equals(retailer.getMailboxName()) && StringUtils.isBlank(san)) {
                // We cant create an order for importer  without san.
                LOGGER.error("We cant process the order for importer because we have no san.");
                return null;
            } else {
                Mailbox retailerFromSan = addressService.findMailboxBySan(san);
                if (StringUtils.isBlank(san)) {
                    LOGGER.warn("No san to check for mailbox '{}' ('{}').", retailer.getMailboxName(),
                            retailer.getId());
                } else if ("importer".equals(retailer.getMailboxName())) {
                    if (retailerFromSan != null && retailerFromSan.isRetailer()) {
                        result.setSenderMailboxName(retailerFromSan.getMailboxName());
                        result.setRetailerMailboxName(retailerFromSan.getMailboxName());
                    } else {
                        LOGGER.error("We cant process the order for importer "
                                + "because we have no retailer for the san '{}'.", san);
                        return null;
                    }
                } else {
                    if (retailerFromSan == null) {
                        LOGGER.warn("The san '{}' is not connected to any retailer but should be a san "
                                + "of mailbox '{}' ('{}').", san, retailer.getMailboxName(),
                                retailer.getId());
                    } else if (!retailerFromSan.getId().equals(retailer.getId())) {
                        LOGGER.warn("The san '{}' is connected to retailer mailbox '{}' ('{}') but "
                                + "should be a san of mailbox '{}' ('{}').", san,
                                retailerFromSan.getMailboxName(), retailerFromSan.getId(),
                                retailer.getMailboxName(), retailer.getId());
                    }
                }
            }
        }

        // Without a SAN, both addresses are taken from the retailer mailbox only when it has
        // exactly one SAN address; with zero or several they stay without an identification code,
        // which isValidAddress may reject. With a SAN, the address service fills both addresses
        // from the SAN's data.
        if (StringUtils.isBlank(san)) {
            List<MailboxAddress> addresses = addressService
                    .findMailboxSanAddressesByMailboxId(retailer.getId());
            if (addresses != null && addresses.size() == 1) {
                MailboxAddress mailboxAddress = addresses.get(0);
                Address address = mailboxAddress.getAddress();
                BeanUtils.copyProperties(address, result.getShipToAddress());
                result.getShipToAddress().setIdentificationCode(mailboxAddress.getSan());
                BeanUtils.copyProperties(address, result.getBillToAddress());
                result.getBillToAddress().setIdentificationCode(mailboxAddress.getSan());
            }
        } else {
            addressService.fillWithSanData(result.getShipToAddress());
            addressService.fillWithSanData(result.getBillToAddress());
        }

        result.getTransactionPositions().addAll(orderLines);

        // A missing order-level retailer reference is taken from the lines. With the refs "A7" and
        // "B2" the order gets "A7", and a warning notes that there were several.
        if (StringUtils.isBlank(result.getOrderRetailerRef()) && !orderLineRetailerRefs.isEmpty()) {
            String orderRetailerRef = orderLineRetailerRefs.iterator().next();
            if (orderLineRetailerRefs.size() > 1) {
                LOGGER.warn("Multiple order line retailer refs for order {}, taking first one.", orderRetailerRef);
            }
            result.setOrderRetailerRef(orderRetailerRef);
        }

        return result;
    }

    // Creates the order with its own transaction and interchange, then delivers it from the
    // database. The new interchange takes over the source upload time. Importer orders are marked
    // VIEWED and archived before delivery. A non-deliverable result is only logged; the created
    // order is still returned and its lines are marked ROUTED by the caller.
    protected Order createOrder(final OrderDto order, final String sourceTransactionId, final Calendar sourceUploadedAt,
            final SourceSystem source)
            throws UnknownMailboxException {

        Order result = orderService.createOrderWithInterchange((AbstractOrderDto) order, source);

        Transaction transaction = result.getTransaction();
        Interchange interchange = transaction.getInterchange();
        interchange.setUploadedAt(sourceUploadedAt);

        if (source == SourceSystem.IMPORTER) {
            transaction.setOrderStatus(OrderStatus.VIEWED);
            InterchangeStatusService.setStatusArchived(interchange);
        }

        UploadResult uploadResult = businessTransactionDeliveryService.deliverOrderFromDb(transaction, source);

        if (!uploadResult.isDeliverable()) {
            LOGGER.error("Created order '{}' with transaction '{}' for splited transaction '{}' but "
                    + "processing was not successful. Upload result is {}.", order.getId(),
                            transaction.getId(), sourceTransactionId, uploadResult.getStatus());
        }

        return result;
    }

    private void logTransactionError(final Transaction sourceTransaction,
            final OrderLineRoutingStatus routingStatus, final String message,
            final SourceSystem source) {

        logTransactionError(sourceTransaction, routingStatus, message, source, null);
    }

    // The message code is the canonical name of OrderLineRoutingStatus, a dot and the status, for
    // example ending in ".PRODUCT_UNKNOWN". Importer sources notify no one and all others notify
    // customer and OD. The product id, when given, is passed as the sub-entity key.
    private void logTransactionError(final Transaction sourceTransaction,
            final OrderLineRoutingStatus routingStatus, final String message,
            final SourceSystem source, final ProductId productId) {

        String messageCode = OrderLineRoutingStatus.class.getCanonicalName() + '.' + routingStatus;

        NotificationReceiver receiver = source == SourceSystem.IMPORTER ? NotificationReceiver.NOONE
                : NotificationReceiver.CUSTOMER_OD;

        String subEntityBusinessKey = productId != null ? productId.getProductId() : null;
        errorLoggingService.logTransactionError(sourceTransaction.getInterchange().getId(),
                sourceTransaction.getId(), messageCode, message, receiver, subEntityBusinessKey);
    }

    private void logTransactionWarning(final Transaction sourceTransaction,
            final OrderLineRoutingStatus routingStatus, final String message,
            final SourceSystem source) {

        String messageCode = OrderLineRoutingStatus.class.getCanonicalName() + '.' + routingStatus;
        NotificationReceiver receiver = source == SourceSystem.IMPORTER ? NotificationReceiver.NOONE
                : NotificationReceiver.CUSTOMER_OD;
        errorLoggingService.logTransactionWarning(sourceTransaction.getInterchange().getId(),
                sourceTransaction.getId(), messageCode, message, receiver);
    }

    // Info messages never notify anyone, whatever the source.
    private void logTransactionInfo(final Transaction sourceTransaction,
            final OrderLineRoutingStatus routingStatus, final String message) {

        String messageCode = OrderLineRoutingStatus.class.getCanonicalName() + '.' + routingStatus;
        errorLoggingService.logTransactionInfo(sourceTransaction.getInterchange().getId(),
                sourceTransaction.getId(), messageCode, message,
                NotificationReceiver.NOONE);
    }

    // Chooses the text and level logged for a line's first status change. A non-null position
    // means the status came from line checks in addToRoutingGroups. A null position means it came
    // from a whole group in processRoutingGroup, so SUPPLIER_UNKNOWN then reads as a disabled
    // supplier rather than an unknown product. INVALID_MNEMONIC and PRODUCT_UNKNOWN read the
    // position without a null check, and SAN_INVALID reads the routing group.
    private void logRoutingStatusMessage(final OrderLineRouting routing,
            final OrderLineRoutingStatus routingStatus,
            final OrderLineDto position, final RoutingGroup routingGroup, final SourceSystem source) {


        switch (routingStatus) {
        case INVALID_MNEMONIC:
            logRoutingMessage(routing, routingStatus,
                    "The supplierPreference '%s' is unknown.", source, LogLevel.ERROR, position.getSupplierPreference()
            );
            break;
        case INVALID_PRODUCT_IDENTIFIER:
            // A null position, or a line without any product id, produces the "missing" text
            // instead of naming an identifier.
            ProductId productId = position != null ? ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId()) : null;
            if (productId == null) {
                logRoutingMessage(routing, routingStatus, "The productId is missing.", source, LogLevel.ERROR        );
            } else {
                logRoutingMessage(routing, routingStatus, "The productId '%s' (%s) is invalid.",
                        source, LogLevel.ERROR, productId.getProductId(), productId.getQualifier()
                );
            }
            break;
        case QUANTITY_INVALID:
            if (position != null) {
                ProductId quantityProductId = ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId());
                logRoutingMessage(routing, routingStatus, "The quantity with productId '%s' (%s) and quantity '%s' is invalid.",
                        source, LogLevel.ERROR,
                        quantityProductId.getProductId(), quantityProductId.getQualifier(), position.getQuantityOrdered());
            } else {
                logRoutingMessage(routing, routingStatus,
                        "Lines are invalid because they have no quantity.",
                        source, LogLevel.ERROR);
            }
            break;
        case SAN_INVALID:

            if (StringUtils.isBlank(routingGroup.getSan())) {
                logRoutingMessage(routing, routingStatus,
                        "Lines are invalid because they have no san and " 
                        + "retailer mailbox has not exactly one san .",
                        source, LogLevel.ERROR);
            } else {
                logRoutingMessage(routing, routingStatus,
                        "Lines are invalid because the san '%s' is not known.",
                        source, LogLevel.ERROR, routingGroup.getSan());
            }

            break;
        case LINE_INVALID:
            if (position != null) {
                ProductId lineProductId = ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId());
                logRoutingMessage(routing, routingStatus, "The line with productId '%s' (%s) and quantity '%s' is invalid.",
                        source, LogLevel.ERROR,
                        lineProductId.getProductId(), lineProductId.getQualifier(), position.getQuantityOrdered());
            } else {
                logRoutingMessage(routing, routingStatus, "Lines are invalid because they have no san.",
                        source, LogLevel.ERROR);
            }
            break;
        case PRODUCT_UNKNOWN:
                ProductId unknownProductId = ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId());
                logRoutingMessage(routing, routingStatus,
                        "The product with productId '%s' (%s) is unknown.",
                        source, LogLevel.ERROR, unknownProductId.getProductId(), unknownProductId.getQualifier());

            break;
        case SUPPLIER_NOT_ACCEPTING:
            logSupplierMessage(routing, routingStatus, "The supplier '%s' doesn't accept orders.",
                    source, LogLevel.WARNING);
            break;
        case SUPPLIER_REQUESTED:
            logSupplierMessage(routing, routingStatus,
                    "The supplier '%s' has been requested to join Pubeasy.", source, LogLevel.INFO);
            break;
        case SUPPLIER_UNKNOWN:
            if (position != null) {
                ProductId supplierProductId = ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId());
                logRoutingMessage(routing, routingStatus,
                        "The supplier for the product with productId '%s' (%s) is unknown.",
                        source, LogLevel.ERROR,
                                supplierProductId.getProductId(),
                                supplierProductId.getQualifier());
            } else {
                logSupplierMessage(routing, routingStatus, "The supplier '%s' is disabled.",
                        source, LogLevel.ERROR);
            }

            break;
        default:
            // CREATED and ROUTED are not logged
            break;
        }
    }

    private void logSupplierMessage(final OrderLineRouting routing,
            final OrderLineRoutingStatus routingStatus, final String messageTemplate,
            final SourceSystem source, final LogLevel logLevel) {

        // routing.getSupplierId() can be a mailbox id or a supplier candidate id;
        // for a supplier candidate id no mailbox is found
        String supplierId = routing.getSupplierId();
        Mailbox supplierMailbox = supplierId != null ? mailboxAccessService.findMailboxById(supplierId) : null;
        String supplierDisplayName = supplierMailbox != null ? supplierMailbox.getDisplayName() : "unknown";
        logRoutingMessage(routing, routingStatus, messageTemplate, source, logLevel, supplierDisplayName);
    }

    // Selects which of the three log helpers logRoutingMessage uses; only ERROR passes the product
    // id on.
    private static enum LogLevel {
        ERROR,
        WARNING,
        INFO;
    }

    // Fills the %s placeholders in order with String.format. For example, "The supplier '%s'
    // doesn't accept orders." with "X" gives "The supplier 'X' doesn't accept orders." The
    // routing's source transaction identifies where the message is stored.
    private void logRoutingMessage(final OrderLineRouting routing,
            final OrderLineRoutingStatus routingStatus,
            final String messageTemplate, final SourceSystem source, final LogLevel logLevel,
            final Object... messageArgs) {

        String message = String.format(messageTemplate, messageArgs);

        switch (logLevel) {
            case ERROR:
                ProductId productId = routing.getProductId();
                logTransactionError(routing.getSourceTransaction(),
                        routingStatus, message, source, productId
                );
                break;
            case WARNING:
                logTransactionWarning(routing.getSourceTransaction(), routingStatus, message, source);
                break;
            case INFO:
                logTransactionInfo(routing.getSourceTransaction(), routingStatus, message);
                break;
        }
    }

    // Logs a failed split and records it against the interchange and transaction. Invalid file
    // content is logged as a warning without a stack trace, and anything else as an error with it.
    // A document type that disables notifications notifies no one. Any exception other than a
    // parse error notifies OD_DD. A parse error keeps the source default: no one for the importer,
    // customer and OD otherwise.
    private void handleError(final String interchangeId, final String transactionId,
            final DocumentType documentType, final SourceSystem source, final Throwable e) {

        String errorMessage = ExceptionUtil.buildLogErrorMessage(e);
        if (e instanceof FileContentInvalidException) {
            LOGGER.warn(errorMessage);
        } else {
            LOGGER.error(errorMessage, e);
        }
        NotificationReceiver notification = source == SourceSystem.IMPORTER ? NotificationReceiver.NOONE
                : NotificationReceiver.CUSTOMER_OD;

        if (documentType != null && !documentType.isSendNotification()) {
            notification = NotificationReceiver.NOONE;
        } else if (!(e instanceof FileDocumentParseException)) {
            notification = NotificationReceiver.OD_DD;
        }
        errorLoggingService.logTransactionError(null, interchangeId, transactionId, e, notification);
    }

    // Accepts the mailbox only if it is a supplier and is ACTIVE or COLLECT_ONLY; any other
    // mailbox is logged and treated as not found, which marks the line SUPPLIER_UNKNOWN.
    private Mailbox findSupplierByMailboxId(final String mailboxId) {

        Mailbox result = null;
        if (StringUtils.isNotBlank(mailboxId)) {
            result = mailboxAccessService.findMailboxById(mailboxId);
            if (result != null && (!result.isSupplier() || (result.getActive() != MailboxActive.ACTIVE
                    && result.getActive() != MailboxActive.COLLECT_ONLY))) {
                LOGGER.warn("Routing to  mailbox {} ({}) is not possible.", result.getMailboxName(), mailboxId);
                result = null;
            }
        }
        return result;
    }

    // The product id is not used; only an active supplier mailbox with the given mnemonic is
    // looked up.
    private Mailbox findSupplierByPreference(final ProductId productId, final String supplierPreference) {

        Mailbox result = null;

        if (StringUtils.isNotBlank(supplierPreference)) {
            result = mailboxAccessService.findActiveSupplierMailboxByMnemonic(supplierPreference);
        }

        return result;
    }

    // Returns null when no product supplier service is configured, which sends the line on to the
    // candidate lookup and then to failure classification.
    private Mailbox findSupplier(final ProductId productId, final Country retailerCountry) {

        Mailbox result = null;

        if (productSupplierService != null) {
            result = productSupplierService.findSupplierMailbox(productId, retailerCountry);
        }

        return result;
    }

    private SupplierCandidate findSupplierCandidate(final ProductId productId, final Country retailerCountry) {

        SupplierCandidate result = null;

        if (productSupplierService != null) {
            result = productSupplierService.findSupplierCandidate(productId, retailerCountry);
        }

        return result;
    }

    // Defaults to GB when the sender mailbox has no retailer or the retailer has no country.
    private Country getRetailerCountry(final Interchange sourceInterchange) {

        Country result = Country.GB;

        Retailer retailer = sourceInterchange.getSenderMailbox().getRetailer();
        if (retailer != null && retailer.getCountry() != null) {
            result = retailer.getCountry();
        }

        return result;
    }

    // Defaults to GBP when the sender mailbox has no retailer or the retailer has no preferred
    // currency.
    private Currency getRetailerCurrency(final Interchange sourceInterchange) {

        Currency result = Currency.GBP;

        Retailer retailer = sourceInterchange.getSenderMailbox().getRetailer();
        if (retailer != null && retailer.getPreferredCurrency() != null) {
            result = retailer.getPreferredCurrency();
        }

        return result;
    }

    // Produces the id alone, or id + "_" + SAN when the line carries one. For example, "m42" with
    // SAN "123" gives "m42_123", and the same supplier without a SAN gives "m42".
    private String getRoutingGroupMapKey(final String id, final OrderLineDto position) {

        StringBuilder result = new StringBuilder(id);

        String receiver = getSan(position);
        if (StringUtils.isNotBlank(receiver)) {
            result.append("_");
            result.append(receiver);
        }

        return result.toString();
    }

    // Only lines that implement TeleorderingRetailerInfo carry a SAN; all others give null.
    private String getSan(final OrderLineDto position) {

        String result = null;

        if (position instanceof TeleorderingRetailerInfo) {
            result = ((TeleorderingRetailerInfo) position).getSan();
        }

        return result;
    }

    // Reads the supplier's NO_ROUTED_ORDERS additional data flag; a missing value means the
    // supplier accepts routed orders.
    @SuppressWarnings("unchecked")
    private boolean isNotAcceptRoutedOrders(final Mailbox supplierMailbox) {

        boolean result = false;

        Boolean resultTmp = (Boolean) supplierMailbox.getSupplier().getAddDataValue(AddDataAttributeSupplier.NO_ROUTED_ORDERS);
        if (resultTmp != null) {
            result = resultTmp;
        }

        return result;
    }

    @Autowired(required = false)
    public void setProductExistService(final ProductExistService productExistService) {
        this.productExistService = productExistService;
    }

    @Autowired(required = false)
    public void setProductSupplierService(final ProductSupplierService productSupplierService) {
        this.productSupplierService = productSupplierService;
    }

    @Autowired(required = false)
    public void setOrderLineCompletmentService(final OrderLineComplementService orderLineCompletmentService) {

        this.orderLineCompletmentService = orderLineCompletmentService;
    }

    @Autowired(required = false)
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    public void setFileLoadServices(final List<FileLoadBaseService> fileLoadServices) {

        // Each loader is keyed by the format it reports; a second loader for the same format
        // replaces the first.
        for (FileLoadBaseService fileLoadService : fileLoadServices) {
            this.fileLoadServices.put(fileLoadService.getSupportedBusinessTransactionFileFormat(), fileLoadService);
        }
    }

    // Throws InvalidConfigurationException when no loader was registered for the format, including
    // when no loaders were injected at all.
    protected FileLoadBaseService getFileLoadService(final BusinessTransactionFileFormat fileFormat) {

        FileLoadBaseService result = fileLoadServices.get(fileFormat);
        if (result == null) {
            LOGGER.error("Missing FileLoadService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException(
                    "Missing FileLoadService for file format '{}'", fileFormat);
        }

        return result;
    }
}
