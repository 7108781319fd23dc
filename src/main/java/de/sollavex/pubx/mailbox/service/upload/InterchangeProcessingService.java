/*
 * Applies content transformations to a stored interchange: cross-border rewriting, segment element
 * changes, line wrapping and removal of security information. The four transformation methods each
 * look up the interchange by id, transform its content with a helper chosen by file format, and
 * store the result through FileService. Failures inside that work are reported through the shared
 * static error handler rather than rethrown. The format helpers are collected by optional setter
 * injection into maps keyed by file format. Fresh processing is delegated to the remote-qualified
 * InterchangeProcessor.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.client.interchange.processor.InterchangeProcessor;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.ExceptionUtil;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.file.upload.FileProcessingService;
import de.sollavex.pubx.file.upload.FileWritingService;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.format.exception.FileContentInvalidException;
import de.sollavex.pubx.format.exception.FileDocumentParseException;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.file.InterchangeCleanupService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import jakarta.transaction.Transactional;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;

/**
 * The bean is only created when both an ErrorLoggingService and an InterchangeSizeService bean
 * exist, so every constructor dependency of those two types is available here.
 */
@Service
@ConditionalOnBean({ErrorLoggingService.class, InterchangeSizeService.class})
public class InterchangeProcessingService {

    private static final Logger LOGGER = LoggerFactory.getLogger(InterchangeProcessingService.class);

    private final InterchangeService interchangeService;
    private final ErrorLoggingService errorLoggingService;
    private final FileService fileService;
    private final InterchangeSizeService interchangeSizeService;
    private final InterchangeCleanupService interchangeCleanupService;
    private final InterchangeProcessor interchangeProcessor;
    private final RecipientPreferencesService recipientPreferencesService;
    private final BusinessTransactionAccessService businessTransactionAccessService;

    // Filled only by the setter injection methods below; each map stays empty if no implementation
    // of its type is registered, and the matching getter then throws.
    private final Map<BusinessTransactionFileFormat, FileWritingService> fileWritingServices = new HashMap<>();
    private final Map<BusinessTransactionFileFormat, FileLoadService> fileLoadServices = new HashMap<>();
    private final Map<BusinessTransactionFileFormat, FileProcessingService> fileProcessingServices =
            new HashMap<>();

    public InterchangeProcessingService(final InterchangeService interchangeService,
            final ErrorLoggingService errorLoggingService, final FileService fileService,
            final InterchangeSizeService interchangeSizeService,
            final InterchangeCleanupService interchangeCleanupService,
            @Qualifier("remote") final InterchangeProcessor interchangeProcessor,
            final RecipientPreferencesService recipientPreferencesService,
            final BusinessTransactionAccessService businessTransactionAccessService) {
        this.interchangeService = interchangeService;
        this.errorLoggingService = errorLoggingService;
        this.fileService = fileService;
        this.interchangeSizeService = interchangeSizeService;
        this.interchangeCleanupService = interchangeCleanupService;
        this.interchangeProcessor = interchangeProcessor;
        this.recipientPreferencesService = recipientPreferencesService;
        this.businessTransactionAccessService = businessTransactionAccessService;
    }

    // Plain delegation, kept so callers can reach size calculation through this service.
    public void calculateInterchangeSize(final String interchangeId) {
        interchangeSizeService.calculateInterchangeSize(interchangeId);
    }

