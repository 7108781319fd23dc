/*
 * Wraps the raw data repository for lookups, duplicate checks and saves, and provides static
 * helpers that build storage names for raw data files. A file id joins the current timestamp, the
 * record id and a normalized file name. The directory is built from the raw data type, the current
 * date and the sender mailbox name. Both helpers read the clock, so the same record gives
 * different values at different times.
 */
package de.sollavex.pubx.mailbox.service.interchange;

import static de.sollavex.pubx.commons.Constants.DEFAULT_LOCALE;
import static de.sollavex.pubx.commons.Constants.DIRECTORY_RAW_DATA_FILE_DIRECTORY_DATE_FORMAT;
import static de.sollavex.pubx.commons.Constants.DIRECTORY_RAW_DATA_FILE_ID_DATE_FORMAT;

import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.repository.RawDataRepository;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the main service for persisting logic of the raw data table.
 * Each action on the {@link RawData} table happens inside this service.
 */
@Service
public class RawDataService {

    private static final Logger LOGGER = LoggerFactory.getLogger(RawDataService.class);
    /**
     * Any run of underscores, spaces or other whitespace becomes a single underscore.
     */
    private static final Pattern PATTERN_FILENAME_SPACE_CHARS = Pattern.compile("[_ \\s]+");
    /**
     * Removes every character other than ASCII letters, digits, underscore, dot and hyphen.
     */
    private static final Pattern PATTERN_FILENAME_FORBIDDEN_CHARS = Pattern.compile("[^a-zA-Z0-9_\\.-]");
    private final RawDataRepository rawDataRepository;

    public RawDataService(final RawDataRepository rawDataRepository) {
        this.rawDataRepository = rawDataRepository;
    }

    public RawData findById(final String id) {
        return rawDataRepository.findRawDataById(id);
    }

    @Transactional
    public Page<RawData> findAllAndLoadErrorLogging(final Specification<RawData> jpaSpecification, final PageRequest pageRequest) {
        return rawDataRepository.findAll(jpaSpecification, pageRequest);
    }

    public List<RawData> findAll(final Iterable<String> ids) {
        return rawDataRepository.findAllById(ids);
    }

    /**
     * True if any other record, by id, has the same hash, whatever its sender, file name or
     * status.
     */
    public boolean existsOtherThan(final String rawDataId, final String hash) {
        return rawDataRepository.existsByIdNotAndHash(rawDataId, hash);
    }

    public boolean existsOtherThan(final String rawDataId, final String hash, final String senderMailboxId, final String fileName) {
        return rawDataRepository.existsByIdNotAndHashAndSenderMailboxIdAndFileNameAndStatusNotIn(rawDataId, hash, senderMailboxId, fileName,
                // Raw data with status INTERNAL_SERVER_ERROR or COULD_NOT_UPLOAD_FILE does not count as a duplicate
                new RawDataStatus[]{ RawDataStatus.INTERNAL_SERVER_ERROR, RawDataStatus.COULD_NOT_UPLOAD_FILE });
    }

    public RawData saveRawData(final RawData rawData) {
        LOGGER.info("updated raw data {}", rawData.getId());
        return rawDataRepository.save(rawData);
    }

    public static String createFileId(final RawData rawData) {
        return createFileId(rawData.getId(), rawData.getFileName());
    }

    /**
     * Example: id "abc" and file name "my report (1).csv" give "<timestamp>-abc-my_report_1.csv",
     * because the space becomes "_" and the parentheses are removed.
     */
    public static String createFileId(final String id, final String fileName) {
        StringBuilder fileId = new StringBuilder(DIRECTORY_RAW_DATA_FILE_ID_DATE_FORMAT.format(ZonedDateTime.now()));
        fileId.append('-')
                .append(id)
                .append('-')
                .append(normalizeFileName(fileName));
        return fileId.toString();
    }

    public static String createFileDirectory(final RawData rawData) {
        StringBuilder result = new StringBuilder();
        result.append("rawdata");
        RawDataType type = rawData.getType();
        // Null and TRASH_UNKNOWN types both use the plain "rawdata" prefix; any other type appends
        // its lowercase name after a hyphen. The sender mailbox must be set, because its name is
        // read below.
        if (type != null && type != RawDataType.TRASH_UNKNOWN) {
            result.append("-").append(type.name().toLowerCase(DEFAULT_LOCALE));
        }
        result.append("/").append(DIRECTORY_RAW_DATA_FILE_DIRECTORY_DATE_FORMAT.format(ZonedDateTime.now()))
                .append("/").append(rawData.getSenderMailbox().getMailboxName());
        return result.toString();
    }

    /**
     * Replacing spaces before removing forbidden characters keeps word breaks as underscores
     * instead of gluing words together. For example, "a  b__c#d.txt" becomes "a_b_c#d.txt" and
     * then "a_b_cd.txt"; a null fileName throws.
     */
    public static String normalizeFileName(final String fileName) {
        String result = fileName;

        result = PATTERN_FILENAME_SPACE_CHARS.matcher(result).replaceAll("_");
        result = PATTERN_FILENAME_FORBIDDEN_CHARS.matcher(result).replaceAll("");

        return result;
    }
}
