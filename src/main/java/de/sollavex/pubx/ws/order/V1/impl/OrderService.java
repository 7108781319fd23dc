/*
 * JAX-WS service factory for the retailer order interface. A static block resolves the bundled
 * WSDL through the class loader once, when the class loads. Constructors without a WSDL argument
 * use that resolved location, and constructors without a service name use SERVICE.
 * getOrderServicePort then asks Service.getPort for a typed OrderServicePort proxy bound to the
 * OrderServicePort port QName.
 */
package de.sollavex.pubx.ws.order.V1.impl;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

@WebServiceClient(name = "OrderService", wsdlLocation = "classpath:META-INF/wsdl/OrderServiceV1.wsdl", targetNamespace = "http://soap.mvb-online.com/OrderServiceV1")
public class OrderService extends Service {

	public final static URL WSDL_LOCATION;

	public final static QName SERVICE = new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderService");

	public final static QName OrderServicePort = new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderServicePort");

	static {
		// If the resource is missing, the failure is only logged at INFO level and WSDL_LOCATION
		// stays null; nothing is thrown here.
		URL url = OrderService.class.getClassLoader().getResource("META-INF/wsdl/OrderServiceV1.wsdl");
		if (url == null) {
			Logger.getLogger(OrderService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "classpath:META-INF/wsdl/OrderServiceV1.wsdl");
		}
		WSDL_LOCATION = url;
	}

	public OrderService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public OrderService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public OrderService() {
		// Uses the classpath WSDL resolved in the static block, which may be null.
		super(WSDL_LOCATION, SERVICE);
	}

	public OrderService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public OrderService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public OrderService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns OrderServicePort
	 */
	@WebEndpoint(name = "OrderServicePort")
	public OrderServicePort getOrderServicePort() {
		// In the first argument, OrderServicePort is the QName constant; in OrderServicePort.class
		// it is the interface. Java resolves the same name by context.
		return super.getPort(OrderServicePort, OrderServicePort.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy. Supported features
	 *            not in the <code>features</code> parameter will have their default values.
	 * @return returns OrderServicePort
	 */
	@WebEndpoint(name = "OrderServicePort")
	public OrderServicePort getOrderServicePort(WebServiceFeature... features) {
		return super.getPort(OrderServicePort, OrderServicePort.class, features);
	}

}
