/*
 * Builds JAX-WS client proxies for the SOAP service described in a local WSDL file. The static
 * block parses a default WSDL URL once, when the class loads. The constructors pass a WSDL
 * location, a service QName and optional features to jakarta.xml.ws.Service. getExchangePEWS then
 * turns that service into a typed proxy whose methods are the operations of
 * LegacyServiceSSLPortType.
 */
package de.sollavex.pubx.ws.legacy.supplier.sslimpl;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

@WebServiceClient(name = "ExchangePEWSHandlerService",
                  wsdlLocation = "file:/var/jenkins_home/workspaces/pubx_Release/client/client-legacy/src/main/resources/META-INF/wsdl/LegacySupplierSSL.wsdl",
                  targetNamespace = "https://soap.pubeasy.com/ExchangePEWS")
public class LegacyServiceSSL extends Service {

    /**
     * Default WSDL URL used by the constructors that take no location; it stays null if the fixed
     * file URL string cannot be parsed.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("https://soap.pubeasy.com/ExchangePEWS", "ExchangePEWSHandlerService");
    /**
     * Port name passed to getPort by both getExchangePEWS overloads; it shares SERVICE's
     * namespace.
     */
    public final static QName ExchangePEWS = new QName("https://soap.pubeasy.com/ExchangePEWS", "ExchangePEWS");
    static {
        // Starts as null so the final field is still assigned exactly once when parsing throws.
        URL url = null;
        try {
            url = new URL("file:/var/jenkins_home/workspaces/pubx_Release/client/client-legacy/src/main/resources/META-INF/wsdl/LegacySupplierSSL.wsdl");
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO and not rethrown, so class loading goes on with a
            // null default location.
            java.util.logging.Logger.getLogger(LegacyServiceSSL.class.getName())
                .log(java.util.logging.Level.INFO,
                     "Can not initialize the default wsdl from {0}", "file:/var/jenkins_home/workspaces/pubx_Release/client/client-legacy/src/main/resources/META-INF/wsdl/LegacySupplierSSL.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public LegacyServiceSSL(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public LegacyServiceSSL(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the static default, so it passes null on to Service when the static block could not
     * build the URL.
     */
    public LegacyServiceSSL() {
        super(WSDL_LOCATION, SERVICE);
    }

    public LegacyServiceSSL(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public LegacyServiceSSL(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public LegacyServiceSSL(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns ExchangePEWSHandler
     */
    @WebEndpoint(name = "ExchangePEWS")
    public LegacyServiceSSLPortType getExchangePEWS() {
        // Service.getPort returns a dynamic proxy for the interface, and each method call on it
        // sends one SOAP request.
        return super.getPort(ExchangePEWS, LegacyServiceSSLPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ExchangePEWSHandler
     */
    @WebEndpoint(name = "ExchangePEWS")
    public LegacyServiceSSLPortType getExchangePEWS(WebServiceFeature... features) {
        // The features configure only this proxy; the second Javadoc sentence covers those left
        // out.
        return super.getPort(ExchangePEWS, LegacyServiceSSLPortType.class, features);
    }

}
