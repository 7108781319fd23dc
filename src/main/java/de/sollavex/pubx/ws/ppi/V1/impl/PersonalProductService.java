/*
 * Jakarta XML Web Services entry point for the retailer port. It resolves its WSDL on the class
 * path once, when the class loads, and hands that location and a service name to Service, whose
 * getPort builds proxies implementing PersonalProductServicePort. Constructors without a WSDL URL
 * use the class-path location, and those without a service name use SERVICE.
 */
package de.sollavex.pubx.ws.ppi.V1.impl;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.URL;

import javax.xml.namespace.QName;

@WebServiceClient(name = "PersonalProductService", wsdlLocation = "classpath:META-INF/wsdl/PersonalProductServiceV1.wsdl", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceV1")
public class PersonalProductService extends Service {

	public final static URL WSDL_LOCATION;

	public final static QName SERVICE = new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductService");
	/**
	 * Port name as declared in the WSDL. This field shares its name with the port interface.
	 */
	public final static QName PersonalProductServicePort = new QName("http://soap.mvb-online.com/PersonalProductServiceV1", "PersonalProductServicePort");
	

	static {
		// The lookup goes through the class loader, so the WSDL must sit under META-INF/wsdl in a
		// jar or directory on the class path. If it is missing, only an INFO message is logged and
		// WSDL_LOCATION stays null; nothing is thrown here.
		URL url = PersonalProductService.class.getClassLoader().getResource("META-INF/wsdl/PersonalProductServiceV1.wsdl");
		if (url == null) {
			java.util.logging.Logger.getLogger(PersonalProductService.class.getName()).log(java.util.logging.Level.INFO, "Can not initialize the default wsdl from {0}", "classpath:META-INF/wsdl/PersonalProductServiceV1.wsdl");
		}
		WSDL_LOCATION = url;
	}

	public PersonalProductService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public PersonalProductService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public PersonalProductService() {
		super(WSDL_LOCATION, SERVICE);
	}

	public PersonalProductService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public PersonalProductService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public PersonalProductService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns PersonalProductServicePort
	 */
	@WebEndpoint(name = "PersonalProductServicePort")
	public PersonalProductServicePort getPersonalProductServicePort() {
		// Here the bare name PersonalProductServicePort resolves to the QName field, while the
		// class literal names the interface. The port is therefore looked up by its WSDL name and
		// typed by the interface.
		return (PersonalProductServicePort) super.getPort(PersonalProductServicePort, PersonalProductServicePort.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
	 * @return returns PersonalProductServicePort
	 */
	@WebEndpoint(name = "PersonalProductServicePort")
	public PersonalProductServicePort getPersonalProductServicePort(WebServiceFeature... features) {
		return (PersonalProductServicePort) super.getPort(PersonalProductServicePort, PersonalProductServicePort.class, features);
	}

}
