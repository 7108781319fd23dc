/*
 * Computes the byte size of an interchange's stored file and records it in InterchangeFileSize
 * entities, either as the inbound size or as the outbound size. Two transactional entry points
 * load the interchange by id, pass a direction flag to the shared calculation, and hand any
 * failure to ErrorLoggingService instead of throwing. The shared calculation either sizes the
 * whole file into one record or parses the file and writes one record per functional group.
 * Parsing and measuring go through format-specific FileLoadService and FileProcessingService
 * beans, looked up in maps that setter injection fills. Outbound sizes also get a kilocharacter
 * count, rounded up per started 1000 bytes.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.file.upload.FileProcessingService;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileFunctionalGroup;
import de.sollavex.pubx.format.dto.FileFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.InterchangeFileSize;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.repository.InterchangeFileSizeRepository;
import de.sollavex.pubx.repository.InterchangeRepository;

import jakarta.transaction.Transactional;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;

/**
 * The bean is only created when an ErrorLoggingService bean exists, because both entry points
 * report their failures through it.
 */
@Service
@ConditionalOnBean(ErrorLoggingService.class)
public class InterchangeSizeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(InterchangeSizeService.class);
    private final InterchangeFileSizeRepository interchangeFileSizeRepository;
    private final InterchangeRepository interchangeRepository;
    private final FileService fileService;
    private final ErrorLoggingService errorLoggingService;
    /**
     * Keyed by the format each load service reports. It is filled only by setFileLoadServices, so
     * without such beans it stays empty and every lookup throws.
     */
    private final Map<BusinessTransactionFileFormat, FileLoadService> fileLoadServices = new HashMap<>();
    /**
     * Keyed by the format each processing service reports and filled by setFileProcessingServices;
     * an empty map makes every lookup throw.
     */
    private final Map<BusinessTransactionFileFormat, FileProcessingService> fileProcessingServices = new HashMap<>();

    public InterchangeSizeService(final InterchangeFileSizeRepository interchangeFileSizeRepository,
            final InterchangeRepository interchangeRepository, final FileService fileService,
            final ErrorLoggingService errorLoggingService) {
        this.interchangeFileSizeRepository = interchangeFileSizeRepository;
        this.interchangeRepository = interchangeRepository;
        this.fileService = fileService;
        this.errorLoggingService = errorLoggingService;
    }


    /**
     * Calculates and persists the outgoing file size of the interchange.
     * If an error occurs it is logged for the interchange.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void calculateInterchangeSize(final String interchangeId) {
        Interchange interchange = null;
        // Failures are logged against the id and swallowed, so callers never see them. If no
        // interchange is found, the overload below throws a NullPointerException, which is a
        // RuntimeException and is logged the same way.
        try {
            interchange = interchangeRepository
                    .findInterchangeById(interchangeId);
            // false selects the outbound direction: fileSizeOut and kilocharacters are set and
            // fileSizeIn is left alone.
            calculateInterchangeSize(interchange, false);
        } catch (final RuntimeException | BusinessTransactionException e) {
            errorLoggingService.logInterchangeError(interchangeId, e, "Error while calculating size",
                    NotificationReceiver.OD_DD);
        }
    }

    /**
     * Calculates and persists the incoming file size of the interchange.
     * If an error occurs it is logged for the interchange.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void calculateInterchangeSizeBefore(final String interchangeId) {
        Interchange interchange = null;
        try {
            interchange = interchangeRepository
                    .findInterchangeById(interchangeId);
            // true selects the inbound direction: only fileSizeIn is set.
            calculateInterchangeSize(interchange, true);
        } catch (final RuntimeException | BusinessTransactionException e) {
            errorLoggingService.logInterchangeError(interchangeId, e, "Error while calculating size",
                    NotificationReceiver.OD_DD);
        }
    }

    /**
     * Not transactional itself and lets BusinessTransactionException and runtime errors through. A
     * null directionInbound writes the same size as both inbound and outbound.
     */
    public void calculateInterchangeSize(final Interchange interchange, final Boolean directionInbound)
            throws BusinessTransactionException {
        // The null check on the document type keeps getFileFormat from being called on null.
        // Example: 3 GS envelopes and a format that is not single-transaction give per-group
        // records. One envelope, or a missing document type, gives a single record for the whole
        // file.
        if (interchange.getNumberOfGsEnvelopes() >= 2 && interchange.getDocumentType() != null && !interchange
                .getDocumentType().getFileFormat().isSingleTransaction()) {
            // multiple interchanges: handle multiple GS segments, separated and add individual entries
            calculateMultipleInterchangeSize(interchange, directionInbound);
        } else {
            calculateSingleInterchangeSize(interchange, directionInbound);
        }
    }

    private void calculateSingleInterchangeSize(final Interchange interchange, final Boolean directionInbound)
            throws BusinessTransactionException {
        final String interchangeId = interchange.getId();

        InterchangeFileSize interchangeFileSize;
        List<InterchangeFileSize> interchangeFileSizeList = interchangeFileSizeRepository
                .findAllByInterchangeId(interchangeId);
        // If records already exist, the first one is reused; more than one is only logged and the
        // others stay untouched. Otherwise a record holding just the interchange id and document
        // type is saved first, and the size is set on it afterwards.
        if (interchangeFileSizeList != null && !interchangeFileSizeList.isEmpty()) {
            if (interchangeFileSizeList.size() > 1) {
                LOGGER.error("found wrong number of interchange file size records ({}) for interchange having id {}",
                        interchangeFileSizeList.size(), interchangeId);
            }
            interchangeFileSize = interchangeFileSizeList.get(0);
        } else {
            interchangeFileSize = createNewInterchangeFileSize(interchange, null, null, interchange.getDocumentType());
        }
       
        try {
            long fileSize = fileService.fetchSize(interchange.getFileDirectory(), interchange.getFileId());
            setFileSizeDependingOnDirection(interchangeFileSize, directionInbound, fileSize);
        } catch (final StorageException ex) {
            throw new BusinessTransactionStorageException("Error geting size of file '{}' from directory '{}'.",
                    interchange.getFileDirectory(), interchange.getFileId(), ex);
        }

    }

    private void calculateMultipleInterchangeSize(final Interchange interchange, final Boolean directionInbound)
            throws BusinessTransactionException {
        BusinessTransactionFileFormat fileFormat = interchange.getDocumentType().getFileFormat();
        String fileId = interchange.getFileId();
        List<InterchangeFileSize> interchangeFileSizeList = interchangeFileSizeRepository
                .findAllByInterchangeId(interchange.getId());
        // i is the position of the current group. createOrUpdateFileSizeEntry pairs it with the
        // record at the same index in the existing list.
        int i = 0;
        // try-with-resources closes the stream once parsing and sizing are done, including when an
        // exception is thrown.
        try (final InputStream inputStream = fileService.read(interchange.getFileDirectory(), fileId)) {
            final FileSegmentedInterchangeEnvelope interchangeEnvelope = getFileLoadService(fileFormat)
                    .buildSegmentedInterchangeEnvelope(inputStream);

            // An envelope with functional groups yields one entry per group, in file order, each
            // with that group's own document type. Any other non-null envelope yields one entry
            // with the interchange's document type. A null envelope writes nothing.
            if (interchangeEnvelope instanceof FileFunctionalGroupInterchangeEnvelope) {
                List<? extends FileFunctionalGroup> functionalGroups = ((FileFunctionalGroupInterchangeEnvelope) interchangeEnvelope)
                        .getFunctionalGroups();
                for (FileFunctionalGroup functionalGroup : functionalGroups) {
                    DocumentType documentType = getFileProcessingService(fileFormat)
                            .getGroupDocumentType(functionalGroup);
                    // Only the first group's call receives the envelope; every later group is
                    // measured with null in its place.
                    long fileSize = getFileProcessingService(fileFormat).getSize(functionalGroup,
                            i == 0 ? interchangeEnvelope : null);
                    createOrUpdateFileSizeEntry(interchangeFileSizeList, i, interchange, documentType, directionInbound,
                            fileSize);
                    i++;
                }
            } else if (interchangeEnvelope != null) {
                long fileSize = getFileProcessingService(fileFormat).getSize(interchangeEnvelope);
                createOrUpdateFileSizeEntry(interchangeFileSizeList, i, interchange, interchange.getDocumentType(),
                        directionInbound, fileSize);
                i++;
            }
        } catch (final IOException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.",
                    interchange.getFileDirectory(), fileId, ex);
        } catch (final StorageException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.",
                    interchange.getFileDirectory(), fileId, ex);
        }
    }


    private void createOrUpdateFileSizeEntry(
            final List<InterchangeFileSize> interchangeFileSizeList, final int i, final Interchange interchange,
            final DocumentType documentType, final Boolean directionInbound, final long fileSize) {
        InterchangeFileSize interchangeFileSize;
        // Inbound or null direction always saves a fresh record, so an inbound pass never reuses
        // listed ones. Outbound reuses the record at the group's index, e.g. group 1 updates list
        // element 1, and creates a new one once the list runs out.
        if (directionInbound == null || directionInbound || interchangeFileSizeList == null
                || i >= interchangeFileSizeList.size()) {
            // no direction given or incoming or no file size list given or list too small
            interchangeFileSize = createNewInterchangeFileSize(interchange, null, null, documentType);
        } else {
            interchangeFileSize = interchangeFileSizeList.get(i);
        }
        setFileSizeDependingOnDirection(interchangeFileSize, directionInbound, fileSize);
    }

    /**
     * All shown callers pass null for both sizes, so those fields stay unset and the caller fills
     * in the size afterwards.
     */
    private InterchangeFileSize createNewInterchangeFileSize(final Interchange interchange,
            final Long fileSizeIn, final Long fileSizeOut,
            final DocumentType documentType) {
        InterchangeFileSize interchangeFileSize;
        interchangeFileSize = new InterchangeFileSize();
        interchangeFileSize.setInterchangeId(interchange.getId());
        if (fileSizeIn != null) {
            interchangeFileSize.setFileSizeIn(fileSizeIn);
        }
        if (fileSizeOut != null) {
            interchangeFileSize.setFileSizeOut(fileSizeOut);
        }
        interchangeFileSize.setDocumentType(documentType);
        // The instance returned by save is used from here on, since Spring Data's save may return
        // a different object than the one passed in.
        interchangeFileSize = interchangeFileSizeRepository.save(interchangeFileSize);
        return interchangeFileSize;
    }

    private void setFileSizeDependingOnDirection(final InterchangeFileSize interchangeFileSize,
            final Boolean directionInbound, final long fileSize) {
        // Example: false sets out and kilocharacters, true sets in, and null sets all three from
        // the same fileSize.
        if (directionInbound == null || !directionInbound) {
            interchangeFileSize.setFileSizeOut(fileSize);
            interchangeFileSize.setKilocharacters(bytesToKilocharacters(fileSize));
        }
        if (directionInbound == null || directionInbound) {
            interchangeFileSize.setFileSizeIn(fileSize);
        }
    }

    /**
     * With required=false the method is simply not called when no FileLoadService beans exist. If
     * two services report the same format, the later one in the list replaces the earlier.
     */
    @Autowired(required = false)
    public void setFileLoadServices(final List<FileLoadService> fileLoadServices) {
        for (FileLoadService fileLoadService : fileLoadServices) {
            this.fileLoadServices
                    .put(fileLoadService.getSupportedBusinessTransactionFileFormat(), fileLoadService);
        }
    }

    @Autowired(required = false)
    public void setFileProcessingServices(final List<FileProcessingService> fileProcessingServices) {
        // Same registration rule as for load services: one entry per reported format, and the last
        // service for a format wins.
        for (FileProcessingService fileProcessingService : fileProcessingServices) {
            this.fileProcessingServices
                    .put(fileProcessingService.getSupportedBusinessTransactionFileFormat(), fileProcessingService);
        }
    }

    protected FileLoadService getFileLoadService(final BusinessTransactionFileFormat fileFormat) {
        final FileLoadService result = fileLoadServices.get(fileFormat);
        // A format with no registered service is logged and turned into
        // InvalidConfigurationException, so sizing for that format cannot proceed.
        if (result == null) {
            LOGGER.error("Missing FileLoadService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileLoadService for file format '{}'",
                    new Serializable[]{fileFormat});
        }
        return result;
    }

    protected FileProcessingService getFileProcessingService(final BusinessTransactionFileFormat fileFormat) {
        final FileProcessingService result = fileProcessingServices.get(fileFormat);
        // Mirrors getFileLoadService: a missing processing service for the format is logged and
        // raised as InvalidConfigurationException.
        if (result == null) {
            LOGGER.error("Missing FileProcessingService for file format '{}'", fileFormat);
            throw new InvalidConfigurationException("Missing FileProcessingService for file format '{}'",
                    new Serializable[]{fileFormat});
        }
        return result;
    }

    /**
     * Dividing by 1000.0 keeps the fraction so ceil can round up. For example 1500 bytes becomes
     * 1.5 and then 2, 1000 becomes 1, 1 becomes 1, and 0 stays 0.
     */
    public static long bytesToKilocharacters(final long filesize) {
        // 1 kilocharacter = 1000 bytes
        return (long) Math.ceil(filesize / 1000.0);
    }
}
