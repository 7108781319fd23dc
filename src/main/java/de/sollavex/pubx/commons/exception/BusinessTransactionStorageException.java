/*
 * Storage failure of a business transaction, optionally naming the affected directory and file
 * together with the underlying cause.
 */
package de.sollavex.pubx.commons.exception;

public class BusinessTransactionStorageException extends
        BusinessTransactionException {
    private static final long serialVersionUID = 1L;

    /**
     * Directory, file and cause all travel as message parameters, since a Throwable is
     * Serializable.
     */
    public BusinessTransactionStorageException(final String message,
            final String directory, final String file, final Throwable ex) {
        super(message, directory, file, ex);
    }

    public BusinessTransactionStorageException(final String message,
            final Throwable ex) {
        super(message, ex);
    }
}
