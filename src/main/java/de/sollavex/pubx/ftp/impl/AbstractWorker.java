package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.StringWriter;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Skeleton for a worker
 */
public abstract class AbstractWorker {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractWorker.class);
	
	/** Host, port and user to be used */
	protected String host;
	protected Integer port;
	protected String username;
	
	/** Log output */
	private StringWriter outputWriter;

	public AbstractWorker() {
		super();
	}

	protected abstract void disconnect();
	
	/**
	 * Filter all entries that are matching the pattern.<br/>
	 * Use glob file patterns:<br/><br/>
     *  \ - to escape (next) special character<br/>
     *  * - matches any number of characters<br/>
     *  ? - matches a single character<br/>
     *  [abc] - matches one character given in the bracket<br/>
     *  [a-c] - matches one character from the range given in the bracket<br/>
     * @param pattern the pattern like *.csv
	 */
	public List<FTPFile> listFiles(final String folder, final String pattern) throws FTPWorkerException {
		// Filtering happens client-side on the complete listing of the folder, so the server
		// always returns every entry.
		return FilterUtil.filter(listFiles(folder), pattern);
	}

	/**
	 * A log of all actions
	 */
	public String getLog() {
		String result = null;
		// Returns null while no log writer has been set.
		if (outputWriter != null) {
			result = outputWriter.getBuffer().toString();
		}
		return result;
	}

	/**
	 * Returns the last reply Strings from the server.<br/>
	 * 
	 * Is only supported on FTPWorkerImpl, might be <code>null</code>.
	 */
	public String[] getLastReplyStrings() {
		// Default for workers without reply tracking; subclasses override it.
		return null;
	}

	/**
	 * Returns the last message from an disconnect if an error occurred.<br/>
	 * 
	 * Is only supported on FTPWorkerImpl, might be <code>null</code>.
	 */
	public String getDisconnectErrorMessage() {
		return null;
	}

	protected String getHost() {
		return host;
	}

	protected Integer getPort() {
		return port;
	}

	protected String getUsername() {
		return username;
	}

	/**
	 * Optionally disconnects from the server and throws an exception with the given errorMessage
	 * @param errorMessage
	 * @param disconnect if shall disconnect now
	 * @throws FTPWorkerException
	 */
	protected void handleError(final String errorMessage,
			final boolean disconnect) throws FTPWorkerException {
		handleError(errorMessage, disconnect, null);
	}

	/**
	 * Always throws. The accumulated log is written before the error, and disconnecting happens
	 * before the throw, so the caller receives the exception with the connection already closed.
	 */
	protected void handleError(final String errorMessage,
			final boolean disconnect, final Throwable t)
			throws FTPWorkerException {
		// Throw error, disconnect
		LOGGER.info(getLog());
		LOGGER.error(errorMessage, t);
		if (disconnect) {
			disconnect();
		}
		throw new FTPWorkerException(errorMessage, t);
	}
	
	/**
	 * Masks a password, keeping only its first and last character if it is longer than two characters.
	 * @param password
	 */
	protected static String maskPassword(final String password) {
		// Examples: "secret" becomes "s****t", "ab" becomes "**", and "" stays "".
		if (password == null) {
			return null;
		}
		int length = password.length();
		if (length <= 2) {
			return StringUtils.repeat('*', length);
		}
		return password.charAt(0) + StringUtils.repeat('*', length - 2) + password.charAt(length - 1);
	}

	/**
	 * List folder
	 * @param folder
	 */
	protected abstract List<FTPFile> listFiles(final String folder) throws FTPWorkerException;
}
