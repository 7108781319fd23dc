package de.sollavex.pubx.mailbox.util;

import de.sollavex.commons.spring.util.ConfigurationUtil;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.model.enums.DefaultDocumentVersion;

import java.text.MessageFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.MessageSource;

/**
 * Util class for patterns to build file names.
 */
public final class FileNameUtil {
	/**
	 * Default pattern to build the FILE_NAME for files sent out. 
	 * <code>{10} '.' {13} '.' {11} '.' {1}</code><br /> 
	 * where:<pre>
	 * {1} document type code 
	 * {10} service reference number 
	 * {11} interchange control number 
	 * {13} validation result FTP code</pre>
	 */
	public static final String FILENAME_PATTERN_DEFAULT = "{10}.{13}.{11}.{1}";

	/**
	 * FTP push pattern.
	 */
	public static final String FILENAME_PATTERN_FTP_PUSH = "{0}.CX{1}";

	/**
	 * 850 csv pattern, sequence number is 8 digits.<br />
	 * {15,number,00000000} sequenceNumber<br />
	 */
	public static final String FILENAME_PATTERN_LEGACY_CSV = "results_{15,number,00000000}.txt";

	/**
	 * Teleordering pattern<br />
	 * {1} documentTypeCode<br />
	 * {4} uploadedAt<br />
	 * {10} serviceReferenceNumber<br />
	 * {11} interchangeControlNumber<br />
	 * {12} aprf<br />
	 * {13} validation result FTP code<br />
	 * {16} interchangeSender<br />
	 * {17} interchangeReceiver<br />
	 */
	public static final String FILENAME_PATTERN_TELEORDERING = "{10}_{16}_{17}_{4,date,yyyyMMdd}-{4,time,HHmmss}_{12}_{11}_{13}_{1}";
	
	/**
	 * 850 legacy csv order type.
	 */
	public static final String TYPE_850_LEGACY_CSV = "850_LEGACY_CSV";
	
	/**
	 * EDIFACT prefix. After this prefix the version of the format follows.
	 */
	public static final String TYPE_EDIFACT_PREFIX = "EF_"; 
	
	/**
	 * Tradacom prefix. After this prefix the version of the format follows.
	 */
	public static final String TYPE_TRADACOM_PREFIX = "TC_";

	/**
	 * Orders from CSV (doesn't mean Standard).
	 */
	public static final String TYPE_CSV = "CSV_ORDER";

	/**
	 * Orders from XML (doesn't mean Standard).
	 */
	public static final String TYPE_XML = "XML_ORDER";

	/**
	 * Telelink orders.
	 */
	public static final String TYPE_TELELINK = "TELELINK_ORDER";

	
	/**
	 * Property that should specify the out file name pattern of a mailbox.
	 */
	private static final String PROPERTY_NAME_FILE_NAME_PATTERN_OUT = "fileNamePatternOut";

	/**
	 * Prefix for properties files locations like <code>mailboxes/mailbox-[MAILBOX_NAME].properties</code>.
	 */
	private static final String PROPERTIES_FILE_PREFIX = "mailboxes/mailbox-";

	
	private FileNameUtil() {
		// hide constructor
	}


	/**
	 * Returns the out file name pattern of the given <code>Mailbox</code>.
	 * 
	 * @param receiverMailbox
	 *            mailbox whose properties may override the file name pattern
	 * @param type type of the document
	 * @return the file name pattern that were set for the given <code>Mailbox</code>
	 */
	public static String getOutFileNamePattern(final Mailbox receiverMailbox, final String type) {
		String result;
		
		// All type checks ignore case. The legacy CSV type is the only one that selects the
		// 8-digit sequence pattern, for example sequence 42 gives "results_00000042.txt".
		if (TYPE_850_LEGACY_CSV.equalsIgnoreCase(type)) {
			result = FILENAME_PATTERN_LEGACY_CSV;
		} else if (TYPE_EDIFACT_PREFIX.equalsIgnoreCase(StringUtils.left(type, 3))
			|| TYPE_TRADACOM_PREFIX.equalsIgnoreCase(StringUtils.left(type, 3))
			|| TYPE_CSV.equalsIgnoreCase(type)
			|| TYPE_XML.equalsIgnoreCase(type)
			|| TYPE_TELELINK.equalsIgnoreCase(type)) {
			result = FILENAME_PATTERN_TELEORDERING;
		} else {
			result = FILENAME_PATTERN_DEFAULT;
		}

		// Order matters here. The mailbox-wide property replaces the built-in pattern, and the
		// type-specific key, for example "fileNamePatternOut[CSV_ORDER]", is read last so that it
		// wins over both.
		if (receiverMailbox != null) {
			MessageSource props = getMessageResource(receiverMailbox.getMailboxName());
			// look for a mailbox wide pattern
			result = ConfigurationUtil.getProperty(props, PROPERTY_NAME_FILE_NAME_PATTERN_OUT, result);
			// look for a pattern for the type
			result = ConfigurationUtil.getProperty(props, PROPERTY_NAME_FILE_NAME_PATTERN_OUT + "[" + type + "]", result);
		}
		
		return result;
	}

