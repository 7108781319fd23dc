/*
 * JPA entity recording one logged error. It holds level, code, message and an optional stack
 * trace, the ids of the raw data, interchange, transaction and mailbox involved, a product
 * identifier and a free-text comment. The creation time is set when the object is built and is
 * excluded from updates. The commented flag is not stored: the database computes it from the
 * comment column when the row is loaded, so a later setComment call does not change it until the
 * row is reloaded.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Level;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;

import org.hibernate.annotations.Formula;

@Entity

@SuppressWarnings("PMD.LawOfDemeter")
public class ErrorLogging extends AbstractPersistentObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Length of the productIdentifier column.
	 */
	public static final int MAX_LENGTH_PRODUCT_IDENTIFIER = 250;

	@Column(nullable = false, length = 20)
	@Enumerated(EnumType.STRING)
	private Level level;

	/**
	 * The four related-entity ids are each optional and at most 32 characters.
	 */
	@Column(length = 32)
	private String rawDataId;

	@Column(length = 32)
	private String interchangeId;

	@Column(length = 32)
	private String transactionId;

	@Column(length = 32)
	private String mailboxId;

	/**
	 * code and message are required; message, stacktrace and comment use TEXT columns instead of
	 * sized VARCHAR.
	 */
	@Column(nullable = false, length = 255)
	private String code;

	@Column(nullable = false, columnDefinition = "TEXT")
	private String message;

	@Column(columnDefinition = "TEXT")
	private String stacktrace;

	@Column(columnDefinition = "TEXT")
	private String comment;

	/**
	 * The value is captured at construction, and updatable = false keeps the inserted value. There
	 * is no setter.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false, updatable = false)
	private Calendar createdAt = CalendarUtil.getNow();

	@Column(length = MAX_LENGTH_PRODUCT_IDENTIFIER)
	private String productIdentifier;

	/**
	 * Evaluated in SQL on load. A comment of three spaces trims to an empty string, so commented
	 * is false, and a null comment also gives false.
	 */
	@Formula("(comment IS NOT NULL AND TRIM(comment) <> '')")
	private boolean commented;

	/**
	 * Needed by JPA. It leaves level, code and message null, and these must be set before
	 * persisting because their columns are non-null.
	 */
	public ErrorLogging() {
		// Default Constructor
	}

	/**
	 * stacktrace comes before message here, and the last argument fills productIdentifier; comment
	 * stays null.
	 */
	public ErrorLogging(final Level level, final String rawDataId, final String interchangeId,
			final String transactionId, final String mailboxId, final String code, final String stacktrace,
			final String message, final String subEntityBusinessKey) {
		this.level = level;
		this.rawDataId = rawDataId;
		this.interchangeId = interchangeId;
		this.transactionId = transactionId;
		this.mailboxId = mailboxId;
		this.code = code;
		this.message = message;
		this.stacktrace = stacktrace;
		this.productIdentifier = subEntityBusinessKey;
	}

	public String getStacktrace() {
		return stacktrace;
	}

	public String getRawDataId() {
		return rawDataId;
	}

	public void setRawDataId(final String rawDataId) {
		this.rawDataId = rawDataId;
	}

	public void setStacktrace(final String stacktrace) {
		this.stacktrace = stacktrace;
	}

	public String getInterchangeId() {
		return interchangeId;
	}

	public void setInterchangeId(final String interchangeId) {
		this.interchangeId = interchangeId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(final String transactionId) {
		this.transactionId = transactionId;
	}

	public String getMailboxId() {
		return mailboxId;
	}

	public void setMailboxId(final String mailboxId) {
		this.mailboxId = mailboxId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public boolean isCommented() {
		return commented;
	}

	public Calendar getCreatedAt() {
		return createdAt;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(final Level level) {
		this.level = level;
	}

	public String getProductIdentifier() {
		return productIdentifier;
	}

	public void setProductIdentifier(final String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}

	/**
	 * Includes the full message and stack trace, so the output can be long. createdAt is formatted
	 * by CalendarUtil.getDisplayString.
	 */
	@Override
	public String toString() {
		return "ErrorLogging{"
				+ "level=" + level
				+ ", rawDataId='" + rawDataId + '\''
				+ ", interchangeId='" + interchangeId + '\''
				+ ", transactionId='" + transactionId + '\''
				+ ", mailboxId='" + mailboxId + '\''
				+ ", code='" + code + '\''
				+ ", message='" + message + '\''
				+ ", stacktrace='" + stacktrace + '\''
				+ ", comment='" + comment + '\''
				+ ", createdAt=" + CalendarUtil.getDisplayString(createdAt)
				+ ", productIdentifier='" + productIdentifier + '\''
				+ ", commented=" + commented + '}';
	}
}
