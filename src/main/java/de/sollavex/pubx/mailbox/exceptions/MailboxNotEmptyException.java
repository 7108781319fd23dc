/*
 * Reports that a mailbox already holds interchanges; the name appears in the message and as the
 * "name" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class MailboxNotEmptyException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    public MailboxNotEmptyException(final String mailboxName) {
	super("Mailbox with the name '" + mailboxName + "' already contains interchanges.", mailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.mailboxNotEmpty";
    }
}
