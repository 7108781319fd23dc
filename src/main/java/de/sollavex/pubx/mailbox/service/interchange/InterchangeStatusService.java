/*
 * Moves interchanges through their lifecycle statuses: delivery prepared, delivered, retrieved,
 * split, archived and restored. Each public transition loads the interchange by id in its own new
 * transaction and sets fields on the loaded entity without an explicit save. Delivery reads the
 * recipient's file setting to choose between archiving at once and delivering, and assigns a
 * receiver file name from a configured or default pattern. Delivery, retrieval and split then send
 * transport and functional confirmations, but only the types the sender and receiver preferences
 * enable. The delivery service that sends them is looked up lazily from the application context
 * and cached.
 */
package de.sollavex.pubx.mailbox.service.interchange;

import static de.sollavex.commons.util.CalendarUtil.getNow;
import static de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxSettingFile.FILE_NAME_OUT_PATTERN;
import static de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxSettingFile.FORWARD_NON_PO_MESSAGES_FROM_ROUTING_SERVICES;

import de.sollavex.commons.cache.CachedObject;
import de.sollavex.pubx.commons.adddata.dto.AddDataSupporter;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileReceiverSetting;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.service.upload.BusinessTransactionDeliveryService;
import de.sollavex.pubx.mailbox.util.FileNameUtil;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxSettingFile;
import de.sollavex.pubx.repository.InterchangeRepository;
import de.sollavex.pubx.repository.OrderLineRepository;

import jakarta.transaction.Transactional;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * Makes status change, respecting any delivery/confirmation settings this involves.
 */
@Service
@AllArgsConstructor
public class InterchangeStatusService {

    /**
     * Only interchanges from these sources get DELIVERED_TA/FA confirmations on delivery;
     * retrieval and split send theirs whatever the source.
     */
    private static final List<SourceSystem> SEND_CONFIRMATIONS_FOR_SOURCE_SYSTEMS = List.of(SourceSystem.FTP, SourceSystem.AS2, SourceSystem.FTP_PULL, SourceSystem.SOAP, SourceSystem.ECGRID);

    private final InterchangeRepository interchangeRepository;
    private final OrderLineRepository orderLineRepository;
    private final RecipientPreferencesService recipientPreferencesService;
    private final ApplicationContext applicationContext;
    /**
     * Initialized here, so Lombok's all-args constructor leaves it out; it is filled on first use
     * by getBusinessTransactionDeliveryService.
     */
    private final CachedObject<BusinessTransactionDeliveryService> businessTransactionDeliveryService = new CachedObject<>();


