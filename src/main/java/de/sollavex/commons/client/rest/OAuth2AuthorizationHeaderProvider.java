/*
 * Gets OAuth2 access tokens from a login URL and turns them into an authorization header value
 * such as "Bearer abc". The current token is cached; once it reaches its expiry minus a 30 second
 * margin, the refresh token is tried first and a client-credentials login is used as the fallback.
 * Token requests are form-urlencoded POSTs that authenticate with the client id and secret through
 * a basic authorization header. The JSON responses are parsed by a lazily built mapper into the
 * nested response type.
 */
package de.sollavex.commons.client.rest;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;

import de.sollavex.commons.auth.AuthorizationHeaderProvider;
import de.sollavex.commons.auth.BasicAuthorizationHeaderProvider;
import de.sollavex.commons.exception.InvalidConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.DeserializationFeature;
import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.json.JsonMapper;

public class OAuth2AuthorizationHeaderProvider implements AuthorizationHeaderProvider {
	/**
	 * Built by Jackson from the token endpoint's JSON; fields absent from the response keep their
	 * initial values.
	 */
	protected final static class OAuth2TokenResponse {
		@JsonProperty("access_token")
		private String accessToken;

		@JsonProperty("token_type")
		private String tokenType = BEARER;

		@JsonProperty("expires_in")
		private Long expiresIn;

		@JsonProperty("refresh_token")
		private String refreshToken;

		@JsonProperty("scope")
		private String scope;

		/**
		 * Set when the object is created during parsing, so the token's lifetime is counted from
		 * the moment the response was read.
		 */
		private long createdAt = System.currentTimeMillis();

		public String getAccessToken() {
			return accessToken;
		}

		public String getRefreshToken() {
			return refreshToken;
		}

		public String getTokenType() {
			return tokenType;
		}

		private long getExpiresIn() {
			// For example an expires_in of 3600 gives 3570 seconds, so expiresAt is createdAt plus
			// 3,570,000 ms; a missing value or one of 30 or less gives 0, which makes the token
			// count as expired right away.
			return expiresIn != null && expiresIn > REFRESH_SKEW ? expiresIn - REFRESH_SKEW : 0;
		}

		public long getExpiresAt() {
			return createdAt + getExpiresIn() * 1000L;
		}

	}

	private final static Logger LOGGER = LoggerFactory.getLogger(OAuth2AuthorizationHeaderProvider.class);

	/**
	 * The grant type identifier, so the OAuth2 server knows, which
	 * authentication method is used.
	 */
	private static final String KEY_GRANT_TYPE = "grant_type";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_SCOPE = "scope";

	private static final String AUTHORIZATION_GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";
	private static final String AUTHORIZATION_GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

	private static final String BEARER = "Bearer";

	/**
	 * The number of seconds before the actual token expiration should be
	 * considered to be expired.
	 */
	private static final int REFRESH_SKEW = 30;

	/**
	 * The object mapper used for the oauth tokens.
	 * <p>
	 * It reads fields directly regardless of their visibility and ignores
	 * unknown properties.
	 * </p>
	 */
	private volatile ObjectMapper oauthObjectMapper = null;

	/**
	 * A plain RestTemplate built lazily, separate from any client's template, so token requests
	 * get no interceptor and use default settings.
	 */
	private volatile RestTemplate restTemplate = null;

	private final String clientId;

	private final String clientSecret;

	private final String loginUrl;

	private final String scope;

	/**
	 * Caches the actual token. Do not use the token directly, because method
	 * {@link #isExpiringSoon(OAuth2TokenResponse)} check the validity
	 * of the token
	 */
	private volatile OAuth2TokenResponse cachedToken;

	public OAuth2AuthorizationHeaderProvider(final String loginUrl, final String clientId, final String clientSecret) {
		this(loginUrl, clientId, clientSecret, null);
	}

