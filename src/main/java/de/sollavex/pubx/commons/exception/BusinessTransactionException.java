/*
 * Base exception for business transaction failures, handing its message and any serializable
 * parameters unchanged to the inherited constructor.
 */
package de.sollavex.pubx.commons.exception;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class BusinessTransactionException extends BusinessException {
    private static final long serialVersionUID = 1L;

    /**
     * Parameters may be omitted or given in any number.
     */
    public BusinessTransactionException(final String message,
            final Serializable... params) {
        super(message, params);
    }
}
