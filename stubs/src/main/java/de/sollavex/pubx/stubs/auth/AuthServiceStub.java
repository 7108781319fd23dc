// Stand-in (stubs/): replaces the outside sign-in service (token and credential REST API), which is not in this code.
package de.sollavex.pubx.stubs.auth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import tools.jackson.databind.json.JsonMapper;

/**
 * Stand-in for the outside sign-in service that the sign-in clients call over HTTP (the
 * {@code pubx.auth.authentication.restapi.<realm>} and {@code pubx.auth.authorization.restapi.<realm>}
 * URLs). It serves, on a loopback port and from the table of users it is started with:
 * <ul>
 * <li>{@code POST /protocol/openid-connect/token} (grant type password): signs a user in when the
 * secret sent as {@code password}, {@code publicKey}, {@code publicKeyMd5} or {@code certSubject}
 * is the user's and the user has the {@code base_role} sent; answers an {@code access_token}, else
 * 401;</li>
 * <li>{@code GET /credentials/{username}} and {@code GET /credentials/byId/{id}}: the credential,
 * with the user's mailboxes and their roles when {@code include=PO_DEFAULT} is asked for; 404 when
 * unknown;</li>
 * <li>{@code GET /objectIds/{username}/{type}}: the ids of the user's mailboxes;</li>
 * <li>{@code GET /objects/{username}/{type}/{id}}: the user's roles for that mailbox.</li>
 * </ul>
 * A user holds all its roles; on each of its mailboxes it holds those that are not global
 * ({@code ROLE_GLOBAL_...}). The id of a user is derived from its name. Client id and secret are
 * not checked.
 */
public final class AuthServiceStub implements Closeable {

    /** the only protected object type the stand-in knows */
    public static final String MAILBOX_TYPE = "de.sollavex.pubx.model.entity.Mailbox";

    private static final String GLOBAL_ROLE_PREFIX = "ROLE_GLOBAL_";
    private static final String INCLUDE_OBJECTS = "include=PO_DEFAULT";
    private static final String[] SECRET_FIELDS = { "password", "publicKey", "publicKeyMd5", "certSubject" };

    /** one line of the user table */
    public static final class User {
        private final String name;
        private final String password;
        private final Set<String> mailboxIds;
        private final Set<String> roles;

        public User(final String name, final String password, final Collection<String> mailboxIds, final Collection<String> roles) {
            this.name = name;
            this.password = password;
            this.mailboxIds = new LinkedHashSet<>(mailboxIds);
            this.roles = new LinkedHashSet<>(roles);
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
        }

        /**
         * @return the roles the user holds on each of its mailboxes: the roles that are not global
         */
        Set<String> getMailboxRoles() {
            Set<String> result = new LinkedHashSet<>();
            for (String role : roles) {
                if (!role.startsWith(GLOBAL_ROLE_PREFIX)) {
                    result.add(role);
                }
            }
            return result;
        }
    }

    private final HttpServer server;
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final JsonMapper mapper = JsonMapper.builder().build();

    private AuthServiceStub(final HttpServer server, final Collection<User> users) {
        this.server = server;
        for (User user : users) {
            usersByName.put(user.getName(), user);
            usersById.put(user.getId(), user);
        }
    }

