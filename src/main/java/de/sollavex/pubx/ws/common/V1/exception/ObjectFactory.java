package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * <p> This object contains factory methods for each Java content interface and
 * Java element interface in the exception package.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances
     * of schema derived classes for package: de.sollavex.pubx.ws.common.V1.exception
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Message }
     */
    public Message createMessage() {
        // JAXB learns this package's classes from the return types of these methods, so a fault
        // class added without a method here may stay unknown to the context.
        return new Message();
    }

    /**
     * Create an instance of {@link UnexpectedFault }
     */
    public UnexpectedFault createUnexpectedFault() {
        return new UnexpectedFault();
    }

    /**
     * Create an instance of {@link BusinessFault }
     */
    public BusinessFault createBusinessFault() {
        return new BusinessFault();
    }

    /**
     * Create an instance of {@link Message.MessageDetail }
     */
    public Message.MessageDetail createMessageMessageDetail() {
        // MessageDetail is nested in Message, hence the combined method name.
        return new Message.MessageDetail();
    }

    /**
     * Create an instance of {@link AuthorizationFault }
     */
    public AuthorizationFault createAuthorizationFault() {
        return new AuthorizationFault();
    }
    
    /**
     * Create an instance of {@link PartnerUnknownFault }
     */
    public PartnerUnknownFault createPartnerUnknownFault() {
        return new PartnerUnknownFault();
    }

}
