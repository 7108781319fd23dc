/*
 * Authentication exception for a rejected token; it passes the user name and no extra parameters
 * to the base and reports a fixed error code.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.pubx.auth.exception.AuthenticationException;

import java.io.Serializable;

public class InvalidAuthenticationTokenException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public InvalidAuthenticationTokenException(final String message, final String username) {
	super(message, username, new Serializable[0]);
    }

    @Override
    public String getErrorCode() {
	return "credential.invalidAuthenticationToken";
    }
}
