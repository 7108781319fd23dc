package de.sollavex.pubx.auth.client.impl;

import java.net.URI;

public class AuthenticationRestApiClientImpl extends AbstractAuthenticationRestApiClient {

	private final URI baseUrl;
	private final String clientId;
	private final String clientSecret;
	
	/**
	 * Creates a new instance of <code>AuthenticationRestApiClientImpl</code>.
	 * 
	 * @param baseUrl
	 *            the base URL. The path on the server is added to this path
	 *            whenever a request is made.
	 */
	public AuthenticationRestApiClientImpl(final URI baseUrl, final String clientId, final String clientSecret) {
		this.baseUrl = baseUrl;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
	
	
	/**
	 * No Authorization header is sent. The client id and secret travel in the token form body
	 * instead.
	 */
	@Override
	protected String getAuthenticationHeaderValue() {
		return null;
	}
	
	@Override
	protected String getBaseUrl() {
		// baseUrl must not be null, or the first request fails.
		return this.baseUrl.toString();
	}

	@Override
	public String getClientId() {
		return this.clientId;
	}

	@Override
	public String getClientSecret() {
		return this.clientSecret;
	}
	
}
