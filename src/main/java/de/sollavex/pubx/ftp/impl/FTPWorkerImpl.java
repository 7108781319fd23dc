/*
 * Drives a plain FTP or FTPS session through an Apache Commons Net client to upload, download,
 * delete, rename, size and list remote files. connectAndLogin must run first: it builds the client
 * through createClient, connects, logs in, then sends PBSZ/PROT for secure types and switches to
 * local passive mode for passive types. Every later operation reaches the client through
 * getFtpClient, which fails while no session exists. Most file operations first change the
 * server's working directory, which persists between calls, and they report failed replies through
 * the inherited handleError. A protocol transcript is logged when the connect fails and again on
 * disconnect, which also drops the client.
 */
package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.commons.pki.SSLConfiguration;
import de.sollavex.pubx.ftp.AdditionalHostConfiguration;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client für standard FTP oder FTPS.
 */
public class FTPWorkerImpl extends AbstractWorker implements FTPWorker {

    // --- --- --- FIELDS --- --- ---

    private static final Logger LOGGER = LoggerFactory.getLogger(FTPWorkerImpl.class);

    /**
     * Its isSecure flag picks FTPSClient over FTPClient and adds the PBSZ/PROT step after login;
     * its isPassive flag switches the client to local passive mode.
     */
    private final FTPConnectionType connectionType;

    /**
     * Supplies the TLS cipher suites, protocols, client certificate and trust settings, and the
     * PBSZ/PROT values; it may be null, and then the client keeps its library defaults.
     */
    private final AdditionalHostConfiguration additionalHostConfiguration;

    /**
     * Passed to the client's initiateListParsing to pick the parser for directory listing lines,
     * both for listFiles and getFileSize.
     */
    private final String entryParserKey;

    /**
     * Null whenever no session exists: before connectAndLogin, after a failed connect and after
     * disconnect, so getFtpClient can refuse to work without a session.
     */
    private FTPClient ftpClient;

    /**
     * Receives every command and reply through the PrintCommandListener; a new writer is made on
     * each connect, and disconnect does not clear it, so getLog still shows the last session
     * afterwards.
     */
    private StringWriter outputWriter;

    /**
     * Holds only the outcome of the latest disconnect: it is reset at the start of each disconnect
     * and stays null when QUIT succeeded.
     */
    private String disconnectErrorMessage;

    // --- --- --- CONSTRUCTORS --- --- ---

    public FTPWorkerImpl(final FTPConnectionType connectionType, final AdditionalHostConfiguration additionalHostConfiguration,
            final String entryParserKey) {
        super();

        this.connectionType = connectionType;
        this.additionalHostConfiguration = additionalHostConfiguration;
        this.entryParserKey = entryParserKey;
    }

    // --- --- --- METHODS --- --- ---

