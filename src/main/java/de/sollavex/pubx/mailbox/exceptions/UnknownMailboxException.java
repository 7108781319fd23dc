/*
 * Reports a lookup of a mailbox that does not exist; the name appears in the message and as the
 * "name" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class UnknownMailboxException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    public UnknownMailboxException(final String mailboxName) {
	super("Mailbox '" + mailboxName + "' doesn't exist!", mailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.unknownMailboxName";
    }
}
