/*
 * Reports a mailbox name that was rejected as invalid; the name appears in the message and as the
 * "name" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class InvalidMailboxNameException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    public InvalidMailboxNameException(final String mailboxName) {
	super("Invalid mailbox name for '" + mailboxName + "'.", mailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.invalidMailboxName";
    }
}
