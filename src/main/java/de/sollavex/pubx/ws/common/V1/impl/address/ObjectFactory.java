package de.sollavex.pubx.ws.common.V1.impl.address;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the de.sollavex.pubx.ws.common.V1.impl.address package.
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
	 * derived classes for package: de.sollavex.pubx.ws.common.V1.impl.address
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link AddressWS}
	 * 
	 */
	public AddressWS createAddressWS() {
		// The only type registered for this package. JAXB reaches this factory through the
		// @XmlSeeAlso list on OrderServicePort, so AddressWS is bound only while it stays listed
		// here.
		return new AddressWS();
	}

}
