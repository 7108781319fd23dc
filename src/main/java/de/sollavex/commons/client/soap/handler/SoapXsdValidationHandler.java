/*
 * Validates the body payload of each SOAP message against an XSD loaded once from the classpath.
 * The constructor compiles the schema and fixes the error mode, and handleMessage builds a fresh
 * validator per message with a nested error handler that knows the message direction. Schema
 * errors either get logged, letting the message pass, or get thrown, which handleMessage turns
 * into a WebServiceException for requests and false for responses. Fatal parse errors always throw
 * an unchecked configuration exception that escapes handleMessage.
 */
package de.sollavex.commons.client.soap.handler;

import com.sun.xml.ws.developer.ValidationErrorHandler;
import com.sun.xml.ws.message.saaj.SAAJMessage;

import de.sollavex.commons.exception.InvalidConfigurationException;

import jakarta.xml.soap.SOAPMessage;
import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SoapXsdValidationHandler implements SOAPHandler<SOAPMessageContext> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoapXsdValidationHandler.class);

    /**
     * Compiled once and shared by all messages; each call derives its own Validator from it.
     */
    private final Schema schema;
    private final boolean throwExceptionOnValidationError;

    /**
     * One instance per validated message, so the direction and error mode travel with that
     * validation run.
     */
    private static class SchemaValidationErrorHandler extends ValidationErrorHandler {
        private final boolean isRequest;
        private final boolean throwExceptionOnValidationError;

        public SchemaValidationErrorHandler(final boolean isRequest, final boolean throwExceptionOnValidationError) {
            this.isRequest = isRequest;
            this.throwExceptionOnValidationError = throwExceptionOnValidationError;
        }

        /**
         * Warnings never stop validation, whatever the error mode.
         */
        @Override public void warning(final SAXParseException ex) throws SAXException {
            if (isRequest) {
                LOGGER.warn("Invalid content in SOAP request: {}", ex.getMessage());
            } else {
                LOGGER.warn("Invalid content in SOAP response: {}", ex.getMessage());
            }
        }

        @Override
        public void error(final SAXParseException ex) throws SAXException {
            if (throwExceptionOnValidationError) {
                // Ends validate(); handleMessage catches the SAXParseException, refuses a request and
                // returns false for a response.
                throw ex;
            } else {
                if (isRequest) {
                    LOGGER.error("Invalid content in SOAP request: {}", ex.getMessage());
                } else {
                    LOGGER.error("Invalid content in SOAP response: {}", ex.getMessage());
                }
            }
        }

        /**
         * InvalidConfigurationException is unchecked here, so it skips the catch blocks in
         * handleMessage and reaches the caller directly.
         */
        @Override
        public void fatalError(final SAXParseException ex) throws SAXException {
            LOGGER.error("Error while validating schema: {}", ex.getMessage(), ex);
            throw new InvalidConfigurationException("Error while validating schema: {}",
                    new Serializable[]{ex.getMessage(), ex});
        }
    }

    /**
     * validationSchema is a resource name resolved through this class's class loader, not a file
     * path.
     */
    public SoapXsdValidationHandler(final String validationSchema, final boolean throwExceptionOnValidationError) {
        try {
            URL schemaUrl = SoapXsdValidationHandler.class.getClassLoader().getResource(validationSchema);

            if (schemaUrl == null) {
                throw new InvalidConfigurationException("Schema '{}' not found in classpath.",
                        new Serializable[]{validationSchema});
            } else {
                SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

                try (InputStream schemaStream = schemaUrl.openStream()) {
                    // Passing the resource URL as system id lets relative includes and imports in
                    // the XSD resolve next to it.
                    schema = schemaFactory.newSchema(new StreamSource(schemaStream, schemaUrl.toURI().toString()));
                }

                // Every branch that skips this assignment throws, so both final fields are always
                // set on a returned instance.
                this.throwExceptionOnValidationError = throwExceptionOnValidationError;
            }
        } catch (SAXException | URISyntaxException | IOException ex) {
            LOGGER.error("Error while creating XSDValidationHandler for schema '{}'.", validationSchema, ex);
            throw new InvalidConfigurationException("Error while creating XSDValidationHandler for schema '{}'.",
                    new Serializable[]{validationSchema, ex});
        }
    }

    @Override
    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }

    @Override
    public boolean handleMessage(final SOAPMessageContext context) {
        boolean isRequest = Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY));

        try {
            SOAPMessage message = context.getMessage();
            // Only the body payload is validated; SOAP headers are not checked.
            Source source = (new SAAJMessage(message)).readPayloadAsSource();

            // When no payload source is returned, the message passes unvalidated.
            if (source != null) {
                // A new Validator per message, since one Validator must not be shared across
                // concurrent validations.
                Validator validator = schema.newValidator();
                validator.setErrorHandler(new SchemaValidationErrorHandler(isRequest, throwExceptionOnValidationError));
                validator.validate(source);
            }
            return true;
        } catch (SAXParseException ex) {
            if (isRequest) {
                LOGGER.error("Invalid content in SOAP request.", ex);
                // An outbound message that returns false would come back as the response, so the
                // request is refused with an exception instead.
                throw new WebServiceException("Invalid content in SOAP request: " + ex.getMessage(), ex);
            } else {
                LOGGER.error("Invalid content in SOAP response.", ex);
            }

            // For a response, false stops further handler processing of that message.
            return false;
        } catch (IOException | SAXException ex) {
            LOGGER.error("Error while validationg SOAP message.", ex);
            // Schema-independent read or parse problems end processing for both directions without
            // throwing.
            return false;
        }
    }

    /**
     * Faults are not validated; false stops the remaining handlers from processing the fault.
     */
    @Override public boolean handleFault(final SOAPMessageContext context) {
        return false;
    }

    @Override public void close(final MessageContext context) {
    }
}
