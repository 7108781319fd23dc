/*
 * Reports an invalid VAT number for a mailbox; the mailbox name, not the number, appears in the
 * message and the parameters.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class InvalidVatNumberException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    public InvalidVatNumberException(final String mailboxName) {
	super("Invalid VAT Number for " + mailboxName + ".", mailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.invalidVatNumber";
    }

}
