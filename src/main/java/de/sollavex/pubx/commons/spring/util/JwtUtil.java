package de.sollavex.pubx.commons.spring.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.auth0.jwt.interfaces.ECDSAKeyProvider;
import com.auth0.jwt.interfaces.RSAKeyProvider;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.exception.TechnicalException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.spring.exception.InvalidTokenException;
import de.sollavex.pubx.commons.spring.exception.InvalidTokenHasExpiredException;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.jwt.Jwt;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

/** Utilities for JWT tokens */
@SuppressWarnings("squid:S1067")
public class JwtUtil {
  /**
   * A builder for the payload of a JWT token. The builder creates a Map with a default value for
   * the username claim.
   */
  public static class Builder {

    private final Map<String, Object> map = new HashMap<>();

    /** Build a default Map with a set of claims. */
    public Builder() {
      // set the default username
      set(CLAIM_USERNAME, "anonymous");
    }

    /**
     * Override an existing claim.
     * @param claim claim which has to be overridden
     * @param value value of the claim
     */
    public Builder set(final String claim, final Object value) {
      // Null values and blank strings are ignored rather than removing the claim, so
      // setUsername(null) keeps "anonymous".
      if (value != null && (!(value instanceof String s) || StringUtils.isNotBlank(s))) {
        map.put(claim, value);
      }
      return this;
    }

    public Builder setUsername(final String username) {
      return set(CLAIM_USERNAME, username);
    }

    public Builder setName(final String name) {
      return set(CLAIM_NAME, name);
    }

    public Builder setFirstName(final String firstName) {
      return set(CLAIM_FIRST_NAME, firstName);
    }

    public Builder setLastName(final String lastName) {
      return set(CLAIM_LAST_NAME, lastName);
    }

    public Builder setEMail(final String email) {
      return set(CLAIM_EMAIL, email);
    }

    public Builder setRoles(final List<String> roles) {
      // Map.of rejects null, so a null roles list throws NullPointerException instead of being
      // ignored. The nesting under realm_access is what getRoles reads back.
      return set(CLAIM_REALM_ACCESS, Map.of(CLAIM_ROLES, roles));
    }

    public Map<String, Object> build() {
      // Returns the builder's own map, so later set calls still change it.
      return map;
    }
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(JwtUtil.class);

  public static final String CLAIM_USERNAME = "preferred_username";

  public static final String CLAIM_EMAIL = "email";

  public static final String CLAIM_FIRST_NAME = "given_name";

  public static final String CLAIM_LAST_NAME = "family_name";

  public static final String CLAIM_NAME = "name";

  public static final String CLAIM_CAMPAIGN = "supplierCandidateId";

  public static final String CLAIM_REALM_ACCESS = "realm_access";

  public static final String CLAIM_ROLES = "roles";

  /** The parameter name of an incoming jwt token in a request. */
  public static final String JWT_TOKEN_REQUEST_PARAM_NAME = "jwtToken";

  /** EC key type */
  public static final String KEY_TYPE_EC = "EC";

  /** RSA key type */
  public static final String KEY_TYPE_RSA = "RSA";

  /** Pattern for header and footer of a PEM encoded key. */
  public static final Pattern PEM_HEADER_OR_FOOTER_PATTERN =
      Pattern.compile("-{5}[a-zA-Z]*-{5}");

