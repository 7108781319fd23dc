package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.ws.WebFault;

/**
 * <p>
 * Dieser Fehler ist eine Exceptionklasse, die einen Fehler aufgrund
 * eines unbekannten Partners darstellt. Die Fehlerinformationen werden vom Fehlersubelement
 * <code>PartnerUnknownFault</code> repräsentiert. Diese Exception gehört zur
 * Gruppe der Fachlichen Exceptions.
 * </p>
 * 
 */
@WebFault(name = "PartnerUnknownFault", targetNamespace = "http://soap.mvb-online.com/data/common/Exception/V1")
public class PartnerUnknownException extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private PartnerUnknownFault faultInfo;

    /**
     * The no-argument, message and message-with-cause constructors leave faultInfo null for
     * getFaultInfo.
     */
    public PartnerUnknownException() {
        super();
    }

    public PartnerUnknownException(String message) {
        super(message);
    }

    public PartnerUnknownException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * faultInfo is assigned as given, without a copy.
     */
    public PartnerUnknownException(String message, PartnerUnknownFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public PartnerUnknownException(String message, PartnerUnknownFault faultInfo, Throwable cause) {
        // The cause is kept only in the Exception chain and is not reflected in the
        // PartnerUnknownFault bean.
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return returns fault bean: PartnerUnknownFault
     */
    public PartnerUnknownFault getFaultInfo() {
        return faultInfo;
    }

}
