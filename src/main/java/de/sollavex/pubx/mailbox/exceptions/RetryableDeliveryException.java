/*
 * Delivery exception that also implements RetryableException, so code can tell retryable failures
 * apart by type; it forwards message and parameters unchanged.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.pubx.commons.exception.RetryableException;

import java.io.Serializable;

public class RetryableDeliveryException extends DeliveryException implements RetryableException {

    private static final long serialVersionUID = 1L;

    public RetryableDeliveryException(final String message, final Serializable... params) {
	super(message, params);
    }

}
