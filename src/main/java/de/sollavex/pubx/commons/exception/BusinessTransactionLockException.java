/*
 * Business transaction failure that carries the retry marker interface, flagging that the failed
 * operation may be tried again.
 */
package de.sollavex.pubx.commons.exception;

import java.io.Serializable;

public class BusinessTransactionLockException extends BusinessTransactionException implements RetryableException {
    private static final long serialVersionUID = 1L;

    public BusinessTransactionLockException(final String message,
            final Serializable... params) {
        super(message, params);
    }
}
