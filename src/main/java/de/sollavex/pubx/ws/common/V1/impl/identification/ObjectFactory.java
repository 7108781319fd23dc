package de.sollavex.pubx.ws.common.V1.impl.identification;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * <p> This object contains factory methods for each Java content interface and
 * Java element interface in the identification package.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances
     * of schema derived classes for package: de.sollavex.pubx.ws.common.V1.impl.identification
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SupplierPartnerWS }
     */
    public SupplierPartnerWS createSupplierPartnerWS() {
        return new SupplierPartnerWS();
    }

    /**
     * Create an instance of {@link RetailerPartnerWS }
     */
    public RetailerPartnerWS createRetailerPartnerWS() {
        return new RetailerPartnerWS();
    }
    
    /**
     * Create an instance of {@link PartnerWS }
     */
    public PartnerWS createPartnerWS() {
        // PartnerWS is concrete, so it gets its own factory method beside its two subclasses,
        // which add no fields.
        return new PartnerWS();
    }    

}
