/*
 * Fills a notification template context, a map from string keys to serializable values, with
 * details about a failed upload or interchange. The two enrich methods look up an interchange or
 * raw data record by id. They copy its sender, receiver, control number, upload source, file name
 * and a front-end link into the shared map. addErrorInformationToContext then adds the timestamp,
 * level and localized error texts, and reads its message arguments back out of that same map, so
 * callers should enrich first and add error information last. Format-specific loaders, collected
 * at startup, supply header data for raw records.
 */
package de.sollavex.pubx.mailbox.service.notification;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.spring.util.ConfigurationUtil;
import de.sollavex.pubx.client.notification.util.NotificationUtil;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.mailbox.service.interchange.RawDataService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.ErrorLogging;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.repository.InterchangeRepository;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.AbstractMessageSource;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.stereotype.Service;

@Service
public class ErrorLoggingEnrichService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ErrorLoggingEnrichService.class);

    /**
     * Keys under which values are stored in the context map; the error message arguments read
     * sender, receiver and control number back under these same keys.
     */
    public static final String CONTEXT_FIELD_RECIEVER = "RECIEVER";
    public static final String CONTEXT_FIELD_SENDER = "SENDER";
    public static final String CONTEXT_FIELD_INTERCHANGE_CONTROL_NUMBER = "ISA_NUMBER";
    public static final String CONTEXT_FIELD_UPLOAD_SOURCE = "UPLOAD_SOURCE";
    public static final String CONTEXT_FIELD_FILENAME = "FILENAME";
    public static final String CONTEXT_FIELD_RAWDATA_ID = "RAWDATA_ID";
    /**
     * Page prefixes have no leading slash and are passed to the link helper together with
     * frontEndUrl, which validateFrontEndUrl requires to end with a slash.
     */
    public static final String PAGE_PREFIX_RAWDATA_SHOW = "rawdata/show/";
    public static final String CONTEXT_FIELD_ERROR_DESCRIPTION_LONG = "DESCRIPTION_LONG";
    public static final String CONTEXT_FIELD_ERROR_DESCRIPTION_SHORT = "DESCRIPTION_SHORT";
    public static final String CONTEXT_FIELD_ERROR_CODE = "ERROR_CODE";
    public static final String CONTEXT_FIELD_INTERCHANGE_ID = "INTERCHANGE_ID";
    public static final String CONTEXT_FIELD_SERVICE_REFERENCE_NUMBER = "SERVICE_REFERENCE_NUMBER";
    public static final String CONTEXT_FIELD_APRF = "APRF";
    public static final String PAGE_PREFIX_INTERCHANGE_SHOW = "interchange/show/";

    /**
     * Message keys are this prefix plus the error code, with ".long" and ".code" suffixes for the
     * long text and the displayed code.
     */
    private static final String MESSAGE_KEY_PREFIX = "error.message.";

    private static final String MESSAGE_KEY_UNKNOWN = MESSAGE_KEY_PREFIX + "unknown";

    /**
     * Minute precision in the JVM default time zone with US locale; FastDateFormat is thread-safe,
     * so one shared instance serves every call.
     */
    private static final FastDateFormat DATE_TIME_FORMAT_LONG = FastDateFormat.getInstance("yyyy/MM/dd HH:mm", TimeZone.getDefault(), Locale.US);

    private final RawDataService rawDataService;
    private final InterchangeRepository interchangeRepository;
    private final String frontEndUrl;

    /**
     * Filled by setFileLoadServices, keyed by the format each loader reports; stays empty when no
     * loader beans exist.
     */
    private final Map<BusinessTransactionFileFormat, FileLoadService> fileLoadServices = new HashMap<>();

    @Autowired
    public ErrorLoggingEnrichService(RawDataService rawDataService, InterchangeRepository interchangeRepository, @Value("${pubx.frontendUrl}") String frontEndUrl) {
        super();
        this.rawDataService = rawDataService;
        this.interchangeRepository = interchangeRepository;
        this.frontEndUrl = frontEndUrl;

        // A malformed property fails bean creation at startup; a null value fails here as well, at
        // the toLowerCase call inside.
        validateFrontEndUrl(frontEndUrl);
    }

    private static final String PROPERTY_PUBX_FRONTEND_URL = "pubx.frontendUrl";


    /**
     * Message arguments come from the context as it stands, so without earlier enrichment the
     * sender, receiver and control number placeholders resolve to null.
     */
    public void addErrorInformationToContext(Map<String, Serializable> context, ErrorLogging errorLogging) {
        String timestamp = DATE_TIME_FORMAT_LONG.format(errorLogging.getCreatedAt().getTime());
        context.put("TIMESTAMP", timestamp);
        context.put("NOTIFICATION_LEVEL", errorLogging.getLevel());

        ReloadableResourceBundleMessageSource messages = ConfigurationUtil.getConfiguration("messages/notificationMessages");

        String errorCode = errorLogging.getCode();
        String messageKey = null;
        if (errorCode != null) {
            messageKey = MESSAGE_KEY_PREFIX + errorCode;
        }

        // Positional message arguments: {0} timestamp, {1} sender, {2} receiver, {3} interchange
        // control number, {4} the context value stored under the error code itself.
        Object[] args = new Object[] { timestamp, context.get(CONTEXT_FIELD_SENDER), context.get(CONTEXT_FIELD_RECIEVER),
                context.get(CONTEXT_FIELD_INTERCHANGE_CONTROL_NUMBER), context.get(errorCode), };
        String description;
        String descriptionLong;
        // Example: code "E42" looks up "error.message.E42", "error.message.E42.long" and
        // "error.message.E42.code"; each missing key falls back on its own, the texts to the
        // logged message and the code to "E42" unchanged.
        if (messageKey != null) {
            description = getMessage(messages, messageKey, args, errorLogging.getMessage());
            descriptionLong = getMessage(messages, messageKey + ".long", args, errorLogging.getMessage());
            errorCode = getMessage(messages, messageKey + ".code", args, errorCode);
        } else {
            errorCode = getMessage(messages, MESSAGE_KEY_UNKNOWN, args, "unknown error");
            description = getMessage(messages, MESSAGE_KEY_UNKNOWN, args, "unknown error");
            descriptionLong = errorLogging.getMessage();
        }
        context.put(CONTEXT_FIELD_ERROR_DESCRIPTION_SHORT, description);
        context.put(CONTEXT_FIELD_ERROR_DESCRIPTION_LONG, descriptionLong);
        context.put(CONTEXT_FIELD_ERROR_CODE, errorCode);
    }

    /**
     * An unknown id leaves the context untouched. Sender, receiver and upload source are added
     * only when the related mailbox or source is present, and the link points at this
     * interchange's page.
     */
    public void enrichContextByInterchangeId(Map<String, Serializable> context, String interchangeId) {
        Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);
        if (interchange != null) {
            context.put(CONTEXT_FIELD_INTERCHANGE_ID, interchange.getId());
            context.put(CONTEXT_FIELD_INTERCHANGE_CONTROL_NUMBER, interchange.getInterchangeControlNumber());
            context.put(CONTEXT_FIELD_SERVICE_REFERENCE_NUMBER, interchange.getServiceReferenceNumber());
            context.put(CONTEXT_FIELD_APRF, interchange.getAprf());

            if (interchange.getSenderMailbox() != null) {
                NotificationUtil.put(context, CONTEXT_FIELD_SENDER, interchange.getSenderMailbox().getMailboxName());
            }
            if (interchange.getReceiverMailbox() != null) {
                NotificationUtil.put(context, CONTEXT_FIELD_RECIEVER, interchange.getReceiverMailbox().getMailboxName());
            }
            if (interchange.getSource() != null) {
                NotificationUtil.put(context, CONTEXT_FIELD_UPLOAD_SOURCE, interchange.getSource().name());
            }
            NotificationUtil.addLinkToContext(context, frontEndUrl, PAGE_PREFIX_INTERCHANGE_SHOW + interchange.getId());
        }
    }

    /**
     * Does nothing if the raw record is not found. Header values fill sender, receiver and control
     * number only while those keys are absent, so values from enrichContextByInterchangeId win
     * when it runs first.
     */
    public void enrichContextByRawDataId(Map<String, Serializable> context, String rawDataId) {
        RawData rawData = rawDataService.findById(rawDataId);
        if (rawData != null) {
            context.put(CONTEXT_FIELD_RAWDATA_ID, rawData.getId());
            RawDataType rawDataType = rawData.getType();
            // Without a type or file format there is no loader to ask, so only file name, source
            // and link are added.
            if (rawDataType != null && rawDataType.getFileFormat() != null) {
                BusinessTransactionFileFormat fileFormat = rawDataType.getFileFormat();

                FileLoadService fileLoadService = getFileLoadService(fileFormat);
                if (fileLoadService != null) {
                    InterchangeHeader header = fileLoadService.getInterchangeHeader(rawData);
                    if (header != null) {
                        if (!context.containsKey(CONTEXT_FIELD_SENDER)) {
                            // trimToEmpty turns a missing header value into an empty string and
                            // strips surrounding blanks.
                            NotificationUtil.put(context, CONTEXT_FIELD_SENDER, StringUtils.trimToEmpty(header.getInterchangeSender()));
                        }
                        if (!context.containsKey(CONTEXT_FIELD_RECIEVER)) {
                            NotificationUtil.put(context, CONTEXT_FIELD_RECIEVER, StringUtils.trimToEmpty(header.getInterchangeReceiver()));
                        }

                        if (!context.containsKey(CONTEXT_FIELD_INTERCHANGE_CONTROL_NUMBER)) {
                            NotificationUtil.put(context, CONTEXT_FIELD_INTERCHANGE_CONTROL_NUMBER, StringUtils.trimToEmpty(header.getInterchangeControlNumber()));
                        }
                    }
                }
            }
            NotificationUtil.put(context, CONTEXT_FIELD_FILENAME, rawData.getFileName());
            NotificationUtil.put(context, CONTEXT_FIELD_UPLOAD_SOURCE, rawData.getSource());
            NotificationUtil.addLinkToContext(context, frontEndUrl, PAGE_PREFIX_RAWDATA_SHOW + rawData.getId());
        }
    }

    private void validateFrontEndUrl(String frontEndUrl) {
        String lowerCase = frontEndUrl.toLowerCase(Constants.DEFAULT_LOCALE);
        boolean valid = (lowerCase.startsWith("http://") || lowerCase.startsWith("https://")) && lowerCase.endsWith("/");
        if (!valid) {
            throw new InvalidConfigurationException("Property '{}' with value '{}'  is of invalid format!", PROPERTY_PUBX_FRONTEND_URL, frontEndUrl);
        }
    }

    /**
     * A missing key is logged at warn level and replaced by defaultMessage, which is null when the
     * logged error has no message.
     */
    private static String getMessage(AbstractMessageSource messages, String messageKey, Object[] args, String defaultMessage) {
        String description;
        try {
            description = messages.getMessage(messageKey, args, null);
        } catch (NoSuchMessageException e) {
            LOGGER.warn("Missing message for '{}'", messageKey);
            description = defaultMessage;
        }
        return description;
    }

    /**
     * Optional injection: with no FileLoadService beans Spring skips this call. Two loaders
     * reporting the same format leave only the later one in the list.
     */
    @Autowired(required = false)
    public void setFileLoadServices(List<FileLoadService> fileLoadServices) {
        for (FileLoadService fileLoadService : fileLoadServices) {
            this.fileLoadServices.put(fileLoadService.getSupportedBusinessTransactionFileFormat(), fileLoadService);
        }
    }

    /**
     * Returns null, with a warning, for a format without a registered loader; the caller then
     * skips the header lookup.
     */
    protected FileLoadService getFileLoadService(BusinessTransactionFileFormat fileFormat) {
        FileLoadService result = fileLoadServices.get(fileFormat);
        if (result == null) {
            LOGGER.warn("Missing FileLoadService for file format '{}'", fileFormat);
        }

        return result;
    }
}
