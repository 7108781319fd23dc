/*
 * Checks that the order client puts a WS-Security UsernameToken into the SOAP request it sends,
 * first with a plain and then with a digest password. For each mode, sentToken builds a fresh
 * client, appends a capturing handler to the port's chain, makes one getServiceInfo call and
 * parses the captured request. The test then checks the username, the Password Type and the
 * password text. For the digest mode it recomputes the digest from the nonce and creation time
 * that were sent. Both calls share one stub, closed when the test ends.
 */
package de.sollavex.commons.client.soap.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sollavex.pubx.client.order.V1.OrderWebserviceClient;
import de.sollavex.pubx.stubs.ws.SoapServiceStub;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.order.V1.impl.OrderServicePort;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.ws.Binding;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.handler.Handler;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;
import org.w3c.dom.Element;

/**
 * The auth methods PasswordPlain and PasswordDigest of the order client, created as
 * WebserviceClientCreatorUtil creates it from a mailbox connection: a handler behind the client's
 * own reads the UsernameToken from the request as it is written out to the stand-in.
 */
class WsSecurityHandlerTest {

    private static final String NS_WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String NS_WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    /**
     * Password Type values are this URI plus #PasswordText or #PasswordDigest.
     */
    private static final String TOKEN_PROFILE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0";

    @Test
    void plainAndDigestPasswordsGoOutInAUsernameToken() throws Exception {
        try (SoapServiceStub stub = SoapServiceStub.start(0, Map.of(), List.of())) {
            Element plain = sentToken(stub, "PasswordPlain");
            assertEquals("user", child(plain, NS_WSSE, "Username").getTextContent());
            assertEquals(TOKEN_PROFILE + "#PasswordText", child(plain, NS_WSSE, "Password").getAttribute("Type"));
            assertEquals("secret", child(plain, NS_WSSE, "Password").getTextContent());

            Element digest = sentToken(stub, "PasswordDigest");
            assertEquals("user", child(digest, NS_WSSE, "Username").getTextContent());
            assertEquals(TOKEN_PROFILE + "#PasswordDigest", child(digest, NS_WSSE, "Password").getAttribute("Type"));
            // Recomputes the digest as Base64 of SHA-1 over the decoded nonce bytes, then the
            // Created text, then the password, with each string in UTF-8; any other order or input
            // gives a different value.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(Base64.getDecoder().decode(child(digest, NS_WSSE, "Nonce").getTextContent()));
            sha1.update(child(digest, NS_WSU, "Created").getTextContent().getBytes(StandardCharsets.UTF_8));
            sha1.update("secret".getBytes(StandardCharsets.UTF_8));
            assertEquals(Base64.getEncoder().encodeToString(sha1.digest()), child(digest, NS_WSSE, "Password").getTextContent());
        }
    }

    /** calls getServiceInfo with the given auth method and answers the UsernameToken of the request as sent */
    @SuppressWarnings("rawtypes")
    private static Element sentToken(final SoapServiceStub stub, final String authMethod) throws Exception {
        OrderWebserviceClient client = new OrderWebserviceClient(stub.getUrl(SoapServiceStub.ORDER_SERVICE), authMethod, "user", "secret", false, true);
        client.initializeClient(new MockEnvironment());
        OrderServicePort port = client.getPort();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Binding binding = ((BindingProvider) port).getBinding();
        // JAX-WS hands back a copy of the chain, so the added handler only takes effect once the
        // list is set back on the binding. Appended last, it sees the outbound message after the
        // earlier handlers have added their headers.
        List<Handler> chain = binding.getHandlerChain();
        chain.add(new SOAPHandler<SOAPMessageContext>() {
            @Override
            public boolean handleMessage(final SOAPMessageContext context) {
                try {
                    // Only outbound messages are written, so the reply passing back through the
                    // handler never lands in sent.
                    if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
                        context.getMessage().writeTo(sent);
                    }
                } catch (SOAPException | IOException e) {
                    // handleMessage cannot throw checked exceptions, so a failed write is wrapped
                    // and fails the call.
                    throw new WebServiceException(e);
                }
                // Returning true passes the message on; false would stop processing of the
                // request.
                return true;
            }

            @Override
            public boolean handleFault(final SOAPMessageContext context) {
                return true;
            }

            @Override
            public void close(final MessageContext context) {
            }

            @Override
            public Set<QName> getHeaders() {
                return Set.of();
            }
        });
        binding.setHandlerChain(chain);

        assertEquals(SoapServiceStub.ORDER_SERVICE, port.getServiceInfo(new ServiceInfoRequestWS()).getName());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the DOM nodes carry no namespace URI, and
        // getElementsByTagNameNS finds nothing.
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(sent.toByteArray())).getDocumentElement();
        // item(0) is null if no token was sent, and the later child lookups then throw
        // NullPointerException.
        return (Element) envelope.getElementsByTagNameNS(NS_WSSE, "UsernameToken").item(0);
    }

    private static Element child(final Element parent, final String namespace, final String name) {
        // Searches all descendants, not only direct children, and returns the first match or null.
        return (Element) parent.getElementsByTagNameNS(namespace, name).item(0);
    }
}
