/*
 * The single failure type of the storage service: read, size and write errors of the file-system
 * implementation all arrive as this type, with the I/O exception as cause.
 */
package de.sollavex.commons.storage.exception;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

/**
 * A file of the storage could not be read or written. Message and parameters follow the rules of
 * {@link BusinessException}: positional placeholders, and a trailing Throwable as the cause.
 */
public class StorageException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public StorageException(final String message, final Serializable... parameter) {
        // Passes the message and parameters on unchanged.
        super(message, parameter);
    }
}
