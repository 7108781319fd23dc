/*
 * Technical exception for an unknown interconnect trading partner.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.TechnicalException;

import java.io.Serializable;

public class UnknownInterconnectTradingPartnerException extends TechnicalException {

    private static final long serialVersionUID = 1L;

    public UnknownInterconnectTradingPartnerException(final String mailboxQualifier, final String mailboxName) {
	// The message is only qualifier and name joined by a colon, for example "Q:box", with no
	// parameters.
	super(mailboxQualifier + ":" + mailboxName, new Serializable[0]);
    }

}
