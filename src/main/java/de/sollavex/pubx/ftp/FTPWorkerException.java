/*
 * Checked exception signalling a failed worker operation, with a message and an optional
 * underlying cause.
 */
package de.sollavex.pubx.ftp;

/**
 * Exception that is thrown by workers
 */
public class FTPWorkerException extends Exception {
	private static final long serialVersionUID = 1L;

	public FTPWorkerException(final String message) {
		super(message);
	}

	/**
	 * handleError in AbstractWorker passes its throwable here, which may be null when no cause
	 * exists.
	 */
	public FTPWorkerException(final String message, final Throwable t) {
		super(message, t);
	}
	
}
