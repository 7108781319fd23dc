package de.sollavex.commons.client.soap.handler;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SOAP message handler that will log all communication with the peer to SLF4J logger.
 */
public class SoapLoggingHandler implements SOAPHandler<SOAPMessageContext> {

	/**
	 * The Log.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SoapLoggingHandler.class);

	/**
	 * @see jakarta.xml.ws.handler.soap.SOAPHandler#getHeaders()
	 */
	@Override
	public Set<QName> getHeaders() {
		// Empty set: this handler declares no header blocks that it understands; it only reads
		// messages.
		return Collections.emptySet();
	}

	/**
	 * @see jakarta.xml.ws.handler.Handler#handleMessage(jakarta.xml.ws.handler.MessageContext)
	 */
	@Override
	public boolean handleMessage(final SOAPMessageContext context) {
		// Outbound on a client means request. A missing property counts as inbound, because
		// Boolean.TRUE.equals also handles null.
		boolean isRequest = Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY));
		SOAPMessage message = context.getMessage();
		// Serialization failures are only logged, so logging never interrupts the SOAP exchange.
		try {
			if (isRequest) {
				LOGGER.info("Request: {}", getSoapMessageContent(message));
			} else {
				LOGGER.info("Response: {}", getSoapMessageContent(message));
			}
		} catch (SOAPException | IOException e) {
			LOGGER.error("Error logging SOAP message.", e);

		}
		// True lets the handler chain continue for both directions.
		return true;
	}

	/**
	 * Serializes the SOAP message as UTF-8 text.
	 *
	 * @param message the SOAP message
	 * @return the message content
	 * @throws SOAPException if the message cannot be written
	 * @throws IOException if the message cannot be written
	 */
	private String getSoapMessageContent(final SOAPMessage message) throws SOAPException, IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// The whole message is buffered in memory before logging.
		message.writeTo(bout);
		// Always decoded as UTF-8, whatever encoding the message declares.
		return bout.toString(StandardCharsets.UTF_8);
	}

	/**
	 * @see jakarta.xml.ws.handler.Handler#handleFault(jakarta.xml.ws.handler.MessageContext)
	 */
	@Override
	public boolean handleFault(final SOAPMessageContext smc) {
		// Fault messages arrive here instead of handleMessage, so this handler does not log them.
		// True lets processing continue.
		return true;
	}

	/**
	 * @see jakarta.xml.ws.handler.Handler#close(jakarta.xml.ws.handler.MessageContext)
	 */
	@Override
	public void close(final MessageContext messageContext) {
		// noop
	}

}
