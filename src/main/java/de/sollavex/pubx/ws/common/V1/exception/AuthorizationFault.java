package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>
 * Diese Fehlerklasse ist eine Fachliche Exceptionklasse, die einen Fehler
 * aufgrund fehlender Berechtigung bzw. fehlgeschlagener Authentifikation /
 * Authorisierung darstellt.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "AuthorizationFault")
public class AuthorizationFault
    extends BusinessFault
    implements Serializable
{

    /**
     * Adds no fields of its own. Its root element name matches the WebFault name on
     * AuthorizationException, which pairs the two.
     */
    private static final long serialVersionUID = 1L;

}