    // Runs in its own new transaction; the target file format comes from the recipient's
    // preferences, so the rewritten file may use a different format than the interchange's own
    // document type, which is passed along as the old type.
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void doCrossborderMapping(final String interchangeId) {

        // The lookup sits outside the try block, so a failure here propagates to the caller
        // instead of being logged through handleError.
        final var interchange = interchangeService.findById(interchangeId);
        DocumentType oldDocumentType = interchange.getDocumentType();
        BusinessTransactionType businessTransactionType = oldDocumentType.getTransactionType();
        try {
            var dtos = businessTransactionAccessService.loadBusinessTransactionsByInterchange(interchangeId, false);

            OutputResultParams resultParam =
                    recipientPreferencesService.createResultParams(businessTransactionType,
                            interchange.getReceiverMailbox(), interchange.getSenderMailbox());
            // Selects the writer by the preferred output format, not by the interchange's current
            // format.
            FileWritingService fileWritingService = getFileWritingService(resultParam.getFileFormat());
            InterchangeHeader interchangeHeader = fileWritingService.createInterchangeHeader(interchange);
            fileWritingService.rewriteFileForInterchange(interchangeId, dtos, resultParam, interchangeHeader,
                    oldDocumentType);
        } catch (final BusinessTransactionException ex) {
            // Both branches treat the failure the same way; nothing is rethrown, so the caller
            // sees a normal return and the failure shows only in the error log.
            handleError(interchange.getRawData(), interchange.getId(), oldDocumentType, ex);
        } catch (final RuntimeException e) {
            handleError(interchange.getRawData(), interchange.getId(), oldDocumentType, e);
        }
    }

    // Loads the document and writes it back with the same file format, applying whatever changes
    // the result parameters carry.
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void doSegmentElementChange(final String interchangeId) {

        final var interchange = interchangeService.findById(interchangeId);
        final var documentType = interchange.getDocumentType();
        final var fileFormat = documentType.getFileFormat();
        final var businessTransactionType = documentType.getTransactionType();
        try {
            var document =
                    getFileLoadService(fileFormat).loadDocument(interchange, true);

            OutputResultParams resultParam =
                    recipientPreferencesService.createResultParams(businessTransactionType,
                            interchange.getReceiverMailbox(), interchange.getSenderMailbox(), interchange, document);
            // When no result parameters or no document are produced, the stored content is left
            // untouched and no error is logged.
            if (resultParam != null && document != null) {

                String newContent =
                        getFileWritingService(fileFormat).writeDocumentToString(document, resultParam);
                fileService.updateInterchangeContent(interchange.getId(), newContent, null);
            }
        } catch (final BusinessTransactionException ex) {
            handleError(interchange.getRawData(), interchange.getId(), documentType, ex);
        } catch (final RuntimeException e) {
            handleError(interchange.getRawData(), interchange.getId(), documentType, e);
        }
    }

    // Reads the stored content as a string, wraps it with doWrappingOfContent and overwrites the
    // stored content with the result.
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void doWrapping(final String interchangeId) {
        final var interchange = interchangeService.findById(interchangeId);
        String fileId = interchange.getFileId();
        try {
            String interchangeContent =
                    fileService.loadInterchangeContentAsString(interchange.getFileDirectory(), fileId);

            String wrappedDocument = doWrappingOfContent(interchangeContent);
            fileService.updateInterchangeContent(interchangeId, wrappedDocument, null);
        } catch (final BusinessTransactionException ex) {
            handleError(interchange.getRawData(), interchange.getId(), interchange.getDocumentType(), ex);
        } catch (final RuntimeException e) {
            handleError(interchange.getRawData(), interchange.getId(), interchange.getDocumentType(), e);
        }
    }

    // Same load, transform and store sequence as doWrapping, but the transformation comes from the
    // processing service registered for the interchange's file format.
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void removeInterchangeSecurityInformation(final String interchangeId) {
        final var interchange = interchangeService.findById(interchangeId);
        String fileId = interchange.getFileId();
        BusinessTransactionFileFormat fileFormat = interchange.getDocumentType().getFileFormat();
        try {
            String interchangeContent =
                    fileService.loadInterchangeContentAsString(interchange.getFileDirectory(), fileId);

            final String transferredDocument =
                    getFileProcessingService(fileFormat).removeInterchangeSecurityInformationFromContent(
                            interchangeContent);
            fileService.updateInterchangeContent(interchangeId, transferredDocument, null);
        } catch (final BusinessTransactionException ex) {
            handleError(interchange.getRawData(), interchange.getId(), interchange.getDocumentType(), ex);
        } catch (final RuntimeException e) {
            handleError(interchange.getRawData(), interchange.getId(), interchange.getDocumentType(), e);
        }
    }

