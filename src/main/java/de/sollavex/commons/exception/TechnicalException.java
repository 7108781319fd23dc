package de.sollavex.commons.exception;

import java.io.Serializable;

/**
 * Not recoverable error, program flow broken.
 */
public class TechnicalException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Create new Technical exception
     * <p>
     * The positional parameters in the message can address the provided parameters.
     * If the last parameter is a Throwable then this will be used as underlying exception.
     * <p>
     * see BusinessException
     *
     * @see BusinessException
     */
    public TechnicalException(final String message, final Serializable... parameter) {
        // Unchecked counterpart with the same message and cause rules, but the parameters are not
        // kept as a map.
        super(BusinessException.formatMessage(message, parameter), BusinessException.getThrowable(parameter));
    }

}