	/**
	 * Returns the filename pattern for sent documents of an interchange according
	 * to the type of the document.
	 * 
	 * @param type type of the document
	 * @return the filname pattern for sent documents
	 */
	public static String getFTPSentFilenamePattern(final String type) {
		// This uses the same selection as getOutFileNamePattern, but without the legacy CSV case
		// and without mailbox overrides, so "850_LEGACY_CSV" gets the default pattern here.
		String result;
		
		if (TYPE_EDIFACT_PREFIX.equalsIgnoreCase(StringUtils.left(type, 3))
			|| TYPE_TRADACOM_PREFIX.equalsIgnoreCase(StringUtils.left(type, 3))
			|| TYPE_CSV.equalsIgnoreCase(type)
			|| TYPE_XML.equalsIgnoreCase(type)
			|| TYPE_TELELINK.equalsIgnoreCase(type)) {
			result = FILENAME_PATTERN_TELEORDERING;
		} else {
			result = FILENAME_PATTERN_DEFAULT;
		}

		return result;
	}

	/**
	 * Returns the properties file for the given mailbox.
	 *  
	 * @param mailboxName name of the mailbox
	 * @return properties file for the given mailbox
	 */
	public static MessageSource getMessageResource(final String mailboxName) {
		// The mailbox name is appended as is, for example "mailboxes/mailbox-" followed by the
		// name.
		String baseName = PROPERTIES_FILE_PREFIX + mailboxName;
		return ConfigurationUtil.getConfiguration(baseName);
	}


	/**
	 * Creates the interchange-based filename.
	 * Removes double dots in the process.
	 * 
	 * @param interchange interchange to create the filename for
	 * @param fileNamePattern filename pattern, probably fetched by {@link #getOutFileNamePattern(Mailbox, String)} or {@link #getFTPSentFilenamePattern(String)}
	 * @param sequenceValue seed for a numeric sequence number
	 * @return filename
	 */
	public static String createInterchangeFileName(final Interchange interchange, final String fileNamePattern, final Long sequenceValue) {
		// A missing mailbox leaves its name null, and trimToEmpty turns that into an empty
		// placeholder below.
		String senderMailboxName = null;
		if (interchange.getSenderMailbox() != null) {
			senderMailboxName = interchange.getSenderMailbox().getMailboxName();
		}
		String receiverMailboxName = null;
		if (interchange.getReceiverMailbox() != null) {
			receiverMailboxName = interchange.getReceiverMailbox().getMailboxName();
		}
		String supplierMailboxName = null;
		if (interchange.getSupplierMailbox() != null) {
			supplierMailboxName = interchange.getSupplierMailbox().getMailboxName();
		}
		String retailerMailboxName = null;
		if (interchange.getRetailerMailbox() != null) {
			retailerMailboxName = interchange.getRetailerMailbox().getMailboxName();
		}

		// Falling back to UNKNOWN keeps getCode() and getMainVersionCode() below from being called
		// on null.
		DocumentType documentType;
		if (interchange.getDocumentType() != null) {
			documentType = interchange.getDocumentType();
		} else {
			documentType = DefaultDocumentType.UNKNOWN;
		}

		DocumentVersion documentVersion;
		if (interchange.getDocumentVersion() != null) {
			documentVersion = interchange.getDocumentVersion();
		} else {
			documentVersion = DefaultDocumentVersion.UNKNOWN;
		}

		String interchangeSender = interchange.getInterchangeSender();
		String interchangeReceiver = interchange.getInterchangeReceiver();
		Date uploadedAt = null;
		if (interchange.getUploadedAt() != null) {
			uploadedAt = interchange.getUploadedAt().getTime();
		}
		// The {18} argument is set to "R" only when the receiver mailbox is a routing service.
		String routingMarker = "";
		if (MailboxAccessService.isRoutingService(interchange.getReceiverMailbox())) {
			routingMarker = "R"; 
		}

		// Argument positions must stay in line with the placeholder numbers documented on the
		// pattern constants. The values for {13} and {14} are not null-guarded, so the interchange
		// needs a validation result and a status. For example, with reference "S1", an empty {13},
		// control number "42" and type "ORDERS", the default pattern gives "S1..42.ORDERS", which
		// the next step turns into "S1.42.ORDERS".
		String result = MessageFormat.format(fileNamePattern, 
			StringUtils.trimToEmpty(interchange.getFileId()),            // {0}
			StringUtils.trimToEmpty(documentType.getCode()),             // {1}
			"",                                                          // {2}   always empty
			StringUtils.trimToEmpty(documentVersion.getMainVersionCode()),// {3}
			uploadedAt,                                                  // {4}
			CalendarUtil.getNow().getTime(),                             // {5}
			StringUtils.trimToEmpty(senderMailboxName),                  // {6}
			StringUtils.trimToEmpty(receiverMailboxName),                // {7}
			StringUtils.trimToEmpty(supplierMailboxName),                // {8}
			StringUtils.trimToEmpty(retailerMailboxName),                // {9}
			StringUtils.trimToEmpty(interchange.getServiceReferenceNumber()), // {10}
			StringUtils.trimToEmpty(interchange.getInterchangeControlNumber()), // {11}
			StringUtils.trimToEmpty(interchange.getAprf()),              // {12}
			interchange.getValidationResult().getFtpCode(),              // {13}
			interchange.getInterchangeStatus().name(),                   // {14}
			sequenceValue,                                               // {15}
			StringUtils.trimToEmpty(interchangeSender),                  // {16}
			StringUtils.trimToEmpty(interchangeReceiver),                // {17}
			routingMarker                                                // {18}
		);

		// be sure that no double dots are in the filename
		result = result.replace("..", ".");

		// be sure that no double underscores are in the filename
		result = result.replace("__", "_");
		
		// be sure there is no dot at the end
		if (result.endsWith(".")) {
			// Only one trailing dot is removed. For example, an empty document type code turns
			// "S1.42." into "S1.42".
			result = result.substring(0, result.length()-1);
		}
		
		return result;
	}
}
