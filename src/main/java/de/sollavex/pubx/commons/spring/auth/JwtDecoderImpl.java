/*
 * Verifies and decodes JWTs against a fixed set of EC and RSA public keys from configuration, with
 * no remote key lookup. The constructor converts the configured key strings through JwtUtil and
 * indexes them by every signature algorithm of their key family. It hands that selector to a
 * Nimbus processor wrapped in Spring's NimbusJwtDecoder, and decode simply delegates to it.
 */
package de.sollavex.pubx.commons.spring.auth;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.KeySourceException;
import com.nimbusds.jose.proc.JWSKeySelector;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jwt.proc.DefaultJWTProcessor;

import de.sollavex.pubx.commons.spring.util.JwtUtil;

import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.stereotype.Component;

/**
 * Decodes a jwt token.
 *
 */
@Component
@ConditionalOnClass(name = "org.springframework.security.oauth2.jwt.JwtDecoder")
public class JwtDecoderImpl implements JwtDecoder {

    /**
     * Key selector based on a jwt algorithm.
     *
     */
    private static final class AlgorithmKeySelector implements JWSKeySelector<SecurityContext> {
        /**
         * Maps the string a Key reports from getAlgorithm() to the Nimbus family that lists all
         * signature algorithms for that key type.
         */
        private static final Map<String, JWSAlgorithm.Family> algorithmFamilies = Map.of(
                "EC", JWSAlgorithm.Family.EC,
                "RSA", JWSAlgorithm.Family.RSA);

        /** Map key algorithm to valid keys */
        private final Map<JWSAlgorithm, List<Key>> algorithmToKeySelector = new HashMap<>();

        public AlgorithmKeySelector(final List<Key> keys) {
            // Each key is registered under every algorithm of its family; for example, an EC key
            // is listed under ES256 and ES384 alike, so the token header alone picks the candidate
            // keys.
            for (Key key : keys) {
                JWSAlgorithm.Family algorithmFamily = algorithmFamilies.get(key.getAlgorithm());
                for (JWSAlgorithm algorithm : algorithmFamily) {
                    algorithmToKeySelector.computeIfAbsent(algorithm, unusedKey -> new ArrayList<>()).add(key);
                }
            }
        }

        @Override
        public List<? extends Key> selectJWSKeys(final JWSHeader header, final SecurityContext context) throws KeySourceException {
            // A header algorithm with no registered key gets an empty list, so the processor
            // rejects the token; otherwise all keys of that family are returned and Nimbus tries
            // each one for the signature.
            return this.algorithmToKeySelector.getOrDefault(header.getAlgorithm(), new ArrayList<>());
        }
    }

    private final JwtDecoder decoder;

    public JwtDecoderImpl(
            @Value("${pubx.security.jwt.ecPublicKeys:}") final List<String> publicKeyECStrings,
            @Value("${pubx.security.jwt.rsaPublicKeys:}") final List<String> publicKeyRSAStrings) {

        // The empty defaults in the property placeholders let either key property be absent
        // without failing startup.
        List<Key> keys = JwtUtil.createJwtDecoderKeys(publicKeyECStrings, publicKeyRSAStrings);

        final JWSKeySelector<SecurityContext> keySelector = new AlgorithmKeySelector(keys);

        final DefaultJWTProcessor<SecurityContext> jwkProcessor = new DefaultJWTProcessor<>();
        jwkProcessor.setJWSKeySelector(keySelector);
        // NimbusJwtDecoder also applies its default validator, so expired or not-yet-valid tokens
        // fail in decode even when the signature is correct.
        this.decoder = new NimbusJwtDecoder(jwkProcessor);
    }

    @Override
    public Jwt decode(final String token) throws JwtException {
        return decoder.decode(token);
    }
}
