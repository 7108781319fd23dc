package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.ws.WebFault;

/**
 * <p>
 * Dieser Fehler ist eine Exceptionklasse, die einen unerwarteten Fehler darstellt.
 * Die Fehlerinformationen werden vom Fehlersubelement <code>UnexpectedFault</code>
 * repräsentiert.
 * </p>
 * 
 */
@WebFault(name = "UnexpectedFault", targetNamespace = "http://soap.mvb-online.com/data/common/Exception/V1")
public class UnexpectedException
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private UnexpectedFault faultInfo;

    public UnexpectedException() {
    	super();
    }

    public UnexpectedException( String message) {
        super( message);
    }

    public UnexpectedException( String message, Throwable cause) {
    	super( message, cause);
    }

    /**
     * The fault bean is stored by reference. Every constructor without it leaves getFaultInfo
     * returning null.
     */
    public UnexpectedException( String message, UnexpectedFault faultInfo) {
        super( message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public UnexpectedException( String message, UnexpectedFault faultInfo, Throwable cause) {
        // The cause stays in the Exception chain only; the UnexpectedFault bean does not carry it.
        super( message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return returns fault bean: de.sollavex.pubx.ws.common.V1.exception.UnexpectedFault
     */
    public UnexpectedFault getFaultInfo() {
        return faultInfo;
    }

}
