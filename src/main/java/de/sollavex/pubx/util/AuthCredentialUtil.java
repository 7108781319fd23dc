package de.sollavex.pubx.util;

import de.sollavex.pubx.auth.model.dto.ProtectedObject;
import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.GrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.GrantedRole;
import de.sollavex.pubx.model.entity.auth.GrantedRoleForObject;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;

/**
 * Utility class used for selecting {@code GrantedRole}s for a {@code Credential} by multiple criteria.
 */
public class AuthCredentialUtil {

	private AuthCredentialUtil() {
	}

	/**
	 * Returns all global granted roles within a list of granted roles.
	 *
	 * @param grantedRoles the list of granted roles
	 * @param <TRole>      Type of role
	 * @return the set of granted global roles
	 */
	public static <TRole extends GrantedRole> Set<GrantedGlobalRole> getGrantedGlobalRoles(final Iterable<TRole> grantedRoles) {
		Set<GrantedGlobalRole> result = new HashSet<>();
		for (GrantedRole grantedRole : grantedRoles) {
			if (grantedRole instanceof GrantedGlobalRole) {
				GrantedGlobalRole grantedGlobalRole = (GrantedGlobalRole) grantedRole;
				result.add(grantedGlobalRole);
			}
		}
		return result;
	}

	/**
	 * Get a specific global role from a list of roles.
	 *
	 * @param grantedRoles The list of granted roles
	 * @param role         the specific role
	 * @return null if none, otherwise the found global role
	 */
	public static GrantedGlobalRole getGrantedGlobalRole(final Iterable<? extends GrantedRole> grantedRoles, final RoleName role) {
		// A null role returns null without touching the list; with a non-null role, the list
		// itself must not be null.
		if (role != null) {
			for (GrantedRole grantedRole : grantedRoles) {
				if (
						(grantedRole instanceof GrantedGlobalRole) &&
								(grantedRole.getGrantedRole() != null && role.equals(grantedRole.getGrantedRole().getName()))
				) {
					// Returns the first match in iteration order, so for unordered inputs the
					// chosen instance is not fixed when several match.
					return (GrantedGlobalRole) grantedRole;
				}
			}
		}
		return null;
	}

	/**
	 * Determines whether a {@code Credential} has a specific global role.
	 *
	 * @param credential Credential
	 * @param role       Role to search for
	 * @return true if the credential has the specified role
	 */
	public static boolean hasGrantedGlobalRole(final Credential credential, final RoleName role) {
		return getGrantedGlobalRole(credential.getGrantedRoles(), role) != null;
	}

	/**
	 * Determines whether a collection of role names contains a given role.
	 *
	 * @param grantedRoles Role names to search through
	 * @param role         Role to search for
	 * @return true if the collection contains the role
	 */
	public static boolean hasGrantedGlobalRole(final Collection<String> grantedRoles, final RoleName role) {
		// role must not be null.
		String roleName = role.name();
		return grantedRoles.stream().anyMatch(roleName::equals);
	}

	/**
	 * Determines whether a collection of authorities contains a given role.
	 *
	 * @param authorities Authorities to search through
	 * @param role        Role to search for
	 * @return true if one of the authorities matches the role
	 */
	public static boolean hasGrantedGlobalRoleInAuthorities(final Collection<? extends GrantedAuthority> authorities, final RoleName role) {
		String roleName = role.name();
		// Matching is on the exact enum constant name, case-sensitive, so an authority such as
		// "ROLE_X" does not match X. A null authority string simply does not match.
		return authorities.stream().map(GrantedAuthority::getAuthority).anyMatch(roleName::equals);
	}

	/**
	 * Returns all distinct protected objects of the given object roles.
	 *
	 * @param grantedRoles List of all roles
	 */
	@SuppressWarnings({"UnusedReturnValue", "unchecked"})
	public static <TObject> Set<ProtectedObject<TObject>> getProtectedObjectsForAnyRole(final Set<? extends GrantedRole> grantedRoles) {
		Set<ProtectedObject<TObject>> result = new HashSet<>();
		for (GrantedRole grantedRole : grantedRoles) {
			if (grantedRole instanceof GrantedRoleForObject) {
				// The cast is unchecked: a caller choosing the wrong TObject only fails later,
				// when the elements are used.
				GrantedRoleForObject<TObject> grantedRoleForObject = (GrantedRoleForObject<TObject>) grantedRole;
				// Duplicates are merged through the protected object's equals and hashCode; a null
				// protected object adds a single null.
				result.add(grantedRoleForObject.getProtectedObject());
			}
		}
		return result;
	}

	/**
	 * Groups the object roles by the type and then the id of their protected object.
	 *
	 * @param grantedRoles List of all roles
	 */
	@SuppressWarnings({"UnusedReturnValue", "unchecked"})
	public static <TObject> Map<String, Map<String, Set<GrantedRoleForObject>>> getProtectedObjects(final Set<? extends GrantedRole> grantedRoles) {
		Map<String, Map<String, Set<GrantedRoleForObject>>> result = new HashMap<>();
		for (GrantedRole grantedRole : grantedRoles) {
			if (grantedRole instanceof GrantedRoleForObject) {
				GrantedRoleForObject grantedRoleForObject = (GrantedRoleForObject) grantedRole;
				// Unlike the method above, a role without a protected object throws here.
				String protectedObjectType = grantedRoleForObject.getProtectedObject().getType();
				Map<String, Set<GrantedRoleForObject>> mapProtectedObjectType =
						result.computeIfAbsent(protectedObjectType, k -> new HashMap<>());
				String protectedObjectId = grantedRoleForObject.getProtectedObject().getId();
				// Objects with the same id but a different type stay separate, because type is the
				// outer key.
				Set<GrantedRoleForObject> roles = mapProtectedObjectType.computeIfAbsent(protectedObjectId, k -> new HashSet<>());
				roles.add(grantedRoleForObject);
			}
		}
		return result;
	}

	/**
	 * Gets all object roles for one protected object.
	 *
	 * @param grantedRoles List of all roles
	 * @param po           Specified Protected Object
	 * @param <TObject>    Protected Object
	 * @return Zero, one or more roles for the protected Object <var>po</var>
	 */
	public static <TObject> Set<GrantedRoleForObject<?>> getGrantedRoleForProtectedObject(final Set<? extends GrantedRole> grantedRoles, final TObject po) {
		Set<GrantedRoleForObject<?>> result = new HashSet<>();
		for (GrantedRole grantedRole : grantedRoles) {
			if (
					(grantedRole instanceof GrantedRoleForObject<?>)
							&& po.equals(((GrantedRoleForObject<?>) grantedRole).getProtectedObject())
			) {
				result.add((GrantedRoleForObject<?>) grantedRole);
			}
		}
		return result;
	}

}