  private JwtUtil() {
    // prevent instantiation
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Find the realm in which the token was issued
   * @param jwt the JWT token
   * @return the realm name
   */
  public static String getRealm(final Jwt jwt) {
    String realm = null;
    final var issuer = jwt.getIssuer();
    if (issuer != null) {
      // Uses the last path segment of the issuer, so path "/realms/demo" gives "demo". split drops
      // trailing empty strings, so "/realms/demo/" gives "demo" too.
      final String[] urlPathSegments = issuer.getPath().split("/");
      realm = urlPathSegments[urlPathSegments.length - 1];
    }
    return realm;
  }

  /**
   * Find the email in a JWT token
   * @param jwt the JWT token
   * @return the email or <code>null</code>
   */
  public static String getEmail(final Jwt jwt) {
    return getValue(jwt, CLAIM_EMAIL);
  }

  public static String getFirstName(final Jwt jwt) {
    return getValue(jwt, CLAIM_FIRST_NAME);
  }

  public static String getLastName(final Jwt jwt) {
    return getValue(jwt, CLAIM_LAST_NAME);
  }

  public static String getName(final Jwt jwt) {
    return getValue(jwt, CLAIM_NAME);
  }

  public static String getUserName(final Jwt jwt) {
    return getValue(jwt, CLAIM_USERNAME);
  }

  public static String getCampaignKey(final Jwt jwt) {
    return getValue(jwt, CLAIM_CAMPAIGN);
  }

  @SuppressWarnings("unchecked")
  public static Collection<String> getRoles(final Jwt jwt) {
    final var claimAsMap = jwt.getClaimAsMap(CLAIM_REALM_ACCESS);
    Collection<String> result;
    // Without realm_access the result is an empty list, but if realm_access lacks roles the result
    // is null. The cast is unchecked, so non-string elements fail only when read.
    if (claimAsMap != null) {
      result = (Collection<String>) claimAsMap.get(CLAIM_ROLES);
    } else {
      result = Collections.emptyList();
    }
    return result;
  }

  /**
   * Get a specific value from the claims within a jwt token
   * @param jwt the jwt token
   * @param claim the name of the claim
   * @return the value of the claim or <code>null</code>
   */
  public static String getValue(final Jwt jwt, final String claim) {
    String result = null;
    final var value = jwt.getClaims().get(claim);
    if (value != null) {
      // Non-string claims such as numbers or lists come back in their toString form.
      result = value.toString();
    }
    return result;
  }

  /**
   * Create a signed JWT token.
   * @param objectMapper the object mappe used to serialize a payload
   * @param payload the payload which is either a Map representing all claims or another object
   *     which serialized will be transformed in the payload of the token
   * @param algorithm the signing algorithm
   * @param validityInSeconds duration of the token, after that time it will expire
   * @return the signed token without any prefix
   */
  public static String signToken(
      final ObjectMapper objectMapper,
      final Object payload,
      final Algorithm algorithm,
      final int validityInSeconds) {

    // Creating an instance
    var builder = JWT.create();

    // Setting the claims
    if (payload instanceof Map<?, ?> mapPayload) {
      // Known types become native claims, and entries with a null key are skipped. Other objects
      // become a JSON string claim rather than a nested object, and a null value becomes an
      // explicit null claim.
      for (final var e : mapPayload.entrySet()) {
        if (e.getKey() != null) {
          final var key = e.getKey().toString();
          final var value = e.getValue();
          if (value instanceof String s) {
            builder = builder.withClaim(key, s);
          } else if (value instanceof List list) {
            builder = builder.withClaim(key, list);
          } else if (value instanceof Map map) {
            builder = builder.withClaim(key, map);
          } else if (value instanceof String[] array) {
            builder = builder.withArrayClaim(key, array);
          } else if (value instanceof Long[] array) {
            builder = builder.withArrayClaim(key, array);
          } else if (value instanceof Integer[] array) {
            builder = builder.withArrayClaim(key, array);
          } else {
            if (value != null) {
              String payloadValue = null;
              try {
                payloadValue = objectMapper.writeValueAsString(value);
              } catch (final JacksonException ex) {
                throw new TechnicalException(
                    "Serializing payload value '{}' of '{}' to json has failed.",
                    new Serializable[] {key, value.toString(), ex});
              }
              builder = builder.withClaim(key, payloadValue);
            } else {
              builder = builder.withNullClaim(key);
            }
          }
        }
      }
    } else if (payload != null) {
      String payloadValue = null;
      try {
        payloadValue = objectMapper.writeValueAsString(payload);
      } catch (final JacksonException ex) {
        throw new TechnicalException(
            "Serializing payload value '{}' to json has failed.",
            new Serializable[] {payload.toString(), ex});
      }
      // A non-map payload is serialized whole, and its top-level fields become the claims.
      // Issued-at and expiry are added in both cases.
      builder.withPayload(payloadValue);
    }

    // add standard entries like expiration
    final Calendar expiresAt = CalendarUtil.getNowAnd(Calendar.SECOND, validityInSeconds);

    // Signing the JWT
    return builder
        .withIssuedAt(CalendarUtil.getNow().toInstant())
        .withExpiresAt(expiresAt.toInstant())
        .sign(algorithm);
  }

  /**
   * Validate JWT token and return decoded payload.
   * <p>
   * The payload can have a field named "X" which is supposed to contain the data which then will
   * be returned as payload. Otherwise the whole payload will be used.
   * </p>
   * @param objectMapper the object mapper used to deserialize the token payload
   * @param jwtToken the token
   * @param publicKey the public key
   * @param keyType the key type, either {@link #KEY_TYPE_RSA} or
   *     {@link #KEY_TYPE_EC}
   * @return payload
   * @throws InvalidTokenException For invalid tokens
   */
  public static <T> T validateJwtTokenReturnPayload(
      final ObjectMapper objectMapper,
      final String jwtToken,
      final PublicKey publicKey,
      final String keyType,
      final Class<T> payloadClass)
      throws InvalidTokenException {
    if (StringUtils.isBlank(jwtToken)) {
      throw new InvalidTokenException("Token can not be empty");
    }
    try {
      // we may have malformed payload, so we try to avoid pitfalls

      final var decodedJWT = decodedJWT(jwtToken, publicKey, keyType);
      final var payloadBase64 = decodedJWT.getPayload();
      // The payload part of a JWT is unpadded Base64url, which the URL decoder accepts.
      final var payload =
          new String(Base64.getUrlDecoder().decode(payloadBase64), StandardCharsets.UTF_8);
      var effectivePayload = payload;
      // try to find a field X in the payload
      final var rootNode = objectMapper.readTree(payload);
      // Unwrap token
      final var xNode = rootNode.get("X");
      // Only a textual "X" is unwrapped and parsed again as JSON. A non-textual "X" is ignored and
      // the whole payload is mapped.
      if (xNode != null && xNode.isTextual()) {
        effectivePayload = xNode.asText();
      }
      return objectMapper.readValue(effectivePayload, payloadClass);
    } catch (final TokenExpiredException e) {
      LOGGER.warn("Expired token: {}", e.getMessage());
      throw new InvalidTokenHasExpiredException("Token has expired", e);
    } catch (final JWTVerificationException | JacksonException e) {
      LOGGER.error("Invalid JWT token: {}", e.getMessage());
      throw new InvalidTokenException("Token is not valid", e);
    }
  }

  /**
   * Decode the token with a public key and a given key type.
   * @param jwtToken the token to be decoded
   * @param publicKey the public key used to decode
   * @param keyType the key type, either {@link #KEY_TYPE_RSA} or {@link #KEY_TYPE_EC}
   * @return the decoded token, if verification of the key has been succesful
   */
  public static DecodedJWT decodedJWT(
      final String jwtToken, final PublicKey publicKey, final String keyType) {
    final var algorithm = createDecodeAlgorithm(publicKey, keyType);
    // Verification also checks time claims such as exp, raising TokenExpiredException on expiry.
    return JWT.require(algorithm).build().verify(jwtToken);
  }

  /**
   * Convert a base64 string to a public key of a given type. The string may be PEM encoded, a
   * header and footer are removed before.
   * @param publicKeyString the public key as a string
   * @param keyType the type of the key, either {@link #KEY_TYPE_EC} or {@link #KEY_TYPE_RSA}
   * @return the public key as a java representation
   */
  public static PublicKey convertPublicKey(final String publicKeyString, final String keyType) {
    try {
      // keyType is used as the KeyFactory algorithm name. The string must be Base64 X.509 key
      // data, optionally PEM-wrapped.
      final KeyFactory keyPairGenerator = KeyFactory.getInstance(keyType);
      return keyPairGenerator.generatePublic(new X509EncodedKeySpec(decodeKey(publicKeyString)));
    } catch (final NoSuchAlgorithmException | InvalidKeySpecException e) {
      throw new InvalidConfigurationException(
          "Error creating public key of type {} failed", new Serializable[] {keyType, e});
    }
  }

  /**
   * Create a signing algorithm from two key certificates and a key type.
   * <p>
   * The keys must be PEM encoded. Therefore their must be a header and footer before and after the
   * actual Base64 content of the keys.
   * </p>
   * <p>
   * The public certificate must be in X509EncodedKeySpec format.
   * The private certificate must be in PKCS8EncodedKeySpec format.
   * </p>
   * @param publicKeyString the public key as a string
   * @param privateKeyString the private key as a string
   * @param keyType the key type
   * @return the algorithm
   */
  public static Algorithm createAlgorithm(
      final String publicKeyString, final String privateKeyString, final String keyType) {
    try {
      // One KeyFactory serves both keys, so both must be of keyType, and the private key must be
      // PKCS#8.
      final KeyFactory keyPairGenerator = KeyFactory.getInstance(keyType);
      final var publicKey = convertPublicKey(publicKeyString, keyPairGenerator);
      final var privateKey = convertPrivateKey(privateKeyString, keyPairGenerator);
      return createAlgorithm(publicKey, privateKey, keyType);
    } catch (final NoSuchAlgorithmException | InvalidKeySpecException e) {
      throw new InvalidConfigurationException(
          "Error creating jwt algorithm of type {} failed", new Serializable[] {keyType, e});
    }
  }

  /**
   * Create an algorithm from a public and a private key and ka specific key type.
   * <p>
   * The public certificate must be in X509EncodedKeySpec format.
   * The private certificate must be in PKCS8EncodedKeySpec format.
   * </p>@param publicKey the public key
   * @param privateKey the private key
   * @param keyType either EC or RSA
   * @return the algorithm
   */
  @SuppressWarnings({"squid:S3252", "squid:S1854"})
  public static Algorithm createAlgorithm(
      final PublicKey publicKey, final PrivateKey privateKey, final String keyType) {
    // A null keyType throws NullPointerException from the switch, and any other unknown value
    // throws InvalidConfigurationException. The casts throw ClassCastException if the keys do not
    // match keyType.
    return switch (keyType) {
      case KEY_TYPE_EC -> createAlgorithm((ECPublicKey) publicKey, (ECPrivateKey) privateKey);
      case KEY_TYPE_RSA -> createAlgorithm((RSAPublicKey) publicKey, (RSAPrivateKey) privateKey);
      default -> throw new InvalidConfigurationException(
          "Unsupported key type {}", new Serializable[] {keyType});
    };
  }

  /**
   * Create decoder keys from lists of public keys.
   * <p>
   * The resulting keys can be used to decode a token. Encoding is not possible.
   * </p>
   * @param publicECKeys list of public keys of type EC
   * @param publicRsaKeys list of public keys of type RSA
   */
  @SuppressWarnings({"squid:S3252", "squid:S1854"})
  public static List<Key> createJwtDecoderKeys(
      final Iterable<String> publicECKeys, final Iterable<String> publicRsaKeys) {
    // EC keys are added before RSA keys, and blank strings are skipped. A key the KeyFactory
    // rejects throws InvalidConfigurationException.
    final List<Key> keys = new ArrayList<>();
    // Decoder keys
    for (final var publicECKey : publicECKeys) {
      if (StringUtils.isNotBlank(publicECKey)) {
        keys.add(convertPublicKey(publicECKey, KEY_TYPE_EC));
      }
    }
    for (final var publicRSAKey : publicRsaKeys) {
      if (StringUtils.isNotBlank(publicRSAKey)) {
        keys.add(convertPublicKey(publicRSAKey, KEY_TYPE_RSA));
      }
    }
    return keys;
  }

  @SuppressWarnings({"squid:S3252", "squid:S1854"})
  private static Algorithm createDecodeAlgorithm(final PublicKey publicKey, final String keyType) {
    return switch (keyType) {
      // The provider returns the same key for any key id, so the token's "kid" header has no
      // effect. The private key methods throw, so this algorithm can only verify. EC tokens must
      // be ES256 and RSA tokens RS512.
      case KEY_TYPE_EC -> Algorithm.ECDSA256(new ECDSAKeyProvider() {
          @Override
          public ECPublicKey getPublicKeyById(final String s) {
            return (ECPublicKey) publicKey;
          }

          @Override
          public ECPrivateKey getPrivateKey() {
            throw new UnsupportedOperationException();
          }

          @Override
          public String getPrivateKeyId() {
            throw new UnsupportedOperationException();
          }
        });
      case KEY_TYPE_RSA -> Algorithm.RSA512(new RSAKeyProvider() {
          @Override
          public RSAPublicKey getPublicKeyById(final String s) {
            return (RSAPublicKey) publicKey;
          }

          @Override
          public RSAPrivateKey getPrivateKey() {
            throw new UnsupportedOperationException();
          }

          @Override
          public String getPrivateKeyId() {
            throw new UnsupportedOperationException();
          }
        });
      default -> throw new InvalidConfigurationException(
          "Unsupported key type {}", new Serializable[] {keyType});
    };
  }

  /**
   * Unlike the overload taking a keyType string, this one leaves InvalidKeySpecException to the
   * caller.
   */
  public static PublicKey convertPublicKey(final String publicKeyString, final KeyFactory keyPairGenerator)
      throws InvalidKeySpecException {
    return keyPairGenerator.generatePublic(new X509EncodedKeySpec(decodeKey(publicKeyString)));
  }

  public static PrivateKey convertPrivateKey(
      final String privateKeyString, final KeyFactory keyPairGenerator)
      throws InvalidKeySpecException {
    return keyPairGenerator.generatePrivate(new PKCS8EncodedKeySpec(decodeKey(privateKeyString)));
  }

  private static Algorithm createAlgorithm(final ECPublicKey publicKey, final ECPrivateKey privateKey) {
    return Algorithm.ECDSA256(publicKey, privateKey);
  }

  private static Algorithm createAlgorithm(final RSAPublicKey publicKey, final RSAPrivateKey privateKey) {
    return Algorithm.RSA512(publicKey, privateKey);
  }

  private static byte[] decodeKey(final String keyString) {
    // The basic (non-MIME) decoder throws IllegalArgumentException on any leftover non-Base64
    // character, including a "\r" line ending.
    return Base64.getDecoder().decode(removeEncapsulationBoundaries(keyString));
  }

  private static String removeEncapsulationBoundaries(final String key) {
    // remove new lines, blanks and the PEM header and footer

    var replace = key.replace("\n", "").replace(" ", "");
    // This only matches because spaces were stripped first. The pattern allows letters only, so
    // "-----BEGIN PUBLIC KEY-----" matches only as "-----BEGINPUBLICKEY-----".
    replace = PEM_HEADER_OR_FOOTER_PATTERN.matcher(replace).replaceAll("");
    return replace;
  }
}