    /**
     * Sets DELIVERY_PREPARED unless the interchange is already archived, so this method never
     * pulls an archived interchange back into the delivery flow; REQUIRES_NEW commits this change
     * independently of any caller transaction.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void prepareDeliveryInterchange(final String interchangeId) {
        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);
        if (!InterchangeStatus.ARCHIVED.equals(interchange.getInterchangeStatus())) {
            interchange.setInterchangeStatus(InterchangeStatus.DELIVERY_PREPARED);
        }
    }

    /**
     * Picks one of four outcomes in order: importer uploads are archived as if already downloaded,
     * routing-service messages that are not orders or confirmations are archived the same way
     * unless the receiver opted to forward them, receivers with auto-archive for the document type
     * go straight to ARCHIVED, and everything else becomes DELIVERED now.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void deliverInterchange(final String interchangeId) {
        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);

        DocumentType documentType = interchange.getDocumentType();
        BusinessTransactionType transactionType = null;
        if (documentType != null) {
            transactionType = documentType.getTransactionType();
        }
        // A missing document type leaves transactionType null, and the setting is still looked up
        // with it.
        FileSetting<?> fileSetting = recipientPreferencesService.getFileSetting(transactionType, interchange.getReceiverMailbox(), interchange.getSenderMailbox(), false);

        // case download before delivered + still confirmation if downloaded before
        interchange.setDownloadedAt(null);
        interchange.setDownloadedBy(null);
        // The branches below set archivedAt again only when they archive, so a repeated delivery
        // does not keep an old archive time.
        interchange.setArchivedAt(null);

        if (SourceSystem.IMPORTER.equals(interchange.getSource())) {
            setStatusArchived(interchange);
        } else if (SourceSystem.ROUTING_SERVICE.equals(interchange.getSource()) && transactionType != BusinessTransactionType.ORDER && transactionType != BusinessTransactionType.CONFIRMATION && !forwardNonPoMessageFromRoutingSerivce(fileSetting)) {
            setStatusArchived(interchange);
        } else if (fileSetting instanceof FileReceiverSetting && ((FileReceiverSetting) fileSetting).isAutoArchive(documentType)) {
            interchange.setArchivedAt(getNow());
            interchange.setInterchangeStatus(InterchangeStatus.ARCHIVED);
        } else {
            interchange.setDeliveredAt(getNow());
            interchange.setInterchangeStatus(InterchangeStatus.DELIVERED);
        }

        // A receiver file name is assigned only when a stored file exists and no name is set yet,
        // so a name from an earlier delivery is kept.
        if (StringUtils.isNotBlank(interchange.getFileId()) && StringUtils.isBlank(interchange.getReceiverFileName())) {
            String fileNamePattern = getOutFileNamePattern(interchange, fileSetting, interchange.getDocumentTypeString());
            String fileName = FileNameUtil.createInterchangeFileName(interchange, fileNamePattern, null);
            interchange.setReceiverFileName(fileName);
        }

        // Archived outcomes send no confirmation; only a real delivery from a listed source does.
        if (interchange.getInterchangeStatus() == InterchangeStatus.DELIVERED && SEND_CONFIRMATIONS_FOR_SOURCE_SYSTEMS.contains(interchange.getSource())) {
            sendConfirmation(interchange, FileConfirmationType.DELIVERED_TA);
            sendConfirmation(interchange, FileConfirmationType.DELIVERED_FA);
        }
    }


    /**
     * Records a download by retrievedBy unless the interchange is archived. The latest download
     * time and system are overwritten on each call, while the first-download fields are set only
     * once. Order lines with no processing status become RETRIEVED and lines that already have one
     * are left alone, then any enabled RETRIEVED confirmations are sent.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void retrieveInterchange(final String interchangeId, final TargetSystem retrievedBy) {

        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);
        if (!InterchangeStatus.ARCHIVED.equals(interchange.getInterchangeStatus())) {
            Calendar retrievedAt = getNow();

            interchange.setDownloadedAt(retrievedAt);
            if (interchange.getDownloadedFirstAt() == null) {
                interchange.setDownloadedFirstAt(retrievedAt);
            }
            interchange.setDownloadedBy(retrievedBy);
            if (interchange.getDownloadedFirstBy() == null) {
                interchange.setDownloadedFirstBy(retrievedBy);
            }
            interchange.setInterchangeStatus(InterchangeStatus.RETRIEVED);

            List<OrderLine> orderLines = orderLineRepository.findAllByInterchangeId(interchangeId);
            for (OrderLine orderLine : orderLines) {
                if (orderLine.getProcessingStatus() == null) {
                    orderLine.setProcessingStatus(OrderLineProcessingStatus.RETRIEVED);
                }
            }

            sendConfirmation(interchange, FileConfirmationType.RETRIEVED_TA);
            sendConfirmation(interchange, FileConfirmationType.RETRIEVED_FA);
        }
    }

    /**
     * Importer interchanges are archived instead of split. Otherwise only a status whose
     * isProcess() is true is split, recorded as a download by TargetSystem.NONE like
     * retrieveInterchange but without touching order lines; any other status is left unchanged and
     * no confirmation is sent.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void splitInterchange(final String interchangeId) {
        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);

        if (SourceSystem.IMPORTER.equals(interchange.getSource())) {
            setStatusArchived(interchange);
        } else if (interchange.getInterchangeStatus().isProcess()) {
            Calendar retrievedAt = getNow();

            interchange.setDownloadedAt(retrievedAt);
            if (interchange.getDownloadedFirstAt() == null) {
                interchange.setDownloadedFirstAt(retrievedAt);
            }
            interchange.setDownloadedBy(TargetSystem.NONE);
            if (interchange.getDownloadedFirstBy() == null) {
                interchange.setDownloadedFirstBy(TargetSystem.NONE);
            }

            interchange.setInterchangeStatus(InterchangeStatus.SPLIT);

            sendConfirmation(interchange, FileConfirmationType.SPLIT_TA);
            sendConfirmation(interchange, FileConfirmationType.SPLIT_FA);
        }
    }

    /**
     * Archives whatever the current status, overwriting any earlier archivedAt and leaving the
     * delivery and download fields unchanged.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void archiveInterchange(final String interchangeId) {
        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);
        interchange.setArchivedAt(getNow());
        interchange.setInterchangeStatus(InterchangeStatus.ARCHIVED);
    }

    /**
     * Always returns the interchange to RETRIEVED and clears archivedAt, whatever the prior
     * status; the download history is kept.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void restoreInterchange(final String interchangeId) {
        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);
        interchange.setArchivedAt(null);
        interchange.setInterchangeStatus(InterchangeStatus.RETRIEVED);
    }

    /**
     * Used for interchanges that skip real delivery: it records delivery and download at the
     * upload time by an UNKNOWN system, keeps any earlier first-download data, then archives at
     * the current time.
     */
    public static void setStatusArchived(final Interchange interchange) {
        interchange.setDeliveredAt(interchange.getUploadedAt());

        interchange.setDownloadedAt(interchange.getUploadedAt());
        if (interchange.getDownloadedFirstAt() == null) {
            interchange.setDownloadedFirstAt(interchange.getUploadedAt());
        }
        interchange.setDownloadedBy(TargetSystem.UNKNOWN);
        if (interchange.getDownloadedFirstBy() == null) {
            interchange.setDownloadedFirstBy(TargetSystem.UNKNOWN);
        }

        interchange.setArchivedAt(getNow());
        interchange.setInterchangeStatus(InterchangeStatus.ARCHIVED);
    }

