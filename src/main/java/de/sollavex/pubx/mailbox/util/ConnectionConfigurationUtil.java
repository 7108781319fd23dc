package de.sollavex.pubx.mailbox.util;

import de.sollavex.commons.spring.util.ConfigurationUtil;
import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.mailbox.service.connection.AdditionalConfiguration;
import de.sollavex.pubx.model.entity.MailboxConnection;

import org.springframework.context.MessageSource;

/**
 * Configuration <code>Util</code> for FTP connections.
 */
public final class ConnectionConfigurationUtil {
	/**
	 * The raw host name is appended to this prefix to form the configuration base name. For
	 * example, host "host1" gives "connections/connection-host1".
	 */
	private static final String PROPERTIES_FILE_PREFIX = "connections/connection-";

	/** property name of the host */
	private static final String PROPERTY_NAME_HOST = "host";
	/** property name of the FTP port */
	private static final String PROPERTY_NAME_PORT = "port";
	/** property name of the path to read/write dir */
	private static final String PROPERTY_NAME_PATH = "path";
	/** property name of the FTP user */
	private static final String PROPERTY_NAME_USERNAME = "username";
	/** property name of the FTP password */
	private static final String PROPERTY_NAME_PASSWORD = "password";
	/** property name of the FTP connection type */
	private static final String PROPERTY_NAME_CONNECTION_TYPE = "ftpConnectionType";

	private ConnectionConfigurationUtil() {
		// hide constructor
	}

	/**
	 * Extends <code>connection</code> with values set in the
	 * properties file of the connection's host.
	 * Be aware that properties overriding entity values. 
	 * 
	 * @param connection
	 *            connection to extend
	 * @return AdditionalConfiguration (properties) that were set for the given
	 *         connection
	 */
	public static AdditionalConfiguration extendConnection(final MailboxConnection connection) {
		// The properties file is chosen by the host as it is before any override, so a host
		// property in that file does not switch to a second file.
		AdditionalConfiguration result = getAdditionalConfiguration(connection);
		MessageSource props = result.getProps();

		// Each field's current entity value is passed as the fallback for its property. Where the
		// file sets a property, it replaces the entity value.
		connection.setHost(ConfigurationUtil.getProperty(props, PROPERTY_NAME_HOST,
				connection.getHost()));
		connection.setPort(ConfigurationUtil.getProperty(props, PROPERTY_NAME_PORT,
				connection.getPort()));
		// Unlike the other fields, the connection type is read against FTPConnectionType.
		connection.setProtocolType(ConfigurationUtil.getProperty(props, PROPERTY_NAME_CONNECTION_TYPE,
				connection.getProtocolType(), FTPConnectionType.class));
		connection.setUsername(ConfigurationUtil.getProperty(props, PROPERTY_NAME_USERNAME,
				connection.getUsername()));
		connection.setPassword(ConfigurationUtil.getProperty(props, PROPERTY_NAME_PASSWORD,
				connection.getPassword()));
		connection.setPath(ConfigurationUtil.getProperty(props, PROPERTY_NAME_PATH,
				connection.getPath()));
		
		return result;
	}

	/**
	 * Returns corresponding additional properties for the given <code>connection</code>.
	 * 
	 * @param connection
	 *            mailbox connection
	 * @return the additional configuration for the host of the given <code>connection</code>
	 */
	private static AdditionalConfiguration getAdditionalConfiguration(final MailboxConnection connection) {
		MessageSource props = getMessageResource(connection.getHost());

		return new AdditionalConfiguration(props, connection);
	}

	/**
	 * Returns corresponding additional properties for the given <code>hostname</code>.
	 * 
	 * @param hostname name of the host
	 * @return the additional configuration for the given host
	 */
	public static AdditionalConfiguration getAdditionalConfiguration(final String hostname) {
		MessageSource props = getMessageResource(hostname);

		// This overload builds the configuration from the host name alone, without a connection
		// entity.
		return new AdditionalConfiguration(hostname, props);
	}
	
	
	/**
	 * Returns the properties file for the given host.
	 *  
	 * @param hostname name of the host
	 * @return properties file for the given host
	 */
	public static MessageSource getMessageResource(final String hostname) {
		// Plain string concatenation is used here, so a null host name yields
		// "connections/connection-null".
		String baseName = PROPERTIES_FILE_PREFIX + hostname;
		return ConfigurationUtil.getConfiguration(baseName);
	}
}