	public OAuth2AuthorizationHeaderProvider(final String loginUrl, final String clientId, final String clientSecret,
			final String scope) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.loginUrl = loginUrl;
		this.scope = scope;
	}

	@Override
	public String getAuthorizationHeaderValue() {
		String result = null;

		OAuth2TokenResponse token = getAuthenticationToken();
		if (token != null) {
			// Joins type and token with one space, for example "Bearer abc123".
			result = token.getTokenType() + " " + token.getAccessToken();
		} else {
			throw new InvalidConfigurationException("Was not able to get OAuth2 token from url '{}'", loginUrl);
		}

		return result;
	}

	protected OAuth2TokenResponse getAuthenticationToken() {
		// Reads the volatile field once so the checks that follow see one consistent token.
		OAuth2TokenResponse token = cachedToken;

		// Check if the actual token is valid
		if (token == null || isExpiringSoon(token)) {

			// Try to use the refresh token, if actual token is expired
			token = postForToken(getLoginMap(token));

			// A failed or short-lived result leads to one more client-credentials request; with no
			// cached token this means a second identical login attempt. If that also fails, the
			// cache is set to null.
			if (token == null || isExpiringSoon(token)) {
				// Try to perform normal login procedure, if the token response
				// is
				// invalid or expiring soon
				cachedToken = postForToken(getLoginMap(null));
			} else {
				// If refresh token request gets a valid token, use it
				cachedToken = token;
			}
		}

		return cachedToken;
	}

	@SuppressWarnings("null")
	protected OAuth2TokenResponse postForToken(final MultiValueMap<String, String> valueMap) {
		AuthorizationHeaderProvider authProvider = getBasicAuthorizationHeaderProvider();

		HttpEntity<MultiValueMap<String, String>> request = AbstractRestApiClient.createRequestFormUrlEncoded(valueMap,
				authProvider);

		ResponseEntity<String> result;
		try {
			result = getRestTemplate().postForEntity(getLoginUrl(), request, String.class);
		} catch (RestClientResponseException e) {
			// Error status codes are turned into a response so they go through the status check
			// below; other failures, such as a refused connection, are not caught and reach the
			// caller.
			result = ResponseEntity.status(e.getStatusCode()).headers(e.getResponseHeaders())
					.body(e.getResponseBodyAsString());
		}

		OAuth2TokenResponse token = null;
		HttpStatusCode statusCode = result.getStatusCode();
		MediaType contentType = result.getHeaders().getContentType();
		LOGGER.debug("The result of the REST-call: {}, contentType: {}, status: {}", result.getHeaders(), contentType,
				statusCode);

		// A token is parsed only from a 2xx response with a body; every other outcome returns
		// null.
		if (statusCode.is2xxSuccessful()) {
			try {
				String body = result.getBody();
				if (body != null) {
					token = getOAuthObjectMapper().readValue(body, OAuth2TokenResponse.class);
				} else {
					LOGGER.error("Token response body is null for loginUrl: {}", loginUrl);
				}
			} catch (JacksonException e) {
				LOGGER.error("Could not parse token response '{}'.", result.getBody(), e);
			}
		} else {
			// Only the parameter names are logged, not the refresh token value.
			LOGGER.error("The REST-call loginUrl: {}, values: {}, result: {}", loginUrl, valueMap.keySet(), result);
		}

		return token;
	}

	protected MultiValueMap<String, String> getLoginMap(final OAuth2TokenResponse token) {
		MultiValueMap<String, String> result = new LinkedMultiValueMap<>();

		// A blank refresh token falls back to the client-credentials grant.
		if (token != null && StringUtils.isNotBlank(token.getRefreshToken())) {
			// Use refresh token, if one exists
			result.add(KEY_GRANT_TYPE, AUTHORIZATION_GRANT_TYPE_REFRESH_TOKEN);
			result.add(KEY_REFRESH_TOKEN, token.getRefreshToken());
		} else {
			// Use normal login procedure
			result.add(KEY_GRANT_TYPE, AUTHORIZATION_GRANT_TYPE_CLIENT_CREDENTIALS);

			// The scope is sent only with the client-credentials grant, never with a refresh.
			if (StringUtils.isNotBlank(getScope())) {
				result.add(KEY_SCOPE, getScope());
			}
		}

		return result;
	}

	protected boolean isExpiringSoon(final OAuth2TokenResponse token) {
		// A token counts as expired from its expiresAt onwards, which already includes the 30
		// second margin.
		return token.getExpiresAt() <= System.currentTimeMillis();
	}

	protected BasicAuthorizationHeaderProvider getBasicAuthorizationHeaderProvider() {
		// A new provider is built for every token request from the current client id and secret.
		return BasicAuthorizationHeaderProvider.createProvider(getClientId(), getClientSecret());
	}

	protected String getLoginUrl() {
		return loginUrl;
	}

	protected String getClientId() {
		return clientId;
	}

	protected String getClientSecret() {
		return clientSecret;
	}

	protected String getScope() {
		return scope;
	}

	protected ObjectMapper getOAuthObjectMapper() {
		ObjectMapper result = oauthObjectMapper;

		if (result == null) {
			// Fields are read whatever their visibility, which lets the private response fields be
			// filled, and unknown JSON properties are ignored.
			result = JsonMapper.builder().changeDefaultVisibility(visibility -> {
				return visibility.withVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			}).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).build();
			oauthObjectMapper = result;
		}

		return result;
	}

	protected RestTemplate getRestTemplate() {
		// Lazy creation is not synchronized; concurrent first calls may each build an instance,
		// and the last one stored is kept.
		RestTemplate result = restTemplate;
		if (result == null) {
			result = new RestTemplate();
			restTemplate = result;
		}
		return result;
	}
}
