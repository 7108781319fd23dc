/*
 * Probes a webservice client and returns "SUCCESS" or "ERROR". If the client's port implements
 * AnyServicePort, it calls the service-info operation and logs the remote name, version, self-test
 * result and, when present, environment and server. Other ports are checked only by fetching the
 * WSDL. Exceptions of the caught checked types and any RuntimeException are logged with service
 * name and URL and turned into "ERROR" instead of propagating.
 */
package de.sollavex.pubx.soap.impl;

import de.sollavex.pubx.service.ClientTestService;
import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.common.V1.impl.AnyServicePort;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ExecutionEnvironmentWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;

import java.io.IOException;
import java.net.MalformedURLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WebserviceClientTestService implements ClientTestService<AbstractWebserviceClient> {

	/** The constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(WebserviceClientTestService.class);

	/**
	 * @see de.sollavex.pubx.service.ClientTestService#testClient(java.lang.Object)
	 */
	@Override
	public String testClient(final AbstractWebserviceClient client) {
		String result = "SUCCESS";
		// The "unknown" placeholders keep the error logs meaningful if getServiceName or getURL
		// throws before these variables are reassigned.
		String serviceName = "unknown";
		String url = "unknown";
		try {
			serviceName = client.getServiceName();
			url = client.getURL().toString();
			Object port = client.getPort();
			if (port instanceof AnyServicePort) {
				AnyServicePort anyServicePort = (AnyServicePort) port;
				// A freshly constructed request is enough here; the reply is used only for
				// logging, and a service-side fault lands in the catch blocks below.
				ServiceInfoWS serviceInfo = anyServicePort.getServiceInfo(new ServiceInfoRequestWS());
				ExecutionEnvironmentWS executionEnvironment = serviceInfo.getExecutionEnvironment();
				// The execution environment may be missing from the reply, so this branch logs a
				// shorter line without environment and server name.
				if (executionEnvironment != null) {
					LOGGER.info("Connecting to service '{}'  with url '{}' (name '{}', version '{}', {} environment on server '{}', selftest {})", serviceName, url, serviceInfo.getName(), serviceInfo.getVersion(),
						executionEnvironment.getEnvironment(), executionEnvironment.getServerName(), serviceInfo.isSelfTestSucceeded());
				} else {
					LOGGER.info("Connecting to service '{}'  with url '{}' (name '{}', version '{}', selftest {})", serviceName, url, serviceInfo.getName(), serviceInfo.getVersion(), serviceInfo.isSelfTestSucceeded());
				}
			} else {
				// Ports without the service-info operation are only checked for reachability by
				// loading the WSDL; no operation is invoked.
				client.connectWsdl();
				LOGGER.info("Connecting to service '{}'  with url '{}'", serviceName, url);
			}
		} catch (MalformedURLException e) {
			LOGGER.error("Unable to connect to service {} with url '{}'.", serviceName, url);
			result = "ERROR";
		} catch (AuthorizationException e) {
			LOGGER.error("Unable to authorize to service {} with url '{}': {}", serviceName, url, e.getMessage(), e);
			result = "ERROR";
		} catch (UnexpectedException e) {
			LOGGER.error("Unable to successfully call service {} with url '{}', service is returning error: {}", serviceName, url, e.getMessage(), e);
			result = "ERROR";
		} catch (PartnerUnknownException e) {
			LOGGER.error("Unable to successfully call service {} with url '{}', service is returning error: {}", serviceName, url, e.getMessage(), e);
			result = "ERROR";
		} catch (IOException e) {
			LOGGER.error("Unable to connect to service {} with url '{}': {}", serviceName, url, e.getMessage(), e);
			result = "ERROR";
		} catch (RuntimeException e) {
			LOGGER.error("Unable to connect to service {} with url '{}': {}", serviceName, url, e.getMessage(), e);
			result = "ERROR";
		}
		return result;
	}

	/**
	 * Checks if the given client is a webservice client.
	 *
	 * @param client the client
	 * @return true if the client is supported
	 */
	public boolean supportsClient(final Object client) {
		// Tells callers whether testClient accepts this object; a null client yields false.
		return client instanceof AbstractWebserviceClient;
	}

}
