/*
 * Signs and verifies JSON Web Tokens with a key pair loaded from configuration, and builds
 * front-end links that carry a signed token as the jwtToken query parameter. The keys are parsed
 * once in the constructor, which also signs a test token, so wrong key material stops bean
 * creation. Signing and verification then delegate to JwtUtil with the shared algorithm, public
 * key and mapper.
 */
package de.sollavex.pubx.mailbox.service.notification;

import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.spring.util.JwtUtil;
import de.sollavex.pubx.mailbox.util.URIUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.net.URIBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import tools.jackson.databind.DeserializationFeature;
import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.json.JsonMapper;

@Service
@Log4j2
public class JwtTokenService {

	private final String keyType;

	private final PublicKey publicKey;
	private final Algorithm algorithm;
	/**
	 * Unknown JSON properties are ignored, so token payloads with extra fields still map onto the
	 * target class.
	 */
	private final ObjectMapper objectMapper = JsonMapper.builder()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.build();

	/**
	 * The public keys come from a comma-separated property that defaults to an empty list; the
	 * private key property has no default.
	 */
	@Autowired
	public JwtTokenService(@Value("${pubx.security.jwt.ecPublicKeys:}") List<String> publicKeysString,
			@Value("${pubx.security.jwt.ecPrivateKey}") String privateKeyString)
			throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
		this(publicKeysString, privateKeyString, "EC");
	}

	public JwtTokenService(List<String> publicKeyString, String privateKeyString, String keyType) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
		super();

		this.keyType = keyType;

		KeyFactory keyPairGenerator = KeyFactory.getInstance(keyType);
		// Only the first public key is used, both for the algorithm and for verification; the list
		// needs at least one entry or get(0) throws.
		this.publicKey = JwtUtil.convertPublicKey(publicKeyString.get(0), keyPairGenerator);
		PrivateKey privateKey = JwtUtil.convertPrivateKey(privateKeyString, keyPairGenerator);

		this.algorithm = JwtUtil.createAlgorithm(publicKey, privateKey, keyType);

		// Signing a null payload with zero validity exercises the key pair; any exception it
		// raises escapes the constructor.
		selfCheck();
	}

	private void selfCheck() {
		signToken(null, 0);
	}

	public String signToken(Object payload, int validityInSeconds) {
		return JwtUtil.signToken(objectMapper, payload, algorithm, validityInSeconds);
	}

	/**
	 * A non-blank param is appended to the base URL's path, otherwise the base URL is parsed as
	 * is; syntax errors surface as InvalidConfigurationException.
	 */
	public String createLinkWithToken(String baseUrl, String param, Object payload, int sessionTimeoutSeconds) {
		String token = signToken(payload, sessionTimeoutSeconds);
		URIBuilder builder;
		try {
			if (StringUtils.isNotBlank(param)) {
				builder = URIUtil.appendPath(URI.create(baseUrl), param);
			} else {
				builder = new URIBuilder(baseUrl);
			}

			builder = builder.addParameter("jwtToken", token);
		} catch (URISyntaxException e) {
			throw new InvalidConfigurationException("Building url has failed", e);
		}

		return builder.toString();
	}

	/**
	 * Parameters are joined with slashes, so "order", "17" becomes the path "order/17"; a null or
	 * empty array adds no path.
	 */
	public String createLinkWithToken(String baseUrl, Object payload, int sessionTimeoutSeconds, String... params) {
		return createLinkWithToken(baseUrl, params == null ? null : String.join("/", params), payload, sessionTimeoutSeconds);
	}

	public <T> T validateJwtTokenReturnPayload(String token, Class<T> clazz) {
		return JwtUtil.validateJwtTokenReturnPayload(objectMapper, token, publicKey, keyType, clazz);
	}

	public DecodedJWT decodedJWT(String token) {
		return JwtUtil.decodedJWT(token, publicKey, keyType);
	}
}
