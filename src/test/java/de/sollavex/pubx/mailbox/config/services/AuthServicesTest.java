/*
 * Checks sign-in and access rights of the mailbox services against an in-process authorization
 * server with two users: one holding two mailbox IDs and a read role, one holding only the
 * webservice login role. Properties point both the authorization and the authentication clients at
 * that server. The tests cover password sign-in with a required base role, the legacy PIN check
 * that returns a supplier's affiliate id, mailbox rights read from the security context or loaded
 * by credential id, and signing plus decoding of JWTs with a tampered payload refused.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import de.sollavex.commons.IdGenerator;
import de.sollavex.pubx.auth.exception.AuthenticationException;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.auth.service.impl.CredentialAuthenticationService;
import de.sollavex.pubx.auth.service.impl.LegacyPinAuthService;
import de.sollavex.pubx.auth.service.impl.SecurityService;
import de.sollavex.pubx.commons.spring.auth.JwtDecoderImpl;
import de.sollavex.pubx.commons.spring.util.JwtUtil;
import de.sollavex.pubx.mailbox.service.notification.JwtTokenService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.stubs.auth.AuthServiceStub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Signing in and reading rights through the sign-in stand-in (realm "pubx", the default realm):
 * credential authentication, the legacy PIN check, mailbox access, and the JWTs of the start's key
 * pair.
 */
class AuthServicesTest extends MailboxServicesTestSupport {

    /**
     * New ids on every run, so rows saved by earlier runs cannot match.
     */
    private static final String OWN_ID = IdGenerator.createId();
    private static final String SUPPLIER_ID = IdGenerator.createId();
    /**
     * The webservice login role, given to both users and used as the base role for sign-in.
     */
    private static final String LOGIN = RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE.name();
    /**
     * Started in the static block, before the property source below reads its URL.
     */
    private static final AuthServiceStub STUB;

