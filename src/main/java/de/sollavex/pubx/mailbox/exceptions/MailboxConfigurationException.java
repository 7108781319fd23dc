/*
 * Business exception for mailbox configuration problems that passes the message and any parameters
 * unchanged to the base.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class MailboxConfigurationException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public MailboxConfigurationException(final String message, final Serializable... params) {
	super(message, params);
    }

}
