package de.sollavex.commons.client.soap.handler;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import de.sollavex.commons.auth.AuthorizationHeaderProvider;
import de.sollavex.commons.exception.InvalidConfigurationException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An authorization header provider that uses a private key to sign a JWT and puts this JWT into an
 * Authorization header value.
 *
 * <p>The private key may be given explicitly as {@link PrivateKey} or as Base64-encoded PKCS#8 key string,
 * optionally prefixed with the kid followed by a ':'.
 */
public class JwtAuthorizationHeaderProvider implements AuthorizationHeaderProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(JwtAuthorizationHeaderProvider.class);

    private final String issuer;
    private final String audience;
    private final String subject;
    private final String kid;
    private final PrivateKey privateKey;

    /**
     * Creates a new {@link JwtAuthorizationHeaderProvider}.
     *
     * @param issuer          the issuer to use in the JWT (iss claim)
     * @param audience        the audience to use in the JWT (aud claim)
     * @param subject         the subject to use in the JWT (sub claim)
     * @param keyStorePassword the private key to use for signing the JWT, optionally prefixed with
     *                        the kid. See {@link #getPrivateKeyFromPassword(String)}.
     */
    public JwtAuthorizationHeaderProvider(final String issuer, final String audience, final String subject,
                                          final String keyStorePassword) {
        // The password is split twice. With a null password the kid lookup returns null first, and
        // then the key lookup throws InvalidConfigurationException.
        this(issuer, audience, subject, getKidFromPassword(keyStorePassword),
            getPrivateKeyFromPassword(keyStorePassword));
    }

    /**
     * Creates a new {@link JwtAuthorizationHeaderProvider}.
     *
     * @param issuer     the issuer to use in the JWT (iss claim)
     * @param audience   the audience to use in the JWT (aud claim)
     * @param subject    the subject to use in the JWT (sub claim)
     * @param kid        the kid to use in the JWT (kid header)
     * @param privateKey the private key to use for signing the JWT
     */
    public JwtAuthorizationHeaderProvider(final String issuer, final String audience, final String subject,
                                          final String kid, final PrivateKey privateKey) {
        this.issuer = issuer;
        this.audience = audience;
        this.subject = subject;
        this.kid = kid;
        this.privateKey = privateKey;
    }

    @Override
    public String getAuthorizationHeaderValue() {
        // A new token is built and signed on every call, so each header carries a current iat and
        // exp.
        JWTCreator.Builder token = createToken();
        String signedToken = signToken(token);

        return "Bearer " + signedToken;
    }

    /**
     * Creates the JWT builder.
     *
     * @return the initialized JWT builder
     */
    protected JWTCreator.Builder createToken() {
        JWTCreator.Builder token = createBuilder();
        addIssuer(token);
        addSubject(token);
        addAudience(token);
        addKid(token);
        addTimeConstraints(token);
        return token;
    }

    /**
     * Creates the JWT builder.
     *
     * @return the JWT builder
     */
    protected JWTCreator.Builder createBuilder() {
        return JWT.create();
    }

    /**
     * Adds the issued at and expires at claims to the JWT builder.
     *
     * @param token the JWT builder
     */
    protected void addTimeConstraints(final JWTCreator.Builder token) {
        // Expiry is 60 * 61 = 3660 seconds, 61 minutes after issue. The two Instant.now() calls
        // may differ by a few milliseconds.
        token.withIssuedAt(Instant.now())
                .withExpiresAt(Instant.now().plusSeconds(60 * 61));
    }

    /**
     * Adds the subject claim to the JWT builder.
     *
     * @param token the JWT builder
     */
    protected void addSubject(final JWTCreator.Builder token) {
        token.withSubject(subject);
    }

    /**
     * Adds the issuer claim to the JWT builder.
     *
     * @param token the JWT builder
     */
    protected void addIssuer(final JWTCreator.Builder token) {
        // A null issuer leaves out the iss claim.
        if (issuer != null) {
            token.withIssuer(issuer);
        }
    }

    /**
     * Adds the audience claim to the JWT builder.
     *
     * @param token the JWT builder
     */
    protected void addAudience(final JWTCreator.Builder token) {
        // A null audience leaves out the aud claim.
        if (audience != null) {
            token.withAudience(audience);
        }
    }

    /**
     * Adds the kid header to the JWT builder.
     *
     * @param token the JWT builder
     */
    protected void addKid(final JWTCreator.Builder token) {
        // A null kid leaves out the kid header.
        if (kid != null) {
            token.withKeyId(kid);
        }
    }

    /**
     * Creates the signature for the JWT.
     *
     * @param token the JWT builder
     * @return the signed JWT token
     */
    protected String signToken(final JWTCreator.Builder token) {
        // The key must be an ECPrivateKey. Any other PrivateKey given to the five-argument
        // constructor fails with ClassCastException here, when the first header is built, not at
        // construction.
        Algorithm algorithm = Algorithm.ECDSA256((ECPrivateKey) privateKey);
        return token.sign(algorithm);
    }

    /**
     * Returns the kid part (before the ':') from the given password. If the password only contains the private key,
     * {@code null} is returned.
     *
     * @param keyStorePassword the password (Base64 encoded private key optionally prefixed with the kid followed by
     *                         a ':')
     * @return the kid
     */
    public static String getKidFromPassword(final String keyStorePassword) {
        String result = null;

        if (passwordContainsKid(keyStorePassword)) {
            // The split is at the first ':', so the kid cannot contain ':' and everything after it
            // is key material. ":key" gives an empty kid, not null.
            int separatorIndex = keyStorePassword.indexOf(':');
            result = keyStorePassword.substring(0, separatorIndex);
        }

        return result;
    }

    /**
     * Returns the private key from the given password. If the password contains a kid (before the ':'), that is
     * stripped off and only the key part is parsed.
     *
     * @param password the password
     * @return the private key value
     * @throws InvalidConfigurationException if the password or the resulting private key is invalid
     */
    public static PrivateKey getPrivateKeyFromPassword(final String password) {
        if (password == null) {
            throw new InvalidConfigurationException("Password must not be null for JWT key extraction.");
        }

        int separatorIndex = password.indexOf(':');
        // Only the part after the first ':' is decoded; without a ':' the whole string is the key.
        String privateKeyString = passwordContainsKid(password) ? password.substring(separatorIndex + 1) : password;

        return parsePrivateKeyFrom(privateKeyString);
    }

    /**
     * Determines whether the given password contains a kid.
     *
     * @param password the password
     * @return {@code true} if the kid is included, {@code false} otherwise
     */
    public static boolean passwordContainsKid(final String password) {
        // Any ':' counts as a kid separator; null gives false.
        return password != null && password.indexOf(':') != -1;
    }

    /**
     * Parses the private key from the given Base64-encoded PKCS#8 format.
     *
     * @param privateKeyString the private key
     * @return the parsed private key
     * @throws InvalidConfigurationException if the private key is invalid
     */
    public static PrivateKey parsePrivateKeyFrom(final String privateKeyString) {
        validatePrivateKey(privateKeyString);
        try {
            // This is the basic Base64 decoder. PEM header lines, '-' characters or line breaks
            // throw IllegalArgumentException, which the catch below handles.
            byte[] content = Base64.getDecoder().decode(privateKeyString);
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(content);
            // The curve is read from the PKCS#8 encoding; non-EC key material fails with
            // InvalidKeySpecException.
            KeyFactory keyFactory = KeyFactory.getInstance("EC");

            return keyFactory.generatePrivate(privateKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalArgumentException e) {
            LOGGER.error("Error parsing private key from PEM format: {}", e.getMessage(), e);
            throw new InvalidConfigurationException("Error parsing private key from PEM format: " + e.getMessage(), e);
        }
    }

    /**
     * Validates the given private key.
     *
     * @param privateKeyString the private key
     * @throws InvalidConfigurationException if the private key is invalid
     */
    public static void validatePrivateKey(final String privateKeyString) {
        // Whitespace-only input is rejected here, before decoding.
        if (privateKeyString == null || privateKeyString.trim().isEmpty()) {
            throw new InvalidConfigurationException("Private key cannot be null or empty.");
        }
    }
}
