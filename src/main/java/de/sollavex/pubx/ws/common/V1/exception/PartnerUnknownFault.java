package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>
 * Diese Fehlerklasse ist eine Fachliche Exceptionklasse, die einen Fehler
 * aufgrund eines unbekannten Partners darstellt.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PartnerUnknownFault")
public class PartnerUnknownFault
    extends BusinessFault
    implements Serializable
{

    /**
     * No fields of its own. The root element name matches the WebFault name on
     * PartnerUnknownException.
     */
    private static final long serialVersionUID = 1L;

}
