/*
 * General business exception for delivery failures that passes the message and any parameters
 * unchanged to the base; RetryableDeliveryException extends it.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class DeliveryException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public DeliveryException(final String message, final Serializable... params) {
	super(message, params);
    }

}
