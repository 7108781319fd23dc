package de.sollavex.pubx.commons.spring.auth;

import de.sollavex.commons.exception.BusinessException;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * Extended spring user details service supporting authentication based on alternative tokens, e.g. to support
 * identification by sso token too.
 *
 */
public interface ExtendedUserDetailsService extends UserDetailsService {

    /**
     * Authenticates a user returning user details when successful or throwing an exception otherwise.<br>
     * The credentials can be passed either as password (usual) or as single sign on token.
     *
     * @param username    the username
     * @param credentials the password or the token
     */
    public <TToken> UserDetails authenticateUser(final String username, final TToken credentials) throws BusinessException;
}
