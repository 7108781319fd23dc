/*
 * Reports a mailbox name that is already taken; the same name appears in the message and as the
 * "name" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateMailboxNameException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    public DuplicateMailboxNameException(final String mailboxName) {
	super("Mailbox with the name '" + mailboxName + "' already exists.", mailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.duplicateMailboxName";
    }
}
