/*
 * Turns uploaded EDI raw data into Interchange entities. parseInterchangeEnvelopes has
 * EdiLoadService split the raw data into raw interchange envelopes; on failure it records the raw
 * data status, a failed UploadResult and an error log entry instead of throwing. Each envelope
 * then becomes an Interchange: its trimmed ISA fields are copied in, and the sender and receiver
 * mailboxes are resolved by SMA alias. fillInterchangeByEnvelope then derives the function id,
 * document type, version and APRF from the first functional group. The one piece of state shared
 * across calls is a per-mailbox cache of file settings, which decides how segment terminators at
 * the end of a file are handled.
 */
package de.sollavex.pubx.edi.service.upload;

import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.commons.exception.BusinessException;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.entity.FileFormatEdiSetting;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.exception.AbstractEdiLayoutInvalidException;
import de.sollavex.pubx.edi.exception.EdiDocumentParseException;
import de.sollavex.pubx.edi.exception.EdiDocumentTrashException;
import de.sollavex.pubx.edi.helper.EdiEnvelopeBuilder;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroup;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiRawInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiSegmentedInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTAInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTransactionSet;
import de.sollavex.pubx.file.upload.FileInterchangeCreationService;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.upload.AbstractInterchangeCreationService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.SegmentTerminator;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.model.enums.DefaultDocumentVersion;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Creates the PubXint interchange entities from the <code>RawData</code> and its corresponding interchange envelopes.
 */
