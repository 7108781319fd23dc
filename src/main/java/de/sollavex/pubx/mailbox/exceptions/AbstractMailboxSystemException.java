/*
 * Base for mailbox exceptions that carry the affected mailbox name and expose it to the base class
 * as the "name" parameter, so subclasses add only a message, an error code and extra keys.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public abstract class AbstractMailboxSystemException extends BusinessException {

    private static final long serialVersionUID = 1L;

    private final String mailboxName;

    public AbstractMailboxSystemException(final String message, final String mailboxName) {
	super(message, new Serializable[0]);
	this.mailboxName = mailboxName;
    }

    public String getMailboxName() {
	return mailboxName;
    }

    /**
     * Subclasses call this first, so "name" is added before their own parameters.
     */
    @Override
    protected void fillParameters() {
	this.addParameter("name", this.getMailboxName());

    }
}
