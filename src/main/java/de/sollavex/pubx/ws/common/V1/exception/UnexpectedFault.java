/*
 * Fault bean that JAXB writes as the UnexpectedFault root element, and that UnexpectedException
 * returns from getFaultInfo. It adds no fields, so its content is what BusinessFault holds.
 */
package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>
 * Diese Fehlerklasse stellt einen unerwarteten Fehler dar.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UnexpectedFault")
public class UnexpectedFault
    extends BusinessFault
    implements Serializable
{
    /**
     * Fixed serialization version, so serialized instances stay compatible while it is unchanged.
     */
    private static final long serialVersionUID = 1L;
}
