/*
 * Verifies a password by posting an OAuth 2.0 password-grant form to the OpenID Connect token path
 * below the base URL, and counts any response that mentions an access token as success. Subclasses
 * supply the client id and secret. Sending the request and building the URL use inherited REST
 * client methods.
 */
package de.sollavex.pubx.auth.client.impl;

import de.sollavex.commons.client.rest.AbstractRestApiClient;
import de.sollavex.pubx.auth.client.AuthenticationClient;
import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;

public abstract class AbstractAuthenticationRestApiClient extends AbstractRestApiClient implements AuthenticationClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAuthenticationRestApiClient.class);
	
	private static final String VERSIONED_REST_PATH = "/protocol/openid-connect/token";

	
	protected AbstractAuthenticationRestApiClient() {
	}
	
	
	@Override
	public boolean verifyPassword(final String username, final LoginType loginType, final RoleName baseRole, final Map<String, String> credential) {
		// Stays false unless a token response arrives, so both caught failure paths return false.
		boolean result = false;
		
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		
		final MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("grant_type", "password");
		form.add("client_id", getClientId());
		// The secret is added only when it is non-blank, so a blank secret yields a form without
		// client_secret.
		if (StringUtils.isNotBlank(getClientSecret())) {
			form.add("client_secret", getClientSecret());
		}
		form.add("username", username);
		form.add("scope", "openid");
		
		if (loginType != null) {
			form.add("login_type", loginType.name());
		}
		if (baseRole != null) {
			form.add("base_role", baseRole.name());
		}
		// Credential entries are appended after the fixed fields. A key already present, such as
		// username, gets a second value rather than replacing the first. A null map throws before
		// any request is made, because this loop is outside the try.
		for (final Map.Entry<String, String> e : credential.entrySet()) {
			form.add(e.getKey(), e.getValue());
		}
		
		final HttpEntity<MultiValueMap<String, String>> requestObject = new HttpEntity<>(form, headers);
		
		try {
			final String responseBody = postForObject(VERSIONED_REST_PATH, requestObject , String.class);
			// Success is a plain substring test: a non-null body containing "access_token"
			// anywhere returns true.
			result = (responseBody != null) && responseBody.contains("access_token");
		}
		catch (final HttpClientErrorException.Unauthorized e) {
			// A rejected login (HTTP 401) is logged at info level only, while other runtime
			// failures below are logged as errors.
			LOGGER.info("The user '{}' is not authorized to access the service. Message: '{}'", username, e.getMessage());
		}
		catch (final RuntimeException ex) {
			LOGGER.error("Unable to verify credential for user '{}' at '{}': {}", username, getUrl(VERSIONED_REST_PATH, Collections.emptyMap()), ex.getMessage(), ex);
		}
		return result;
	}
	
	@Override
	protected boolean ignoreSSLProblems() {
		return false;
	}
	
	public abstract String getClientId();
	public abstract String getClientSecret();
	
}
