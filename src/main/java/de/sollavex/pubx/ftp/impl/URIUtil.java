/*
 * Splits a location URI into the parts a worker needs. These are a connect URI carrying only
 * scheme, user info, host and port; the user name and password from the user info; the folder and
 * file pattern from the path; and the connection type chosen by the scheme. Each helper reads the
 * URI independently, so callers can combine them in any order.
 */
package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Helper class to get compute/manage information of an URI.
 */
public final class URIUtil {
    /**
     * Constructor.
     */
    private URIUtil() {
        // Tool class no instances created.
    }

    /**
     * Convert the given String url into an URI object.
     *
     * @param urlString
     *            String URI representation.
     * @return URI object instance for the given string.
     * @throws URISyntaxException
     *             Invalid URI syntax
     */
    public static URI convertToUri(final String urlString) throws URISyntaxException {
        // java.net.URI throws URISyntaxException for strings that are not valid URIs, for example
        // ones containing unescaped spaces.
        return new URI(urlString);
    }

    /**
     * Extract the folder from the given URI object.
     * 
     * @param uri
     *            a {@link URI} instance.
     * @return Returns the folder of the given uri.
     */
    public static String getFolder(final URI uri) {
        String path = uri.getPath();
        String result = path;

        int index = result.lastIndexOf('/');
        if (index >= 0) {
            result = result.substring(0, index);
        }

        return result;
    }

    /**
     * Extract the search pattern (* for all files or a single file name) of the search pattern (file name part  of the uri).
     *
     * @param uri
     *            a {@link URI} instance.
     * @return search pattern
     */
    public static String getPattern(final URI uri) {
        String path = uri.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Extract the connect to target URI for connect the service. Eg. server
     * name
     *
     * @param uri
     *            a {@link URI} instance.
     * @return Returns the URI for connecting the service.
     * @throws URISyntaxException
     *             Unable to create URI
     */
    public static URI getConnectUri(final URI uri) throws URISyntaxException {
        String host = uri.getHost();
        URI result = null;
        // Without a non-blank host the result is null. Otherwise path, query and fragment are
        // dropped, while scheme, user info, host and port are kept, including -1 when no port is
        // given.
        if (host != null && host.trim().length() != 0) {
            result = new URI(uri.getScheme(), uri.getUserInfo(), host, uri.getPort(), null, null, null);
        }

        return result;
    }

    /**
     * Extract the password.
     *
     * @param uri
     *            a {@link URI} instance.
     * @return A {@link String} with the password.
     */
    public static String getPassword(final URI uri) {
        String result = null;
        String userinfo = uri.getUserInfo();

        if (userinfo != null) {
            // Only the first ':' splits the user info, so "user:pa:ss" yields password "pa:ss";
            // user info without ':' carries no password and yields null.
            if (userinfo.indexOf(':') >= 0) {
                result = userinfo.substring(userinfo.indexOf(':') + 1);
            }

        }
        return result;
    }

    /**
     * Extract the username.
     *
     * @param uri
     *            a {@link URI} instance.
     * @return A {@link String} with the username.
     */
    public static String getUsername(final URI uri) {
        String result = null;
        String userinfo = uri.getUserInfo();

        if (userinfo != null) {
            // User info without ':' is taken whole as the user name, while "user:pw" yields
            // "user".
            if (userinfo.indexOf(':') >= 0) {
                result = userinfo.substring(0, userinfo.indexOf(':'));
            } else {
                result = userinfo;
            }

        }
        return result;
    }

    /**
     * Extract {@link FTPConnectionType} (local file if no protocol is given).
     *
     * @param uri
     *            a {@link URI} instance.
     * @return The connection type for the uri protocol.
     * @throws FTPWorkerException if the given uri is an unknown protocol.
     */
    public static FTPConnectionType getConnectionType(final URI uri) throws FTPWorkerException {
        FTPConnectionType result = null;

        // A null URI, or one with a missing or blank scheme, counts as a local file.
        if (uri == null || uri.getScheme() == null || uri.getScheme().trim().length() <= 0) {
            result = FTPConnectionType.LOCAL_FILE;
        } else {
            String scheme = uri.getScheme();

            // Scheme names are matched exactly and are case-sensitive. Plain "ftp" and "ftps"
            // select passive mode; active mode needs the "active" suffix.
            switch (scheme) {
                case "file":
                    result = FTPConnectionType.LOCAL_FILE;
                    break;

                case "ftpsactive":
                    result = FTPConnectionType.FTPS_ACTIVE;
                    break;

                case "ftpactive":
                    result = FTPConnectionType.FTP_ACTIVE;
                    break;

                case "ftp":
                    result = FTPConnectionType.FTP_PASSIVE;
                    break;

                case "ftps":
                    result = FTPConnectionType.FTPS_PASSIVE;
                    break;

                case "sftp":
                    result = FTPConnectionType.SFTP;
                    break;

                default:
                    // Unknown or unsupported protocol
                    throw new FTPWorkerException("Unsupported protocol '" + scheme + "'.");
            }
        }

        return result;
    }
}
