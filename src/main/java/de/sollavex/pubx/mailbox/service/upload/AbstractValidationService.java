/*
 * Validates an uploaded interchange file in two phases and reports the outcome as an
 * UploadValidationResult, with format-specific subclasses supplying envelope parsing, field and
 * content checks, mailbox lookup, completeness and password checks. Phase one checks envelope
 * fields and then the raw content. Phase two runs only when phase one yields
 * INTERCHANGE_IS_DELIVERABLE, and it checks sender, recipient, password, functional groups,
 * completeness, the sender mailbox match, SANs, duplicates, format content and finally recipient
 * activity, returning the first failure. validateInterchange serves raw uploads and reports
 * through a raw-data logger, while validateInterchangeRecord updates a stored Interchange's status
 * and result. Property flags switch checks off, and SAN sets are cached per mailbox id in one
 * static cache shared by all instances.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.commons.enums.Level;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.file.upload.FileValidationService;
import de.sollavex.pubx.format.dto.FileFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileInterchangeEnvelope;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.RawDataService;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abstract implementation modelled as template to intervene in the different validation steps
 */
@SuppressWarnings("PMD.TooManyFields")
public abstract class AbstractValidationService<TFileInterchangeEnvelope extends FileInterchangeEnvelope>
                implements FileValidationService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractValidationService.class);
    /**
     * Static, so every subclass instance shares one SAN cache keyed by mailbox id and created with
     * the MAILBOX_ID cache scope.
     */
    private static final Cache<String, Set<String>> cachedSans =
                    new CacheInvalidationAware<>(CacheScope.MAILBOX_ID);
    /**
     * When true, this also skips the password check, the sender-mailbox match and the SAN check,
     * not only the sender lookup.
     */
    @Value("${pubx.validation.disable.senderCheck:false}")
    private boolean disableSenderCheck;
    @Value("${pubx.validation.disable.receiverCheck:false}")
    private boolean disableReceiverCheck;
    /**
     * Defaults to true, so SAN checking is off unless the property is set to false, unlike the
     * other checks, which default to on.
     */
    @Value("${pubx.validation.disable.sanCheck:true}")
    private boolean disableSanCheck;
    @Value("${pubx.validation.disable.dupeCheck:false}")
    private boolean disableDupeCheck;
    private final InterchangeService interchangeService;
    private final RawDataService rawDataService;
    private final ErrorLoggingService errorLoggingService;
    private final AddressService addressService;

    protected AbstractValidationService(final InterchangeService interchangeService,
                    final RawDataService rawDataService,
                    final ErrorLoggingService errorLoggingService,
                    final AddressService addressService) {
        this.interchangeService = interchangeService;
        this.rawDataService = rawDataService;
        this.errorLoggingService = errorLoggingService;
        this.addressService = addressService;
    }

    /**
     * A null envelope returns NO_INTERCHANGE_ENVELOPE without running either phase, and a
     * BusinessTransactionException from envelope building propagates to the caller. Any errors the
     * subclass hooks report go to the raw-data logger.
     */
    public UploadValidationResult validateInterchange(final String interchangeContent, final RawData rawData)
                    throws BusinessTransactionException {
        TFileInterchangeEnvelope envelope = buildInterchangeEnvelope(interchangeContent);

        // there is no interchange envelope...
        final ValidationLogger rawDataErrorLogger = createRawDataValidationLogger(rawData);
        UploadValidationResult result;
        if (envelope == null) {
            result = UploadValidationResult.NO_INTERCHANGE_ENVELOPE;
        } else {
            result = validateInterchangeEnvelopePhase1(envelope, interchangeContent, rawDataErrorLogger);
        }
        // if everything okay - fail-fast - so we can check other stuff
        if (UploadValidationResult.INTERCHANGE_IS_DELIVERABLE.equals(result)) {
            // The envelope is non-null here, because a null envelope leads to
            // NO_INTERCHANGE_ENVELOPE, never to the deliverable result.
            result = validateInterchangeEnvelopePhase2(envelope, rawData, rawDataErrorLogger);
        }
        return result;
    }

    /**
     * Under Spring, REQUIRES_NEW suspends any caller transaction and runs this in its own, so the
     * interchange changes commit or roll back separately from the caller. The interchange is
     * returned instead of any exception being rethrown.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Interchange validateInterchangeRecord(final String interchangeId,
                    final FileInterchangeEnvelope interchangeEnvelope,
                    final String interchangeContent, final String rawDataId) {
        final Interchange interchange = interchangeService.findById(interchangeId);

        // Customers are notified by default. Interchanges whose source is IMPORTER notify no one.
        NotificationReceiver receiver = NotificationReceiver.CUSTOMER_OD;

        if (interchange != null && interchange.getSource() == SourceSystem.IMPORTER) {
            receiver = NotificationReceiver.NOONE;
        }

        try {
            final ValidationLogger interchangeErrorLogger = createInterchangeValidationLogger(interchangeId,
                            rawDataId,
                            interchange.getSource());
            // The cast to the type variable is unchecked under erasure, so an envelope of the
            // wrong format only fails later inside subclass hooks, and the resulting
            // ClassCastException is handled by the catch below.
            validateInterchange(interchange,
                            (TFileInterchangeEnvelope) interchangeEnvelope,
                            interchangeContent,
                            interchangeErrorLogger);
            // Only non-deliverable outcomes are logged, at the level attached to the validation
            // result.
            if (!UploadValidationResult.INTERCHANGE_IS_DELIVERABLE.equals(interchange.getValidationResult())) {
                errorLoggingService.logInterchangeResult(interchange.getValidationResult().getLevel(),
                                rawDataId,
                                interchange.getId(),
                                interchange.getValidationResult().toString(),
                                null,
                                receiver);

            }
        } catch (final RuntimeException e) {
            // Any runtime failure during validation marks the interchange INTERNAL_SERVER_ERROR
            // for both status and result, then logs it with the exception attached.
            LOGGER.error("Error processing on interchange '{}': {}", interchangeId, e.getMessage(), e);
            interchange.setInterchangeStatus(InterchangeStatus.INTERNAL_SERVER_ERROR);
            interchange.setValiditionResult(UploadValidationResult.INTERNAL_SERVER_ERROR);
            errorLoggingService.logInterchangeResult(interchange.getValidationResult().getLevel(),
                            rawDataId,
                            interchange.getId(),
                            interchange.getValidationResult().toString(),
                            e,
                            receiver);
        }

        return interchange;
    }

    /**
     * Maps the phase results onto the interchange. A phase-one failure gives LAYOUT_INVALID, a
     * phase-two failure gives VALIDATION_ERROR, and deliverable in both phases gives UPLOADED. For
     * example, RECIPIENT_IS_TEMPORARILY_INACTIVE from phase two still sets status
     * VALIDATION_ERROR.
     */
    protected void validateInterchange(final Interchange interchange,
                    final TFileInterchangeEnvelope interchangeEnvelope,
                    final String interchangeContent,
                    final ValidationLogger interchangeErrorLogger) {
        // interchange is okay - now perform further validation and update interchange data
        final UploadValidationResult validatePhase1 = validateInterchangeEnvelopePhase1(interchangeEnvelope,
                        interchangeContent,
                        interchangeErrorLogger);
        if (UploadValidationResult.INTERCHANGE_IS_DELIVERABLE.equals(validatePhase1)) {
            // if everything okay - fail-fast - so we can check other stuff
            final UploadValidationResult validatePhase2 = validateInterchangeEnvelopePhase2(interchangeEnvelope,
                            interchange.getRawData(),
                            interchangeErrorLogger);
            if (UploadValidationResult.INTERCHANGE_IS_DELIVERABLE.equals(validatePhase2)) {
                interchange.setValiditionResult(UploadValidationResult.INTERCHANGE_IS_DELIVERABLE);
                interchange.setInterchangeStatus(InterchangeStatus.UPLOADED);
            } else {
                LOGGER.info("validate phase two result {}", validatePhase2.name());
                interchange.setValiditionResult(validatePhase2);
                interchange.setInterchangeStatus(InterchangeStatus.VALIDATION_ERROR);
            }
        } else {
            LOGGER.info("validate phase one result {}", validatePhase1.name());
            interchange.setValiditionResult(validatePhase1);
            interchange.setInterchangeStatus(InterchangeStatus.LAYOUT_INVALID);
        }

        // collect some file data
        if (interchangeEnvelope instanceof FileFunctionalGroupInterchangeEnvelope) {
            // Recorded whatever the validation outcome was, and only for functional-group
            // envelopes. A null envelope fails the instanceof test and is skipped.
            interchange.setNumberOfGsEnvelopes(
                            getNumberOfFunctionalGroups((FileFunctionalGroupInterchangeEnvelope) interchangeEnvelope));
        }
    }

    /**
     * A null result from a hook counts as success. For example, if the field check returns null
     * and the content check returns null, the result is INTERCHANGE_IS_DELIVERABLE. If the field
     * check returns a failure, the content is never checked.
     */
    protected UploadValidationResult validateInterchangeEnvelopePhase1(final TFileInterchangeEnvelope interchangeEnvelope,
                    final String interchangeContent, final ValidationLogger errorLogger) {
        if (interchangeEnvelope == null) {
            return UploadValidationResult.NO_INTERCHANGE_ENVELOPE;
        }

        UploadValidationResult result = validateEnvelopeFields(interchangeEnvelope, errorLogger);

        // in case envelope is not okay - don't bother validating the content
        if (result == null || result == UploadValidationResult.INTERCHANGE_IS_DELIVERABLE) {
            result = validateInterchangeContent(interchangeContent, errorLogger);
        }

        // everything phase one is okay at this point - even when we could not validate the interchange content
        if (result == null || result == UploadValidationResult.INTERCHANGE_IS_DELIVERABLE) {
            result = UploadValidationResult.INTERCHANGE_IS_DELIVERABLE;
        }

        return result;
    }

    /**
     * Checks run in a fixed order and the first failure is returned, so reordering them changes
     * which result a file with several problems receives.
     */
    protected UploadValidationResult validateInterchangeEnvelopePhase2(final TFileInterchangeEnvelope interchangeEnvelope,
                    final RawData rawData,
                    final ValidationLogger errorLogger) {
        // The sender stays null when the sender check is disabled or the raw data comes from the
        // importer. Later sender checks either skip on the same conditions or accept importer
        // data.
        Mailbox sender = null;
        // ensure sender is known and active
        if (!disableSenderCheck && !validSenderIsImporter(rawData)) {
            sender = getSenderMailbox(interchangeEnvelope);
            // Only an ACTIVE sender passes. A missing sender and a COLLECT_ONLY or other inactive
            // sender all yield SENDER_IS_UNKNOWN.
            if (!validSenderIsActive(sender)) {
                return UploadValidationResult.SENDER_IS_UNKNOWN;
            }
        }

        // ensure recipient is known and active or temporary inactive
        Mailbox receipient = null;
        // At this point the recipient only has to exist. Its activity is checked last, after
        // content validation, so inactive recipients do not hide content errors.
        if (!disableReceiverCheck) {
            receipient = getReceipientMailbox(interchangeEnvelope);
            if (!validRecipientIsKnown(receipient)) {
                return UploadValidationResult.RECIPIENT_IS_UNKNOWN;
            }
        }

        // validate password (for existing customers - not when importing)
        if (!disableSenderCheck && !validSenderIsImporter(rawData) && !validPassword(interchangeEnvelope)) {
            return UploadValidationResult.INVALID_PASSWORD;
        }

        // validate functional group present
        if (interchangeEnvelope instanceof FileFunctionalGroupInterchangeEnvelope
                        && getNumberOfFunctionalGroups((FileFunctionalGroupInterchangeEnvelope) interchangeEnvelope)
                                        == 0) {
            return UploadValidationResult.NO_GS_GE_LOOP_FOUND;
        }

        // validate complete
        if (!validFileComplete(interchangeEnvelope)) {
            return UploadValidationResult.INCOMPLETE_FILE;
        }

        // validate that sender id found corresponds to the sender mailbox
        if (!disableSenderCheck && !validSenderNameMailboxName(sender, rawData)) {
            return UploadValidationResult.SENDER_ID_DOES_NOT_MATCH_MAILBOX_ID;
        }

        // validate that the san found corresponds to the sender id
        if (!disableSenderCheck && !disableSanCheck) {
            final Set<String> sans = getSenderSans(interchangeEnvelope);
            if (sans != null && !sans.isEmpty()) {
                for (final String san : sans) {
                    if (!validSanIsSenderSan(sender, san)) {
                        RawDataType type = null;
                        if (rawData != null) {
                            type = rawData.getType();
                        }
                        LOGGER.warn("Invalid SAN '{}' for mailbox '{}' ('{}') in document of type {}",
                                        san,
                                        sender.getMailboxName(),
                                        sender.getId(),
                                        type);
                    }
                }
            }
        }

        // validate that the file is not a duplicate
        if (!disableDupeCheck && !validDuplicateCheck(rawData)) {
            return UploadValidationResult.DUPLICATE_INTERCHANGE;
        }

        // format specific contents validation
        final UploadValidationResult result = validateInterchangeEnvelopeContent(interchangeEnvelope, errorLogger);
        // invalid or unknown result, fail - do not bother with activation of recipients
        if (result != null && result != UploadValidationResult.INTERCHANGE_IS_DELIVERABLE) {
            return result;
        }

        // from here on - we're only interested in recipient is active or not (which does not affect the deliverable
        // state of the interchange itself)
        if (!disableReceiverCheck && !validRecipientIsActive(receipient)) {
            return UploadValidationResult.RECIPIENT_IS_INACTIVE;
        }

        // from here on - we're only interested in recipient is temporary inactive or not (which does not affect the
        // deliverable state of the interchange itself)
        if (!disableReceiverCheck && validRecipientIsCollectOnly(receipient)) {
            return UploadValidationResult.RECIPIENT_IS_TEMPORARILY_INACTIVE;
        }

        return UploadValidationResult.INTERCHANGE_IS_DELIVERABLE;
    }

    protected boolean validRecipientIsKnown(final Mailbox receipient) {
        return receipient != null;
    }

    /**
     * True for ACTIVE or COLLECT_ONLY recipients and false for null or any other state.
     */
    protected boolean validRecipientIsActive(final Mailbox receipient) {
        return receipient != null
                        && (receipient.getActive() == MailboxActive.ACTIVE
                                        || receipient.getActive() == MailboxActive.COLLECT_ONLY);
    }

    protected boolean validRecipientIsCollectOnly(final Mailbox receipient) {
        return receipient != null && receipient.getActive() == MailboxActive.COLLECT_ONLY;
    }

    protected boolean validSenderIsActive(final Mailbox sender) {
        return sender != null && sender.getActive() == MailboxActive.ACTIVE;
    }

    /**
     * True only for non-null raw data whose source is IMPORTER, which exempts it from the sender
     * lookup and password checks.
     */
    protected boolean validSenderIsImporter(final RawData rawData) {
        return rawData != null && rawData.getSource() == SourceSystem.IMPORTER;
    }

    /**
     * True when the data comes from the importer, when there is no raw data, or when both mailbox
     * ids are present and equal. A null sender with non-importer raw data therefore fails.
     */
    protected boolean validSenderNameMailboxName(final Mailbox sender, final RawData rawData) {
        return validSenderIsImporter(rawData)
                        || rawData == null
                        || (sender != null && rawData.getSenderMailbox() != null
                                        && sender.getId().equals(rawData.getSenderMailbox().getId()));
    }

    protected boolean validDuplicateCheck(final RawData rawData) {
        if (rawData != null) {
            // The current record's own id is excluded, so a record never counts as a duplicate of
            // itself.
            return !rawDataService.existsOtherThan(rawData.getId(), rawData.getHash());
        }
        return true;
    }

    /**
     * The sender must be non-null. The mailbox's SAN set is loaded through the address service on
     * the first request for that id and taken from the shared cache afterwards.
     */
    private boolean validSanIsSenderSan(final Mailbox mailboxSender, final String san) {
        final String mailboxId = mailboxSender.getId();
        final Set<String> sans = cachedSans.getOrRetrieveObject(mailboxId,
                        () -> addressService.findMailboxSans(mailboxId));
        return sans.contains(san);
    }

    /**
     * Subclasses override this to extract SANs from the envelope. The empty default disables the
     * SAN loop in phase two.
     */
    protected Set<String> getSenderSans(final TFileInterchangeEnvelope interchangeEnvelope) {
        return Collections.emptySet();
    }

    /**
     * Returning null tells validateInterchange that no envelope was found.
     */
    protected abstract TFileInterchangeEnvelope buildInterchangeEnvelope(String interchangeContent)
                    throws BusinessTransactionException;

    /**
     * Returning null or INTERCHANGE_IS_DELIVERABLE lets phase one go on to the content check.
     */
    protected abstract UploadValidationResult validateEnvelopeFields(TFileInterchangeEnvelope interchangeEnvelope,
                    final ValidationLogger errorLogger);

    /**
     * Accepts any content by default. Subclasses override it to validate the raw text.
     */
    protected UploadValidationResult validateInterchangeContent(final String interchangeContent,
                    final ValidationLogger errorLogger) {
        return UploadValidationResult.INTERCHANGE_IS_DELIVERABLE;
    }

    /**
     * Returning null or INTERCHANGE_IS_DELIVERABLE lets phase two go on to the recipient activity
     * checks.
     */
    protected abstract UploadValidationResult validateInterchangeEnvelopeContent(
                    TFileInterchangeEnvelope interchangeEnvelope, final ValidationLogger errorLogger);

    protected abstract Mailbox getSenderMailbox(TFileInterchangeEnvelope interchangeEnvelope);

    protected abstract Mailbox getReceipientMailbox(TFileInterchangeEnvelope interchangeEnvelope);

    protected abstract boolean validFileComplete(TFileInterchangeEnvelope interchangeEnvelope);

    protected abstract boolean validPassword(TFileInterchangeEnvelope interchangeEnvelope);

    /**
     * Expects getFunctionalGroups to return a non-null collection.
     */
    protected int getNumberOfFunctionalGroups(final FileFunctionalGroupInterchangeEnvelope<?> content) {
        return content.getFunctionalGroups().size();
    }

    /**
     * Passed to the subclass hooks so they can report errors without knowing whether these attach
     * to raw data or to an interchange record.
     */
    public interface ValidationLogger {
        void log(final Level level, final String error, final Throwable throwable, final String errorCode);
    }

    /**
     * With null raw data, reports are dropped. ERROR-level reports from non-importer sources
     * notify the customer, and every other report notifies no one.
     */
    private ValidationLogger createRawDataValidationLogger(final RawData rawData) {
        return new ValidationLogger() {

            @Override
            public void log(final Level level, final String error, final Throwable throwable, final String errorCode) {
                if (rawData != null) {
                    NotificationReceiver receiver = NotificationReceiver.NOONE;

                    if (Level.ERROR.equals(level) && rawData.getSource() != SourceSystem.IMPORTER) {
                        receiver = NotificationReceiver.CUSTOMER_OD;
                    }
                    errorLoggingService.logRawData(rawData.getId(), level, errorCode, error, throwable, receiver);
                }
            }

        };
    }

    /**
     * Applies the same notification rule as the raw-data logger, based on the interchange's source
     * system, but records against both the raw-data id and the interchange id.
     */
    private ValidationLogger createInterchangeValidationLogger(final String interchangeId, final String rawDataId,
                    final SourceSystem sourceSystem) {
        return new ValidationLogger() {

            @Override
            public void log(final Level level, final String error, final Throwable throwable, final String errorCode) {
                NotificationReceiver receiver = NotificationReceiver.NOONE;

                if (Level.ERROR.equals(level) && sourceSystem != SourceSystem.IMPORTER) {
                    receiver = NotificationReceiver.CUSTOMER_OD;
                }
                errorLoggingService.logInterchange(rawDataId,
                                interchangeId,
                                level,
                                error,
                                receiver,
                                throwable,
                                errorCode);

            }
        };

    }

}
