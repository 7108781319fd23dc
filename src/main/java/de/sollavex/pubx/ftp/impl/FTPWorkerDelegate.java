package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.ftp.AdditionalHostConfiguration;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Dispatch to the corresponding worker by connection type
 * @see FTPWorker
 */
public class FTPWorkerDelegate implements FTPWorker {
	/**
	 * Chosen once in the constructor by connection type and never replaced.
	 */
	private final FTPWorker delegate;
	private final AdditionalHostConfiguration additionalConfiguration;

	public FTPWorkerDelegate(final FTPConnectionType connectionType) {
		this(connectionType, false, null);
	}

	public FTPWorkerDelegate(final FTPConnectionType connectionType, final boolean proxy, final AdditionalHostConfiguration additionalConfiguration) {
		this.additionalConfiguration = additionalConfiguration;
		// A null type fails here, before any worker or connection exists.
		if (connectionType == null) {
			throw new UnsupportedOperationException("Missing connectionType");
		} else if (FTPConnectionType.SFTP == connectionType) {
			// SFTP uses only the additional configuration. The local file worker ignores both the
			// configuration and the proxy flag.
			delegate = new SFTPWorkerImpl(additionalConfiguration);
		} else if (FTPConnectionType.LOCAL_FILE == connectionType) {
			delegate = new FileWorkerImpl();
		} else {
			// A null key leaves the listing format to auto detection.
			String entryParserKey = null;
			if (additionalConfiguration != null) {
				entryParserKey = additionalConfiguration.getFtpEntryParserKey();
			}
			// Every other connection type is handled by the FTP implementations, with or without a
			// proxy login.
			if (proxy) {
				delegate = new FTPWorkerProxyLoginImpl(connectionType, additionalConfiguration, entryParserKey);
			} else {
				delegate = new FTPWorkerImpl(connectionType, additionalConfiguration, entryParserKey);
			}
		}
	}
	
	public FTPWorkerDelegate(final URI uri) throws FTPWorkerException {
		this(uri, false, null);
	}

	public FTPWorkerDelegate(final URI uri, final boolean proxy, final AdditionalHostConfiguration additionalConfiguration) throws FTPWorkerException {
		this(URIUtil.getConnectionType(uri), proxy, additionalConfiguration);
		String host = null;
		Integer port = null;
		String username = null;
		String password = null;
		if (uri != null) {
			host = uri.getHost();
			port = uri.getPort();
			if (port <= 0) {
				port = null;
			}
			username = URIUtil.getUsername(uri);
			password = URIUtil.getPassword(uri);
		}
		// Connection errors propagate out of the constructor, so no instance is returned for a
		// failed login.
		connectAndLogin(host, port, username, password);
	}
	
	@Override
	public void connectAndLogin(final String host,
			final Integer port,
			final String username,
			final String password) throws FTPWorkerException {
		// The proxy login is used only when both a proxy worker and a configuration exist;
		// otherwise the plain four-argument login is called.
		if ((getDelegate() instanceof FTPWorkerProxyLoginImpl) && (additionalConfiguration != null)) {
			((FTPWorkerProxyLoginImpl)getDelegate()).connectAndLogin(host, port, username, password,
					additionalConfiguration.getProxyHost(), additionalConfiguration.getProxyPort(),
					additionalConfiguration.getProxyUsername(), additionalConfiguration.getProxyPassword());
		} else {
			getDelegate().connectAndLogin(host, port, username, password);
		}
	}

	@Override
	public void changeDirectory(final String folder) throws FTPWorkerException {
		getDelegate().changeDirectory(folder);
	}

	@Override
	public void uploadFile(final String folder, final String fileName,
			final InputStream fileStream, final Boolean useBinaryMode) throws FTPWorkerException {
		getDelegate().uploadFile(folder, fileName, fileStream, useBinaryMode);
	}

	@Override
	public void downloadFile(final String folder, final String fileName,
			final OutputStream fileStream, final Boolean useBinaryMode) throws FTPWorkerException {
		getDelegate().downloadFile(folder, fileName, fileStream, useBinaryMode);
	}

	@Override
	public void deleteFile(final String folder, final String fileName) throws FTPWorkerException {
		getDelegate().deleteFile(folder, fileName);
	}

	@Override
	public void moveFile(final String fromFolder, final String fileName,
			final String toFolder, final String toFileName) throws FTPWorkerException {
		getDelegate().moveFile(fromFolder, fileName, toFolder, toFileName);
	}

	@Override
	public long getFileSize(final String folder, final String fileName)
			throws FTPWorkerException {
		return getDelegate().getFileSize(folder, fileName);
	}

	@Override
	public List<FTPFile> listFiles(final String folder) throws FTPWorkerException {
		return getDelegate().listFiles(folder);
	}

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
	@Override
	public List<FTPFile> listFiles(final String folder, final String pattern) throws FTPWorkerException {
		// Filters this delegate's own full listing rather than calling the wrapped worker's
		// pattern variant.
		return FilterUtil.filter(listFiles(folder), pattern);
	}

	@Override
	public void disconnect() {
		getDelegate().disconnect();
	}

	/**
	 * A log of all actions
	 */
	@Override
	public String getLog() {
		return getDelegate().getLog();
	}

	/**
	 * Returns the last reply Strings from the server.<br/>
	 * 
	 * Is only supported on FTPWorkerImpl, might be <code>null</code>.
	 */
	@Override
	public String[] getLastReplyStrings() {
		return getDelegate().getLastReplyStrings();
	}

	/**
	 * Returns the last message from an disconnect if an error occurred.<br/>
	 * 
	 * Is only supported on FTPWorkerImpl, might be <code>null</code>.
	 */
	@Override
	public String getDisconnectErrorMessage() {
		return getDelegate().getDisconnectErrorMessage();
	}

	/**
	 * @return the delegate
	 */
	protected FTPWorker getDelegate() {
		return delegate;
	}
}
