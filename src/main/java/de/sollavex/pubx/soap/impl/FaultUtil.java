package de.sollavex.pubx.soap.impl;

import com.sun.xml.ws.streaming.XMLStreamReaderException;

import de.sollavex.pubx.commons.util.ExceptionUtil;
import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;
import de.sollavex.pubx.ws.common.V1.exception.Message;
import de.sollavex.pubx.ws.common.V1.exception.MessageLevelType;

import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.handler.MessageContext;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to extract error messages and error codes from a webservice exception, using the fault info of AuthorizationExceptions and the HTTP status code of the response where available.
 */
public final class FaultUtil {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(FaultUtil.class);

	/**
	 * Instantiates a new fault util.
	 */
	private FaultUtil() {
	}

	/**
	 * Gets the status code.
	 *
	 * @param port the port
	 * @return the status code
	 */
	public static Integer getStatusCode(final Object port) {
		// Stays null when the port is not a BindingProvider or no HTTP code was recorded.
		Integer result = null;
		if (port instanceof BindingProvider) {
			BindingProvider descProvider = (BindingProvider) port;
			Map<String, Object> responseContext = descProvider.getResponseContext();
			// The value reflects the most recent call made through this port.
			result = (Integer) responseContext.get(MessageContext.HTTP_RESPONSE_CODE);
		}
		return result;
	}

	/**
	 * Gets the first error.
	 *
	 * @param faultInfo the fault info
	 * @return the first error
	 */
	public static Message getFirstError(final BusinessFault faultInfo) {
		// Returns the first ERROR-level message in list order. Returns null for null fault info,
		// an empty list, or only non-error levels.
		Message message = null;
		if (faultInfo != null) {
			List<Message> messages = faultInfo.getMessage();
			if (messages != null && messages.size() > 0) {
				for (Message m : messages) {
					if (m.getMessageLevel() == MessageLevelType.ERROR) {
						message = m;
						break;
					}
				}
			}
		}
		return message;
	}

	/**
	 * Handle webservice error.
	 *
	 * @param e the e
	 * @param port the port
	 * @param errorMessageBulider the error message bulider
	 * @param notificationServiceCaller the notification service caller
	 * @return the string
	 */
	public static String handleWebserviceError(final Exception e, final Object port, final ErrorMessageBuilder errorMessageBulider, final ErrorInformationConsumer notificationServiceCaller) {
		Throwable rootException = ExceptionUtil.getRootCause(e);
		String errorMessage = e.getMessage();
		// The error code starts as the root cause's class name and gains suffixes. For example,
		// fault code E1 gives "<class>.E1" and status 404 gives "<class>.404".
		String errorCode = rootException.getClass().getName();
		BusinessFault faultInfo = null;
		// Fault info is read only from AuthorizationException; other faults add no message code.
		if (e instanceof AuthorizationException) {
			AuthorizationException authorizationException = (AuthorizationException) e;
			faultInfo = authorizationException.getFaultInfo();
		}
		Message message = getFirstError(faultInfo);
		if (message != null) {
			errorCode += "." + message.getMessageCode();
			errorMessage += ": " + message.getMessage();
		}
		if (port != null) {
			// The HTTP status is added only when the root cause is an XMLStreamReaderException.
			if (rootException instanceof XMLStreamReaderException) {
				// do we have an HTTP response ? Read it and log it.
				Integer statusCode = getStatusCode(port);
				if (statusCode != null) {
					errorCode += "." + statusCode;
					errorMessage += ": " + "HTTP Status " + statusCode;
				}
			}
		}
		String result = errorMessageBulider.buildFormatedErrorMessage(errorMessage, errorCode, rootException);
		// Runtime exceptions are logged with their stack trace; checked ones only with the
		// formatted text.
		if (e instanceof RuntimeException) {
			LOGGER.error(result, e);
		} else {
			LOGGER.error(result);
		}
		// Called after logging with the raw message and code plus the formatted result. Both
		// callbacks must be non-null.
		notificationServiceCaller.accept(errorMessage, errorCode, rootException, result);
		return result;
	}

	/**
	 * The Interface ErrorMessageBuilder only used to be combined with a lambda expression, builds an error message / error code.
	 */
	@FunctionalInterface
	public interface ErrorMessageBuilder {

		/**
		 * Builds the formated error message.
		 *
		 * @param errorMessage the error message
		 * @param errorCode the error code
		 * @param rootException the root exception
		 * @return the string
		 */
		String buildFormatedErrorMessage(String errorMessage, String errorCode, Throwable rootException);
	}

	/**
	 * The Interface ErrorInformationConsumer consumes the full error message including the error string and error code.
	 */
	@FunctionalInterface
	public interface ErrorInformationConsumer {

		/**
		 * Accept.
		 *
		 * @param errorMessage the error message
		 * @param errorCode the error code
		 * @param rootException the root exception
		 * @param formattedMessage the formatted message
		 */
		void accept(String errorMessage, String errorCode, Throwable rootException, String formattedMessage);
	}
}