    static {
        try {
            // The first user holds both mailbox ids and two roles; the second holds no mailbox and
            // only the login role.
            STUB = AuthServiceStub.start(0, List.of(
                    new AuthServiceStub.User("4711", "secret", List.of(OWN_ID, SUPPLIER_ID), List.of(LOGIN, RoleName.ROLE_READ_TRANSACTIONS.name())),
                    new AuthServiceStub.User("bob", "pw", List.of(), List.of(LOGIN))));
        } catch (final IOException e) {
            // Static blocks cannot throw checked exceptions, so the IOException is wrapped.
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    private CredentialAuthenticationService credentialAuthenticationService;
    @Autowired
    private LegacyPinAuthService legacyPinAuthService;
    @Autowired
    private SecurityService securityService;
    @Autowired
    private JwtTokenService jwtTokenService;
    @Value("${pubx.security.jwt.ecPublicKeys}")
    private List<String> ecPublicKeys;

    @DynamicPropertySource
    static void signInService(final DynamicPropertyRegistry registry) {
        // Both the default realm and the REST client realm are "pubx", so credentials come back
        // tagged "pubx".
        registry.add("pubx.auth.authorization.default-realm", () -> "pubx");
        registry.add("pubx.auth.authorization.restapi.pubx.realm", () -> "pubx");
        // Authorization and authentication both go to the same server, with the same client name
        // and password.
        for (final String prefix : List.of("pubx.auth.authorization.restapi.pubx.", "pubx.auth.authentication.restapi.pubx.")) {
            // A method reference, so the URL is read only when the property is resolved.
            registry.add(prefix + "url", STUB::getUrl);
            registry.add(prefix + "username", () -> "pubx-mailbox-services");
            registry.add(prefix + "password", () -> "test");
        }
    }

    @AfterAll
    static void stopStub() {
        STUB.close();
    }

    @Test
    void authenticateSignsInWithTheRightPasswordOnly() throws Exception {
        // A wrong password, a base role the user lacks, and an unknown user each end in
        // AuthenticationException; only the right pair with a held role signs in.
        assertThatThrownBy(() -> credentialAuthenticationService.authenticate("bob", "wrong", LoginType.WEBSERVICE, RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE))
                .isInstanceOf(AuthenticationException.class);
        final CredentialAuth credential = credentialAuthenticationService.authenticate("bob", "pw", LoginType.WEBSERVICE, RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE);
        assertThat(credential.getUsername()).isEqualTo("bob");
        assertThat(credential.getRealm()).isEqualTo("pubx");
        // Exactly the roles the server holds for the user come back, nothing added.
        assertThat(credential.getGrantedRoles()).containsExactly(LOGIN);
        // The right password does not carry a base role that the user does not hold.
        assertThatThrownBy(() -> credentialAuthenticationService.authenticate("bob", "pw", LoginType.WEBSERVICE, RoleName.ROLE_READ_TRANSACTIONS))
                .isInstanceOf(AuthenticationException.class);
        assertThatThrownBy(() -> credentialAuthenticationService.authenticate("nobody", "pw", LoginType.WEBSERVICE, RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE))
                .isInstanceOf(AuthenticationException.class);
    }

    @Test
    void legacyPinCheckGivesTheAffiliateIdOfThePermittedSupplier() {
        // A random positive affiliate id below Integer.MAX_VALUE, stored on a supplier whose
        // mailbox id is one the PIN user holds.
        final long affiliateId = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
        final Mailbox mailbox = new Mailbox("A" + SUPPLIER_ID.substring(0, 8).toUpperCase());
        mailbox.setId(SUPPLIER_ID);
        final Supplier supplier = new Supplier();
        supplier.setAffiliateId(affiliateId);
        mailbox.setSupplier(supplier);
        mailboxRepository.save(mailbox);

        // A wrong PIN gives null rather than an exception.
        assertThat(legacyPinAuthService.checkAccess(String.valueOf(affiliateId), "4711", "wrong")).isNull();
        // Spaces around the affiliate id are accepted, and the id comes back as a number.
        assertThat(legacyPinAuthService.checkAccess(" " + affiliateId + " ", "4711", "secret")).isEqualTo(affiliateId);
    }

    @Test
    void securityServiceGrantsTheUsersMailboxesOnly() {
        final Mailbox own = new Mailbox("OWN");
        own.setId(OWN_ID);
        final Mailbox other = new Mailbox("OTHER");
        // Puts the user into the security context with no roles; the finally block clears it so
        // later tests start without a user.
        SecurityService.setupSecurityContext("4711", List.of());
        try {
            final CredentialAuth credential = securityService.getCredential();
            // The permitted ids are the ones the server holds for the user.
            assertThat(securityService.getPermittedMailboxIds(credential)).containsExactlyInAnyOrder(OWN_ID, SUPPLIER_ID);
            securityService.assertAccessTransactionRight(own);
            // other has no id set, so it matches none of the user's mailboxes and is refused.
            assertThatThrownBy(() -> securityService.assertAccessTransactionRight(other)).isInstanceOf(AccessDeniedException.class);

            // loaded by id the credential holds no rights: they are asked for one by one
            final CredentialAuth byId = credentialAuthenticationService.loadCredentialById(credential.getId());
            assertThat(byId.getUsername()).isEqualTo("4711");
            assertThat(securityService.getPermittedMailboxIds(byId)).containsExactlyInAnyOrder(OWN_ID, SUPPLIER_ID);
            assertThat(securityService.isPermittedForMailboxId(byId, OWN_ID)).isTrue();
            assertThat(securityService.isPermittedForMailboxId(byId, other.getId())).isFalse();
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    @Test
    void aSignedTokenDecodesWithItsUserAndRolesAndATamperedOneIsRefused() {
        // The token carries the user and the login role and is signed with the configured private
        // key; 60 is its lifetime.
        final String token = jwtTokenService.signToken(JwtUtil.newBuilder().setUsername("4711").setRoles(List.of(LOGIN)).build(), 60);
        // The decoder is given the configured EC public keys and an empty second list.
        final JwtDecoderImpl decoder = new JwtDecoderImpl(ecPublicKeys, List.of());

        final Jwt jwt = decoder.decode(token);
        assertThat(JwtUtil.getUserName(jwt)).isEqualTo("4711");
        assertThat(JwtUtil.getRoles(jwt)).containsExactly(LOGIN);

        // the same signature over a payload naming another user
        final String[] parts = token.split("\\.");
        final String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8).replace("4711", "4712");
        // Re-encoded URL-safe without padding like the original, with the old signature kept, so
        // only the signature check can reject it.
        final String tampered = parts[0] + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + parts[2];
        assertThatThrownBy(() -> decoder.decode(tampered)).isInstanceOf(JwtException.class);
    }
}
