/*
 * Checks the JWT services. A payload signed into a bare token or into a link must read back equal,
 * while a token whose payload was altered after signing must be refused. A stored supplier
 * candidate then gets a pre-signed unsubscribe link, the link's token is read back, and the
 * unsubscribe flag is set.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.spring.exception.InvalidTokenException;
import de.sollavex.pubx.mailbox.service.notification.JwtTokenService;
import de.sollavex.pubx.mailbox.service.notification.UnsubscribeService;
import de.sollavex.pubx.model.dto.SupplierCandidateToken;
import de.sollavex.pubx.model.entity.SupplierCandidate;
import de.sollavex.pubx.repository.SupplierCandidateRepository;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Signed tokens and links with the key pair of the settings, and a supplier candidate unsubscribing
 * from invitation mails through its pre-signed link.
 */
class TokenAndUnsubscribeServicesTest extends MailboxServicesTestSupport {

    private static final String UNSUBSCRIBE_URL = "http://localhost:8080/supplier-candidate/unsubscribe";

    @Autowired
    private JwtTokenService jwtTokenService;
    @Autowired
    private UnsubscribeService unsubscribeService;
    @Autowired
    private SupplierCandidateRepository supplierCandidateRepository;

    @Test
    void aSignedPayloadComesBackFromTokenAndLinkAndATamperedTokenIsRefused() {
        final SupplierCandidateToken payload = new SupplierCandidateToken("SC-1", "one@example.org");

        final String token = jwtTokenService.signToken(payload, 60);
        // The link is the base URL, then the "T42" id as a path segment, then the token as the
        // jwtToken query parameter.
        final String link = jwtTokenService.createLinkWithToken("http://localhost:8080/order", "T42", payload, 60);

        assertThat(read(token)).usingRecursiveComparison().isEqualTo(payload);
        assertThat(link).startsWith("http://localhost:8080/order/T42?jwtToken=");
        // The token is taken from the link's query, which shows that the link carries the same
        // signed payload.
        assertThat(read(StringUtils.substringAfter(link, "jwtToken="))).usingRecursiveComparison().isEqualTo(payload);
        // A JWT has three base64url parts separated by dots: header, payload and signature. The
        // payload is decoded, SC-1 is changed to SC-2, and it is encoded again without padding, as
        // JWT requires.
        final String[] parts = token.split("\\.");
        final String otherPayload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8).replace("SC-1", "SC-2");
        // The original signature is kept, so it no longer matches the altered payload and
        // validation must fail.
        final String tampered = parts[0] + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(otherPayload.getBytes(StandardCharsets.UTF_8))
                + "." + parts[2];
        assertThatThrownBy(() -> read(tampered)).isInstanceOf(InvalidTokenException.class);
    }

    @Test
    void aSupplierCandidateUnsubscribesThroughItsPreSignedLink() {
        final SupplierCandidate candidate = new SupplierCandidate();
        candidate.setName("Candidate");
        candidate.setEmail("one@example.org");
        final String id = supplierCandidateRepository.save(candidate).getId();

        final String url = unsubscribeService.generatePreSignedUnsubscribeUrl(UNSUBSCRIBE_URL, id, UnsubscribeService.DEFAULT_VALIDITY_IN_SECONDS,
                "one@example.org");

        assertThat(url).startsWith(UNSUBSCRIBE_URL + "?jwtToken=");
        assertThat(read(StringUtils.substringAfter(url, "jwtToken="))).usingRecursiveComparison()
                .isEqualTo(new SupplierCandidateToken(id, "one@example.org"));
        // A newly saved candidate starts as not unsubscribed.
        assertThat(unsubscribeService.hasSupplierCandidateUnsubscribedFromInvitationMails(id)).isFalse();
        unsubscribeService.saveSupplierCandidateUnsubscribedFromInvitationMails(id, true);
        assertThat(unsubscribeService.hasSupplierCandidateUnsubscribedFromInvitationMails(id)).isTrue();
        // An id that no candidate has, made by appending X, throws InvalidConfigurationException
        // with "not found".
        assertThatThrownBy(() -> unsubscribeService.saveSupplierCandidateUnsubscribedFromInvitationMails(id + "X", true))
                .isInstanceOf(InvalidConfigurationException.class).hasMessageContaining("not found");
    }

    private SupplierCandidateToken read(final String token) {
        // Validates the signature and maps the payload to the given class. As the tampering test
        // shows, a bad signature throws InvalidTokenException.
        return jwtTokenService.validateJwtTokenReturnPayload(token, SupplierCandidateToken.class);
    }
}
