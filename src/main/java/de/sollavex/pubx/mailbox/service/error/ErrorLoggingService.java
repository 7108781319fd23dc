/*
 * Records error, warning and info entries tied to raw data, interchanges, transactions or
 * mailboxes, and optionally sends a notification about each one. Every public log method calls the
 * private log method with a fixed set of reference ids and nulls for the rest. That method fills
 * in a missing code or message from the throwable, saves the entry in a separate transaction, and
 * then notifies the receiver with the saved entry's id. The find methods read stored entries
 * straight through the repository.
 */
package de.sollavex.pubx.mailbox.service.error;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.pubx.client.notification.dto.Notification;
import de.sollavex.pubx.client.notification.dto.ReferencedObject;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.client.notification.processor.NotificationProcessor;
import de.sollavex.pubx.commons.enums.Level;
import de.sollavex.pubx.model.entity.ErrorLogging;
import de.sollavex.pubx.repository.ErrorLoggingRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Spring creates this service only when a NotificationProcessor bean exists, because every
 * non-NOONE log call sends a notification through it.
 */
@Service
@ConditionalOnBean(NotificationProcessor.class)
public class ErrorLoggingService {

	/**
	 * Template name given to every notification this service sends, whatever the level or the
	 * references.
	 */
	private static final String TEMPLATE_EDI_ERROR_NOTIFICATION = "edi-error-notification";
	/**
	 * Fallback code used when there is no throwable and the given code is blank; it also becomes
	 * the message when no message is given.
	 */
	private static final String ERROR_CODE_UNKNOWN = "unknown";

	private static final Logger LOGGER = LoggerFactory.getLogger(ErrorLoggingService.class);

	private final ErrorLoggingRepository errorLoggingRepository;
	private final NotificationProcessor notificationProcessor;
	/**
	 * Used for every save in log, so each entry is written in a transaction of its own.
	 */
	private final TransactionTemplate transactionTemplate;

	public ErrorLoggingService(final ErrorLoggingRepository errorLoggingRepository,
			final NotificationProcessor notificationProcessor, final PlatformTransactionManager transactionManager) {
		this.errorLoggingRepository = errorLoggingRepository;
		this.notificationProcessor = notificationProcessor;

		this.transactionTemplate = new TransactionTemplate(transactionManager);
		// REQUIRES_NEW suspends any transaction the caller has open and resumes it after execute
		// returns, so the caller's work and the entry commit separately.
		this.transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
	}

	/**
	 * Only the raw data id is set; the code and message both come from the throwable, because no
	 * errorCode or errorMessage is passed.
	 */
	public void logRawDataError(final String rawDataEntityId, final Throwable e, final NotificationReceiver notification) {

		this.log(Level.ERROR, rawDataEntityId, null, null, null, null, e, null, notification, null);
	}

	public void logRawDataError(final String rawDataEntityId, final String errorCode, final Throwable e,
			final NotificationReceiver notification) {

		this.log(Level.ERROR, rawDataEntityId, null, null, null, errorCode, e, null, notification, null);
	}

	/**
	 * With no throwable the stacktrace stays null, and a blank errorCode is stored as "unknown".
	 */
	public void logRawDataError(final String rawDataEntityId, final String errorCode, final String errorMessage, final NotificationReceiver notification) {

		this.log(Level.ERROR, rawDataEntityId, null, null, null, errorCode, null, errorMessage, notification, null);
	}

	/**
	 * The one raw-data overload where the caller picks the level, so it can record warnings or
	 * infos as well as errors.
	 */
	public void logRawData(final String rawDataEntityId, final Level level, final String errorCode, final String errorMessage, final Throwable throwable, final NotificationReceiver notification) {

		this.log(level, rawDataEntityId, null, null, null, errorCode, throwable, errorMessage, notification, null);
	}

	/**
	 * The caller's level is stored unchanged; the message comes from the throwable, or from the
	 * code if the throwable has none.
	 */
	public void logInterchangeResult(final Level level, final String rawDataEntityId, final String interchangeId, final String errorCode, final Throwable e,
			final NotificationReceiver notification) {
		this.log(level, rawDataEntityId, interchangeId, null, null, errorCode, e, null, notification, null);
	}

	public void logInterchangeResult(final Level level, final String rawDataEntityId, final String interchangeId, final String transactionId, final String errorCode,
			final Throwable e, final NotificationReceiver notification) {

		this.log(level, rawDataEntityId, interchangeId, transactionId, null, errorCode, e, null, notification, null);
	}