@Service
public class EdiInterchangeCreationService extends
        AbstractInterchangeCreationService<EdiInterchangeEnvelope, EdiSegmentedInterchangeEnvelope> implements
        FileInterchangeCreationService {

    /**
     * Keyed by mailbox id and scoped to mailbox ids. A sender's file setting is fetched once and
     * then reused for later uploads from the same mailbox.
     */
    private final Cache<String, FileSetting<?>> cachedFileSettings = new CacheInvalidationAware<>(CacheScope.MAILBOX_ID);
    private final MailboxAccessService mailboxAccessService;
    private final EdiLoadService ediLoadService;

    /**
     * The shared services go to the base class; only the mailbox access and EDI load services are
     * kept here for this class's own lookups and parsing.
     */
    public EdiInterchangeCreationService(final InterchangeService interchangeService, final MailboxAccessService mailboxAccessService,
                                         final FileService fileService, final ErrorLoggingService errorLoggingService,
                                         final EdiLoadService ediLoadService, final EdiValidationService validationService,
                                         final MailboxConnectionService mailboxConnectionService) {
        super(interchangeService, validationService, fileService, mailboxConnectionService, errorLoggingService);
        this.mailboxAccessService = mailboxAccessService;
        this.ediLoadService = ediLoadService;
    }

    @Override
    public BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat() {
        return BusinessTransactionFileFormat.EDI;
    }

    /**
     * Fills the ISA fields and mailboxes first, then the file size, and only then passes the
     * interchange to the inherited envelope filling, so that step sees a populated interchange.
     */
    public Interchange createInterchangeEnvelope(final RawData rawData, final EdiInterchangeEnvelope interchangeEnvelope) {
        String isaSegmentString = interchangeEnvelope.getIsaSegment();
        Interchange interchange = createInterchangeByIsaSegment(isaSegmentString, rawData,
            interchangeEnvelope.getSegmentTerminator());
        String interchangeContent = interchangeEnvelope.getInterchangeContent();
        // The size counts Java chars, not bytes: content holding one "é" counts 1 here but takes 2
        // bytes in UTF-8.
        interchange.setFileSize(interchangeContent.length());
        fillInterchangeWithInformationEnvelope(interchange, interchangeEnvelope);
        return interchange;
    }

    @Override
    protected void fillInterchangeByEnvelope(final Interchange interchange, final EdiInterchangeEnvelope interchangeEnvelope) {
        // These fallbacks survive for any envelope that is neither a TA1 envelope nor a
        // functional-group envelope with at least one group.
        EdiDocumentType documentType = EdiDocumentType.EDT_UNKNOWN;
        DocumentVersion documentVersion = DefaultDocumentVersion.UNKNOWN;
        // A TA1 envelope has no functional group, so only its type is set; its version stays the
        // fallback, and its version string becomes that fallback's name further down.
        if (interchangeEnvelope instanceof EdiTAInterchangeEnvelope) {
            documentType = EdiDocumentType.EDT_TA1;
        } else if (interchangeEnvelope instanceof EdiFunctionalGroupInterchangeEnvelope
                && !((EdiFunctionalGroupInterchangeEnvelope) interchangeEnvelope).getFunctionalGroups().isEmpty()) {
            // Only the first group is read, and from it only the first transaction set; later
            // groups and sets never influence the type, version or APRF.
            EdiFunctionalGroup functionalGroup = ((EdiFunctionalGroupInterchangeEnvelope) interchangeEnvelope).getFunctionalGroups().get(0);
            GsSegment gsSegment = GsSegment.buildFromGsSegment(functionalGroup.getGsSegment());
            EdiTransactionSet firstTransactionSet = null;
            if (functionalGroup.getTransactions().size() > 0) {
                firstTransactionSet = functionalGroup.getTransactions().get(0);
            }
            String functionId = gsSegment.getFunctionId();
            interchange.setFunctionId(functionId);
            // An unmapped function id yields null here, which is replaced by the unknown type
            // rather than left null.
            documentType = EdiDocumentType.fromFunctionId(functionId);
            if (documentType == null) {
                documentType = EdiDocumentType.EDT_UNKNOWN;
            }
            if (firstTransactionSet != null) {
                // Takes characters 3 to 5 of the ST segment, which is the transaction set code:
                // "ST*850*0001" gives "850". This assumes a two-letter tag, a one-character
                // separator and a three-character code. An ST segment shorter than six characters
                // throws StringIndexOutOfBoundsException.
                interchange.setDocumentTypeString(firstTransactionSet.getStSegment().substring(3, 6));
            }
            // Drops the first two characters of the GS version: "004010" becomes "4010" and a
            // two-character value becomes empty. A blank version is stored unchanged, and the
            // blank check further down then replaces it with the fallback version's name.
            String version = gsSegment.getVersion();
            if (StringUtils.isNotBlank(version)) {
                if (version.length() > 1) {
                    version = version.substring(2);
                }
            }
            interchange.setDocumentVersionString(version);
            documentVersion = EdiDocumentVersion.fromMainCodeDefault(version);
            if (documentVersion == null) {
                documentVersion = DefaultDocumentVersion.UNKNOWN;
            }
            // APRF precedence: the ISA authorization value set earlier wins. If it is blank, the
            // first element after the ST tag is used (the transaction set code, e.g. "850"). If
            // that is blank too and the type is known, the type's own code is used.
            String aprf = interchange.getAprf();
            if (StringUtils.isBlank(aprf) && firstTransactionSet != null) {
                String stSegment = firstTransactionSet.getStSegment();
                String[] splits = RawDataUtil.splitSegment(stSegment, ((EdiInterchangeEnvelope) interchangeEnvelope).getElementSeparator());
                if (splits.length > 1) {
                    aprf = splits[1].trim();
                }
            }
            if (StringUtils.isBlank(aprf) && documentType != EdiDocumentType.EDT_UNKNOWN) {
                aprf = documentType.getCode();
            }
            interchange.setAprf(aprf);
        }
        interchange.setDocumentType(documentType);
        // A source document type already set on the interchange is kept; only a missing or UNKNOWN
        // one is replaced by the derived type.
        if (interchange.getSourceDocumentType() == null || interchange.getSourceDocumentType() == DefaultDocumentType.UNKNOWN) {
            interchange.setSourceDocumentType(documentType);
        }
        interchange.setDocumentVersion(documentVersion);
        if (StringUtils.isBlank(interchange.getDocumentVersionString())) {
            interchange.setDocumentVersionString(documentVersion.name());
        }
    }

    /**
     * With a null ISA string, the interchange created from the raw data comes back with no ISA
     * fields and no mailboxes. Otherwise the ISA fields must be filled before the lookups, because
     * the qualifier and id they search by are read back from the interchange. The lookup results
     * are passed on exactly as returned.
     */
    private Interchange createInterchangeByIsaSegment(final String isaSegmentString, final RawData rawData, final String segmentTerminator) {
        Interchange interchange = getInterchangeService().createInterchangeByRawData(rawData);
        if (isaSegmentString != null) {
            IsaSegment isaSegment = IsaSegment.createIsaSegment(isaSegmentString);
            fillInterchangeByIsaSegment(interchange, isaSegment, segmentTerminator);

            Mailbox senderMailbox = mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, interchange.getInterchangeSenderQualifier(),
                interchange.getInterchangeSender());
            fillSenderMailbox(interchange, senderMailbox);

            Mailbox receiverMailbox = mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, interchange.getInterchangeReceiverQualifier(),
                interchange.getInterchangeReceiver());
            fillReceiverMailbox(interchange, receiverMailbox);
        }
        return interchange;
    }

    private void fillInterchangeByIsaSegment(final Interchange interchange, final IsaSegment isaSegment, final String segmentTerminator) {

        // X12 ISA elements are fixed-width and padded with spaces, so every text field is trimmed.
        // The APRF is written twice: the working APRF may later be replaced from the ST segment,
        // while interchangeAprf keeps the ISA value. Security information is reduced to whether
        // any non-blank value is present.
        interchange.setAprf(isaSegment.getAuthInfor().trim());
        interchange.setInterchangeAprf(isaSegment.getAuthInfor().trim());
        interchange.setInterchangeSenderQualifier(isaSegment.getSenderQualifierCode().trim());
        interchange.setInterchangeSender(isaSegment.getSenderMailboxName().trim());
        interchange.setInterchangeReceiverQualifier(isaSegment.getReceiverQualifierCode().trim());
        interchange.setInterchangeReceiver(isaSegment.getReceiverMailboxName().trim());
        interchange.setInterchangeControlNumber(isaSegment.getInterchangeControlNumber().trim());
        interchange.setInterchangeDate(isaSegment.getInterchangeDate().trim());
        interchange.setInterchangeTime(isaSegment.getInterchangeTime().trim());
        interchange.setInterchangeVersion(isaSegment.getInterchangeVersion().trim());
        interchange.setInterchangeSecurityInformation(StringUtils.isNotBlank(isaSegment.getSecurityInformation()));
        interchange.setInterchangeSegmentTerminator(SegmentTerminator.getDbValueFromValue(segmentTerminator));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<? extends FileRawInterchangeEnvelope> parseInterchangeEnvelopes(final RawData rawData, final List<UploadResult> uploadResults) {
        List<? extends FileRawInterchangeEnvelope> interchangeEnvelopes = new ArrayList<>();
        // Layout, parse and trash errors notify no one for importer uploads and CUSTOMER_OD
        // otherwise. Both internal-error branches below always notify OD_DD.
        NotificationReceiver receiver = (rawData.getSource() == SourceSystem.IMPORTER) ? NotificationReceiver.NOONE : NotificationReceiver.CUSTOMER_OD;
        try {
            // Whether a terminator is expected at the end of the file comes from the sender
            // mailbox's EDI file setting, cached per mailbox.
            interchangeEnvelopes = ediLoadService.buildRawInterchangeEnvelopes(rawData, isFixSegmentTerminatorAtEnd(rawData.getSenderMailbox()));
        } catch (AbstractEdiLayoutInvalidException e) {
            LOGGER.info("{} - {}", e.getMessage(), e.getValidationResult());
            // The raw envelope builder attaches the raw envelopes it had built.
            interchangeEnvelopes = (List<? extends FileRawInterchangeEnvelope>) e.getInterchangeEnvelopeList();
            rawData.setStatus(RawDataStatus.CONTAINS_INVALID_ISA_SEGMENTS);
            UploadResult uploadResult = buildFailedUploadResult(rawData, e.getValidationResult());
            uploadResult = updateFailedUploadResult(uploadResult, e.getIsaSegment());
            uploadResults.add(uploadResult);
            getErrorLoggingService().logRawDataError(rawData.getId(), e.getValidationResult().toString(), e, receiver);
        } catch (EdiDocumentParseException e) {
            // A parse error leaves the returned list empty and marks the raw data as an invalid
            // document.
            LOGGER.info("{} - {}", e.getMessage(), e.getValidationResult());
            rawData.setStatus(RawDataStatus.INVALID_DOCUMENT);
            uploadResults.add(buildFailedUploadResult(rawData, e.getValidationResult()));
            getErrorLoggingService().logRawDataError(rawData.getId(), e.getValidationResult().toString(), e, receiver);
        } catch (EdiDocumentTrashException e) {
            LOGGER.info("{} - {}", e.getMessage(), e.getValidationResult());
            // Unlike a parse error, a trash error also changes the raw data type to the one
            // carried by the exception.
            rawData.setType(e.getTrashRawDataType());
            rawData.setStatus(RawDataStatus.INVALID_DOCUMENT);
            uploadResults.add(buildFailedUploadResult(rawData, e.getValidationResult()));
            getErrorLoggingService().logRawDataError(rawData.getId(), e.getValidationResult().toString(), e, receiver);
        } catch (BusinessException e) {
            // Business and runtime exceptions are handled alike: internal server error status and
            // a generic INVALID_DOCUMENT result. The validation detail available from the EDI
            // exceptions above is not available here.
            LOGGER.error(e.getMessage(), e);
            rawData.setStatus(RawDataStatus.INTERNAL_SERVER_ERROR);
            uploadResults.add(buildFailedUploadResult(rawData, UploadValidationResult.INVALID_DOCUMENT));
            getErrorLoggingService().logRawDataError(rawData.getId(), e, NotificationReceiver.OD_DD);
        } catch (RuntimeException e) { // NOSONAR
            LOGGER.error(e.getMessage(), e);
            rawData.setStatus(RawDataStatus.INTERNAL_SERVER_ERROR);
            uploadResults.add(buildFailedUploadResult(rawData, UploadValidationResult.INVALID_DOCUMENT));
            getErrorLoggingService().logRawDataError(rawData.getId(), e, NotificationReceiver.OD_DD);
        }
        // An empty list is returned after every failure except an invalid ISA layout, so the
        // caller creates no interchanges for it.
        return interchangeEnvelopes;
    }

    /**
     * The array holds the ISA elements, with index 0 being the "ISA" tag: index 13 is the control
     * number, 6 the sender id and 8 the receiver id. Values are not trimmed here, so padding
     * spaces stay in. A new result is built only when a control number exists, copying id, service
     * reference, document type, APRF and status; otherwise retVal itself is modified. Example: a
     * 17-element array sets all three values, while a 7-element array sets only the sender.
     */
    protected UploadResult updateFailedUploadResult(final UploadResult retVal, final String[] isaSegments) {
        String interchangeControlNumber = null;
        if (isaSegments != null && isaSegments.length > 13) {
            interchangeControlNumber = isaSegments[13];
        }
        UploadResult result;
        if (StringUtils.isNotBlank(interchangeControlNumber)) {
            result = new UploadResult(retVal.getInterchangeId(), retVal.getServiceRef(), interchangeControlNumber, retVal.getDocumentType());
            result.setAprf(retVal.getAprf());
            result.setStatus(retVal.getStatus());
        } else {
            result = retVal;
        }

        if (isaSegments != null && isaSegments.length > 6) {
            result.setSenderMailboxName(isaSegments[6]);
        }
        if (isaSegments != null && isaSegments.length > 8) {
            result.setReceiverMailboxName(isaSegments[8]);
        }
        return result;
    }

    @Override
    protected InterchangeHeader getInterchangeHeader(final RawData rawData) {
        return ediLoadService.getInterchangeHeader(rawData);
    }

    @Override
    protected Interchange createInterchangeByHeader(final RawData rawData, final FileRawInterchangeEnvelope interchangeRawEnvelope) {
        // Assumes every raw envelope is an EdiRawInterchangeEnvelope; any other type throws
        // ClassCastException at this cast.
        String isaSegmentString = ((EdiRawInterchangeEnvelope) interchangeRawEnvelope).getIsaSegment();
        Interchange interchange = createInterchangeByIsaSegment(isaSegmentString, rawData,
            ((EdiRawInterchangeEnvelope) interchangeRawEnvelope).getSegmentTerminator());
        return interchange;
    }

    @Override
    protected void fillInterchangeByHeader(final Interchange interchange, final EdiSegmentedInterchangeEnvelope interchangeEnvelope) {
        // Re-reads the ISA fields from a segmented envelope without resolving sender or receiver
        // mailboxes, unlike createInterchangeByIsaSegment.
        IsaSegment isaSegment = IsaSegment.createIsaSegment(interchangeEnvelope.getIsaSegment());
        fillInterchangeByIsaSegment(interchange, isaSegment, interchangeEnvelope.getSegmentTerminator());
    }

    @Override
    public EdiSegmentedInterchangeEnvelope buildSegmentedInterchangeEnvelope(final String interchangeContent) throws
        BusinessTransactionException {
        try {
            // The content is encoded and decoded with the same UTF-8 charset, so the text read by
            // the builder matches the string given here. An IOException from the in-memory stream
            // is rethrown as a storage exception.
            InputStream inputstream = new ByteArrayInputStream(interchangeContent.getBytes(StandardCharsets.UTF_8));
            EdiSegmentedInterchangeEnvelope interchangeEnvelope = EdiEnvelopeBuilder.buildSegmentedInterchangeEnvelope(inputstream,
                StandardCharsets.UTF_8.name());
            return interchangeEnvelope;
        } catch (IOException ex) {
            throw new BusinessTransactionStorageException("Error while handling stream in memory", ex);
        }
    }

    /**
     * Fix for different line separators in a file is set on mailbox setting.
     *
     * @param senderMailbox the sender mailbox whose file setting is checked
     * @return true when the EDI file setting of the sender mailbox expects segment terminators at the end of the file
     */
    protected boolean isFixSegmentTerminatorAtEnd(final Mailbox senderMailbox) {
        // Returns false for a null mailbox and for any setting that is not an EDI file setting.
        // The mailbox lookup runs only when the cache has no entry for this mailbox id.
        if (senderMailbox != null) {
            String mailboxId = senderMailbox.getId();
            FileSetting<?> fileSetting = cachedFileSettings.getOrRetrieveObject(mailboxId, () -> mailboxAccessService.getMailboxFileSetting(senderMailbox));
            if (fileSetting instanceof FileFormatEdiSetting) {
                return ((FileFormatEdiSetting) fileSetting).isSegmentTerminatorAtEndOfFile();
            }
        }
        return false;
    }

}
