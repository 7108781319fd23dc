/*
 * Writes every SOAP message passing through a JAX-WS handler chain to the info log. handleMessage
 * reads the outbound flag from the context to label the message as request or response, serializes
 * the whole envelope into a string and logs it. A logging failure is only reported and never stops
 * the message, and faults pass through unlogged.
 */
package de.sollavex.commons.client.soap.handler;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoapLoggingHandler implements SOAPHandler<SOAPMessageContext> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoapLoggingHandler.class);

    @Override
    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }

    @Override
    public boolean handleMessage(final SOAPMessageContext context) {
        // A missing outbound property counts as false, so such messages are logged as responses.
        boolean isRequest = Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY));
        SOAPMessage message = context.getMessage();

        try {
            if (isRequest) {
                LOGGER.info("Request: {}", getSoapMessageContent(message));
            } else {
                LOGGER.info("Response: {}", getSoapMessageContent(message));
            }
        } catch (SOAPException | IOException e) {
            LOGGER.error("Error logging SOAP message.", e);
        }

        // Returning true keeps the chain going even when serializing the message failed.
        return true;
    }

    private String getSoapMessageContent(final SOAPMessage message) throws SOAPException, IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        message.writeTo(bout);

        // The serialized bytes are decoded as UTF-8 for the log line.
        return bout.toString("UTF-8");
    }

    /**
     * Faults are not logged; returning true passes them on to the next handler.
     */
    @Override public boolean handleFault(final SOAPMessageContext smc) {
        return true;
    }

    @Override
    public void close(final MessageContext messageContext) {
    }
}
