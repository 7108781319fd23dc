/*
 * Checks whether a user's credentials are accepted, given an optional login type and base role.
 */
package de.sollavex.pubx.auth.client;

import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Map;

public interface AuthenticationClient {
	
	boolean verifyPassword(final String username, final LoginType loginType, final RoleName baseRole, Map<String, String> credential);

}
