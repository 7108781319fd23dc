/*
 * Configures the shared SOAP client base for the retailer side of the order service. The
 * constructor hands the base class this class, a service key, the endpoint and credentials, and
 * the logging and validation flags. The overrides supply the service and port QNames, the
 * OrderServicePort interface and the retailer message schema.
 */
package de.sollavex.pubx.client.order.V1;

import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.order.V1.impl.OrderServicePort;

import javax.xml.namespace.QName;

public class OrderWebserviceClient extends AbstractWebserviceClient<OrderServicePort> {

	private static final long serialVersionUID = 1L;

	public OrderWebserviceClient() {
		// Delegates with a null endpoint and credentials, and with logging and validation turned
		// off.
		this(null, null, null, null, false, false);
	}

	public OrderWebserviceClient(final String url, final String authMethod, final String username, final String password, final boolean enableLogging, final boolean enableValidation) {
		super(OrderWebserviceClient.class, "OrderServiceV1", url, authMethod, username, password, enableLogging, enableValidation);
	}

	@Override
	public QName getServiceQName() {
		return new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderService");
	}

	@Override
	public QName getPortQName() {
		return new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderServicePort");
	}

	@Override
	protected Class<OrderServicePort> getPortType() {
		return OrderServicePort.class;
	}

	@Override
	public String getValidationSchema() {
		// Retailer message schema; the supplier client returns the supplier schema here instead.
		return "META-INF/wsdl/OrderServiceMessagesRetailerV1.xsd";
	}

}
