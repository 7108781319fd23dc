/*
 * Configures a SOAP client for the supplier side of the personal product service. It hands its own
 * class, a fixed client name and the connection settings to the shared base client, and answers
 * the base class's requests for service and port names, the port interface and a message schema
 * path.
 */
package de.sollavex.pubx.client.ppi.V1;

import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductSupplierServicePort;

import javax.xml.namespace.QName;

public class PersonalProductSupplierWebserviceClient extends AbstractWebserviceClient<PersonalProductSupplierServicePort> {

	private static final long serialVersionUID = 1L;

	public PersonalProductSupplierWebserviceClient() {
		this(null, null, null, null, false, false);
	}
	
	/**
	 * Passes every setting through unchanged. The no-argument constructor above delegates here
	 * with null URL and credentials and with logging and validation both off.
	 */
	public PersonalProductSupplierWebserviceClient(final String url, final String authMethod, final String username, final String password, final boolean enableLogging, final boolean enableValidation) {
		super(PersonalProductSupplierWebserviceClient.class, "PersonalProductSupplierServiceV1", url, authMethod, username, password, enableLogging, enableValidation);
	}	
	
	@Override
	public QName getServiceQName() {
		return new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductService");
	}

	@Override
	public QName getPortQName() {
		return new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductServicePort");
	}
	
	@Override
	protected Class<PersonalProductSupplierServicePort> getPortType() {
		return PersonalProductSupplierServicePort.class;
	}	
	
	@Override
	public String getValidationSchema() {
		return "META-INF/wsdl/PersonalProductServiceMessagesSupplierV1.xsd";
	}
	
}