    // Existing transactions of the interchange are removed before reprocessing is triggered, so
    // the rerun does not meet the transactions of the earlier run.
    public void doNewProcessing(final String interchangeId) {
        interchangeCleanupService.removeTransactionsForInterchange(interchangeId, true);
        doProcessing(interchangeId);
    }

    // Not transactional here; the work is handed to the remote processor with the flag set to
    // true.
    public void doProcessing(final String interchangeId) {
        interchangeProcessor.triggerInterchangeReprocessing(interchangeId, true);
    }

    /**
     * Replaces line feeds with carriage returns and appends a carriage return after every 80 bytes.
     */
    public String doWrappingOfContent(final String interchange) {

        // The UTF-8 bytes are copied to a byte buffer that is decoded as UTF-8 at the end. The
        // counter counts bytes, not chars.
        try (final var is = new ByteArrayInputStream(interchange.getBytes(StandardCharsets.UTF_8))) {
            // Output is collected as raw bytes so that multi-byte characters pass through
            // unchanged until the final decode.
            final var retVal = new ByteArrayOutputStream();
            int nextByte = 0;
            long bytesCounter = 0;
            // A break that falls inside a multi-byte character is written after its last byte.
            boolean breakPending = false;
            // For a ByteArrayInputStream available() is the count of unread bytes, so the loop
            // ends exactly at the end of input; empty input yields an empty string.
            while (is.available() != 0) {
                nextByte = is.read();
                // A byte whose top two bits are 10 continues a UTF-8 character, so the pending
                // break waits for the next lead byte. Example with a wrapping position of 4 and
                // input "abcé" (bytes a b c C3 A9): C3 is byte 4 and sets the flag, A9 is a
                // continuation byte, and the carriage return is written after it at the end,
                // giving "abcé\r".
                if (breakPending && ((nextByte & 0xC0) != 0x80)) {
                    retVal.write('\r');
                    breakPending = false;
                }
                // Counts every input byte, continuation bytes and line feeds included, and is
                // never reset by a line feed, so breaks fall at multiples of the position over the
                // whole content.
                bytesCounter += 1;
                // A line feed is turned into a carriage return in place; if a break was pending,
                // two carriage returns appear in a row.
                if (nextByte == '\n') {
                    retVal.write('\r');
                } else {
                    retVal.write(nextByte);
                }
                if (bytesCounter % Constants.WRAPPING_POSITION == 0) {
                    breakPending = true;
                }
            }
            // Input whose length is an exact multiple of the position ends with one extra carriage
            // return.
            if (breakPending) {
                retVal.write('\r');
            }
            return retVal.toString(StandardCharsets.UTF_8);
        } catch (final IOException e) {
            // The only checked exception left is from closing the byte stream; the input is
            // returned unchanged as a fallback.
            LOGGER.error("this should never occur", e);
            return interchange;
        }
    }

    // Always passes a null validation result, so these failures are recorded through
    // logTransactionError.
    private void handleError(final RawData rawData, final String interchangeId, final DocumentType documentType,
            final Throwable e) {
        handleProcessingError(this.errorLoggingService, rawData, interchangeId, documentType, null, e);
    }

    // Overload without a transaction id, which is passed on as null.
    public static void handleProcessingError(final ErrorLoggingService errorLoggingService, final RawData rawData,
            final String interchangeId, final DocumentType documentType,
            final UploadValidationResult uploadValidationResult, final Throwable e) {
        handleProcessingError(errorLoggingService, rawData, interchangeId, null, documentType,
                uploadValidationResult, e);
    }

