/*
 * Reports a supplier site that another mailbox already uses; the message names otherMailboxName,
 * and mailboxName goes to the base as "name".
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateSupplierSiteException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;
    private final String otherMailboxName;
    private final String supplierSite;

    public DuplicateSupplierSiteException(final String mailboxName, final String otherMailboxName, final String supplierSite) {
	super("Mailbox '" + otherMailboxName + "' with the supplierSite '" + supplierSite + "' already exists.", mailboxName);
	this.otherMailboxName = otherMailboxName;
	this.supplierSite = supplierSite;
    }

    /**
     * Example: mailbox A clashing with mailbox B on site S yields name=A, then supplierSite=S,
     * then otherMailboxName=B.
     */
    @Override
    protected void fillParameters() {
	super.fillParameters();
	this.addParameter("supplierSite", this.supplierSite);
	this.addParameter("otherMailboxName", this.otherMailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.duplicateSupplierSite";
    }
}
