package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.ws.WebFault;

/**
 * <p>
 * Dieser Fehler ist eine Exceptionklasse, die einen Fehler aufgrund fehlender
 * Berechtigung bzw. fehlgeschlagener Authentifikation / Authorisierung
 * darstellt. Die Fehlerinformationen werden vom Fehlersubelement
 * <code>AuthorizationFault</code> repräsentiert. Diese Exception gehört zur
 * Gruppe der Fachlichen Exceptions.
 * </p>
 * 
 */
@WebFault(name = "AuthorizationFault", targetNamespace = "http://soap.mvb-online.com/data/common/Exception/V1")
public class AuthorizationException extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private AuthorizationFault faultInfo;

    /**
     * All three constructors before the fault-bean ones leave faultInfo unset, so getFaultInfo
     * returns null after them.
     */
    public AuthorizationException() {
        super();
    }

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The fault bean is stored by reference, not copied, so later changes to it show through
     * getFaultInfo.
     */
    public AuthorizationException(String message, AuthorizationFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public AuthorizationException(String message, AuthorizationFault faultInfo, Throwable cause) {
        // The cause goes only into the Exception chain; the AuthorizationFault bean does not carry
        // it.
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return returns fault bean: de.sollavex.pubx.ws.common.V1.exception.
     *         AuthorizationFault
     */
    public AuthorizationFault getFaultInfo() {
        return faultInfo;
    }

}
