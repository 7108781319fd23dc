package de.sollavex.pubx.ws.order.V1.exception;

import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;

import jakarta.xml.ws.WebFault;

/**
 * It represents a fault, use this class if you want to throw this fault within your logic.
 * 
 */
@WebFault(name = "FeatureNotSupportedBySupplierFault", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
public class FeatureNotSupportedBySupplierException extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 * 
	 */
	private BusinessFault faultInfo;

	/**
	 * Carries no message, cause or fault info, so getFaultInfo() returns null.
	 */
	public FeatureNotSupportedBySupplierException() {
	}

	public FeatureNotSupportedBySupplierException(String message) {
		super(message);
	}

	public FeatureNotSupportedBySupplierException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The BusinessFault travels as the SOAP fault detail. Only this constructor and the one that
	 * also takes a cause set it.
	 */
	public FeatureNotSupportedBySupplierException(String message, BusinessFault featureNotSupportedBySupplierFault) {
		super(message);
		this.faultInfo = featureNotSupportedBySupplierFault;
	}

	/**
	 * 
	 * @param message
	 * @param featureNotSupportedBySupplierFault
	 * @param cause
	 */
	public FeatureNotSupportedBySupplierException(String message, BusinessFault featureNotSupportedBySupplierFault, Throwable cause) {
		super(message, cause);
		this.faultInfo = featureNotSupportedBySupplierFault;
	}

	/**
	 *
	 * @return returns fault bean: de.sollavex.pubx.ws.common.V1.exception.BusinessFault
	 */
	public BusinessFault getFaultInfo() {
		// Null unless one of the constructors that take a BusinessFault was used.
		return faultInfo;
	}

}
