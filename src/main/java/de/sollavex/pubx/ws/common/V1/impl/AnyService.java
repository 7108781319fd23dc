package de.sollavex.pubx.ws.common.V1.impl;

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
 * Dieser Service bildet die minimalen Anforderungen an
 * technische WS-Schnittstellen der PubX Dienste um eine Basisauthentifikation
 * und die Abfrage von Service-Informationen zu ermöglichen.
 * 
 */
@WebServiceClient(name = "AnyService", 
                  wsdlLocation = "file:/var/jenkins_home/workspaces/pubx_Release/client/client-soap/src/main/resources/META-INF/wsdl/AnyServiceV1.wsdl",
                  targetNamespace = "http://soap.mvb-online.com/AnyServiceV1")
public class AnyService extends Service {
	
    /**
     * May be null if the static block cannot form the URL. The no-argument and features-only
     * constructors then pass null on to Service.
     */
    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://soap.mvb-online.com/AnyServiceV1", "AnyService");
    public final static QName AnyServicePort = new QName("http://soap.mvb-online.com/AnyServiceV1", "AnyServicePort");
    
    static {
        URL url = null;
        try {
            // Only the URL syntax and scheme are checked here. The file is not opened, so a
            // missing WSDL is not noticed at this point.
            url = new URL("file:/var/jenkins_home/workspaces/pubx_Release/client/client-soap/src/main/resources/META-INF/wsdl/AnyServiceV1.wsdl");
        } catch (MalformedURLException e) {
            // The failure is logged at INFO and swallowed, so class loading still succeeds.
            Logger.getLogger(AnyService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/var/jenkins_home/workspaces/pubx_Release/client/client-soap/src/main/resources/META-INF/wsdl/AnyServiceV1.wsdl");
        }
        // A local is used because a static final field cannot be assigned in both the try and the
        // catch.
        WSDL_LOCATION = url;
    }
    
    /**
     * Constructor
     * 
     * @param wsdlLocation
     * 
     */
    public AnyService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }
    
    /**
     * Constructor
     * 
     * @param wsdlLocation
     * @param serviceName
     * 
     */
    public AnyService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }
    
    /**
     * Constructor
     * 
     */
    public AnyService() {
        // Relies on the fixed absolute path in WSDL_LOCATION; where that file is absent, use a
        // constructor that takes a wsdlLocation.
        super(WSDL_LOCATION, SERVICE);
    }
    
    /**
     * Constructor
     * 
     * @param features
     * 
     */
    public AnyService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }
    
    /**
     * Constructor
     * 
     * @param wsdlLocation
     * @param features
     * 
     */    
    public AnyService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }
    
    /**
     * Constructor
     * 
     * @param wsdlLocation
     * @param serviceName
     * @param features
     * 
     */
    public AnyService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * Liefert einen port.
     * 
     * 
     * @return
     *     returns AnyServicePort
     */
    @WebEndpoint(name = "AnyServicePort")
    public AnyServicePort getAnyServicePort() {
        // The first AnyServicePort is the port QName field and the second the interface type; as a
        // bare expression the name resolves to the field.
        return super.getPort(AnyServicePort, AnyServicePort.class);
    }

    /**
     * Liefert einen port.
     * 
     * 
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AnyServicePort
     */
    @WebEndpoint(name = "AnyServicePort")
    public AnyServicePort getAnyServicePort(WebServiceFeature... features) {
        return super.getPort(AnyServicePort, AnyServicePort.class, features);
    }

}
