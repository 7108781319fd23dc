/*
 * Looks up a user's stored credential by username or id, plus the protected objects of a type, and
 * the roles on one object, that the user may access.
 */
package de.sollavex.pubx.auth.client;

import de.sollavex.pubx.auth.model.dto.CredentialAuth;

import java.util.Set;

public interface LoadCredentialClient {
	
	CredentialAuth getCredentialByUsername(final String username);
	
	CredentialAuth getCredentialById(final String id);
	
	Set<String> getAccessibleObjectIds(final String username, final String objectType);
	
	Set<String> getRolesForProtectedObject(final String username, final String objectType, final String objectId);

}
