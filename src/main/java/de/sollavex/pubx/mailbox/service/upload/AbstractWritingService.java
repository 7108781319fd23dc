/*
 * Provides the shared skeleton for services that turn business transactions into outgoing
 * interchange files or strings, leaving the concrete format to subclasses through abstract hooks
 * for header creation, document type mapping, conversion and file writing. Each write path
 * resolves output parameters from recipient preferences, sets document types and export values on
 * the transactions, then hands them to the subclass. Interchange headers are built by drawing or
 * reusing a control number, normalizing date and time to fixed widths, and resolving sender and
 * receiver mailbox aliases, which throw when missing. Export value filling is a chain of
 * overridable hooks that descends from transaction lists to order lines.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.dto.AddDataSupporter;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.file.upload.FileWritingService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.mailbox.exceptions.BusinessTransactionAliasException;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.InterchangeHeaderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.OrderPositionRoutedDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAlias;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.OrderLineRoutingStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxSettingFile;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrderLine;
import de.sollavex.pubx.repository.InterchangeSequenceRepository;

import jakarta.transaction.Transactional;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TResultParam is the subclass's own output parameter type; the casts in getResultParams assume
 * the recipient preferences service builds exactly that type for the transaction types this writer
 * handles.
 */
public abstract class AbstractWritingService<TResultParam extends OutputResultParams> implements FileWritingService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractWritingService.class);

    private final InterchangeService interchangeService;
    private final TransactionService transactionService;
    private final InterchangeSequenceRepository interchangeSequenceRepository;
    /**
     * Protected rather than private so subclasses can look up further preferences and file
     * settings themselves.
     */
    protected final RecipientPreferencesService recipientPreferencesService;
    private final MailboxAccessService mailboxAccessService;

    protected AbstractWritingService(final InterchangeService interchangeService,
            final TransactionService transactionService, final InterchangeSequenceRepository interchangeSequenceRepository,
            final RecipientPreferencesService recipientPreferencesService,
            final MailboxAccessService mailboxAccessService) {
        this.interchangeService = interchangeService;
        this.transactionService = transactionService;
        this.interchangeSequenceRepository = interchangeSequenceRepository;
        this.recipientPreferencesService = recipientPreferencesService;
        this.mailboxAccessService = mailboxAccessService;
    }

    /**
     * Returns null for a null or empty list, so callers must handle a missing result rather than
     * an empty string.
     */
    @Override
    public String writeBusinessTransactionsToString(final List<BusinessTransaction> dtos,
            final InterchangeHeader interchangeHeader) throws BusinessTransactionException {
        String result = null;
        if ( (dtos != null) && !dtos.isEmpty()) {
            // Output parameters are resolved once from the first transaction's type and mailbox
            // names and reused for the whole list, so all transactions passed together are
            // expected to share type, sender and receiver.
            final BusinessTransaction firstDto = dtos.get(0);
            final TResultParam resultParams = getResultParams(firstDto, interchangeHeader.getSource());
            for (final BusinessTransaction dto : dtos) {
                // Only transactions without a document type get one derived from their transaction
                // type; the cast means any such transaction must be an
                // AbstractBusinessTransactionDto, otherwise a ClassCastException ends the call.
                if (dto.getDocumentType() == null) {
                    ((AbstractBusinessTransactionDto) dto)
                            .setDocumentType(getDocumentType(dto.getBusinessTransactionType()));
                }
            }

            // Runs after document types are set and before conversion, so export hooks see
            // complete transactions and the converter sees filled export values.
            fillExportValues(dtos, interchangeHeader);
            result = convertBusinessTransactionsToString(dtos, resultParams, interchangeHeader);
        }
        return result;
    }

    public void writeFileForInterchange(final String interchangeId, final List<BusinessTransaction> dtos)
            throws BusinessTransactionException {
        final Interchange interchange = interchangeService.findById(interchangeId);
        final TResultParam resultParams = getResultParams(interchange);
        final DocumentType documentType = getDocumentType(interchange.getDocumentType().getTransactionType());
        // Passing null as control number makes the header draw a fresh number from the sequence
        // instead of reusing the one stored on the interchange, unlike
        // createInterchangeHeader(Interchange), which keeps the stored number.
        final InterchangeHeader interchangeHeader = createInterchangeHeader(interchange, null);

        fillExportValues(dtos, interchangeHeader);

        writeFileForInterchange(interchangeId, dtos, resultParams, interchangeHeader, documentType);
    }

    @Override
    public void rewriteFileForInterchange(final String interchangeId, final List<BusinessTransaction> dtos,
            final OutputResultParams resultParams, final InterchangeHeader interchangeHeader,
            final DocumentType oldDocumentType) throws BusinessTransactionException {

        // The caller supplies parameters and header unchanged; only the document type is
        // re-derived, from the transaction type of the old one, so a rewrite picks up the current
        // type mapping.
        final DocumentType documentType = getDocumentType(oldDocumentType.getTransactionType());
        fillExportValues(dtos, interchangeHeader);
        writeFileForInterchange(interchangeId, dtos, resultParams, interchangeHeader, documentType);
    }

    /**
     * Default produces no confirmation; writers that support confirmations override this.
     */
    @Override
    public BusinessTransaction writeConfirmationForTransaction(final Transaction transaction,
            final BusinessTransaction dto, final FileConfirmationType confirmationType) {
        return null;
    }

    /**
     * Default produces no confirmations at all, regardless of confirmation type.
     */
    @Override
    public List<BusinessTransaction> writeConfirmationsForInterchange(final Interchange interchange,
            final List<BusinessTransaction> dtos, final FileConfirmationType confirmationType) {
        return Collections.emptyList();
    }

    /**
     * REQUIRES_NEW runs this in a fresh transaction, suspending any transaction of the caller, so
     * these updates are committed or rolled back independently of the surrounding write.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void updateBusinessTransactionForWrite(final AbstractBusinessTransactionDto<?, ?> businessTransaction,
            final String transactionId, final int positionInInterchange) {
        final BusinessTransactionType transactionType = businessTransaction.getBusinessTransactionType();
        // retrieve the transaction to update
        final Transaction transaction = transactionService.findById(transactionId);
        // With the base numbering the result depends only on the position, e.g. position 0 gives
        // "1" and position 4 gives "5".
        final String transactionSetControlNumber =
                getTransactionSetControlNumber(transaction.getInterchange().getInterchangeControlNumber(),
                        positionInInterchange);
        transaction.setDocumentType(getDocumentType(transactionType));
        transaction.setPositionInInterchange(positionInInterchange);
        transaction.setTransactionSetControlNumber(transactionSetControlNumber);
        // Set transactionSetControlNumber on the business transaction object
        businessTransaction.setTransactionSetControlNumber(transactionSetControlNumber);
        businessTransaction.setPositionInInterchange(positionInInterchange);
    }

    /**
     * Must return a new, empty header of the format's own type; the base class fills control
     * number, date, time, parties and source on it.
     */
    protected abstract InterchangeHeaderDto createInterchangeHeader();

    protected abstract void writeFileForInterchange(String interchangeId, List<BusinessTransaction> dtos,
            OutputResultParams resultParams, InterchangeHeader interchangeHeader, DocumentType documentType)
            throws BusinessTransactionException;

    protected abstract DocumentType getDocumentType(final BusinessTransactionType transactionType);

    protected abstract String convertBusinessTransactionsToString(List<BusinessTransaction> dtos,
            TResultParam resultParams, final InterchangeHeader interchangeHeader)
            throws BusinessTransactionException;

    /**
     * Entry of the export value hook chain; every transaction in the list is visited in order, and
     * a null list raises a NullPointerException.
     */
    protected void fillExportValues(final List<BusinessTransaction> dtos, final InterchangeHeader interchange) {
        for (final BusinessTransaction dto : dtos) {
            fillExportValuesBusinessTransaction(dto, interchange);
        }
    }

    /**
     * Transactions that are not orders pass through unchanged unless a subclass overrides this
     * hook.
     */
    protected void fillExportValuesBusinessTransaction(final BusinessTransaction dto, final InterchangeHeader interchange) {
        if (dto instanceof AbstractOrderDto) {
            fillExportValuesAbstractOrder((AbstractOrderDto) dto, interchange);
        }
    }

    protected void fillExportValuesAbstractOrder(final AbstractOrderDto<?> dto, final InterchangeHeader interchange) {
        for (final OrderLineDto position : dto.getTransactionPositions()) {
            fillExportValuesOrderLineDto(position);
        }
    }

    /**
     * Empty by default, so order lines keep their values unless a subclass fills format-specific
     * export data here.
     */
    protected void fillExportValuesOrderLineDto(final OrderLineDto position) {
    }

    protected String getNextInterchangeControlNumber() {
        // The sequence value is written as a plain decimal string without padding, e.g. 42 becomes
        // "42"; each call consumes a sequence value.
        return Long.toString(interchangeSequenceRepository.nextInterchangeControlNumber());
    }

    protected String getTransactionSetControlNumber(final String interchangeControlNumber,
            final int positionInInterchange) {
        // Numbers are one-based: the position in the interchange is zero-based, so the first
        // transaction gets "1".
        return Integer.toString(positionInInterchange + 1);
    }

    @SuppressWarnings("unchecked")
    protected TResultParam getResultParams(final Interchange interchange) {
        final BusinessTransactionType businessTransactionType =
                interchange.getDocumentType().getTransactionType();
        // The unchecked cast does not verify the runtime type; the receiver and sender mailboxes
        // are taken from the stored interchange.
        final TResultParam resultParams =
                (TResultParam) recipientPreferencesService.createResultParams(businessTransactionType,
                        interchange.getReceiverMailbox(), interchange.getSenderMailbox());
        return resultParams;
    }

    @SuppressWarnings("unchecked")
    protected TResultParam getResultParams(final BusinessTransaction dto, final SourceSystem source) {
        // Mailboxes are identified by name here, taken from the transaction itself, while the
        // interchange variant passes the mailbox entities.
        final TResultParam resultParams =
                (TResultParam) recipientPreferencesService.createResultParams(dto.getBusinessTransactionType(),
                        dto.getReceiverMailboxName(), dto.getSenderMailboxName());
        return resultParams;
    }

    @Override
    public InterchangeHeader createInterchangeHeader(final BusinessTransactionType transactionType,
            final Mailbox senderMailbox, final Mailbox receiverMailbox, final String interchangeControlNumber,
            final String retailerSan, final SourceSystem sourceSystem) throws BusinessTransactionAliasException {
        // The control number is resolved before the alias lookups, so when it is blank a sequence
        // value is consumed even if the later lookup throws.
        final InterchangeHeaderDto interchangeDto =
                createInterchangeHeader(interchangeControlNumber);

        // Null date and time make the header carry the current date and time.
        fillInterchangeDateTime(interchangeDto, null, null);
        fillSenderReceiver(interchangeDto, transactionType, senderMailbox, receiverMailbox, retailerSan,
                sourceSystem);
        interchangeDto.setSource(sourceSystem);
        return interchangeDto;
    }

    @Override
    public InterchangeHeader createInterchangeHeader(final Interchange interchange)
            throws BusinessTransactionAliasException {
        // Reuses the stored control number; a blank stored value still draws a new one from the
        // sequence.
        return createInterchangeHeader(interchange, interchange.getInterchangeControlNumber());
    }

    protected InterchangeHeader createInterchangeHeader(final Interchange interchange,
            final String interchangeControlNumber) throws BusinessTransactionAliasException {
        final InterchangeHeaderDto result = createInterchangeHeader(interchangeControlNumber);

        // Stored date and time pass through the same normalization, so values of another length
        // are reformatted to the default widths of six and four.
        fillInterchangeDateTime(result, interchange.getInterchangeDate(), interchange.getInterchangeTime());
        // No retailer SAN is known for a stored interchange, so alias lookups run without it.
        fillSenderReceiver(result, interchange.getDocumentType().getTransactionType(),
                interchange.getSenderMailbox(), interchange.getReceiverMailbox(), null, interchange.getSource());

        result.setInterchangeAprf(interchange.getInterchangeAprf());
        result.setInterchangeVersion(interchange.getInterchangeVersion());
        result.setFunctionId(interchange.getFunctionId());
        result.setSource(interchange.getSource());
        return result;
    }

    protected InterchangeHeaderDto createInterchangeHeader(final String interchangeControlNumber) {
        final InterchangeHeaderDto result = createInterchangeHeader();
        // Blank covers null, empty and whitespace-only values, all of which trigger a new number
        // from the sequence.
        if (StringUtils.isBlank(interchangeControlNumber)) {
            result.setInterchangeControlNumber(getNextInterchangeControlNumber());
        } else {
            result.setInterchangeControlNumber(interchangeControlNumber);
        }
        return result;
    }

    protected void fillInterchangeDateTime(final InterchangeHeaderDto interchangeHeader, final String date,
            final String time) {
        // Defaults to a six-character date and a four-character time.
        fillInterchangeDateTime(interchangeHeader, date, time, 6, 4);
    }

    protected void fillInterchangeDateTime(final InterchangeHeaderDto interchangeHeader, final String date,
            final String time, final int expectedLengthDate, final int expectedLengthTime) {
        // With a blank date the given time is ignored and both fields come from the same current
        // instant.
        if (StringUtils.isBlank(date)) {
            final Calendar now = CalendarUtil.getNow();
            // Format date with expected length YYMMDD or YYYYMMDD
            if (expectedLengthDate == 8) {
                interchangeHeader.setInterchangeDate(ParseUtil.formatDateLong(now.getTime()));
            } else {
                interchangeHeader.setInterchangeDate(ParseUtil.formatDateShort(now.getTime()));
            }
            // Format time with expected length HHmmss or HHmm
            if (expectedLengthTime == 6) {
                interchangeHeader.setInterchangeTime(ParseUtil.formatTimeLong(now.getTime()));
            } else {
                interchangeHeader.setInterchangeTime(ParseUtil.formatTimeShort(now.getTime()));
            }
        } else {
            // Format date with expected length YYMMDD or YYYYMMDD
            if (date.trim().length() != expectedLengthDate) {
                if (expectedLengthDate == 8) {
                    interchangeHeader.setInterchangeDate(ParseUtil.formatDateLong(ParseUtil.parseDate(date)));
                } else {
                    interchangeHeader.setInterchangeDate(ParseUtil.formatDateShort(ParseUtil.parseDate(date)));
                }
            } else {
                interchangeHeader.setInterchangeDate(date);
            }
            // Format time with expected length HHmmss or HHmm
            if (StringUtils.isBlank(time)) {
                // A blank time is padded to the expected width with spaces, e.g. four spaces for
                // the default width.
                interchangeHeader.setInterchangeTime(StringUtils.repeat(" ", expectedLengthTime));
            } else if (time.trim().length() != expectedLengthTime) {
                // A four-character time is padded with seconds when six are expected, e.g. "1230"
                // becomes "123000".
                if ( (time.trim().length() == 4) && (expectedLengthTime == 6)) {
                    interchangeHeader.setInterchangeTime(time + "00");
                } else if ( (time.trim().length() > 6) && (expectedLengthTime == 6)) {
                    interchangeHeader.setInterchangeTime(time.trim().substring(0, 6));
                } else if ( (time.trim().length() > 4) && (expectedLengthTime == 4)) {
                    interchangeHeader.setInterchangeTime(time.trim().substring(0, 4));
                } else {
                    // Remaining mismatches, such as a five-character time for width 6 or a
                    // three-character time for width 4, become spaces of the expected width.
                    interchangeHeader.setInterchangeTime(StringUtils.repeat(" ", expectedLengthTime));
                }
            } else {
                interchangeHeader.setInterchangeTime(time);
            }
        }
    }

    protected void fillSenderReceiver(final InterchangeHeaderDto interchangeHeader,
            final BusinessTransactionType transactionType, final Mailbox senderMailbox, final Mailbox receiverMailbox,
            final String retailerSan, final SourceSystem sourceSystem) throws BusinessTransactionAliasException {
        // Sender
        final MailboxAlias senderAlias =
                getSenderAlias(senderMailbox, transactionType, retailerSan);
        // The base alias lookups throw instead of returning null, so these null checks only matter
        // when a subclass overrides them.
        if (senderAlias != null) {
            interchangeHeader.setInterchangeSenderQualifier(senderAlias.getQualifier());
            interchangeHeader.setInterchangeSender(senderAlias.getName());
        }
        // Receiver
        final MailboxAlias receiverAlias =
                getReceiverAlias(receiverMailbox, senderMailbox, transactionType, retailerSan);
        if (receiverAlias != null) {
            interchangeHeader.setInterchangeReceiverQualifier(receiverAlias.getQualifier());
            interchangeHeader.setInterchangeReceiver(receiverAlias.getName());
        }
    }

    protected MailboxAlias getSenderAlias(final Mailbox senderMailbox, final BusinessTransactionType transactionType,
            final String retailerSan) throws BusinessTransactionAliasException {
        // The sender alias depends on the format this writer supports, so the same mailbox may
        // present different identifiers for different file formats.
        final MailboxAlias senderAlias = recipientPreferencesService.getMailboxAliasSender(transactionType,
                getSupportedBusinessTransactionFileFormat(), senderMailbox, retailerSan);
        if (senderAlias == null) {
            // The log entry includes the retailer SAN while the exception does not, so the log
            // holds the fuller context of the failure.
            LOGGER.error("No mailbox alias for sender mailbox \'{}\' for {} and {} (optional retailer san \'{}\').",
                    senderMailbox.getMailboxName(), transactionType, getSupportedBusinessTransactionFileFormat(),
                    retailerSan);
            throw new BusinessTransactionAliasException("No mailbox alias for sender mailbox \'{}\' for {} and {}.",
                    senderMailbox.getMailboxName(), transactionType, getSupportedBusinessTransactionFileFormat());
        }
        return senderAlias;
    }

    protected MailboxAlias getReceiverAlias(final Mailbox receiverMailbox, final Mailbox senderMailbox,
            final BusinessTransactionType transactionType, final String retailerSan)
            throws BusinessTransactionAliasException {
        // Unlike the sender lookup, the file format is not passed here; the alias depends on
        // transaction type, both mailboxes and the optional retailer SAN.
        final MailboxAlias receiverAlias = recipientPreferencesService.getMailboxAliasReceiver(transactionType,
                receiverMailbox, senderMailbox, retailerSan);
        if (receiverAlias == null) {
            LOGGER.error("No mailbox alias for receiver mailbox \'{}\' for {} and {} (optional retailer san \'{}\').",
                    receiverMailbox.getMailboxName(), transactionType, getSupportedBusinessTransactionFileFormat(),
                    retailerSan);
            throw new BusinessTransactionAliasException("No mailbox alias for receiver mailbox \'{}\' for {} and {}.",
                    receiverMailbox.getMailboxName(), transactionType, getSupportedBusinessTransactionFileFormat());
        }
        return receiverAlias;
    }

    protected boolean useRoutingServiceAsSender(final BusinessTransactionType transactionType,
            final Mailbox senderMailbox, final Mailbox receiverMailbox) {
        boolean result = false;
        // The file setting is looked up for the receiver and sender pair, so the flag is per
        // relationship, not per mailbox.
        final FileSetting<?> fileSetting =
                recipientPreferencesService.getFileSetting(transactionType, receiverMailbox, senderMailbox, false);
        // Settings without additional data, a missing setting or a missing or false value all
        // yield false; only Boolean.TRUE switches it on.
        if (fileSetting instanceof AddDataSupporter) {
            final Boolean routingServiceAsSender =
                    (Boolean) ((AddDataSupporter) fileSetting)
                            .getAddDataValue(AddDataAttributeMailboxSettingFile.USE_ROUTING_SERVICE_AS_SENDER);
            result = Boolean.TRUE.equals(routingServiceAsSender);
        }
        return result;
    }

    protected void fillRoutedSupplierGln(final OrderPositionRoutedDto routedPosition,
            final BusinessTransactionFileFormat fileFormat) {
        final String routedSupplierId = routedPosition.getRoutedSupplierId();
        // Only lines marked ROUTED with a non-blank supplier id are enriched; for all others the
        // existing additional data is left untouched.
        if ( (routedPosition.getRoutingStatus() == OrderLineRoutingStatus.ROUTED)
                && StringUtils.isNotBlank(routedSupplierId)) {
            final String gln = getSupplierGln(routedSupplierId, fileFormat);
            // A blank GLN leaves any previously set ROUTED_SUPPLIER_GLN in place rather than
            // clearing it.
            if (StringUtils.isNotBlank(gln)) {
                routedPosition.setAddDataValue(AddDataAttributeOrderLine.ROUTED_SUPPLIER_GLN, gln);
            }
        }
    }

    /**
     * The supplier GLN is the name of the supplier mailbox's send alias for orders in the given
     * format; null is returned when the mailbox or alias is not found.
     */
    protected String getSupplierGln(final String mailboxId, final BusinessTransactionFileFormat fileFormat) {
        String result = null;
        Mailbox mailbox;
        mailbox = mailboxAccessService.findMailboxById(mailboxId);
        if (mailbox != null) {
            final MailboxAlias alias =
                    mailboxAccessService.getMailboxAliasForSend(mailbox.getId(), fileFormat, BusinessTransactionType.ORDER, null);
            if (alias != null) {
                result = alias.getName();
            }
        }
        return result;
    }

}