	public void logInterchangeError(final String rawDataEntityId, final String interchangeId, final Throwable e, final NotificationReceiver notification) {

		this.log(Level.ERROR, rawDataEntityId, interchangeId, null, null, null, e, null, notification, null);
	}

	public void logInterchangeError(final String rawDataEntityId, final String interchangeId, final String errorCode, final NotificationReceiver notification) {

		this.log(Level.ERROR, rawDataEntityId, interchangeId, null, null, errorCode, null, null, notification, null);
	}

	public void logInterchange(final String rawDataEntityId, final String interchangeId, final Level level, final String errorMessage,
			final NotificationReceiver notification, final Throwable throwable, final String errorCode) {

		this.log(level, rawDataEntityId, interchangeId, null, null, errorCode, throwable, errorMessage, notification, null);
	}

	/**
	 * The raw data id is left null, so the entry links only to the interchange.
	 */
	public void logInterchangeError(final String interchangeId, final Throwable e, final String errorMessage, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, interchangeId, null, null, null, e, errorMessage, notification, null);
	}

	public void logInterchangeError(final String interchangeId, final String errorCode, final Throwable e, final String errorMessage, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, interchangeId, null, null, errorCode, e, errorMessage, notification, null);
	}

	/**
	 * Sets the interchange and the mailbox but no transaction or raw data reference.
	 */
	public void logInterchangeMailboxError(final String interchangeId, final String mailboxId, final Throwable e, final String errorMessage,
			final NotificationReceiver notification) {

		this.log(Level.ERROR, null, interchangeId, null, mailboxId, null, e, errorMessage, notification, null);
	}

	public void logInterchangeMailboxError(final String interchangeId, final String mailboxId, final String errorCode, final String errorMessage,
			final NotificationReceiver notification) {

		this.log(Level.ERROR, null, interchangeId, null, mailboxId, errorCode, null, errorMessage, notification, null);
	}

	public void logTransactionError(final String rawDataId, final String interchangeId, final String transactionId, final Throwable e,
			final NotificationReceiver notification) {

		this.log(Level.ERROR, rawDataId, interchangeId, transactionId, null, null, e, null, notification, null);
	}

	public void logTransactionError(final String interchangeId, final String transactionId, final String mailboxId, final String errorCode, final Throwable e,
			final String errorMessage, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, interchangeId, transactionId, mailboxId, errorCode, e, errorMessage, notification, null);
	}

	/**
	 * The only overload that passes subEntityBusinessKey, which log limits to 250 characters
	 * before saving.
	 */
	public void logTransactionError(final String interchangeId, final String transactionId, final String errorCode, final String errorMessage,
			final NotificationReceiver notification, final String subEntityBusinessKey) {

		this.log(Level.ERROR, null, interchangeId, transactionId, null, errorCode, null, errorMessage, notification, subEntityBusinessKey);
	}

	/**
	 * Stored at WARN level; the code falls back to the throwable's class name.
	 */
	public void logTransactionWarning(final String interchangeId, final String transactionId, final Throwable e, final NotificationReceiver notification) {

		this.log(Level.WARN, null, interchangeId, transactionId, null, null, e, null, notification, null);
	}

	public void logTransactionWarning(final String interchangeId, final String transactionId, final String errorCode, final String errorMessage,
			final NotificationReceiver notification) {

		this.log(Level.WARN, null, interchangeId, transactionId, null, errorCode, null, errorMessage, notification, null);
	}

	/**
	 * Stored at INFO level, but it still notifies the receiver unless the receiver is NOONE.
	 */
	public void logTransactionInfo(final String interchangeId, final String transactionId, final String errorCode, final String errorMessage,
			final NotificationReceiver notification) {

		this.log(Level.INFO, null, interchangeId, transactionId, null, errorCode, null, errorMessage, notification, null);
	}

	public void logMailboxError(final String mailboxId, final Throwable e, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, null, null, mailboxId, null, e, null, notification, null);
	}

	public void logMailboxError(final String mailboxId, final Throwable e, final String errorMessage, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, null, null, mailboxId, null, e, errorMessage, notification, null);
	}

	/**
	 * All reference ids are null, so the entry links to no raw data, interchange, transaction or
	 * mailbox.
	 */
	public void logUnconnectedError(final Throwable e, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, null, null, null, null, e, null, notification, null);
	}

	public void logUnconnectedError(final Throwable e, final String errorMessage, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, null, null, null, null, e, errorMessage, notification, null);
	}

	public void logUnconnectedError(final String errorCode, final Throwable e, final NotificationReceiver notification) {

		this.log(Level.ERROR, null, null, null, null, errorCode, e, null, notification, null);
	}

	public ErrorLogging findById(final String id) {
		return this.errorLoggingRepository.findErrorLoggingById(id);
	}

	public List<ErrorLogging> findAll(final Collection<String> ids, final Sort sort) {
		return this.errorLoggingRepository.findAllByIdIn(ids, sort);
	}

	public Page<ErrorLogging> findAll(final Specification<ErrorLogging> jpaSpecification, final PageRequest pageRequest) {
		return this.errorLoggingRepository.findAll(jpaSpecification, pageRequest);
	}

	/**
	 * By Spring Data's naming rule, the Top6 query returns at most six entries; their order is not
	 * set here.
	 */
	public List<ErrorLogging> findSomeByRawDataId(final String rawDataId) {
		return this.errorLoggingRepository.findTop6ByRawDataId(rawDataId);
	}

	public List<ErrorLogging> findSomeByInterchangeId(final String interchangeId) {
		return this.errorLoggingRepository.findTop6ByInterchangeId(interchangeId);
	}

	public List<ErrorLogging> findSomeByTransactionId(final String transactionId) {
		return this.errorLoggingRepository.findTop6ByTransactionId(transactionId);
	}

	/**
	 * Returns the saved entry, but every public caller here discards the result.
	 */
	private ErrorLogging log(final Level level, final String rawDataId, final String interchangeId, final String transactionId, final String mailboxId, final String errorCode,
			final Throwable e, final String errorMessage, final NotificationReceiver receiver, final String subEntityBusinessKey) {
		String code = errorCode;
		String message = errorMessage;
		String stacktrace = null;

		// A throwable always supplies the stacktrace, and it also supplies the code and message
		// where the caller left those blank.
		if (e != null) {
			stacktrace = ExceptionUtils.getStackTrace(e);
			if (StringUtils.isBlank(code)) {
				// Example: an IllegalStateException with a null errorCode gives the code
				// "java.lang.IllegalStateException".
				code = e.getClass().getName();
			}

			if (StringUtils.isBlank(message)) {
				// getMessage may return null; in that case the blank check below replaces the
				// message with the code.
				message = e.getMessage();
			}
		}
		else if (StringUtils.isBlank(code)) {
			// Reached only when there is no throwable, so a throwable's class name always takes
			// priority over "unknown".
			code = ErrorLoggingService.ERROR_CODE_UNKNOWN;
		}

		// Example: code "X" with no message and no throwable gives message "X"; a throwable with a
		// null message and no code gives its class name as the message.
		if (StringUtils.isBlank(message)) {
			message = code;
		}

		// These effectively final copies are needed because the transaction lambda below cannot
		// capture the reassigned locals.
		final String finalCode = code;
		final String finalStacktrace = stacktrace;
		final String finalMessage = message;

		// persisted in its own transaction so the entry survives a rollback of the caller
		final ErrorLogging errorLogging = this.transactionTemplate.execute(status -> {

			// The business key goes through EntityUtil.restrictLength with a limit of 250 before
			// it reaches the entity.
			ErrorLogging newErrorLogging = new ErrorLogging(level, rawDataId, interchangeId, transactionId, mailboxId, finalCode, finalStacktrace, finalMessage,
					EntityUtil.restrictLength(subEntityBusinessKey, 250));

			// Written at INFO whatever the entry's own level is.
			LOGGER.info("ErrorLogging.logError -> {}", newErrorLogging);
			// The instance returned by save is used, because that is the one whose id the
			// notification references.
			newErrorLogging = this.errorLoggingRepository.save(newErrorLogging);
			return newErrorLogging;
		});

		// Runs only after the separate transaction has finished. A null receiver is not equal to
		// NOONE, so a null receiver still causes a send.
		if (!NotificationReceiver.NOONE.equals(receiver)) {
			final Notification notification = new Notification();
			notification.setTemplate(TEMPLATE_EDI_ERROR_NOTIFICATION);
			final List<ReferencedObject> referencedObjects = new ArrayList<>();
			// execute may return null; in that case the notification carries an empty list of
			// referenced objects.
			if (errorLogging != null) {
				referencedObjects.add(new ReferencedObject(ErrorLogging.class, errorLogging.getId()));
			}
			notification.setReferencedObjects(referencedObjects);
			// If sending throws, the exception reaches the caller even though the entry has
			// already been committed.
			this.notificationProcessor.sendNotification(receiver, notification);
		}
		return errorLogging;
	}

}
