package de.sollavex.pubx.ws.ppi.V1.exception;

import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;

import jakarta.xml.ws.WebFault;

/**
 * The name and targetNamespace must match the fault element in the messages namespace, or JAX-WS
 * will not map that SOAP fault to this exception.
 */
@WebFault(name = "ProductNotFoundFault", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1")
public class ProductNotFoundException extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 * 
	 */
	private BusinessFault faultInfo;

	/**
	 * This and the next two constructors leave faultInfo null.
	 */
	public ProductNotFoundException() {
	 	super();
	}
	
	/**
	 * 
	 * @param message
	 */
	public ProductNotFoundException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public ProductNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
	

	/**
	 * 
	 * @param message
	 * @param productNotFoundFault
	 */
	public ProductNotFoundException(String message, BusinessFault productNotFoundFault) {
		super(message);
		this.faultInfo = productNotFoundFault;
	}

	/**
	 * 
	 * @param message
	 * @param productNotFoundFault
	 * @param cause
	 */
	public ProductNotFoundException(String message, BusinessFault productNotFoundFault, Throwable cause) {
		super(message, cause);
		this.faultInfo = productNotFoundFault;
	}

	/**
	 * 
	 * @return returns fault bean: de.sollavex.pubx.ws.common.V1.exception.BusinessFault
	 */
	public BusinessFault getFaultInfo() {
		// Null when the exception was built without a BusinessFault.
		return faultInfo;
	}

}