    /**
     * start the stub on the loopback interface
     * @param port the port, 0 for any free one (see {@link #getPort()})
     * @param users the user table
     * @return the running stub
     * @throws IOException if the port can't be bound
     */
    public static AuthServiceStub start(final int port, final Collection<User> users) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AuthServiceStub stub = new AuthServiceStub(server, users);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /**
     * @return the bound port
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * @return the base URL of the service, for the realms' {@code url} settings
     */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            boolean get = "GET".equals(exchange.getRequestMethod());
            if ("POST".equals(exchange.getRequestMethod()) && path.equals(List.of("protocol", "openid-connect", "token"))) {
                token(exchange, readForm(exchange));
            } else if (get && path.size() == 3 && path.get(0).equals("credentials") && path.get(1).equals("byId")) {
                credential(exchange, usersById.get(path.get(2)), false);
            } else if (get && path.size() == 2 && path.get(0).equals("credentials")) {
                credential(exchange, usersByName.get(path.get(1)), query != null && query.contains(INCLUDE_OBJECTS));
            } else if (get && path.size() == 3 && path.get(0).equals("objectIds")) {
                User user = usersByName.get(path.get(1));
                send(exchange, user == null ? 404 : 200, user == null ? null : MAILBOX_TYPE.equals(path.get(2)) ? user.mailboxIds : Set.of());
            } else if (get && path.size() == 4 && path.get(0).equals("objects")) {
                User user = usersByName.get(path.get(1));
                boolean own = user != null && MAILBOX_TYPE.equals(path.get(2)) && user.mailboxIds.contains(path.get(3));
                send(exchange, user == null ? 404 : 200, user == null ? null : own ? user.getMailboxRoles() : Set.of());
            } else {
                send(exchange, 404, null);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * the password grant: signs the user in when one of the sent secrets is the user's and the
     * user has the base role asked for
     */
    private void token(final HttpExchange exchange, final Map<String, String> form) throws IOException {
        if (!"password".equals(form.get("grant_type"))) {
            send(exchange, 400, Map.of("error", "unsupported_grant_type"));
            return;
        }
        User user = usersByName.get(form.get("username"));
        boolean signedIn = false;
        if (user != null && (form.get("base_role") == null || user.roles.contains(form.get("base_role")))) {
            for (String field : SECRET_FIELDS) {
                signedIn = signedIn || (user.password != null && user.password.equals(form.get(field)));
            }
        }
        if (signedIn) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("access_token", UUID.randomUUID().toString());
            answer.put("token_type", "Bearer");
            answer.put("expires_in", 300);
            send(exchange, 200, answer);
        } else {
            send(exchange, 401, Map.of("error", "invalid_grant", "error_description", "Invalid user credentials"));
        }
    }

    private void credential(final HttpExchange exchange, final User user, final boolean withObjects) throws IOException {
        if (user == null) {
            send(exchange, 404, null);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", user.getId());
        answer.put("username", user.name);
        answer.put("email", null);
        answer.put("firstName", null);
        answer.put("lastName", null);
        answer.put("roles", user.roles);
        if (withObjects) {
            Map<String, Set<String>> objects = new LinkedHashMap<>();
            for (String mailboxId : user.mailboxIds) {
                objects.put(MAILBOX_TYPE + "/" + mailboxId, user.getMailboxRoles());
            }
            answer.put("accessibleObjectIds", objects.keySet());
            answer.put("accessibleObjects", objects);
        }
        send(exchange, 200, answer);
    }

    private static Map<String, String> readForm(final HttpExchange exchange) throws IOException {
        // the first value of a repeated field counts
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] keyValue = pair.split("=", 2);
                form.putIfAbsent(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private void send(final HttpExchange exchange, final int status, final Object body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * {@code AuthServiceStub <port> [<name>,<password>,<mailboxId>[;<mailboxId>...],<role>[;<role>...] ...]}:
     * runs until the process is ended.
     * @param args the port and the users
     * @throws Exception if the stub can't start
     */
    public static void main(final String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: AuthServiceStub <port> [<name>,<password>,<mailboxId>[;<mailboxId>...],<role>[;<role>...] ...]");
            System.exit(1);
        }
        List<User> users = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            String[] fields = args[i].split(",", -1);
            users.add(new User(fields[0], fields[1], list(fields.length > 2 ? fields[2] : ""), list(fields.length > 3 ? fields[3] : "")));
        }
        AuthServiceStub stub = start(Integer.parseInt(args[0]), users);
        System.out.println("Sign-in stand-in listening on " + stub.getUrl() + " with " + users.size() + " user(s)");
        new CountDownLatch(1).await();
    }

    private static List<String> list(final String field) {
        return field.isEmpty() ? List.of() : Arrays.asList(field.split(";"));
    }
}
