/*
 * Authenticates by passing the username and the raw credentials of a
 * UsernamePasswordAuthenticationToken to ExtendedUserDetailsService.authenticateUser, which does
 * the actual check. The base AbstractUserDetailsAuthenticationProvider calls retrieveUser, then
 * its own user-state checks, then additionalAuthenticationChecks. That last step only requires
 * that some credentials are present. Business failures are translated into Spring authentication
 * exceptions, or optionally into an OAuth2 InvalidGrantException loaded by name.
 */
package de.sollavex.pubx.commons.spring.auth;

import de.sollavex.commons.exception.BusinessException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Opposite of DaoAuthenticationProvider, this provider does not provide the validation of credentials (e.g. username, password), it just
 * delegates the authentication request to the configured user details service.
 *
 */
public class UserDetailsAuthenticationProvider
        extends AbstractUserDetailsAuthenticationProvider {

    /**
     * Injected into the field, so it only takes effect when Spring manages the instance; otherwise
     * it stays false.
     */
    @Value("${pubx.authentication.useInvalidGrantException:false}")
    private boolean useInvalidGrantException;

    private final ExtendedUserDetailsService userDetailsService;

    public UserDetailsAuthenticationProvider(final ExtendedUserDetailsService userDetailsService) {
        this.userDetailsService = userDetailsService;
    }

    @Override
    protected final UserDetails retrieveUser(final String username, final UsernamePasswordAuthenticationToken authentication)
            throws AuthenticationException {
        try {
            final UserDetails loadedUser = this.userDetailsService.authenticateUser(username, authentication.getCredentials());
            // A null user becomes an InternalAuthenticationServiceException, which the matching
            // catch below rethrows unchanged.
            if (loadedUser == null) {
                throw new InternalAuthenticationServiceException(
                        "UserDetailsService returned null, which is an interface contract violation");
            }
            return loadedUser;
        }
        catch (final BusinessException ex) {
            // Compares only the simple class name, so a class with that name from any package maps
            // to UsernameNotFoundException. By default the base class hides that as
            // BadCredentialsException.
            if ("UnknownCredentialException".equals(ex.getClass().getSimpleName())) {
                throw new UsernameNotFoundException(ex.getMessage(), ex);
            }

            if (useInvalidGrantException) {
                // created by reflection, so the oauth2 library stays optional
                try {

                    // If the class is not on the classpath, ClassNotFoundException is caught and
                    // logged, and control falls through to BadCredentialsException.
                    Class<?> clazz = Class.forName("org.springframework.security.oauth2.common.exceptions.InvalidGrantException");
                    Constructor<?> constructor = clazz.getConstructor(String.class, Throwable.class);

                    // This exception is thrown from inside a catch block, so the sibling catches
                    // below do not intercept it and it leaves the method as-is.
                    throw (RuntimeException) constructor.newInstance(ex.getMessage(), ex);
                }
                catch (InstantiationException
                       | IllegalAccessException
                       | IllegalArgumentException
                       | InvocationTargetException
                       | NoSuchMethodException
                       | SecurityException
                       | ClassNotFoundException e) {
                    logger.warn("Unable to instanciate InvalidGrantException.", e);
                }
            }

            // Reached when the flag is false or when the reflective creation failed.
            throw new BadCredentialsException(ex.getMessage(), ex);
        }
        catch (final InternalAuthenticationServiceException ex) {
            // Listed before the RuntimeException catch so this exception is passed on without
            // being wrapped a second time.
            throw ex;
        }
        catch (final RuntimeException ex) {
            // Also wraps any other AuthenticationException thrown by authenticateUser, since those
            // are RuntimeExceptions too.
            throw new InternalAuthenticationServiceException(ex.getMessage(), ex);
        }
    }

    @Override
    protected void additionalAuthenticationChecks(final UserDetails userDetails, final UsernamePasswordAuthenticationToken authentication)
            throws AuthenticationException {
        // The credentials are never compared here, only checked for null; a certificate passed as
        // credentials, for example, satisfies this check.
        if (authentication.getCredentials() == null) {
            this.logger.debug("Failed to authenticate since no credentials provided");
            throw new BadCredentialsException(
                    this.messages.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
        }
    }
}
