/*
 * Holds one fault message in JAXB form: a code and a level, which the schema requires, an optional
 * text, and an optional detail element that holds arbitrary XML.
 */
package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Eine Meldung eines fachlichen Fehlers: Code, Level und Text, optional mit Details.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageType", propOrder = {
    "messageCode",
    "messageLevel",
    "message",
    "messageDetail"
})
public class Message
    implements Serializable
{

    private static final long serialVersionUID = 1L;
    // required = true only affects the generated schema. The setter accepts null without any
    // check.
    @XmlElement(name = "MessageCode", required = true)
    protected String messageCode;
    @XmlElement(name = "MessageLevel", required = true)
    protected MessageLevelType messageLevel;
    // The field is named message like the class, and the element is written only when it is
    // non-null.
    @XmlElement(name = "Message")
    protected String message;
    // This element is omitted when null, and the nested class below describes what it holds.
    @XmlElement(name = "MessageDetail")
    protected Message.MessageDetail messageDetail;

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String value) {
        this.messageCode = value;
    }

    public MessageLevelType getMessageLevel() {
        return messageLevel;
    }

    public void setMessageLevel(MessageLevelType value) {
        this.messageLevel = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public Message.MessageDetail getMessageDetail() {
        return messageDetail;
    }

    public void setMessageDetail(Message.MessageDetail value) {
        this.messageDetail = value;
    }

    /**
     * <p>
     * Beliebige Zusatzinformation zu einer Meldung.
     * </p>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class MessageDetail
        implements Serializable
    {

        private static final long serialVersionUID = 1L;
        // With lax = true, JAXB unmarshals child elements whose type the context knows into those
        // classes. Unknown elements are kept as DOM Element objects, so entries may be of either
        // kind.
        @XmlAnyElement(lax = true)
        protected List<Object> any;

        /**
         * Gets the live list of the detail elements.
         * 
         * @return the detail elements, never null
         */
        public List<Object> getAny() {
            // The list is created on first access, and callers add details to it directly.
            if (any == null) {
                any = new ArrayList<Object>();
            }
            return this.any;
        }

    }

}
