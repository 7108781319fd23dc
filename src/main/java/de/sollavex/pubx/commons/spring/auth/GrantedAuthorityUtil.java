/*
 * Builds Spring Security authorities from role names, joining an optional prefix with an
 * underscore. The single-string overload adds the "ROLE" prefix, while the enum, collection and
 * function overloads use the bare name. The function overload pulls a role list out of a
 * "realm_access" claim map and then delegates to the collection overload.
 */
package de.sollavex.pubx.commons.spring.auth;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * Utility class to create granted authorities.
 */
public class GrantedAuthorityUtil {

    public static final String PREFIX_ROLE = "ROLE";

    private GrantedAuthorityUtil() {
    }

    /**
     * Example: "admin" becomes the authority "ROLE_admin".
     */
    public static GrantedAuthority createGrantedAuthority(final String role) {
        return GrantedAuthorityUtil.createGrantedAuthority(GrantedAuthorityUtil.PREFIX_ROLE, role);
    }

    public static GrantedAuthority createGrantedAuthority(final Enum roleName) {
        // Uses the enum constant's name with no prefix, so ADMIN becomes "ADMIN"; a null argument
        // throws NullPointerException from name().
        return GrantedAuthorityUtil.createGrantedAuthority(null, roleName.name());
    }

    /**
     * Create granted authority with prefix.
     *
     * @param prefix the prefix (optional)
     * @param role   the role
     */
    public static GrantedAuthority createGrantedAuthority(final String prefix, final String role) {
        final String roleName;
        // A null, empty or whitespace-only prefix leaves the role unchanged; prefix "ROLE" with
        // role "USER" gives "ROLE_USER".
        if (StringUtils.isBlank(prefix)) {
            roleName = role;
        }
        else {
            roleName = prefix + "_" + role;
        }
        return new SimpleGrantedAuthority(roleName);
    }

    /**
     * Create granted authorities for given roles.
     *
     * @param roles the roles
     * @return the authorities
     */
    public static Set<GrantedAuthority> createGrantedAuthorities(final Collection<String> roles) {
        // SimpleGrantedAuthority compares by its authority string, so duplicate roles collapse
        // into one entry; null roles give an empty set.
        final Set<GrantedAuthority> authorities = new HashSet<>();
        if (roles != null) {
            for (final String role : roles) {
                authorities.add(GrantedAuthorityUtil.createGrantedAuthority(null, role));
            }
        }
        return authorities;
    }

    /**
     * Create granted authorities for given function returning roles (e.g. JWT token method).
     *
     * @param function the function
     * @return the authorities
     */
    public static Set<GrantedAuthority> createGrantedAuthorities(final Function<String, Map> function) {
        // The function is called with "realm_access" and must return a map whose "roles" entry is
        // a list of strings. A missing entry yields null, which becomes an empty set, while a null
        // map throws NullPointerException.
        return GrantedAuthorityUtil.createGrantedAuthorities((List) function.apply("realm_access").get("roles"));
    }
}
