package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.cache.CachedObject;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.file.identification.RawDataPeekService;
import de.sollavex.pubx.file.identification.RawDataTypeIdentificationService;
import de.sollavex.pubx.mailbox.exceptions.UnknownMailboxException;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.RawDataService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.repository.InterchangeRepository;
import de.sollavex.pubx.repository.MailboxAliasRepository;
import de.sollavex.pubx.repository.MailboxRepository;

import jakarta.xml.bind.DatatypeConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Zuständigkeiten:
 * <p>
 * - Upload verwalten -- hole mir eine Datei mit all ihren Eigenschaften, bekommst has Data-Objekt.
 * <p>
 * -- sichert eine Datei ab.
 */
@Service
@ConditionalOnClass({ FileService.class, ErrorLoggingService.class })
public class RawDataFileService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RawDataFileService.class);

    // One digest instance is cached and handed to every hash stream created by this service.
    private CachedObject<MessageDigest> cachedMessageDigest = new CachedObject<>(3600L, true, false);

    private final RawDataService rawDataService;
    private final MailboxRepository mailboxRepository;
    private final MailboxAliasRepository mailboxAliasRepository;
    private final InterchangeRepository interchangeRepository;
    private final FileService fileService;
    private final ErrorLoggingService errorLoggingService;
    // Both collections stay empty when no matching beans exist, because their setters are
    // optional.
    private final List<RawDataTypeIdentificationService> typeIdentificationServices = new ArrayList<>();
    private final Map<RawDataType, RawDataPeekService> peekServices = new HashMap<>();


    public RawDataFileService(final RawDataService rawDataService, final MailboxRepository mailboxRepository, final MailboxAliasRepository mailboxAliasRepository, final InterchangeRepository interchangeRepository, final FileService fileService, final ErrorLoggingService errorLoggingService) {
        super();

        this.rawDataService = rawDataService;
        this.mailboxRepository = mailboxRepository;
        this.mailboxAliasRepository = mailboxAliasRepository;
        this.interchangeRepository = interchangeRepository;
        this.fileService = fileService;
        this.errorLoggingService = errorLoggingService;
    }

    /**
     * upload a file without retry
     *
     * @param senderMailboxId
     * @param firstInterchangeSenderName
     * @param fileName
     * @param fileSize
     * @param encoding
     * @param uploadDate
     * @param rawDataType
     * @param uploadStream
     * @param source
     * @return RawData
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public RawData uploadRawData(final String senderMailboxId, final String firstInterchangeSenderName, final String fileName, final long fileSize,
                                 final String encoding, final Calendar uploadDate, final RawDataType rawDataType, final InputStream uploadStream,
                                 final SourceSystem source) throws UnknownMailboxException {
        Mailbox senderMailbox;

        senderMailbox = this.mailboxRepository.findMailboxById(senderMailboxId);

        if (senderMailbox == null) {
            LOGGER.info("unknown sender mailbox name {}", senderMailboxId);
            throw new UnknownMailboxException(senderMailboxId);
        }

        // Delegates to the private overload without a retry. The file id and hash are created
        // there.
        return uploadRawData(senderMailbox, firstInterchangeSenderName, fileName, fileSize, encoding, uploadDate, rawDataType, uploadStream, source);
    }

    /**
     * adds rawData for a given file by the user with retry
     *
     * @param senderMailboxId
     * @param firstInterchangeSenderName
     * @param fileName
     * @param uploadDate
     * @param rawDataType
     * @param fileContent
     * @param source
     * @return the file as RawData
     * @throws UnknownMailboxException
     */
    @Retryable(maxAttemptsExpression = "${fileAccessService.retryProperties.maxRetryAttempts:3}",
            listeners = "loggingRetryListener",
            backoff = @Backoff(delayExpression = "${fileAccessService.retryProperties.delay:1000}",
                    maxDelayExpression = "${fileAccessService.retryProperties.maxDelay:0}",
                    multiplierExpression = "${fileAccessService.retryProperties.multiplier:0}")
    )
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public RawData uploadRawData(final String senderMailboxId, final String firstInterchangeSenderName, final String fileName, final Calendar uploadDate, final RawDataType rawDataType,
                                 final String fileContent, final SourceSystem source) throws UnknownMailboxException {
        Mailbox senderMailbox;
        InputStream stream;

        senderMailbox = this.mailboxRepository.findMailboxById(senderMailboxId);

        if (senderMailbox == null) {
            LOGGER.info("unknown sender mailbox name {}", senderMailboxId);
            throw new UnknownMailboxException(senderMailboxId);
        }

        // A new stream is built from fileContent on each attempt, so a retry always starts from
        // the full content.
        stream = new ByteArrayInputStream(fileContent.getBytes(StandardCharsets.UTF_8));

        // The size recorded is the character count, not the byte count of the UTF-8 stream. For
        // example, "ä" counts as 1 but writes 2 bytes.
        return uploadRawData(senderMailbox, firstInterchangeSenderName, fileName, fileContent.length(), StandardCharsets.UTF_8.name(), uploadDate, rawDataType, stream, source);
    }

    /**
     * adds rawData for a given file
     *
     * @param senderMailbox
     * @param firstInterchangeSenderName
     * @param fileName
     * @param rawDataType
     * @param fileContent
     * @param source
     * @return RawData
     */
    public RawData uploadRawData(final Mailbox senderMailbox, final String firstInterchangeSenderName, final String fileName, final RawDataType rawDataType,
                                 final String fileContent,
                                 final SourceSystem source) {
        InputStream stream;
        stream = new ByteArrayInputStream(fileContent.getBytes(StandardCharsets.UTF_8));

        // Uses the current time as upload date and runs in the caller's transaction, if any.
        return uploadRawData(senderMailbox, firstInterchangeSenderName, fileName, fileContent.length(), StandardCharsets.UTF_8.name(), CalendarUtil.getNow(), rawDataType, stream, source);
    }

    @Transactional
    public RawData saveRawData(final RawData rawData) {
        RawData result;
        result = this.rawDataService.saveRawData(rawData);
        // The lazily loaded sender mailbox is initialised while the transaction is open, so
        // callers can read it after the transaction ends.
        Hibernate.initialize(result.getSenderMailbox());
        return result;
    }

    /**
     * checks whether the given stream represents data of a known data type
     * <p>
     * The registered identification services are asked in turn until one of them returns a known type
     * <p>
     * Otherwise, or if the stream is shorter than 3 bytes, the given stream is unknown
     *
     * @param beginOfStream
     * @param fileName
     * @return RawDataType
     */
    public RawDataType getDataType(final byte[] beginOfStream, final String fileName) {
        RawDataType result;

        result = RawDataType.TRASH_UNKNOWN;

        // Null input, or fewer than 3 bytes, is TRASH_UNKNOWN without asking any service. The same
        // happens when no services are registered.
        if (beginOfStream != null && beginOfStream.length >= 3) {
            for (RawDataTypeIdentificationService typeIdentificationService : this.typeIdentificationServices) {
                // The first service returning something other than null or TRASH_UNKNOWN decides
                // the type. Later services are skipped, so list order matters.
                if (result == null || result == RawDataType.TRASH_UNKNOWN) {
                    result = typeIdentificationService.getDataType(beginOfStream, fileName);
                }
            }
        }

        if (result == null) {
            result = RawDataType.TRASH_UNKNOWN;
        }
        return result;
    }

    /**
     * return an InterchangeHeader based on the given stream and the fileType.
     *
     * @param beginOfStream
     * @return InterchangeHeader based on the given stream and the fileType or null if no header is present
     */
    public InterchangeHeader getInterchangeHeader(final byte[] beginOfStream) {
        RawDataType dataType;
        RawDataPeekService peekService;
        InterchangeHeader result;

        result = null;

        // No file name is passed, so only the bytes decide the type.
        dataType = getDataType(beginOfStream, null);

        peekService = this.peekServices.get(dataType);

        // With no peek service registered for the detected type, the result is null. Callers then
        // treat the file as a duplicate or as having no sender.
        if (peekService != null) {
            result = peekService.getInterchangeHeader(beginOfStream);
        }
        return result;
    }

    /**
     * finds a sender mailbox for an interchange
     * <p>
     * falls back to the active "importer" mailbox if no mailbox is found for the alias
     *
     * @param senderMailboxAlias the unb sender if present
     * @return the SenderMailbox
     */
    public Mailbox findSenderMailbox(String senderMailboxAlias) {
        Mailbox result;
        MailboxAliasType aliasType;
        String mailboxQualifier;

        result = null;

        if (StringUtils.isNotBlank(senderMailboxAlias)) {
            // The alias is normalised before the length check, so the 13-character rule applies to
            // the trimmed, upper-cased value.
            senderMailboxAlias = senderMailboxAlias.trim().toUpperCase(Constants.DEFAULT_LOCALE);

            // aliases of exactly 13 characters are looked up as GLN, all others as SMA
            aliasType = MailboxAliasType.SMA;
            mailboxQualifier = "ZZ";

            if (senderMailboxAlias.length() == 13) {
                aliasType = MailboxAliasType.GLN;
                mailboxQualifier = "GL";
            }

            result = this.mailboxAliasRepository.findMailboxByTypeAndQualifierAndName(aliasType, mailboxQualifier, senderMailboxAlias);

            // The importer fallback applies only to a non-blank alias. A blank or null alias
            // returns null.
            if (result == null) {
                result = this.mailboxRepository.findMailboxByMailboxNameIgnoreCaseAndActive("importer", MailboxActive.ACTIVE);
            }
        }
        return result;
    }

    /**
     * checks whether the first Line is already contained in the DB
     *
     * @param firstLineAndALittleBitMore
     * @return true in case the first line is already contained in the DB or no interchange header can be read
     */
    public boolean isDupe(final char[] firstLineAndALittleBitMore) {
        InterchangeHeader interchangeHeader;

        // The chars are turned into bytes with the platform default charset before type detection
        // and header parsing.
        interchangeHeader = getInterchangeHeader(new String(firstLineAndALittleBitMore).getBytes());

        if (interchangeHeader != null) {
            return isInterchangeExisting(interchangeHeader.getInterchangeSender(), interchangeHeader.getInterchangeReceiver(), interchangeHeader.getInterchangeAprf(), interchangeHeader.getInterchangeControlNumber(), interchangeHeader.getInterchangeDate(),
                    interchangeHeader.getInterchangeTime(), interchangeHeader.getInterchangeVersion(), interchangeHeader.getFunctionId());
        } else {
            // A file whose header cannot be read counts as a duplicate.
            return true;
        }
    }

    /**
     * checks whether a file with this hash value is already in the database.
     *
     * @param hash the hash to check
     * @return true, if the hash is already in the database
     */
    public boolean isDupeHash(final String hash) {

        return this.rawDataService.existsOtherThan("", hash);
    }

    /**
     * returns the sender of the first contained interchange
     *
     * @param firstLineAndALittleBitMore
     * @return the sender of the first contained interchange or null, if such a sender cannot be defined
     */
    public String getFirstInterchangeSender(final char[] firstLineAndALittleBitMore) {
        String result;
        InterchangeHeader interchangeHeader;

        result = null;
        interchangeHeader = getInterchangeHeader(new String(firstLineAndALittleBitMore).getBytes());

        if (interchangeHeader != null) {
            result = interchangeHeader.getInterchangeSender();
        }
        return result;
    }

    /**
     * checks whether the given interchange data has already been imported
     *
     * @param sender                   the sender of the interchange
     * @param receiver                 the receiver of the interchange
     * @param aprf                     the application reference number of the interchange
     * @param interchangeControlNumber the number for the interchange in the sender's realm
     * @param interchangeDate          the date of the interchange in the sender's realm
     * @param interchangeTime          the time of the interchange in the sender's realm
     * @param interchangeVersion       the version of the interchange
     * @param functionId               the UNH-Unterfunktion-ID
     * @return true in case an interchange is already known.
     */
    public boolean isInterchangeExisting(final String sender, final String receiver, final String aprf, final String interchangeControlNumber, final String interchangeDate, final String interchangeTime, final String interchangeVersion,
                                         final String functionId) {
        int count;

        count = this.interchangeRepository.countAllByInterchangeSenderAndInterchangeReceiverAndAndInterchangeAprfAndInterchangeControlNumberAndInterchangeDateAndInterchangeTimeAndInterchangeVersionAndFunctionId(sender, receiver, aprf, interchangeControlNumber,
                interchangeDate, interchangeTime, interchangeVersion, functionId);

        // Several matching interchanges also count as existing.
        return count > 0;
    }

    /**
     * finds the interchanges matching the given interchange data
     *
     * @param sender                   the sender of the interchange
     * @param receiver                 the receiver of the interchange
     * @param aprf                     the application reference number of the interchange
     * @param interchangeControlNumber the number for the interchange in the sender's realm
     * @param interchangeDate          the date of the interchange in the sender's realm
     * @param interchangeTime          the time of the interchange in the sender's realm
     * @param interchangeVersion       the version of the interchange
     * @param functionId               the UNH-Unterfunktion-ID
     * @return the already known interchanges matching the given data
     */
    public List<Interchange> findExistingInterchanges(final String sender, final String receiver, final String aprf, final String interchangeControlNumber, final String interchangeDate, final String interchangeTime, final String interchangeVersion,
                                                      final String functionId) {
        return this.interchangeRepository
                .findAllByInterchangeSenderAndInterchangeReceiverAndAndInterchangeAprfAndInterchangeControlNumberAndInterchangeDateAndInterchangeTimeAndInterchangeVersionAndFunctionId(sender, receiver, aprf, interchangeControlNumber, interchangeDate,
                        interchangeTime, interchangeVersion, functionId);
    }

    /**
     * creates the DigestInputStream to calculate the hashes of byte sequences being uploaded
     *
     * @param uploadStream
     * @return the DigestInputStream
     */
    public DigestInputStream createHashCalculationInputStream(final InputStream uploadStream) {
        return new DigestInputStream(uploadStream, getMessageDigest());
    }

    /**
     * extracts the hash from the given digestStream
     *
     * @param digestStream
     * @return the hash from the given digestStream
     */
    public String getHash(final DigestInputStream digestStream) {
        String hash;

        // digest() returns the hash and resets the shared digest. It must be called once per
        // stream, after all bytes have been read.
        hash = DatatypeConverter.printHexBinary(digestStream.getMessageDigest().digest());

        // This only logs. The hash is still returned and stored, so an upload with no content
        // keeps this value as its hash.
        if ("D41D8CD98F00B204E9800998ECF8427E".equals(hash)) {
            LOGGER.error("Hash matches hash for empty file");
        }

        return hash;
    }

    /**
     * adds rawData for a given file
     *
     * @param senderMailbox              the sender mailbox
     * @param firstInterchangeSenderName the Name of the UNB sender
     * @param fileName                   the upload filename
     * @param fileSize                   the filesize
     * @param encoding                   the encoding
     * @param uploadDate                 the upload date
     * @param billDataType               the raw data type
     * @param uploadStream               the stream with the rawData (may be large)
     * @param source                     the upload source
     * @return the rawData record
     */
    private RawData uploadRawData(final Mailbox senderMailbox, final String firstInterchangeSenderName, final String fileName, final long fileSize, final String encoding, final Calendar uploadDate, final RawDataType billDataType,
                                  final InputStream uploadStream, final SourceSystem source) {
        RawData rawData;
        DigestInputStream digestStream;

        LOGGER.info("uploadEdiDocument {} from sender {}", fileName, senderMailbox.getId());

        // The upload stream is wrapped before the write, so every byte the file service reads also
        // passes through the digest.
        digestStream = createHashCalculationInputStream(uploadStream);

        // The record is saved with status CREATED before any bytes are written. Its file id and
        // directory exist for the write, and a record remains even when writing fails.
        rawData = createRawDataRecordForUpload(senderMailbox, firstInterchangeSenderName, fileName, fileSize, encoding, uploadDate, billDataType, source);

        LOGGER.info("writeUploadingFile {} from sender {} for rawData record {}", fileName, senderMailbox.getId(), rawData.getId());

        // Storage and runtime failures are caught and not rethrown, so callers get a record with
        // an error status instead of an exception. Inside the retrying overload, such failures
        // therefore never trigger a retry.
        try {
            this.fileService.write(rawData.getFileDirectory(), rawData.getFileId(), digestStream);
            rawData.setStatus(RawDataStatus.FILE_IS_UPLOADED);
            LOGGER.info("writing is complete");
        } catch (StorageException e) {
            LOGGER.error("unable to write rawData record {}", rawData.getId(), e);
            rawData.setStatus(RawDataStatus.COULD_NOT_UPLOAD_FILE);
            // Uploads from the IMPORTER source notify no one. All other sources notify
            // CUSTOMER_OD.
            NotificationReceiver receiver = rawData.getSource() == SourceSystem.IMPORTER ? NotificationReceiver.NOONE : NotificationReceiver.CUSTOMER_OD;
            this.errorLoggingService.logRawDataError(rawData.getId(), e, receiver);
        } catch (RuntimeException e) {
            LOGGER.error("unable to write rawData record {}", rawData.getId(), e);
            // Any other runtime failure while writing is recorded as INTERNAL_SERVER_ERROR and is
            // distinguished from storage failures.
            rawData.setStatus(RawDataStatus.INTERNAL_SERVER_ERROR);
            NotificationReceiver receiver = rawData.getSource() == SourceSystem.IMPORTER ? NotificationReceiver.NOONE : NotificationReceiver.CUSTOMER_OD;
            this.errorLoggingService.logRawDataError(rawData.getId(), e, receiver);
        } finally {
            // The stream is closed before the hash is read. The hash is set only if closing
            // succeeds, and it covers only the bytes read so far, which is less than the whole
            // file if the write failed.
            try {
                digestStream.close();
                rawData.setHash(getHash(digestStream));
            } catch (IOException e) {
                LOGGER.error("not able to close input stream for rawData record {}", rawData.getId(), e);
            }

            // This save runs on every path, after the status was set above. The reassignment makes
            // the method return the saved instance rather than the local one.
            rawData = this.rawDataService.saveRawData(rawData);
        }

        LOGGER.info("uploadEdiDocument {} from sender {} with rawData record {} is size {}", fileName, senderMailbox.getId(), rawData.getId(), rawData.getFileSize());

        return rawData;
    }

    /**
     * prepares a RawData-record for a new upload
     * <p>
     * writes the record to the database and returns it
     * <p>
     * this object contains all data required to write the actual blob by the file service in a following step.
     *
     * @param mailbox                    the mailbox for this record
     * @param firstInterchangeSenderName the senderName
     * @param fileName                   the fileName
     * @param fileSize                   the file size
     * @param encoding                   the data's encoding
     * @param uploadDate                 the datetime of the upload
     * @param rawDataType                the RawDataType
     * @param uploadSource               the upload source
     * @return the rawData record
     */
    private RawData createRawDataRecordForUpload(final Mailbox mailbox, final String firstInterchangeSenderName, final String fileName, final long fileSize, final String encoding, final Calendar uploadDate,
                                                 final RawDataType rawDataType, final SourceSystem uploadSource) {
        RawData rawData;

        LOGGER.info("creating a new rawData record for mailbox {}", mailbox.getMailboxName());

        rawData = new RawData();
        rawData.setStatus(RawDataStatus.CREATED);
        rawData.setSenderMailbox(mailbox);
        // Only the first 15 characters are kept, for example "ABCDEFGHIJKLMNOPQ" becomes
        // "ABCDEFGHIJKLMNO". A null name stays null.
        rawData.setFirstInterchangeSenderName(StringUtils.substring(firstInterchangeSenderName, 0, RawData.FIRST_INTERCHANGE_SENDER_NAME_MAX_LENGTH));
        rawData.setFileName(fileName);
        rawData.setFileSize(fileSize);
        rawData.setEncoding(encoding);

        if (uploadDate != null) {
            rawData.setUploadedAt(uploadDate);
        } else {
            rawData.setUploadedAt(rawData.getCreatedAt());
        }

        if (rawDataType == null) {
            // A missing type is stored as TRASH_UNKNOWN, so the record always has a type.
            rawData.setType(RawDataType.TRASH_UNKNOWN);
        } else {
            rawData.setType(rawDataType);
        }

        rawData.setSource(uploadSource);

        // Both values are derived from the whole record, so these calls stay after all the fields
        // above are set.
        rawData.setFileId(RawDataService.createFileId(rawData));
        rawData.setFileDirectory(RawDataService.createFileDirectory(rawData));

        // The returned entity is ignored and the local instance is returned to the caller.
        this.rawDataService.saveRawData(rawData);

        LOGGER.info("saved a new rawData for mailbox {}", mailbox.getMailboxName());

        return rawData;
    }

    /**
     * return a digest from the cache or tries to create a new digest
     *
     * @return a message digest
     */
    private MessageDigest getMessageDigest() {
        MessageDigest result;

        result = this.cachedMessageDigest.getObject();

        if (result == null) {
            try {
                // MD5 gives 32 hex characters once printed, as compared in getHash. A missing
                // algorithm surfaces as a configuration error.
                result = MessageDigest.getInstance("MD5");
                this.cachedMessageDigest.setObject(result);
            } catch (NoSuchAlgorithmException e) {
                LOGGER.error("got a no such algorithm exception");
                throw new InvalidConfigurationException("got a no such algorithm exception", e);
            }
        }
        return result;
    }


    /**
     * List of services that know data types
     *
     * @param typeIdentificationServices
     */
    @Autowired(required = false)
    public void setRawDataTypeIdentificationService(final List<RawDataTypeIdentificationService> typeIdentificationServices) {
        // Each call replaces the whole list instead of appending to it.
        this.typeIdentificationServices.clear();
        this.typeIdentificationServices.addAll(typeIdentificationServices);
    }

    /**
     * List of services that read interchange headers, registered by their supported data type
     *
     * @param peekServices
     */
    @Autowired(required = false)
    public void setRawDataPeekService(final List<RawDataPeekService> peekServices) {
        for (RawDataPeekService peekService : peekServices) {
            // Registration is keyed by supported type. A second service for the same type replaces
            // the first.
            this.peekServices.put(peekService.getSupportedRawDataType(), peekService);
        }
    }
}
