package de.sollavex.pubx.ws.order.V1.exception;

import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;

import jakarta.xml.ws.WebFault;

/**
 * It represents a fault, use this class if you want to throw this fault within your logic.
 * 
 */
@WebFault(name = "OrderNotFoundFault", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
public class OrderNotFoundException extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 * 
	 */
	private BusinessFault faultInfo;

	/**
	 * Creates the exception without any fault detail, so getFaultInfo() is null.
	 */
	public OrderNotFoundException() {
	}

	public OrderNotFoundException(String message) {
		super(message);
	}

	public OrderNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Keeps the BusinessFault that becomes the SOAP fault detail element.
	 */
	public OrderNotFoundException(String message, BusinessFault orderNotFoundFault) {
		super(message);
		this.faultInfo = orderNotFoundFault;
	}

	/**
	 * 
	 * @param message
	 * @param orderNotFoundFault
	 * @param cause
	 */
	public OrderNotFoundException(String message, BusinessFault orderNotFoundFault, Throwable cause) {
		super(message, cause);
		this.faultInfo = orderNotFoundFault;
	}

	/**
	 *
	 * @return returns fault bean: de.sollavex.pubx.ws.common.V1.exception.BusinessFault
	 */
	public BusinessFault getFaultInfo() {
		// Returns null for exceptions created without a BusinessFault.
		return faultInfo;
	}

}
