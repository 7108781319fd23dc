/*
 * Binds a SOAP client to the LegacyServicePortType interface and to fixed service and port names
 * that share one XML namespace. It passes its own class and the label "LegacyService" to
 * AbstractWebserviceClient.
 */
package de.sollavex.pubx.client.legacy;

import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType;

import javax.xml.namespace.QName;

public class LegacyWebserviceClient extends AbstractWebserviceClient<LegacyServicePortType> {

	private static final long serialVersionUID = 1L;

	public LegacyWebserviceClient() {
		super(LegacyWebserviceClient.class, "LegacyService");
	}

	@Override
	public QName getServiceQName() {
		// A new QName is built on every call, so callers never share an instance.
		return new QName("http://soap.pubeasy.com/ExchangePEWS",
				"ExchangePEWSHandlerService");
	}

	@Override
	public QName getPortQName() {
		return new QName("http://soap.pubeasy.com/ExchangePEWS", "ExchangePEWS");
	}

	@Override
	protected Class<LegacyServicePortType> getPortType() {
		return LegacyServicePortType.class;
	}
}
