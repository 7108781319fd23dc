/*
 * Declares the life cycle of a SOAP client wrapper. Callers run initializeClient once after
 * construction, take ports with getPort and return them with closePort, which may keep a port for
 * reuse, and finally call closeClient to close whatever is still held. connectWsdl gives direct
 * HTTP access to the service description.
 */
package de.sollavex.commons.client.soap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * TPortType is the port interface that getPort hands out. getServiceQName and getPortQName are
 * left to implementations, and the abstract base uses them to create the service and look up the
 * port.
 */
public interface WebserviceClient<TPortType> {
    
    /**
     * get the name of the service
     * @return the name of the service
     */
    String getServiceName();
    
    /**
     * get the name of the service as qname
     * @return the name of the service as qname
     */
    QName getServiceQName();
    
    /**
     * get the name of the port as qname
     * @return the name of the port as qname
     */
    QName getPortQName();
    
    /**
     * method to prepare and initialize the client (should be called right after constructing the instance)
     */
    void initializeClient();
    
    /**
     * get the port (also building port from the client)
     * @return the port
     * @throws MalformedURLException if the url of the port is malformed
     */
    TPortType getPort() throws MalformedURLException;
    
    /**
     * close the given port
     * @param port the port to close
     */
    void closePort(TPortType port);
    
    /**
     * get a connection to the wsdl of the webservice
     * @return a connected http connection to the wsdl file/url
     * @throws IOException if connection could not be established
     */
    HttpURLConnection connectWsdl() throws IOException;
    
    /**
     * the url of the webservice
     * @return the url of the webservice
     */
    URL getURL();
    
    /**
     * close ports and client
     */
    void closeClient();
    
    /**
     * validation schema of the webservice
     * @return the webservice validation schema
     */
    String getValidationSchema();

}
