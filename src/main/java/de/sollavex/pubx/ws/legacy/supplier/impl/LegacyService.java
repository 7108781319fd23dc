/*
 * JAX-WS client factory for the ExchangePEWS port. A default WSDL location is built once when the
 * class loads. The constructors either use that default or take a caller-supplied location,
 * service name and optional features. Callers then obtain a typed LegacyServicePortType proxy
 * through getExchangePEWS.
 */
package de.sollavex.pubx.ws.legacy.supplier.impl;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * JAX-WS client for the ExchangePEWS handler service.
 */
@WebServiceClient(name = "ExchangePEWSHandlerService", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", wsdlLocation = "file:/var/jenkins_home/workspaces/pubx_Release/client/client-legacy/src/main/resources/META-INF/wsdl/LegacySupplier.wsdl")
public class LegacyService
    extends Service
{

    /**
     * Null if building the URL failed. The failure is only logged, and the default constructors
     * then pass that null to Service.
     */
    public final static URL WSDL_LOCATION;
    /**
     * The service QName has to match the service element in the WSDL. The port QName picks the
     * endpoint for getPort.
     */
    public final static QName SERVICE = new QName("http://soap.pubeasy.com/ExchangePEWS", "ExchangePEWSHandlerService");
    public final static QName ExchangePEWS = new QName("http://soap.pubeasy.com/ExchangePEWS", "ExchangePEWS");
    static {
        // Uses a local variable so the static final field is assigned exactly once on both the
        // success and the failure path.
        URL url = null;
        try {
            url = new URL("file:/var/jenkins_home/workspaces/pubx_Release/client/client-legacy/src/main/resources/META-INF/wsdl/LegacySupplier.wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(LegacyService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/var/jenkins_home/workspaces/pubx_Release/client/client-legacy/src/main/resources/META-INF/wsdl/LegacySupplier.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public LegacyService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public LegacyService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on the class-load default location.
     */
    public LegacyService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public LegacyService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public LegacyService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public LegacyService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns LegacyServicePortType
     */
    @WebEndpoint(name = "ExchangePEWS")
    public LegacyServicePortType getExchangePEWS() {
        // Returns a proxy implementing LegacyServicePortType bound to the ExchangePEWS port.
        return super.getPort(ExchangePEWS, LegacyServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.
     * @return
     *     returns LegacyServicePortType
     */
    @WebEndpoint(name = "ExchangePEWS")
    public LegacyServicePortType getExchangePEWS(WebServiceFeature... features) {
        // The features configure only the returned proxy, not the service.
        return super.getPort(ExchangePEWS, LegacyServicePortType.class, features);
    }

}
