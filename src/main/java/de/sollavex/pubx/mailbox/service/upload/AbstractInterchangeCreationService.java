/*
 * Turns one uploaded raw data record into stored interchange records and one upload result per
 * interchange. createInterchanges asks the subclass to split the raw data into raw envelopes. It
 * then creates, saves and writes each interchange in its own transaction. Interchanges that reach
 * FILE_SAVED are parsed into a segmented envelope, filled from it and validated. The raw data
 * status is lowered from each interchange's outcome, and a result is built from the stored record.
 * Subclasses supply the format-specific steps through the abstract hooks: parsing, header reading
 * and filling.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.file.upload.FileInterchangeCreationService;
import de.sollavex.pubx.file.upload.FileValidationService;
import de.sollavex.pubx.format.dto.FileInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractInterchangeCreationService<TInterchangeEnvelope extends FileInterchangeEnvelope, TSegmentedInterchangeEnvelope extends FileSegmentedInterchangeEnvelope> implements FileInterchangeCreationService {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractInterchangeCreationService.class);
    private final InterchangeService interchangeService;
    private final FileValidationService validationService;
    private final FileService fileService;
    private final MailboxConnectionService mailboxConnectionService;
    private final ErrorLoggingService errorLoggingService;

    /**
     * Spring injects the bean into this field, replacing the initial this, so calls made through
     * self pass the transactional proxy. This is what gives createInterchangeFromRawEnvelope and
     * fillInterchangeWithInformationFromParsedEnvelope their REQUIRES_NEW transactions; calling
     * them on this would skip that.
     */
    @Autowired
    private AbstractInterchangeCreationService<TInterchangeEnvelope, TSegmentedInterchangeEnvelope> self = this;

    protected AbstractInterchangeCreationService(final InterchangeService interchangeService, final FileValidationService validationService, final FileService fileService,
                                                 final MailboxConnectionService mailboxConnectionService, final ErrorLoggingService errorLoggingService) {
        this.interchangeService = interchangeService;
        this.validationService = validationService;
        this.fileService = fileService;
        this.mailboxConnectionService = mailboxConnectionService;
        this.errorLoggingService = errorLoggingService;
    }

    /**
     * Envelopes are handled one after another, and a failure in one is recorded on its own
     * interchange rather than ending the loop. The returned list holds any results the subclass
     * added while parsing, followed by one result per envelope.
     */
    @Override
    public List<UploadResult> createInterchanges(final RawData rawData) throws BusinessTransactionException {
        List<UploadResult> uploadResults = new ArrayList<>();
        // The results list is handed to the parser, so entries the subclass adds for content it
        // cannot split come before the per-envelope results.
        List<? extends FileRawInterchangeEnvelope> interchangeRawEnvelopes = parseInterchangeEnvelopes(rawData, uploadResults);

        for (FileRawInterchangeEnvelope interchangeRawEnvelope : interchangeRawEnvelopes) {
            // The record is created and committed in its own transaction before parsing and
            // validation begin. An interchange therefore exists even when a later step fails.
            Interchange interchange = self.createInterchangeFromRawEnvelope(rawData, interchangeRawEnvelope);
            String interchangeContent = interchangeRawEnvelope.getInterchangeContent();

            // Only FILE_SAVED goes on to parsing. Blank content leaves LAYOUT_INVALID and a caught
            // exception leaves INTERNAL_SERVER_ERROR, and both skip straight to the status checks.
            if (interchange.getInterchangeStatus() == InterchangeStatus.FILE_SAVED) {
                TSegmentedInterchangeEnvelope interchangeEnvelope = buildSegmentedInterchangeEnvelope(interchangeContent);
                // When the subclass cannot build a segmented envelope, validation still runs, but
                // against the raw envelope.
                if (interchangeEnvelope == null) {
                    interchange = this.validationService.validateInterchangeRecord(interchange.getId(), interchangeRawEnvelope, interchangeContent, rawData.getId());
                } else {
                    // Filling runs in a separate transaction before validation, and validation
                    // then works from the interchange id.
                    self.fillInterchangeWithInformationFromParsedEnvelope(interchange.getId(), interchangeEnvelope);
                    interchange = this.validationService.validateInterchangeRecord(interchange.getId(), interchangeEnvelope, interchangeContent, rawData.getId());
                }
            }

            // Each envelope can only lower the raw data status, never restore it. For example, if
            // the first envelope is invalid and the second hits a server error, the status ends as
            // INTERNAL_SERVER_ERROR. An UPLOADED envelope after that leaves it unchanged.
            if (StringUtils.isBlank(interchangeContent)) {
                rawData.setStatus(RawDataStatus.INVALID_DOCUMENT);
            } else if (interchange.getInterchangeStatus() == InterchangeStatus.INTERNAL_SERVER_ERROR) {
                rawData.setStatus(RawDataStatus.INTERNAL_SERVER_ERROR);
            } else if (interchange.getInterchangeStatus() != InterchangeStatus.UPLOADED) {
                rawData.setStatus(RawDataStatus.INVALID_DOCUMENT);
            }

            // The result is read back by id, so it reflects whatever validation stored, not the
            // local object.
            uploadResults.add(buildUploadResult(interchange.getId()));
        }

        return uploadResults;
    }

    /**
     * Saves the record twice: first to persist it with its file size, then after the files are
     * written to store the status. Any runtime or storage failure is turned into an
     * INTERNAL_SERVER_ERROR record instead of propagating.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Interchange createInterchangeFromRawEnvelope(final RawData rawData, final FileRawInterchangeEnvelope interchangeRawEnvelope) {
        Interchange interchange = null;
        try {
            interchange = createInterchangeByHeader(rawData, interchangeRawEnvelope);
            String interchangeContent = interchangeRawEnvelope.getInterchangeContent();

            // The file size is the character count of the extracted content. Null, empty or
            // whitespace-only content gives 0, so "   " is stored as 0 rather than 3.
            if (StringUtils.isBlank(interchangeContent)) {
                interchange.setFileSize(Long.valueOf(0));
            } else {
                interchange.setFileSize((long) interchangeContent.length());
            }

            // The record is persisted before any file is written, so a storage failure below still
            // has a non-null interchange to mark as failed.
            interchange = this.interchangeService.save(interchange);

            String rawContent = interchangeRawEnvelope.getRawContent();
            // The raw content is written first. When the extracted content differs,
            // updateInterchangeFileId runs, and the extracted content is written under the file id
            // the record holds at that point. No file is written when the raw content is blank.
            if (StringUtils.isNotBlank(rawContent)) {
                this.fileService.writeInterchange(interchange.getFileDirectory(), interchange.getFileId(), rawContent);
                if (!rawContent.equals(interchangeContent)) {
                    this.fileService.updateInterchangeFileId(interchange);
                    this.fileService.writeInterchange(interchange.getFileDirectory(), interchange.getFileId(), interchangeContent);
                }
            }

            // Blank content marks the interchange as an incomplete file, which createInterchanges
            // later maps to INVALID_DOCUMENT.
            if (StringUtils.isBlank(interchangeContent)) {
                interchange.setInterchangeStatus(InterchangeStatus.LAYOUT_INVALID);
                interchange.setValiditionResult(UploadValidationResult.INCOMPLETE_FILE);
            } else {
                interchange.setInterchangeStatus(InterchangeStatus.FILE_SAVED);
            }

            interchange = this.interchangeService.save(interchange);
        } catch (RuntimeException | StorageException e) {
            LOGGER.error(e.getMessage(), e);
            // Still null only when createInterchangeByHeader itself failed. A record is then built
            // from the raw data alone, without the header, so that it can be marked as failed.
            if (interchange == null) {
                interchange = this.interchangeService.createInterchangeByRawData(rawData);
            }

            interchange.setInterchangeStatus(InterchangeStatus.INTERNAL_SERVER_ERROR);
            interchange.setValiditionResult(UploadValidationResult.INTERNAL_SERVER_ERROR);
            interchange = this.interchangeService.save(interchange);
            NotificationReceiver receiver;
            // Uploads from the importer notify nobody, while every other source notifies the
            // customer.
            receiver = (rawData.getSource() == SourceSystem.IMPORTER) ? NotificationReceiver.NOONE : NotificationReceiver.CUSTOMER_OD;
            this.errorLoggingService.logInterchangeResult(interchange.getValidationResult().getLevel(), rawData.getId(), interchange.getId(),
                                                          interchange.getValidationResult().toString(), e, receiver);
        }

        return interchange;
    }

    /**
     * Loads the stored interchange and fills it from the parsed envelope. The cast requires the
     * subclass's segmented envelope to also be its TInterchangeEnvelope type.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void fillInterchangeWithInformationFromParsedEnvelope(final String interchangeId, final TSegmentedInterchangeEnvelope interchangeEnvelope) {
        Interchange interchange = this.interchangeService.findById(interchangeId);
        fillInterchangeWithInformationEnvelope(interchange, (TInterchangeEnvelope) interchangeEnvelope);
    }

    /**
     * Rebuilds the envelope from content and applies header fields, then envelope fields. Unlike
     * the path through fillInterchangeWithInformationEnvelope, it neither resolves mailboxes nor
     * sets CREATED.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void fillInterchangeByContent(final String interchangeId, final String interchangeContent) throws BusinessTransactionException {
        Interchange interchange = interchangeService.findById(interchangeId);
        TSegmentedInterchangeEnvelope interchangeEnvelope = buildSegmentedInterchangeEnvelope(interchangeContent);
        fillInterchangeByHeader(interchange, interchangeEnvelope);
        fillInterchangeByEnvelope(interchange, (TInterchangeEnvelope) interchangeEnvelope);
    }

    /**
     * Order matters here: envelope fields are set before the retailer and supplier mailboxes are
     * resolved from them. The status then becomes CREATED.
     */
    protected void fillInterchangeWithInformationEnvelope(final Interchange interchange, final TInterchangeEnvelope interchangeEnvelope) {
        fillInterchangeByEnvelope(interchange, interchangeEnvelope);
        InterchangeService.fillRetailerSupplierMailboxes(interchange);
        interchange.setInterchangeStatus(InterchangeStatus.CREATED);
    }

    /**
     * With no mailbox, the name falls back to the interchange's sender identifier, so the name
     * field is still filled.
     */
    protected void fillSenderMailbox(final Interchange interchange, final Mailbox senderMailbox) {
        interchange.setSenderMailbox(senderMailbox);
        if (senderMailbox != null) {
            interchange.setSenderMailboxName(senderMailbox.getMailboxName());
        } else {
            interchange.setSenderMailboxName(interchange.getInterchangeSender());
        }
    }

    /**
     * Mirrors fillSenderMailbox for the receiver, falling back to the interchange's receiver
     * identifier.
     */
    protected void fillReceiverMailbox(final Interchange interchange, final Mailbox receiverMailbox) {
        interchange.setReceiverMailbox(receiverMailbox);
        if (receiverMailbox != null) {
            interchange.setReceiverMailboxName(receiverMailbox.getMailboxName());
        } else {
            interchange.setReceiverMailboxName(interchange.getInterchangeReceiver());
        }
    }

    /**
     * The linked mailbox's name is preferred over the stored name. The interconnect flag is true
     * only when a receiver mailbox is linked and the lookup succeeds; a lookup failure is logged
     * and leaves it false.
     */
    protected UploadResult buildUploadResult(final String interchangeId) {
        Interchange interchange = this.interchangeService.findById(interchangeId);
        UploadResult retVal = new UploadResult(interchange.getId(), interchange.getServiceReferenceNumber(), interchange.getInterchangeControlNumber(), interchange.getDocumentType());
        retVal.setAprf(interchange.getAprf());
        retVal.setStatus(interchange.getValidationResult());

        if (interchange.getSenderMailbox() != null) {
            retVal.setSenderMailboxName(interchange.getSenderMailbox().getMailboxName());
        } else {
            retVal.setSenderMailboxName(interchange.getSenderMailboxName());
        }

        boolean interconnectMailbox = false;
        if (interchange.getReceiverMailbox() != null) {
            retVal.setReceiverMailboxName(interchange.getReceiverMailbox().getMailboxName());
            try {
                interconnectMailbox = this.mailboxConnectionService.isActiveInterconnectMailbox(interchange.getReceiverMailbox());
            } catch (RuntimeException e) {
                LOGGER.error(e.getLocalizedMessage(), e);
            }
        } else {
            retVal.setReceiverMailboxName(interchange.getReceiverMailboxName());
        }
        retVal.setInterconnect(interconnectMailbox);
        return retVal;
    }

    /**
     * Builds a result for content that produced no interchange, so the id and document type are
     * null and fixed placeholders fill the gaps. The sender is taken from the raw data's mailbox
     * name, then the header sender, then "unknown".
     */
    protected UploadResult buildFailedUploadResult(final RawData rawData, final UploadValidationResult status) {
        InterchangeHeader header = getInterchangeHeader(rawData);
        String interchangeControlNumber;
        if (header != null && StringUtils.isNotBlank(header.getInterchangeControlNumber())) {
            interchangeControlNumber = header.getInterchangeControlNumber();
        } else {
            interchangeControlNumber = "xxxxxxxxx";
        }

        UploadResult retVal = new UploadResult(null, "xxxxxxxxxxxxxxxxxx", interchangeControlNumber, null);
        if (rawData.getSenderMailbox() != null && StringUtils.isNotBlank(rawData.getSenderMailbox().getMailboxName())) {
            retVal.setSenderMailboxName(rawData.getSenderMailbox().getMailboxName());
        } else if (header != null && StringUtils.isNotBlank(header.getInterchangeSender())) {
            retVal.setSenderMailboxName(header.getInterchangeSender());
        } else {
            retVal.setSenderMailboxName("unknown");
        }

        if (header != null && StringUtils.isNotBlank(header.getInterchangeReceiver())) {
            retVal.setReceiverMailboxName(header.getInterchangeReceiver());
        } else {
            retVal.setReceiverMailboxName("unknown");
        }

        if (header != null && StringUtils.isNotBlank(header.getInterchangeAprf())) {
            retVal.setAprf(header.getInterchangeAprf());
        } else {
            retVal.setAprf("xxxxxxxxx");
        }

        retVal.setStatus(status);
        return retVal;
    }

    /**
     * Defaults to false. Subclasses may override it per sender mailbox.
     */
    protected boolean isFixSegmentTerminatorAtEnd(final Mailbox senderMailbox) {
        return false;
    }

    protected InterchangeService getInterchangeService() {
        return interchangeService;
    }

    protected ErrorLoggingService getErrorLoggingService() {
        return errorLoggingService;
    }

    /**
     * Builds an unsaved interchange from the envelope's header. If it throws, the catch falls back
     * to createInterchangeByRawData.
     */
    protected abstract Interchange createInterchangeByHeader(RawData rawData, FileRawInterchangeEnvelope interchangeRawEnvelope);

    protected abstract InterchangeHeader getInterchangeHeader(RawData rawData);

    /**
     * May add failed results to uploadResults for content it cannot turn into envelopes.
     */
    protected abstract List<? extends FileRawInterchangeEnvelope> parseInterchangeEnvelopes(RawData rawData, List<UploadResult> uploadResults);

    /**
     * Returning null makes createInterchanges validate against the raw envelope instead.
     */
    protected abstract TSegmentedInterchangeEnvelope buildSegmentedInterchangeEnvelope(String interchangeContent) throws BusinessTransactionException;

    protected abstract void fillInterchangeByHeader(Interchange interchange, TSegmentedInterchangeEnvelope interchangeEnvelope);

    protected abstract void fillInterchangeByEnvelope(Interchange interchange, TInterchangeEnvelope interchangeEnvelope);
}
