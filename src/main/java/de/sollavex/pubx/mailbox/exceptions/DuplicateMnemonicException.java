/*
 * Reports a mnemonic already used by another mailbox; the message names the other mailbox, and
 * mailboxName, the mailbox being checked, goes to the base as "name".
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateMnemonicException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;
    private final String otherMailboxName;
    private final String mnemonic;

    public DuplicateMnemonicException(final String mailboxName, final String otherMailboxName, final String mnemonic) {
	super("Mnemonic '" + mnemonic + "' already exits in mailbox with the name '" + otherMailboxName + "' .", mailboxName);
	this.otherMailboxName = otherMailboxName;
	this.mnemonic = mnemonic;
    }

    /**
     * Parameters come after "name" in the order otherMailboxName, mnemonic; example: mailbox A
     * with mnemonic M held by B gives name=A, otherMailboxName=B, mnemonic=M.
     */
    @Override
    protected void fillParameters() {
	super.fillParameters();
	this.addParameter("otherMailboxName", this.getOtherMailboxName());
	this.addParameter("mnemonic", this.getMnemonic());
    }

    /**
     * @return the otherMailboxName
     */
    public String getOtherMailboxName() {
	return this.otherMailboxName;
    }

    /**
     * @return the mnemonic
     */
    public String getMnemonic() {
	return this.mnemonic;
    }

    @Override
    public String getErrorCode() {
	return "mailbox.duplicateMnemonic";
    }
}
