/*
 * Jakarta XML Web Services entry point for the supplier port. It loads its own WSDL from the class
 * path once, at class load, and passes it to Service together with a service name, and getPort
 * then returns proxies implementing PersonalProductSupplierServicePort. Constructors lacking a
 * WSDL URL fall back to that class-path location, and those lacking a service name use SERVICE.
 */
package de.sollavex.pubx.ws.ppi.V1.impl;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.URL;

import javax.xml.namespace.QName;

@WebServiceClient(name = "PersonalProductService", wsdlLocation = "classpath:META-INF/wsdl/PersonalProductSupplierServiceV1.wsdl", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceV1")
public class PersonalProductSupplierService extends Service {

	public final static URL WSDL_LOCATION;

	/**
	 * Same service and port names as in the retailer service class, so the two differ only in the
	 * WSDL file they load and the interface their proxies implement.
	 */
	public final static QName SERVICE = new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductService");
	public final static QName PersonalProductServicePort = new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductServicePort");

	static {
		// The resource is resolved through the class loader. When it is absent, an INFO message is
		// logged and WSDL_LOCATION is left null, and the no-URL constructors then pass that null
		// on to Service.
		URL url = PersonalProductSupplierService.class.getClassLoader().getResource("META-INF/wsdl/PersonalProductSupplierServiceV1.wsdl");
		if (url == null) {
			java.util.logging.Logger.getLogger(PersonalProductSupplierService.class.getName()).log(java.util.logging.Level.INFO, "Can not initialize the default wsdl from {0}", "classpath:META-INF/wsdl/PersonalProductSupplierServiceV1.wsdl");
		}
		WSDL_LOCATION = url;
	}

	public PersonalProductSupplierService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public PersonalProductSupplierService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public PersonalProductSupplierService() {
		super(WSDL_LOCATION, SERVICE);
	}

	public PersonalProductSupplierService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public PersonalProductSupplierService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public PersonalProductSupplierService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns PersonalProductSupplierServicePort
	 */
	@WebEndpoint(name = "PersonalProductServicePort")
	public PersonalProductSupplierServicePort getPersonalProductServicePort() {
		// The bare name PersonalProductServicePort is the QName field of this class, not a type,
		// so the port is found by its WSDL name and cast to the supplier interface.
		return (PersonalProductSupplierServicePort) super.getPort(PersonalProductServicePort, PersonalProductSupplierServicePort.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
	 * @return returns PersonalProductSupplierServicePort
	 */
	@WebEndpoint(name = "PersonalProductServicePort")
	public PersonalProductSupplierServicePort getPersonalProductServicePort(WebServiceFeature... features) {
		return (PersonalProductSupplierServicePort) super.getPort(PersonalProductServicePort, PersonalProductSupplierServicePort.class, features);
	}

}
