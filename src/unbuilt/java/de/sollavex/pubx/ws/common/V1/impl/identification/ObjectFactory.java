package de.sollavex.pubx.ws.common.V1.impl.identification;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the de.sollavex.pubx.ws.common.V1.impl.identification package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist of
 * schema derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for package: de.sollavex.pubx.ws.common.V1.impl.identification
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link RetailerPartnerWS}
	 * 
	 */
	public RetailerPartnerWS createRetailerPartnerWS() {
		// Each create method registers one class with JAXB. The partner subclasses are listed next
		// to their base so that either subtype can be produced when reading XML.
		return new RetailerPartnerWS();
	}

	/**
	 * Create an instance of {@link SupplierPartnerWS}
	 * 
	 */
	public SupplierPartnerWS createSupplierPartnerWS() {
		return new SupplierPartnerWS();
	}

	/**
	 * Create an instance of {@link de.sollavex.pubx.ws.common.V1.impl.identification.PartnerWS }
	 * 
	 */
	public PartnerWS createPartnerWS() {
		// Base PartnerType. It is also linked to both subclasses through @XmlSeeAlso on PartnerWS.
		return new PartnerWS();
	}

}
