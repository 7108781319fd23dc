package de.sollavex.pubx.ftp;

import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.ftp.impl.FTPWorkerDelegate;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A worker to handle ftp stuff 
 */
public interface FTPWorker {

	/**
	 * port may be null to use the protocol's default. The URI-based factories pass null when the
	 * URI has no port.
	 */
	public void connectAndLogin(final String host,
			final Integer port,
			final String username,
			final String password) throws FTPWorkerException;
	
	/**
	 * Changes to the given directory
	 * @param folder
	 * @throws FTPWorkerException
	 */
	public void changeDirectory(final String folder) throws FTPWorkerException;
	
	/**
	 * Uploads the given file stream to the specified file name in the given folder. 
	 * @param folder target folder
	 * @param fileName name to be used on the server
	 * @param fileStream the stream to be uploaded.
	 * @param useBinaryMode use binary mode
	 */
	public void uploadFile(final String folder, final String fileName, final InputStream fileStream, final Boolean useBinaryMode) throws FTPWorkerException;
	
	/**
	 * Downloads the file to the given stream
	 * @param folder source folder
	 * @param fileName the filename to be downloaded
	 * @param fileStream the stream for data 
	 * @param useBinaryMode use binary mode
	 */
	public void downloadFile(final String folder, final String fileName, final OutputStream fileStream, final Boolean useBinaryMode) throws FTPWorkerException;
	
	/**
	 * Deletes a file from the server
	 * @param folder
	 * @param fileName
	 * @throws FTPWorkerException
	 */
	public void deleteFile(final String folder, final String fileName) throws FTPWorkerException;
	
	/**
	 * Rename from a file to an other file. If there is already a file existing, it will be removed before rename.
	 * @param fromFolder the source folder, if folder is not yet set and source a full qualified filename, leave empty
	 * @param fileName the source filename
	 * @param toFolder the target folder, if folder is not yet set and target a full qualified filename, leave empty
	 * @param toFileName the target filename
	 * @throws FTPWorkerException by error even if not existing
	 */
	public void moveFile(final String fromFolder, final String fileName, final String toFolder, final String toFileName) throws FTPWorkerException;
	
	/**
	 * Get the file size
	 * @param folder
	 * @param fileName
	 * @throws FTPWorkerException
	 */
	public long getFileSize(final String folder, final String fileName) throws FTPWorkerException;
	
	/**
	 * List folder
	 * @param folder
	 */
	public List<FTPFile> listFiles(final String folder) throws FTPWorkerException;
	
	/**
	 * List folder with the given pattern or all if pattern is <code>null</code> or empty
	 * @param folder
	 * @param pattern
	 */
	public List<FTPFile> listFiles(final String folder, final String pattern) throws FTPWorkerException;
	
	/**
	 * Disconnect the ftp delegate ignoring any exceptions
	 */
	public void disconnect();
	
	/**
	 * A log of all actions
	 */
	public String getLog();

	/**
	 * Returns the last reply Strings from the server 
	 */
	public String[] getLastReplyStrings();

	/**
	 * Returns the last message from an disconnect if an error occurred
	 */
	public String getDisconnectErrorMessage();
	
	/**
	 * Get an instance on the desired connection type 
	 * @param connectionType ftp, sftp, ftps, local, ...
	 * @param proxy true if it needs to be connected via a proxy
	 * @param additionalConfiguration 
	 */
	public static FTPWorker getInstance(final FTPConnectionType connectionType, final boolean proxy,  final AdditionalHostConfiguration additionalConfiguration) {
		// Returns an unconnected worker, so connectAndLogin must be called before any other
		// operation. A null connectionType throws UnsupportedOperationException. For SFTP and
		// LOCAL_FILE the proxy flag is ignored.
		return new FTPWorkerDelegate(connectionType, proxy, additionalConfiguration);
	}
	
	/**
	 * Create an instance from the given uri and connect with login to it.
	 * @param fromUrlConnect
	 * @throws FTPWorkerException
	 */
	public static FTPWorker getConnecedInstance(final URI fromUrlConnect) throws FTPWorkerException {
		// Connects and logs in during construction, without proxy or additional configuration. The
		// connection type, host, port and credentials all come from the URI, and connection
		// failures are thrown from here.
		return new FTPWorkerDelegate(fromUrlConnect);
	}
	
	/**
	 * Create an instance from the given uri and connect with login to it.
	 * @param fromUrlConnect
	 * @param proxy true if it needs to be connected via a proxy
	 * @param additionalConfiguration 
	 * @throws FTPWorkerException
	 */
	public static FTPWorker getConnecedInstance(final URI fromUrlConnect, final boolean proxy, final AdditionalHostConfiguration additionalConfiguration) throws FTPWorkerException {
		// The proxy credentials are used only if additionalConfiguration is non-null. With proxy
		// true and no configuration, login goes through the proxy worker's plain four-argument
		// connectAndLogin.
		return new FTPWorkerDelegate(fromUrlConnect, proxy, additionalConfiguration);
	}
}
