/*
 * Reports an aggregator id that another mailbox already uses; the message names otherMailboxName,
 * and mailboxName goes to the base as "name".
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateAggregatorIdException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;
    private final String otherMailboxName;
    private final String aggregatorId;

    public DuplicateAggregatorIdException(final String mailboxName, final String otherMailboxName, final String aggregatorId) {
	super("Mailbox '" + otherMailboxName + "' with the aggregatorId '" + aggregatorId + "' already exists.", mailboxName);
	this.otherMailboxName = otherMailboxName;
	this.aggregatorId = aggregatorId;
    }

    /**
     * Example: mailbox A clashing with mailbox B on aggregator id X yields name=A, then
     * aggregatorId=X, then otherMailboxName=B.
     */
    @Override
    protected void fillParameters() {
	super.fillParameters();
	this.addParameter("aggregatorId", this.aggregatorId);
	this.addParameter("otherMailboxName", this.otherMailboxName);
    }

    @Override
    public String getErrorCode() {
	return "mailbox.duplicateAggregatorId";
    }
}
