/*
 * Carries the error messages of a failed call as the fault detail in JAXB form. The subclasses are
 * registered here so that each one marshals as its own type. Messages are added to the list
 * returned by getMessage.
 */
package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Basisklasse der fachlichen Fehler: eine Liste von Meldungen, die als Detail des SOAP-Faults
 * übertragen wird.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessFaultType", propOrder = {
    "message"
})
@XmlSeeAlso({
    // @XmlSeeAlso puts these subclasses into every JAXB context built for this class, so an
    // instance of one of them is marshalled and unmarshalled as that subtype.
    AuthorizationFault.class,
    PartnerUnknownFault.class,
    UnexpectedFault.class
})
public class BusinessFault
    implements Serializable
{

    private static final long serialVersionUID = 1L;
    // Each entry becomes one Message element, in list order. The list stays null until getMessage
    // is first called, and then no element is written.
    @XmlElement(name = "Message")
    protected List<Message> message;

    /**
     * Gets the value of the message property. This accessor returns the live list, not a
     * snapshot: add messages with {@code getMessage().add(newItem)}.
     * 
     * @return the messages, never null
     */
    public List<Message> getMessage() {
        // The list is created on first access, so getMessage never returns null.
        if (message == null) {
            message = new ArrayList<Message>();
        }
        return this.message;
    }

}
