/*
 * Reports that an alias name and qualifier pair is already taken; the message names only the alias
 * and qualifier, and mailboxName reaches callers through the base's "name" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateMailboxAliasException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;
    private final String mailboxAliasName;
    private final String mailboxAliasQualifier;

    public DuplicateMailboxAliasException(final String mailboxName, final String mailboxAliasName, final String mailboxAliasQualifier) {
	super("Mailbox with the alias '" + mailboxAliasName + "' and qualifier '" + mailboxAliasQualifier + "' already exists.", mailboxName);
	this.mailboxAliasName = mailboxAliasName;
	this.mailboxAliasQualifier = mailboxAliasQualifier;
    }

    /**
     * Adds the parameters after "name" through the getters; the key is "mailboxAliasName", but its
     * getter is getMailboxAlias.
     */
    @Override
    protected void fillParameters() {
	super.fillParameters();
	this.addParameter("mailboxAliasName", this.getMailboxAlias());
	this.addParameter("mailboxAliasQualifier", this.getMailboxAliasQualifier());
    }

    /**
     * Returns the alias name given to the constructor, not the mailbox name.
     */
    public String getMailboxAlias() {
	return this.mailboxAliasName;
    }

    public String getMailboxAliasQualifier() {
	return this.mailboxAliasQualifier;
    }

    @Override
    public String getErrorCode() {
	return "mailbox.duplicateMailboxAlias";
    }
}
