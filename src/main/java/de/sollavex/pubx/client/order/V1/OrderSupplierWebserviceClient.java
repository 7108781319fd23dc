/*
 * Configures the shared SOAP client base for the supplier side of the order service. The
 * constructor hands the base class this class, a service key, the endpoint and credentials, and
 * the logging and validation flags. The overrides supply the service and port QNames, the
 * OrderSupplierServicePort interface and the supplier message schema.
 */
package de.sollavex.pubx.client.order.V1;

import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.order.V1.impl.OrderSupplierServicePort;

import javax.xml.namespace.QName;

public class OrderSupplierWebserviceClient extends AbstractWebserviceClient<OrderSupplierServicePort> {

	private static final long serialVersionUID = 1L;

	public OrderSupplierWebserviceClient() {
		// Delegates with a null endpoint, authentication method and credentials, and with logging
		// and validation turned off.
		this(null, null, null, null, false, false);
	}

	public OrderSupplierWebserviceClient(final String url, final String authMethod, final String username, final String password, final boolean enableLogging, final boolean enableValidation) {
		super(OrderSupplierWebserviceClient.class, "OrderSupplierServiceV1", url, authMethod, username, password, enableLogging, enableValidation);
	}

	@Override
	public QName getServiceQName() {
		// Same QNames as the retailer client and as OrderSupplierService's constants; only the
		// port type and the schema tell the two clients apart.
		return new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderService");
	}

	@Override
	public QName getPortQName() {
		return new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderServicePort");
	}

	@Override
	protected Class<OrderSupplierServicePort> getPortType() {
		return OrderSupplierServicePort.class;
	}

	@Override
	public String getValidationSchema() {
		return "META-INF/wsdl/OrderServiceMessagesSupplierV1.xsd";
	}

}
