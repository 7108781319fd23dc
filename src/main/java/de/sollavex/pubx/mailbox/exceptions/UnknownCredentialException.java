/*
 * Authentication exception for a user name with no known credential; it passes the user name and
 * no extra parameters to the base and reports a fixed code.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.pubx.auth.exception.AuthenticationException;

import java.io.Serializable;

public class UnknownCredentialException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public UnknownCredentialException(final String message, final String username) {
	super(message, username, new Serializable[0]);
    }

    @Override
    public String getErrorCode() {
	return "credential.unknownUsername";
    }
}
