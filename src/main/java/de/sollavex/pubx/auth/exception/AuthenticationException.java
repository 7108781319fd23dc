/*
 * Reports an authentication failure for a named user. The username is always placed first among
 * the message parameters, ahead of any caller-supplied ones.
 */
package de.sollavex.pubx.auth.exception;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class AuthenticationException extends BusinessException {
	private static final long serialVersionUID = 1L;

	protected static final String AUTH_UNKNOWN_USERNAME = "credential.unknownUsername";
	protected static final String AUTH_INVALID_AUTHENTICATION_TOKEN = "credential.invalidAuthenticationToken";
	protected static final String AUTH_MISSING_PERMISSION = "credential.missingPermission";
	
	
	private final String username;

	
	public AuthenticationException(final String message, final String username, final Serializable... params) {
		super(message, createParams(username, params));
		
		this.username = username;
	}
	
	
	public String getUsername() {
		return this.username;
	}
	
	
	@Override
	protected void fillParameters() {
		// The username is also added under the key "username", separately from the positional
		// parameters.
		addParameter("username", getUsername());
	}
	
	private static Serializable[] createParams(final String username, final Serializable[] params) {
		// Example: username "bob" with params ("x", 3) gives ["bob", "x", 3]. Null or empty params
		// give just ["bob"].
		Serializable[] result = { username };
		
		if ((params != null) && (params.length > 0)) {
			result = new Serializable[params.length + 1];
			
			result[0] = username;
			System.arraycopy(params, 0, result, 1, params.length);
		}
		return result;
	}

}
