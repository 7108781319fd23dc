package de.sollavex.pubx.ws.order.V1.exception;

import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;

import jakarta.xml.ws.WebFault;

/**
 * It represents a fault, use this class if you want to throw this fault within your logic.
 * 
 */
@WebFault(name = "OrderNotAllowedFault", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
public class OrderNotAllowedException extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 * 
	 */
	private BusinessFault faultInfo;

	/**
	 * No message, cause or fault detail. getFaultInfo() then yields null.
	 */
	public OrderNotAllowedException() {
	}

	public OrderNotAllowedException(String message) {
		super(message);
	}

	public OrderNotAllowedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Stores the BusinessFault that is sent as the SOAP fault detail.
	 */
	public OrderNotAllowedException(String message, BusinessFault orderNotAllowedFault) {
		super(message);
		this.faultInfo = orderNotAllowedFault;
	}

	/**
	 * 
	 * @param message
	 * @param orderNotAllowedFault
	 * @param cause
	 */
	public OrderNotAllowedException(String message, BusinessFault orderNotAllowedFault, Throwable cause) {
		super(message, cause);
		this.faultInfo = orderNotAllowedFault;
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
