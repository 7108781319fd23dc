/*
 * Builds a SOAP port for a partner mailbox connection. The connection's URL, credentials and
 * add-data flags go to a caller-supplied factory, and the resulting client may then be initialized
 * and tested. The port is returned only when the test verdict starts with SUCCESS. Every attempt,
 * whether it succeeds or fails, ends by storing the verdict on the connection through the
 * connection service.
 */
package de.sollavex.pubx.mailbox.util;

import de.sollavex.commons.client.soap.WebserviceClient;
import de.sollavex.pubx.mailbox.exceptions.PartnerConnectionException;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxConnection;
import de.sollavex.pubx.service.ClientTestService;
import de.sollavex.pubx.soap.AbstractWebserviceClient;

import java.net.MalformedURLException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

public class WebserviceClientCreatorUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(WebserviceClientCreatorUtil.class);

	private WebserviceClientCreatorUtil() {
	}

	public static <TPort> TPort createInitializedPort(final String mailboxId, final WebserviceClientCreator<TPort> constructor, final MailboxConnectionDataType dataType,
			final MailboxConnectionType connectionType, final Environment env, final MailboxConnectionService mailboxConnectionService, final ClientTestService clientTestService) {
		// Looks up the active connection for the mailbox, data type and connection type, then
		// delegates to the connection-based overload.
		MailboxConnection connection = mailboxConnectionService.findActiveByMailboxIdAndConnectionType(mailboxId, dataType, connectionType);
		return createInitializedPort(connection, constructor, env, mailboxConnectionService, clientTestService);
	}

	public static <TPort> TPort createInitializedPort(final MailboxConnection connection, final WebserviceClientCreator<TPort> constructor, final Environment env,
			final MailboxConnectionService mailboxConnectionService, final ClientTestService clientTestService) {
		// Starts as SUCCESS so that when no test service is given, or it does not support the
		// client, the port is returned untested and success is recorded.
		String connectionResult = "SUCCESS";
		// Placeholder used in log and exception messages until the client is built and reports its
		// service name.
		String serviceName = "unknomn";
		String mailboxName = connection.getMailbox().getMailboxName();
		try {
			WebserviceClient<TPort> client = createInitializedClient(connection, env, constructor);
			if (clientTestService != null && clientTestService.supportsClient(client)) {
				connectionResult = clientTestService.testClient(client);
			}
			serviceName = client.getServiceName();
			// A blank verdict, or one not starting with SUCCESS, leads to the exception below, and
			// that verdict is what the finally block stores.
			if (StringUtils.isNotBlank(connectionResult) && connectionResult.startsWith("SUCCESS")) {
				return client.getPort();
			}
			LOGGER.error("Unable to connect to service {} of '{}'", serviceName, mailboxName);
			throw new PartnerConnectionException("Unable to connect to service {} of '{}'", serviceName, mailboxName);
		} catch (MalformedURLException e) {
			// The stored result becomes ERROR; the service name may still be the placeholder if
			// the failure came before it was read.
			connectionResult = "ERROR";
			LOGGER.error("Unable to connect to service {} of '{}'", serviceName, mailboxName);
			throw new PartnerConnectionException("Unable to connect to service {} of '{}'", serviceName, mailboxName, e);
		} catch (RuntimeException e) {
			// A runtime failure while the verdict still reads SUCCESS is recorded as ERROR, while
			// an existing failing verdict is kept; the exception is then rethrown.
			if (StringUtils.startsWith(connectionResult, "SUCCESS")) {
				connectionResult = "ERROR";
			}
			throw e;
		} finally {
			// Runs on every exit path, so the connection's last result is persisted even when an
			// exception propagates.
			mailboxConnectionService.updateConnectionResult(connection, connectionResult);
		}
	}

	private static <TPort> WebserviceClient<TPort> createInitializedClient(final MailboxConnection connection, final Environment env, final WebserviceClientCreator<TPort> constructor) {
		String url = connection.buildWebserviceUrl();
		String authMethod = null;
		// A connection without an authentication method passes a null authMethod to the factory.
		if (connection.getAuthenticationMethod() != null) {
			authMethod = connection.getAuthenticationMethod().getValue();
		}
		// The logging and validation flags are true only when the add-data value equals
		// Boolean.TRUE; a missing or different value gives false.
		WebserviceClient<TPort> client = constructor.create(url, authMethod, connection.getUsername(), connection.getPassword(),
				Boolean.TRUE.equals(connection.getAddDataValue(AddDataAttributeMailboxConnection.SOAP_LOGGING_ENABLED)),
				Boolean.TRUE.equals(connection.getAddDataValue(AddDataAttributeMailboxConnection.SOAP_VALIDATION_ENABLED)));
		// Only AbstractWebserviceClient instances receive the Spring environment; other clients
		// are returned as the factory built them.
		if (client instanceof AbstractWebserviceClient) {
			((AbstractWebserviceClient) client).initializeClient(env);
		}
		return client;
	}

	/**
	 * Factory contract that turns connection settings into a client for the given port type; it is
	 * called once for each port creation.
	 */
	@FunctionalInterface
	public interface WebserviceClientCreator<TPortType> {
		WebserviceClient<TPortType> create(String url, String authMethod, String username, String password, boolean soapLoggingEnabled,
				boolean soapValidationEnabled);
	}
}
