/*
 * Client-side JAX-WS handler that writes a WS-Security UsernameToken into every outgoing SOAP
 * message and leaves incoming ones and faults untouched. addWsSecurity appends one instance to a
 * port's handler chain. The runtime then calls handleMessage for each message; it builds the
 * Security header and, in digest mode, draws a nonce, takes the current time and passes both to
 * digest. User, password and mode are fixed at construction, so one instance serves every message
 * of the port.
 */
package de.sollavex.commons.client.soap.handler;

import com.sun.xml.ws.developer.WSBindingProvider;

import jakarta.xml.soap.SOAPElement;
import jakarta.xml.soap.SOAPEnvelope;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPHeader;
import jakarta.xml.ws.handler.Handler;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;
import jakarta.xml.ws.ProtocolException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Adds a WS-Security header with a UsernameToken to every outbound message: the password as
 * PasswordText, or as PasswordDigest (Base64 of SHA-1 over nonce, created and password) with a
 * fresh nonce and creation time per message.
 */
public class WsSecurityHandler implements SOAPHandler<SOAPMessageContext> {

    /**
     * Namespace of the Security, UsernameToken, Username, Password and Nonce elements, used with
     * the prefix wsse.
     */
    private static final String NS_WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String NS_WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    private static final String TOKEN_PROFILE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0";
    /**
     * Values of the Password element's Type attribute, which tell the server how to read the
     * password text.
     */
    private static final String TYPE_PASSWORD_TEXT = TOKEN_PROFILE + "#PasswordText";
    private static final String TYPE_PASSWORD_DIGEST = TOKEN_PROFILE + "#PasswordDigest";
    /**
     * EncodingType of the Nonce element, telling the server that the nonce text is Base64.
     */
    private static final String ENCODING_BASE64 = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

    /**
     * Shared by all instances and threads; SecureRandom may be used concurrently.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String user;
    private final String password;
    private final boolean plaintextPassword;

    /**
     * @param user the user name of the token
     * @param password the password
     * @param plaintextPassword true for PasswordText, false for PasswordDigest
     */
    public WsSecurityHandler(final String user, final String password, final boolean plaintextPassword) {
        this.user = user;
        this.password = password;
        this.plaintextPassword = plaintextPassword;
    }

    /**
     * add the handler to the handler chain of the binding provider
     * @param bindingProvider the binding provider (port)
     * @param securityHandler the handler to add
     */
    @SuppressWarnings("rawtypes")
    public static void addWsSecurity(final WSBindingProvider bindingProvider, final WsSecurityHandler securityHandler) {
        // JAX-WS hands out a copy of the chain, so the appended handler takes effect only once the
        // list is set back on the binding; it is placed after the handlers already in the list.
        List<Handler> handlerChain = bindingProvider.getBinding().getHandlerChain();
        handlerChain.add(securityHandler);
        bindingProvider.getBinding().setHandlerChain(handlerChain);
    }

    @Override
    public Set<QName> getHeaders() {
        // Declares the Security header as handled here, which the runtime takes into account when
        // it checks mustUnderstand headers.
        return Collections.singleton(new QName(NS_WSSE, "Security"));
    }

    @Override
    public boolean handleMessage(final SOAPMessageContext context) {
        // Only outbound messages get the token; inbound messages pass unchanged.
        if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            try {
                SOAPEnvelope envelope = context.getMessage().getSOAPPart().getEnvelope();
                SOAPHeader header = envelope.getHeader();
                // An envelope may come without a Header element; one is created so that the
                // Security element has a parent.
                if (header == null) {
                    header = envelope.addHeader();
                }
                SOAPElement security = header.addChildElement("Security", "wsse", NS_WSSE);
                SOAPElement token = security.addChildElement("UsernameToken", "wsse");
                token.addChildElement("Username", "wsse").addTextNode(user);
                SOAPElement passwordElement = token.addChildElement("Password", "wsse");
                if (plaintextPassword) {
                    passwordElement.setAttribute("Type", TYPE_PASSWORD_TEXT);
                    passwordElement.addTextNode(password);
                } else {
                    // A fresh 16-byte nonce for each message; Base64-encoded, it is 24 characters
                    // ending in ==.
                    byte[] nonce = new byte[16];
                    RANDOM.nextBytes(nonce);
                    // Computed once, so the hashed text and the Created element are the same
                    // string: an Instant in UTC ending in Z, with at most millisecond precision.
                    String created = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
                    passwordElement.setAttribute("Type", TYPE_PASSWORD_DIGEST);
                    // The digest uses the very bytes sent in Nonce and the very text sent in
                    // Created; if they differed, the server's recomputation would not match.
                    passwordElement.addTextNode(digest(nonce, created, password));
                    SOAPElement nonceElement = token.addChildElement("Nonce", "wsse");
                    nonceElement.setAttribute("EncodingType", ENCODING_BASE64);
                    nonceElement.addTextNode(Base64.getEncoder().encodeToString(nonce));
                    token.addChildElement("Created", "wsu", NS_WSU).addTextNode(created);
                }
                // Writes the DOM changes back into the message so that the runtime sends the added
                // header.
                context.getMessage().saveChanges();
            } catch (SOAPException e) {
                // ProtocolException stops the handler chain and fails the call instead of sending
                // a message without credentials.
                throw new ProtocolException("Unable to add the WS-Security header.", e);
            }
        }
        return true;
    }

    /**
     * the PasswordDigest of the username token profile
     * @param nonce the nonce
     * @param created the creation time as sent
     * @param password the password
     * @return Base64(SHA-1(nonce + created + password))
     */
    static String digest(final byte[] nonce, final String created, final String password) {
        try {
            // Every Java platform must provide SHA-1, so the catch below is not expected to run.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // The order matters: first the raw nonce bytes, then Created and the password as
            // UTF-8. SHA-1's 20 bytes become 28 Base64 characters ending in one =.
            sha1.update(nonce);
            sha1.update(created.getBytes(StandardCharsets.UTF_8));
            sha1.update(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean handleFault(final SOAPMessageContext context) {
        // Faults pass through unchanged.
        return true;
    }

    @Override
    public void close(final MessageContext context) {
    }
}
