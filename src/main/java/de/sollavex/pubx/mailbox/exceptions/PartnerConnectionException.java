/*
 * Technical exception for failed partner connections that passes the message and any parameters
 * unchanged to the base.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.TechnicalException;

import java.io.Serializable;

public class PartnerConnectionException extends TechnicalException {

    private static final long serialVersionUID = 1L;

    public PartnerConnectionException(final String message, final Serializable... params) {
	super(message, params);
    }

}