    /**
     * Get the out file name pattern for the given interchange and mailbox settings.
     *
     * @param interchange the interchange to get out file name pattern for
     * @param fileSetting the file setting of the interchange (sender or receiver)
     * @param type        just optional, if unknown pass null and the document type name is used
     * @return the interchange file name pattern, falling back to the default pattern if none is configured
     */
    public static String getOutFileNamePattern(final Interchange interchange, final FileSetting<?> fileSetting, String type) {
        // Lookup order is the FILE_NAME_OUT_PATTERN entry keyed by the transaction type name, then
        // the general FILE_NAME_OUT_PATTERN entry, then the mailbox default for type.
        String result = null;

        DocumentType documentType = interchange.getDocumentType();
        BusinessTransactionType transactionType = null;
        if (documentType != null) {
            transactionType = documentType.getTransactionType();
        }
        // A null setting, or one without additional data, goes straight to the default pattern.
        if (fileSetting instanceof AddDataSupporter) {
            @SuppressWarnings("unchecked")
            AddDataSupporter<AddDataAttributeMailboxSettingFile> addDataSupporter = (AddDataSupporter<AddDataAttributeMailboxSettingFile>) fileSetting;
            if (transactionType != null) {
                result = addDataSupporter.getAddDataValue(FILE_NAME_OUT_PATTERN, transactionType.name());
            }
            if (StringUtils.isBlank(result)) {
                result = addDataSupporter.getAddDataValue(FILE_NAME_OUT_PATTERN);
            }
        }

        // if file pattern name not set, the default filename schema is used
        if (StringUtils.isBlank(result)) {
            // A non-blank type from the caller wins; otherwise the document type name is used, and
            // if both are missing a blank or null type is passed on.
            if (StringUtils.isBlank(type) && documentType != null) {
                type = documentType.name();
            }
            result = FileNameUtil.getOutFileNamePattern(interchange.getReceiverMailbox(), type);
        }

        return result;
    }

    /**
     * Returns true only when the setting supports additional data and the flag is Boolean.TRUE; a
     * missing value, a null setting or any other setting type gives false.
     */
    protected static boolean forwardNonPoMessageFromRoutingSerivce(final FileSetting<?> fileSetting) {
        boolean result = false;

        if (fileSetting instanceof AddDataSupporter) {
            @SuppressWarnings("unchecked")
            AddDataSupporter<AddDataAttributeMailboxSettingFile> addDataSupporter = (AddDataSupporter<AddDataAttributeMailboxSettingFile>) fileSetting;
            Boolean forwardMessage = addDataSupporter.getAddDataValue(FORWARD_NON_PO_MESSAGES_FROM_ROUTING_SERVICES);
            result = Boolean.TRUE.equals(forwardMessage);
        }

        return result;
    }

    /**
     * Handles the actual business logic for sending all required confirmations.
     * Respects all required preferences
     *
     * @param interchange      the interchange to handle confirmation settings for
     * @param confirmationType the confirmation type to send
     */
    private void sendConfirmation(final Interchange interchange, final FileConfirmationType confirmationType) {

        // With no document type, no confirmation is sent, because the preferences are looked up by
        // transaction type.
        DocumentType documentType = interchange.getDocumentType();
        if (documentType != null) {
            BusinessTransactionType transactionType = documentType.getTransactionType();
            Mailbox receiverMailbox = interchange.getReceiverMailbox();
            Mailbox senderMailbox = interchange.getSenderMailbox();
            // These preference lookups take the sender mailbox before the receiver, unlike the
            // getFileSetting call in deliverInterchange.
            Set<FileConfirmationType> confirmationTypes = recipientPreferencesService.getConfirmationTypes(transactionType, senderMailbox, receiverMailbox);

            // The file format is looked up only when the requested type is enabled, so a disabled
            // confirmation costs a single preference lookup.
            if (confirmationTypes.contains(confirmationType)) {
                BusinessTransactionFileFormat fileFormat = recipientPreferencesService.getFileFormat(transactionType, senderMailbox, receiverMailbox);
                getBusinessTransactionDeliveryService().sendConfirmation(interchange.getId(), null, receiverMailbox.getId(), confirmationType, fileFormat);
            }
        }
    }

    /**
     * The bean is fetched from the context on the first call instead of through the constructor;
     * CachedObject decides when the held instance is reused.
     */
    private BusinessTransactionDeliveryService getBusinessTransactionDeliveryService() {
        return businessTransactionDeliveryService.getOrRetrieveValidObject(() -> applicationContext.getBean(BusinessTransactionDeliveryService.class));
    }
}
