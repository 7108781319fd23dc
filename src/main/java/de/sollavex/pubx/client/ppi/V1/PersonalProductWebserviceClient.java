/*
 * Configures a SOAP client for the retailer side of the personal product service. It gives the
 * base client this class, a fixed client name and the connection settings, plus the service and
 * port names, the port interface and a schema path.
 */
package de.sollavex.pubx.client.ppi.V1;

import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductServicePort;

import javax.xml.namespace.QName;

public class PersonalProductWebserviceClient extends AbstractWebserviceClient<PersonalProductServicePort> {

	private static final long serialVersionUID = 1L;

	public PersonalProductWebserviceClient() {
		this(null, null, null, null, false, false);
	}
	
	public PersonalProductWebserviceClient(final String url, final String authMethod, final String username, final String password, final boolean enableLogging, final boolean enableValidation) {
		super(PersonalProductWebserviceClient.class, "PersonalProductServiceV1", url, authMethod, username, password, enableLogging, enableValidation);
	}
	
	/**
	 * The service and port names are the same as in the supplier client, so the two clients differ
	 * only in port interface, schema path and the name passed to the base class.
	 */
	@Override
	public QName getServiceQName() {
		return new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductService");
	}

	@Override
	public QName getPortQName() {
		return new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductServicePort");
	}

	@Override
	protected Class<PersonalProductServicePort> getPortType() {
		return PersonalProductServicePort.class;
	}

	@Override
	public String getValidationSchema() {
		return "META-INF/wsdl/PersonalProductServiceMessagesRetailerV1.xsd";
	}
	
}