    @Override
    public void connectAndLogin(final String host, final Integer port, final String username, final String password)
            throws FTPWorkerException {
        // Kept in the inherited fields so that later error and log messages can name the host and
        // user; the password itself is not stored.
        this.host = host;
        this.port = port;
        this.username = username;

        // use factory method to get client
        ftpClient = createClient(getConnectionType().isSecure(), 5000, 120_000);

        // The listener is added before connect, so the transcript also captures the server's
        // greeting.
        outputWriter = new StringWriter();

        ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(outputWriter)));
        // accept non RFC compliant responses
        ftpClient.setStrictReplyParsing(false);
        // Turns off the check that a data connection comes from the same host as the control
        // connection, which is needed when a server hands out a different address for data.
        ftpClient.setRemoteVerificationEnabled(false);

        boolean result;

        // connect
        LOGGER.info("Connecting to ftp host '{}' on port {}.", host, port);
        try {
            // A null port leaves the choice to the client's default port.
            if (port != null) {
                ftpClient.connect(host, port);
            } else {
                ftpClient.connect(host);
            }
        } catch (final IOException e) {
            // The transcript is logged before the error so the server's replies up to the failure
            // are kept.
            LOGGER.info(getLog());
            LOGGER.error("Failed to connect to ftp host '{}' on port {}.", host, port, e);
            // Dropping the failed client makes getFtpClient throw "Not connected" and lets
            // disconnect skip the QUIT.
            ftpClient = null;
            throw new FTPWorkerException("Failed to connect to ftp host '" + host + "' on port " + port + ".", e);
        }

        // login
        LOGGER.info("Logging in to ftp host '{}' with user '{}'.", host, username);
        try {
            result = ftpClient.login(username, password);

            // login returns false when the server rejects the credentials; the message shows the
            // password only in masked form.
            if (!result) {
                handleError("Failed to login on ftp host '" + host + "' with user '" + username + "' and password '"
                        + maskPassword(password) + "'.", true);
            }
        } catch (final IOException e) {
            handleError("Error while communication with ftp host '" + host + "'.", true, e);
        }

        // diverse commands
        if (getConnectionType().isSecure()) {
            try {
                secureSession(ftpClient);
            } catch (final IOException e) {
                handleError("Error while secuuring session with ftp host '" + host + "'.", true, e);
            }
        }
        // Passive mode is set after connecting because the client resets its data connection mode
        // to active on each connect.
        if (getConnectionType().isPassive()) {
            ftpClient.enterLocalPassiveMode();
        }
    }

    @Override
    public void uploadFile(final String folder, final String fileName, final InputStream fileStream, final Boolean useBinaryMode)
            throws FTPWorkerException {
        // A null or blank folder leaves the working directory as it is; a relative folder is
        // resolved against wherever the previous call left the session.
        changeDirectory(folder);

        try {
            // Only true switches to binary; false or null keeps whatever file type the session
            // already has, so after one binary transfer later ones stay binary.
            if (useBinaryMode != null && useBinaryMode) {
                getFtpClient().setFileType(FTPClient.BINARY_FILE_TYPE);
            }
            // The boolean that storeFile returns is not used; success is judged from the reply
            // code that follows the transfer.
            getFtpClient().storeFile(fileName, fileStream);
            final int replyCode = getFtpClient().getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                handleError("Error while uploading file '" + fileName + "' to ftp host '" + host + "'.", false);
            }
        } catch (final IOException e) {
            handleError("Error while uploading file '" + fileName + "' to ftp host '" + host + "'.", false, e);
        }
    }

    @Override
    public void downloadFile(final String folder, final String fileName, final OutputStream fileStream,
            final Boolean useBinaryMode) throws FTPWorkerException {
        changeDirectory(folder);

        try {
            if (useBinaryMode != null && useBinaryMode) {
                getFtpClient().setFileType(FTPClient.BINARY_FILE_TYPE);
            }
            // The reply code is read after retrieveFile completes, and anything other than a 2xx
            // code counts as failed.
            getFtpClient().retrieveFile(fileName, fileStream);
            final int replyCode = getFtpClient().getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                handleError("Error while downloading file '" + fileName + "' from ftp host '" + host + "'.", false);
            }
        } catch (final IOException e) {
            handleError("Error while downloading file '" + fileName + "' from ftp host '" + host + "'.", false, e);
        }
    }

    @Override
    public void deleteFile(final String folder, final String fileName) throws FTPWorkerException {
        changeDirectory(folder);

        try {
            // As with the transfers, success is judged by the reply code and not by the boolean
            // the client returns.
            getFtpClient().deleteFile(fileName);
            final int replyCode = getFtpClient().getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                handleError("Error while deleting file '" + fileName + "' from ftp host '" + host + "'.", false);
            }
        } catch (final IOException e) {
            handleError("Error while deleting file '" + fileName + "' from ftp host '" + host + "'.", false, e);
        }
    }

    @Override
    public void moveFile(final String fromFolder, final String fileName, final String toFolder, final String toFileName)
            throws FTPWorkerException {
        // Only a rename within one folder is possible: for example, fromFolder "in" with toFolder
        // "in", "" or null renames inside "in", while toFolder "out" is rejected before anything
        // is sent.
        if (toFolder != null && toFolder.trim().length() > 0 && !toFolder.equals(fromFolder)) {
            // move to other folder is not supported
            handleError("Unable to move files to other folder with ftp.", false);
        } else {
            changeDirectory(fromFolder);
            try {
                // rename answers false when the server does not reply with a positive completion,
                // for example when the target name already exists or the source is missing.
                if (!getFtpClient().rename(fileName, toFileName)) {
                    handleError(
                            "Error while renaming file '" + fileName + "' to '" + toFileName + "' on ftp host '" + host + "'.",
                            false);
                }
            } catch (final IOException e) {
                handleError("Error while renaming file '" + fileName + "' to '" + toFileName + "' on ftp host '" + host + "'.",
                        false, e);
            }
        }
    }

    @Override
    public long getFileSize(final String folder, final String fileName) throws FTPWorkerException {
        changeDirectory(folder);

        long result;
        FTPFile[] files;

        try {
            // The file name is used as the listing path, so exactly one entry is expected: zero
            // entries mean not found and two or more mean an ambiguous name, and both give a
            // result of 0.
            files = initiateListParsing(fileName).getFiles();

            if (files == null || files.length == 0) {
                handleError("File '" + fileName + "' of directory '" + (folder == null ? "" : folder) + "' from ftp host '"
                        + host + "' not found.", false);
                result = 0;
            } else if (files.length > 1) {
                handleError("Multiple files '" + fileName + "' of directory '" + (folder == null ? "" : folder)
                        + "' from ftp host '" + host + "' found.", false);
                result = 0;
            } else {
                // The size is whatever the chosen entry parser read from the listing line.
                result = files[0].getSize();
            }
        } catch (final IOException e) {
            handleError("Error while getting size of file '" + fileName + "' from ftp host '" + host + "'.", false, e);
            result = 0;
        }
        return result;
    }

    @Override
    public List<FTPFile> listFiles(final String folder) throws FTPWorkerException {
        List<FTPFile> result = null;
        try {
            // The folder is passed as the LIST path without changing the working directory; null
            // lists the current working directory.
            final FTPFile[] files = initiateListParsing(folder).getFiles();
            LOGGER.info("Found {} ftp entries (files or directories) in folder '{}'.", files.length, folder);
            // Arrays.asList gives a fixed-size view of the parsed array; the result stays null
            // only if handleError returns after an IOException.
            result = Arrays.asList(files);
        } catch (final IOException e) {
            handleError("Error while listing files of directory '" + (folder == null ? "" : folder) + "' on ftp host '" + host
                    + "'.", false, e);
        }
        return result;
    }

    @Override
    public void disconnect() {
        disconnectErrorMessage = null;

        if (ftpClient != null) {

            try {
                // QUIT and the socket close sit in separate try blocks, so the socket is closed
                // even when QUIT fails or gets a negative reply.
                ftpClient.quit();

                int replyCode = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(replyCode)) {
                    // The message joins all reply lines with " | ", so a multi-line server answer
                    // fits on one line.
                    disconnectErrorMessage = String.format("FTP session terminated with error code %d on host '%s'. Server response: %s",
                            replyCode, host, String.join(" | ", ftpClient.getReplyStrings()));
                    LOGGER.warn(disconnectErrorMessage);
                }
            } catch (IOException e) {
                disconnectErrorMessage = String.format("FTP quit failed on host '%s': %s", host, e.getMessage());
                LOGGER.warn(disconnectErrorMessage, e);
            }

            try {
                ftpClient.disconnect();
                LOGGER.info("Disconnected from ftp host '{}'.", host);
            } catch (final IOException e) {
                // An IOException while closing is taken to mean the connection was already gone
                // and is logged only at info level.
                LOGGER.info("Connection to ftp host '{}' already closed.", host);
            }

            LOGGER.info(getLog());

            // Clearing the client marks the session as ended, so a later call needs a new
            // connectAndLogin.
            ftpClient = null;
        }

    }

    @Override
    public String getDisconnectErrorMessage() {
        return disconnectErrorMessage;
    }

    @Override
    public String getLog() {
        // Null before the first connect; afterwards it is the full transcript of the latest
        // session.
        String result = null;
        if (outputWriter != null) {
            result = outputWriter.getBuffer().toString();
        }
        return result;
    }

    @Override
    public String[] getLastReplyStrings() {

        // While no session exists, the inherited reply strings are returned instead.
        if (ftpClient != null) {
            try {
                return getFtpClient().getReplyStrings();
            } catch (FTPWorkerException e) {
                // never happens since ftpClient is not null !
                LOGGER.warn("Not able to get reply strings while not connected to  '{}'.", host, e);
            }
        }
        return super.getLastReplyStrings();
    }

    /**
     * @return Verbindungsart
     */
    protected FTPConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * @return name of directory listing parser, may be <code>null</code>
     */
    protected String getEntryParserKey() {
        return entryParserKey;
    }

    /**
     * creates the ftp client
     *
     * @param secure
     *            <code>true</code> uses ftps else standard-ftp to connect
     * @param connectTimeout
     *            connect timeout
     * @param defaultTimeout
     *            tiemout for socket and data connection
     * @return FTPClient
     *
     * @throws FTPWorkerException
     */
    protected FTPClient createClient(final boolean secure, final int connectTimeout, final int defaultTimeout)
            throws FTPWorkerException {
        final FTPClient client;

        if (secure) {
            // The default FTPSClient uses explicit TLS, negotiated on the normal control
            // connection.
            FTPSClient ftpsClient = new FTPSClient();

            // Without an additional configuration no cipher, protocol, key or trust settings are
            // applied, and the client keeps its library defaults.
            if (getAdditionalHostConfiguration() != null) {
                String[] enabledCipherSuite = getAdditionalHostConfiguration().getFtpsEnabledCipherSuites();
                if (enabledCipherSuite != null && enabledCipherSuite.length > 0) {
                    ftpsClient.setEnabledCipherSuites(enabledCipherSuite);
                }

                String[] enabledProtocols = getAdditionalHostConfiguration().getFtpsEnabledProtocols();
                if (enabledProtocols != null && enabledProtocols.length > 0) {
                    ftpsClient.setEnabledProtocols(enabledProtocols);
                }

                // if client auth is enabled, we need to setup a certificate
                // if trust store is enabled, we need an trust manager
                boolean ftpsClientAuthEnabled = getAdditionalHostConfiguration().isFtpsClientAuthEnabled();
                // The flag also decides further below whether a client key manager is loaded.
                ftpsClient.setNeedClientAuth(ftpsClientAuthEnabled);

                SSLConfiguration ssl = new SSLConfiguration(getAdditionalHostConfiguration().getSSLConfigurationParameters());

                // A custom trust manager is loaded only when a truststore file name is configured
                // and not blank; otherwise the default trust checks apply.
                boolean ftpsClientTruststoreEnabled = StringUtils
                        .isNotBlank(getAdditionalHostConfiguration().getFtpsClientTruststoreFile());
                if (ftpsClientTruststoreEnabled) {
                    try {
                        ftpsClient.setTrustManager(ssl.getTrustManager());
                    } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException ex) {
                        LOGGER.error("Unable to setup ssl trust for host '{}'.", host, ex);
                        throw new FTPWorkerException("Unable to setup ssl trust for host '" + host + "'.", ex);
                    }
                }

                // Client authentication needs the client's own certificate, so the key manager
                // comes from the same SSLConfiguration as the trust manager.
                if (ftpsClientAuthEnabled) {
                    try {
                        ftpsClient.setKeyManager(ssl.getKeyManager());
                    } catch (IOException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException
                            | CertificateException ex) {
                        LOGGER.error("Unable to setup client certificate for host '{}'.", host, ex);
                        throw new FTPWorkerException("Unable to setup client certificate for host '" + host + "'.", ex);
                    }
                }
            }

            client = ftpsClient;
        } else {
            client = new FTPClient();
        }

        // Both client kinds share these timeouts; connectAndLogin passes 5000 and 120000, which
        // gives 5 seconds to connect and 2 minutes for replies on the control and data
        // connections.
        client.setConnectTimeout(connectTimeout);
        client.setDefaultTimeout(defaultTimeout);
        client.setDataTimeout(defaultTimeout);

        return client;
    }

    /**
     * Executes additional commands to secure the ftp session.
     *
     * @param ftpClient
     * @throws IOException
     */
    private void secureSession(final FTPClient ftpClient) throws IOException {

        // Called only for secure types, where createClient returned an FTPSClient, so the casts
        // below hold; PBSZ is sent before PROT because the protection buffer size must be set
        // before the protection level.
        final AdditionalHostConfiguration config = getAdditionalHostConfiguration();
        if (config != null) {
            final Integer paramPBSZ = config.getFtpsClientPBSZ();
            if (paramPBSZ != null) {
                ((FTPSClient) ftpClient).execPBSZ(paramPBSZ);
            }
            final String paramPROT = config.getFtpsClientPROT();
            if (paramPROT != null) {
                ((FTPSClient) ftpClient).execPROT(paramPROT);
            }
        }
    }

    /**
     * @return ftp client
     * @throws FTPWorkerException
     */
    protected FTPClient getFtpClient() throws FTPWorkerException {
        // Every operation goes through here, so any call before connectAndLogin or after
        // disconnect fails with a "Not connected" FTPWorkerException.
        if (ftpClient == null) {
            throw new FTPWorkerException("Not connected to ftp host '" + host + "'.");
        }
        return ftpClient;
    }

    /**
     * Changes the current working directory on the ftp host.
     *
     * @param folder
     * @throws FTPWorkerException
     */
    @Override
    public void changeDirectory(final String folder) throws FTPWorkerException {
        boolean result;
        // Empty or whitespace-only folders are skipped, so callers may pass "" to stay in place.
        if (folder != null && folder.trim().length() > 0) {
            try {
                // The change is relative and persists on the server: calling with "out" twice
                // tries "out/out" the second time.
                result = getFtpClient().changeWorkingDirectory(folder);
                if (!result) {
                    handleError("Error while changing to directory '" + folder + "' to ftp host '" + host + "'.", false);
                }
            } catch (final IOException e) {
                handleError("Error while changing to directory '" + folder + "' to ftp host '" + host + "'.", false, e);
            }
        }
    }

    /**
     * Factory method to initiate list parser of ftp client.
     *
     * @param folder
     * @return list parser
     * @throws IOException
     * @throws FTPWorkerException
     */
    protected FTPListParseEngine initiateListParsing(final String folder) throws IOException, FTPWorkerException {
        // The parser key selects how listing lines are read, and the folder is the path given to
        // LIST.
        return getFtpClient().initiateListParsing(getEntryParserKey(), folder);
    }

    /**
     * @return Additional host configuration
     */
    protected AdditionalHostConfiguration getAdditionalHostConfiguration() {
        return additionalHostConfiguration;
    }

}
