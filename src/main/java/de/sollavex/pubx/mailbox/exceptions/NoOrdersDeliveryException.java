/*
 * Retryable delivery failure for the case of no orders; it adds nothing to
 * RetryableDeliveryException and only gives the case its own type.
 */
package de.sollavex.pubx.mailbox.exceptions;

import java.io.Serializable;

public class NoOrdersDeliveryException extends RetryableDeliveryException {

    private static final long serialVersionUID = 1L;

    public NoOrdersDeliveryException(final String message, final Serializable... params) {
	super(message, params);
    }

}
