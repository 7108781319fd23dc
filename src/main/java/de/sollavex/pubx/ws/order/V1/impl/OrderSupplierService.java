/*
 * JAX-WS service factory for the supplier order interface, mirroring OrderService. A static block
 * resolves the bundled supplier WSDL through the class loader once, when the class loads.
 * Constructors without a WSDL argument use that location, and constructors without a service name
 * use SERVICE. getOrderServicePort asks Service.getPort for an OrderSupplierServicePort proxy. The
 * service and port QNames are identical to the retailer ones, so the two differ only by WSDL file
 * and proxy interface.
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

@WebServiceClient(name = "OrderService", wsdlLocation = "classpath:META-INF/wsdl/OrderSupplierServiceV1.wsdl", targetNamespace = "http://soap.mvb-online.com/OrderServiceV1")
public class OrderSupplierService extends Service {

	public final static URL WSDL_LOCATION;

	public final static QName SERVICE = new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderService");

	public final static QName OrderServicePort = new QName("http://soap.mvb-online.com/OrderServiceV1", "OrderServicePort");

	static {
		// A missing resource is only logged at INFO and leaves WSDL_LOCATION null for the default
		// constructors.
		URL url = OrderSupplierService.class.getClassLoader().getResource("META-INF/wsdl/OrderSupplierServiceV1.wsdl");
		if (url == null) {
			Logger.getLogger(OrderSupplierService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "classpath:META-INF/wsdl/OrderSupplierServiceV1.wsdl");
		}
		WSDL_LOCATION = url;
	}

	public OrderSupplierService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public OrderSupplierService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public OrderSupplierService() {
		super(WSDL_LOCATION, SERVICE);
	}

	public OrderSupplierService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public OrderSupplierService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public OrderSupplierService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns OrderServicePort
	 */
	@WebEndpoint(name = "OrderServicePort")
	public OrderSupplierServicePort getOrderServicePort() {
		// The OrderServicePort argument is the QName constant declared above; the proxy type is
		// OrderSupplierServicePort, not the retailer interface.
		return super.getPort(OrderServicePort, OrderSupplierServicePort.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy. Supported features
	 *            not in the <code>features</code> parameter will have their default values.
	 * @return returns OrderServicePort
	 */
	@WebEndpoint(name = "OrderServicePort")
	public OrderSupplierServicePort getOrderServicePort(WebServiceFeature... features) {
		// The features are applied to this proxy only; supported features left out of the list
		// keep their default values.
		return super.getPort(OrderServicePort, OrderSupplierServicePort.class, features);
	}

}
