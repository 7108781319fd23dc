package de.sollavex.pubx.model.dto;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Needs at least a mailbox id or a mailbox name. The no-args constructor and the protected setters
 * skip this check.
 */
@Getter
@NoArgsConstructor
public class MailboxIdentification implements Serializable {

  private static final long serialVersionUID = 1L;

  @Setter(value = AccessLevel.PROTECTED)
  private String mailboxId;

  @Setter(value = AccessLevel.PROTECTED)
  private String mailboxName;

  /**
   * Instantiates a new mailbox identification.
   *
   * @param mailboxName the mailbox name
   */
  public MailboxIdentification(String mailboxName) {
    this(null, mailboxName);
  }

  /**
   * Instantiates a new mailbox identification.
   *
   * @param mailboxId the mailbox id
   * @param mailboxName the mailbox name
   */
  public MailboxIdentification(String mailboxId, String mailboxName) {
    this.mailboxId = mailboxId;
    this.mailboxName = mailboxName;
    this.validate();
  }

  /**
   * Validate.
   */
  protected void validate() {
    if (StringUtils.isBlank(this.mailboxId) && StringUtils.isBlank(this.mailboxName)) {
      throw new IllegalArgumentException("One of mailboxId and mailboxName must be not blank.");
    }
  }

  @Override
  public String toString() {
    // A missing part prints as null, for example "name(null)".
    return mailboxName + "(" + mailboxId + ")";
  }
}
