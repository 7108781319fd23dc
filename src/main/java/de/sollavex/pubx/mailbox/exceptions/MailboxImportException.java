/*
 * Reports a mailbox import failure with a message chosen by the caller, the mailbox name as
 * "name", and a fixed error code.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class MailboxImportException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    public MailboxImportException(final String message, final String mailboxName) {
	super(message, mailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.import";
    }
}
