/*
 * Checks realm routing of credential lookups against a local HTTP server. The server records each
 * request path and answers with JSON carrying id 7 and the path's last segment as username. A
 * property map makes home the default realm and gives home and corp their own base URLs. An
 * anonymous subclass of AbstractCredentialAuthenticationService is built from these, with default
 * authentication properties.
 */
package de.sollavex.pubx.auth.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sollavex.pubx.auth.model.dto.CredentialAuth;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.MapConfigurationPropertySource;

/**
 * A username with a realm prefix is looked up in that realm's credential service, one without in
 * the default realm's.
 */
class CredentialRealmTest {

    @Test
    void loadsCredentialFromTheRealmOfTheUsername() throws Exception {
        // Thread-safe list, since the server's handler adds paths on its own thread.
        final List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 takes a free port, read back through getAddress.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Echoes the last segment as username, so /home/credentials/asmith gives asmith, which
            // the last assertion checks.
            final byte[] body = ("{\"id\":\"7\",\"username\":\"" + path.substring(path.lastIndexOf('/') + 1) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final String base = "http://127.0.0.1:" + server.getAddress().getPort();
            final Binder binder = new Binder(new MapConfigurationPropertySource(Map.of(
                    "pubx.auth.authorization.default-realm", "home",
                    "pubx.auth.authorization.restapi.home.url", base + "/home",
                    "pubx.auth.authorization.restapi.home.realm", "home",
                    "pubx.auth.authorization.restapi.corp.url", base + "/corp",
                    "pubx.auth.authorization.restapi.corp.realm", "corp")));
            final AbstractCredentialAuthenticationService service = new AbstractCredentialAuthenticationService(
                    binder.bind("pubx.auth.authorization", PubxAuthorizationProperties.class).get(),
                    binder.bindOrCreate("pubx.auth.authentication", PubxAuthenticationProperties.class)) {
            };

            // The prefix is written Corp while the realm key is corp, yet the request goes to
            // /corp/credentials/jdoe. So realm matching ignores case, and the prefix is stripped
            // from the name sent.
            final CredentialAuth corp = service.loadCredentialByUsername("Corp\\jdoe");
            final CredentialAuth home = service.loadCredentialByUsername("asmith");

            assertEquals(List.of("/corp/credentials/jdoe", "/home/credentials/asmith"), requests);
            assertEquals("corp", corp.getRealm());
            // For the corp lookup, the server's id 7 comes back prefixed with the realm and a
            // backslash.
            assertEquals("corp\\7", corp.getId());
            assertEquals("home", home.getRealm());
            assertEquals("asmith", home.getUsername());
        } finally {
            server.stop(0);
        }
    }
}
