package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.ftp.AdditionalHostConfiguration;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP Client with proxy login.
 */
public class FTPWorkerProxyLoginImpl extends FTPWorkerImpl {

    // --- --- --- CONSTANTS --- --- ---

    /** login with user okay */
    private static final int RESPONSE_CODE_USER_SUCCESS = 331;
    /** login with pass okay */
    private static final int RESPONSE_CODE_PASS_SUCCESS = 230;

    // --- --- --- FIELDS --- --- ---

    private static final Logger LOGGER = LoggerFactory.getLogger(FTPWorkerProxyLoginImpl.class);

    private String proxyHost;

    private Integer proxyPort;

    private String proxyUsername;

    // --- --- --- CONSTRUCTORS --- --- ---

    /**
     * @param connectionType
     *            Connection type.
     * @param additionalConfiguration
     *            Can be <code>null</code>.
     * @param entryParserKey Key which parser to use to parse the FTP entry.
     */
    public FTPWorkerProxyLoginImpl(final FTPConnectionType connectionType, final AdditionalHostConfiguration additionalConfiguration,
            final String entryParserKey) {
        super(connectionType, additionalConfiguration, entryParserKey);
    }

    // --- --- --- METHODS --- --- ---

    /**
     * Connects and logs in to the proxy server with the proxy parameters. Afterwards it executes a 'user' and a 'pass'
     * command to log in with the destination parameters to the real destination.
     *
     *
     * @param host
     *            Destination host.
     * @param port
     *            Destination port.
     * @param username
     *            Destination user.
     * @param password
     *            Destination password.
     * @param proxyHost
     *            Proxy host.
     * @param proxyPort
     *            Proxy port.
     * @param proxyUsername
     *            Proxy user.
     * @param proxyPassword
     *            Proxy password.
     * @throws FTPWorkerException
     */
    public void connectAndLogin(final String host, final Integer port, final String username,
            final String password, final String proxyHost, final Integer proxyPort, final String proxyUsername,
            final String proxyPassword) throws FTPWorkerException {

        // Stored only for the getters. The host, port and username fields set by connectAndLogin
        // end up holding the proxy values, so later error messages name the proxy host.
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUsername = proxyUsername;

        // connect and login proxy
        connectAndLogin(proxyHost, proxyPort, proxyUsername, proxyPassword);

        // Secure session commands and passive mode are already applied to the proxy connection,
        // and the destination login runs over that same session.
        LOGGER.info("Conneting to ftp host '{}' with user '{}' over ftp host '{}'.", host, username, proxyHost);

        try {
            // The proxy learns the destination from the USER argument. For example, user "bob",
            // host "dest" and port 21 send "USER bob@dest 21".
            int result = getFtpClient().user(username + "@" + host + " " + port);

            // Only 331 (password required) counts as success. Any other reply, including an
            // immediate 230, is treated as failure.
            if (result != RESPONSE_CODE_USER_SUCCESS) {
                handleError("Failed to login on ftp host '" + host + "' with user '" + username + ".", true);
            }

            result = getFtpClient().pass(password);

            // Only 230 counts as a completed login at the destination.
            if (result != RESPONSE_CODE_PASS_SUCCESS) {
                handleError("Failed to login on ftp host '" + host + "' with user '" + username + "' and password '"
                        + maskPassword(password) + "'.", true);
            }

        } catch (final IOException e) {
            handleError("Error while communication with ftp host '" + host + "'.", true, e);
        }
    }

    /**
     * @return Proxy host.
     */
    public String getProxyHost() {
        return proxyHost;
    }

    /**
     * @return Proxy port.
     */
    public Integer getProxyPort() {
        return proxyPort;
    }

    /**
     * @return Proxy username
     */
    public String getProxyUsername() {
        return proxyUsername;
    }

}