    public static void handleProcessingError(final ErrorLoggingService errorLoggingService, final RawData rawData,
            final String interchangeId, final String transactionId, final DocumentType documentType,
            final UploadValidationResult uploadValidationResult, final Throwable e) {
        String errorMessage = ExceptionUtil.buildLogErrorMessage(e);
        // Invalid file content is logged as a warning without a stack trace; every other throwable
        // is logged as an error with its stack trace.
        if (e instanceof FileContentInvalidException) {
            LOGGER.warn(errorMessage);
        } else {
            LOGGER.error(errorMessage, e);
        }
        String rawDataId = null;
        SourceSystem source = null;
        // Without raw data, both the raw data id and the source stay null, and the importer check
        // below cannot match.
        if (rawData != null) {
            rawDataId = rawData.getId();
            source = rawData.getSource();
        }
        // Notification rules: a document type with sending disabled or an importer source gives
        // NOONE; otherwise a parse exception keeps CUSTOMER_OD and any other throwable gives
        // OD_DD. Example: a FileDocumentParseException on data from a non-importer source with
        // notifications enabled goes to CUSTOMER_OD.
        NotificationReceiver notification = NotificationReceiver.CUSTOMER_OD;
        if ((documentType != null && !documentType.isSendNotification())
                || source == SourceSystem.IMPORTER) {
            notification = NotificationReceiver.NOONE;
        } else if (!(e instanceof FileDocumentParseException)) {
            notification = NotificationReceiver.OD_DD;
        }
        // With a validation result, its level and text form are recorded as an interchange result;
        // without one, the throwable is recorded as a transaction error.
        if (uploadValidationResult != null) {
            errorLoggingService.logInterchangeResult(uploadValidationResult.getLevel(), rawDataId, interchangeId,
                    transactionId, uploadValidationResult.toString(), e, notification);
        } else {
            errorLoggingService.logTransactionError(rawDataId, interchangeId, transactionId, e, notification);
        }
    }

    // Skipped when no writer beans exist. If two writers report the same format, the one later in
    // the list replaces the earlier one.
    @Autowired(required = false)
    public void setFileWritingServices(final List<FileWritingService> fileWritingServices) {
        for (FileWritingService fileWritingService : fileWritingServices) {
            this.fileWritingServices.put(fileWritingService.getSupportedBusinessTransactionFileFormat(),
                    fileWritingService);
        }
    }

    @Autowired(required = false)
    public void setFileLoadServices(final List<FileLoadService> fileLoadServices) {
        for (FileLoadService fileLoadService : fileLoadServices) {
            this.fileLoadServices.put(fileLoadService.getSupportedBusinessTransactionFileFormat(), fileLoadService);
        }
    }

    @Autowired(required = false)
    public void setFileProcessingServices(final List<FileProcessingService> fileProcessingServices) {
        for (FileProcessingService fileProcessingService : fileProcessingServices) {
            this.fileProcessingServices.put(fileProcessingService.getSupportedBusinessTransactionFileFormat(),
                    fileProcessingService);
        }
    }

    // Throws InvalidConfigurationException instead of returning null when no writer is registered
    // for the format; the two getters below follow the same rule for their maps.
    protected FileWritingService getFileWritingService(final BusinessTransactionFileFormat fileFormat) {
        FileWritingService result = fileWritingServices.get(fileFormat);
        if (result == null) {
            LOGGER.error("Missing FileWritingService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileWritingService for file format '{}'", fileFormat);
        }
        return result;
    }

    protected FileLoadService getFileLoadService(final BusinessTransactionFileFormat fileFormat) {
        FileLoadService result = fileLoadServices.get(fileFormat);
        if (result == null) {
            LOGGER.error("Missing FileLoadService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileLoadService for file format '{}'", fileFormat);
        }
        return result;
    }

    protected FileProcessingService getFileProcessingService(final BusinessTransactionFileFormat fileFormat) {
        FileProcessingService result = fileProcessingServices.get(fileFormat);
        if (result == null) {
            LOGGER.error("Missing FileProcessingService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileProcessingService for file format '{}'", fileFormat);
        }
        return result;
    }
}
