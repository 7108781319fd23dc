/*
 * Reports an affiliate id that another mailbox already uses; the message names otherMailboxName,
 * and mailboxName goes to the base as "name".
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateAffiliateIdException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;
    private final String otherMailboxName;
    private final Long affiliateId;

    public DuplicateAffiliateIdException(final String mailboxName, final String otherMailboxName, final Long affiliateId) {
	super("Mailbox '" + otherMailboxName + "' with the affiliateId '" + affiliateId + "' already exists.", mailboxName);
	this.otherMailboxName = otherMailboxName;
	this.affiliateId = affiliateId;
    }

    /**
     * Example: mailbox A clashing with mailbox B on id 7 yields name=A, then affiliateId=7, then
     * otherMailboxName=B.
     */
    @Override
    protected void fillParameters() {
	super.fillParameters();
	this.addParameter("affiliateId", this.affiliateId);
	this.addParameter("otherMailboxName", this.otherMailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.duplicateAffiliateId";
    }
}
