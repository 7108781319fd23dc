/*
 * Adapts the superclass's credential authentication to Spring Security by turning a CredentialAuth
 * into a Spring User. The User's authorities are ROLE_USER plus the credential's granted roles.
 * loadUserByUsername looks up a stored credential, and authenticateUser verifies a username with a
 * password or token against the subclass's login type and base role.
 * createLazyAbstractAuthenticationToken returns a token that reports itself authenticated and
 * builds its principal only when asked. Subclasses supply the login type and base role through the
 * two abstract methods.
 */
package de.sollavex.pubx.auth.service.impl;

import de.sollavex.pubx.auth.exception.AuthenticationException;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.commons.spring.auth.ExtendedUserDetailsService;
import de.sollavex.pubx.commons.spring.auth.GrantedAuthorityUtil;
import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Base implementation of {@link UserDetailsService}.
 */
public abstract class AbstractSpringUserDetailsService extends AbstractCredentialAuthenticationService implements ExtendedUserDetailsService,
        UserDetailsService {

    protected AbstractSpringUserDetailsService(final PubxAuthorizationProperties authorizationProperties,
            final PubxAuthenticationProperties authenticationProperties) {
        super(authorizationProperties, authenticationProperties);
    }

    /**
     * Token with fixed authorities and a deferred principal: getPrincipal runs the supplier on
     * every call, so the user details are built or loaded each time rather than held in the token.
     */
    private final class AuthenticationToken extends AbstractAuthenticationToken {

        private String username;

        private Supplier<UserDetails> supplierUserDetail;

        private AuthenticationToken(final String username, final Collection<String> roles, final Supplier<UserDetails> supplierUserDetail) {
            // Authorities are computed from the role names once, at construction, and always
            // include ROLE_USER, so they are set even before the principal exists.
            super(createAuthorities(roles));
            this.username = username;
            this.supplierUserDetail = supplierUserDetail;
        }

        @Override
        public String getName() {
            return this.username;
        }

        @Override
        public boolean isAuthenticated() {
            // Returns true regardless of any setAuthenticated call, so the token counts as
            // authenticated from the moment it is created.
            return true;
        }

        @Override
        public Object getCredentials() {
            // No credential is kept, which is why eraseCredentials has nothing to clear.
            return null;
        }

        @Override
        public UserDetails getPrincipal() {
            return this.supplierUserDetail.get();
        }

        @Override
        public void eraseCredentials() {
            // do nothing
        }
    }

    /** Loads the credential of the given user and builds the user details from it. **/
    @Override
    public UserDetails loadUserByUsername(final String username) throws UsernameNotFoundException {
        CredentialAuth credentialAuth = loadCredentialByUsername(username);
        // A missing credential becomes UsernameNotFoundException, the exception the
        // UserDetailsService contract uses for unknown users.
        if (credentialAuth == null) {
            throw new UsernameNotFoundException("User '" + username + "' not found.");
        }
        return buildUser(credentialAuth);
    }

    // verification is skipped if no authentication token is given
    @Override
    protected <TToken> void verifyAuthentication(final CredentialAuth credential, final LoginType loginType, final RoleName baseRole,
            final TToken authenticationToken) throws AuthenticationException {
        if (authenticationToken != null) {
            super.verifyAuthentication(credential, loginType, baseRole, authenticationToken);
        }
    }

    /**
     * authenticates user
     *
     * @param username
     *            user name with realm
     * @param authenticationToken
     *            password or token to verify user name
     * @return {@link UserDetails} object if successful
     * @throws AuthenticationException
     */
    public <TToken> UserDetails authenticateUser(final String username, final TToken authenticationToken) throws AuthenticationException {
        // The subclass's login type and base role decide which logins are accepted. An
        // AuthenticationException from the superclass propagates unchanged, and a successful
        // credential is converted by buildUser.
        CredentialAuth credential = authenticate(username, authenticationToken, getLoginType(), getBaseRole());
        return buildUser(credential);
    }

    public AbstractAuthenticationToken createLazyAbstractAuthenticationToken(final String realm, final String username, final String email,
            final String firstName, final String lastName, final Collection<String> roles) {
        // The realm-qualified name becomes the token name and, for supported realms, also the key
        // for the lazy lookup.
        String userNameWithRealm = prependRealm(realm, username);
        // For a realm the superclass supports for authorization, the principal comes from stored
        // credentials. A missing user therefore raises UsernameNotFoundException from
        // getPrincipal, not from this method.
        if (supportsAuthorizationRealm(realm)) {
            return new AuthenticationToken(userNameWithRealm, roles, () -> this.loadUserByUsername(userNameWithRealm));
        }
        return new AuthenticationToken(userNameWithRealm, roles, () -> {
            // For any other realm, a transient credential is assembled from the arguments. Its
            // getId is the realm-qualified name and getGrantedRoles returns the same roles
            // collection, so the principal's authorities match the token's.
            CredentialAuth credential = new CredentialAuth() {

                @Override
                public String getUsername() {
                    return username;
                }

                public String getRealm() {
                    return realm;
                }

                @Override
                public String getId() {
                    return userNameWithRealm;
                }

                @Override
                public Collection<String> getGrantedRoles() {
                    return roles;
                }

                public String getEmail() {
                    return email;
                }

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }
            };
            return buildUser(credential);
        });
    }

    protected User buildUser(final CredentialAuth credential) {
        Set<GrantedAuthority> authorities = createAuthorities(credential);
        // The password is the empty string because the User carries only identity and authorities,
        // and Spring's User constructor rejects a null password.
        return new User(credential.getUsername(), "", authorities);
    }

    protected Set<GrantedAuthority> createAuthorities(final CredentialAuth credential) {
        return createAuthorities(credential.getGrantedRoles());
    }

    protected Set<GrantedAuthority> createAuthorities(final Collection<String> roles) {
        // ROLE_USER is added first, so an empty role collection still yields one authority; a null
        // collection throws NullPointerException in the loop.
        Set<GrantedAuthority> authorities = new HashSet<>();
        authorities.add(GrantedAuthorityUtil.createGrantedAuthority(null, RoleName.ROLE_USER.name()));
        for (String role : roles) {
            authorities.add(GrantedAuthorityUtil.createGrantedAuthority(null, role));
        }
        return authorities;
    }

    /**
     * Login type passed to authenticate by authenticateUser.
     */
    protected abstract LoginType getLoginType();

    /**
     * Base role that authenticateUser requires of the credential.
     */
    protected abstract RoleName getBaseRole();
}
