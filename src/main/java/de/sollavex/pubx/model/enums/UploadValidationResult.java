/*
 * Enumerates outcomes of validating an uploaded interchange, each tying a delivery decision to a
 * reported code, a log level and who gets notified. Callers read the four values through the
 * getters; the enum holds no other logic. Only INTERCHANGE_IS_DELIVERABLE and
 * RECIPIENT_IS_TEMPORARILY_INACTIVE allow delivery.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.pubx.commons.enums.Level;

public enum UploadValidationResult {

  /**
   * The result used when no check failed; it is logged at INFO and notifies NOONE.
   */
  INTERCHANGE_IS_DELIVERABLE(true, "0000", Level.INFO, NotificationReceiver.NOONE),
  INVALID_PASSWORD(false, "303", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  RECIPIENT_IS_UNKNOWN(false, "304", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  /**
   * Codes are not unique: this constant and the next both carry "305" but differ in delivery,
   * level and receiver, so a code alone cannot identify the constant.
   */
  RECIPIENT_IS_INACTIVE(false, "305", Level.WARN, NotificationReceiver.CUSTOMER_OD),
  RECIPIENT_IS_TEMPORARILY_INACTIVE(true, "305", Level.INFO, NotificationReceiver.OD),
  INCOMPLETE_FILE(false, "306", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  INTERCHANGE_CONTROL_NUMBER_MISMATCH(false, "307", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  FUNCTIONAL_GROUP_CONTROL_NUMBER_MISMATCH(false, "308", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  INVALID_NUMBER_OF_FUNCTIONAL_GROUPS(false, "309", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  TRANSACTION_CONTROL_NUMBER_MISMATCH(false, "310", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  MESSAGE_TRAILER_COUNT_MISMATCH(false, "311", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  INVALID_NUMBER_OF_TRANSACTION_SEGMENTS(false, "312", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  INVALID_LENGTH_OF_ISA_SEGMENT(false, "315", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  SENDER_IS_UNKNOWN(false, "317", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  RECIPIENT_OF_SPLIT_INTERCHANGE_IS_UNKNOWN(false, "318", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  SENDER_ID_DOES_NOT_MATCH_MAILBOX_ID(false, "325", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  DUPLICATE_EAP_KEYWORD(false, "393", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  /**
   * Its code is the non-numeric "dupe", and unlike most failures only CUSTOMER is notified.
   */
  DUPLICATE_INTERCHANGE(false, "dupe", Level.ERROR, NotificationReceiver.CUSTOMER),
  INTERNAL_SERVER_ERROR(false, "421", Level.ERROR, NotificationReceiver.CUSTOMER_OD),

  // pseudo-numbered file rejections
  CONTENT_PARSE_ERROR(false, "9993", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  NO_INTERCHANGE_ENVELOPE(false, "9994", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  NO_GS_GE_LOOP_FOUND(false, "9996", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  /**
   * One of only two failures logged at WARN rather than ERROR, the other being
   * RECIPIENT_IS_INACTIVE.
   */
  INVALID_NUMBER_OF_ELEMENTS_IN_ISA_SEGMENT(false, "9997", Level.WARN, NotificationReceiver.CUSTOMER),
  NO_ISA_SEGMENT(false, "9998", Level.ERROR, NotificationReceiver.CUSTOMER_OD),
  INVALID_DOCUMENT(false, "9999", Level.ERROR, NotificationReceiver.CUSTOMER_OD);

  /**
   * True when the interchange may still be delivered despite this result.
   */
  private final boolean shouldDeliver;
  /**
   * Kept as a string because values include the four-digit "0000" and the word "dupe".
   */
  private final String ftpCode;
  private final Level level;
  /**
   * Who is notified of this result, read through getNotification.
   */
  private final NotificationReceiver notification;

  UploadValidationResult(final boolean shouldDeliver,
                         final String ftpCode,
                         final Level level,
                         final NotificationReceiver notification) {
    this.shouldDeliver = shouldDeliver;
    this.ftpCode = ftpCode;
    this.level = level;
    this.notification = notification;
  }

  public boolean isShouldDeliver() {
    return shouldDeliver;
  }

  public String getFtpCode() {
    return ftpCode;
  }

  public Level getLevel() {
    return level;
  }

  public NotificationReceiver getNotification() {
    return notification;
  }

  /**
   * Returns the fully qualified class name plus the constant name, such as
   * "de.sollavex.pubx.model.enums.UploadValidationResult.INVALID_PASSWORD". Passing this to
   * valueOf throws, so use name() for the bare constant.
   */
  @Override
  public String toString() {
    return getClass().getName() + "." + name();
  }
}
