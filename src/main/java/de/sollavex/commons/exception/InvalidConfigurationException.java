/*
 * Marks failures caused by configuration; it adds only its type to TechnicalException, so handlers
 * can tell configuration errors apart.
 */
package de.sollavex.commons.exception;

import java.io.Serializable;

/**
 * The configuration is missing or invalid, program flow broken.
 * <p>
 * Message and parameters follow the rules of {@link TechnicalException}: positional parameters,
 * and a trailing Throwable as the cause.
 */
public class InvalidConfigurationException extends TechnicalException {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(final String message, final Serializable... parameter) {
        // Passes the message and parameters on unchanged.
        super(message, parameter);
    }
}
