/*
 * Fetches credential and protected-object data through REST GET calls whose URI templates are
 * filled from per-call parameter maps. Each public method builds a map whose keys match the
 * template placeholders and delegates to the inherited getForObject. On a runtime failure it logs
 * the resolved URL and falls back: null for credentials, an empty set for object ids and roles.
 * Subclasses provide the base URL and authentication.
 */
package de.sollavex.pubx.auth.client.impl;

import de.sollavex.commons.client.rest.AbstractRestApiClient;
import de.sollavex.pubx.auth.client.LoadCredentialClient;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.auth.service.impl.CredentialAuthImpl;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLoadCredentialRestApiClient extends AbstractRestApiClient implements LoadCredentialClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLoadCredentialRestApiClient.class);
	
	/**
	 * The username lookup always carries the include=PO_DEFAULT query parameter, while the id
	 * lookup has none.
	 */
	private static final String VERSIONED_REST_PATH_CREDENTIALS_BY_USERNAME = "/credentials/{username}?include=PO_DEFAULT";
	private static final String VERSIONED_REST_PATH_CREDENTIALS_BY_ID = "/credentials/byId/{id}";
	private static final String VERSIONED_REST_PATH_OBJECT_IDS = "/objectIds/{username}/{protected_object_type}";
	private static final String VERSIONED_REST_PATH_OBJECT = "/objects/{username}/{protected_object_type}/{protected_object_id}";
	
	
	protected AbstractLoadCredentialRestApiClient() {
	}
	
	
	@Override
	public CredentialAuth getCredentialByUsername(final String username) {
		return getCredential("username", username, VERSIONED_REST_PATH_CREDENTIALS_BY_USERNAME);
	}
	
	@Override
	public CredentialAuth getCredentialById(final String id) {
		return getCredential("id", id, VERSIONED_REST_PATH_CREDENTIALS_BY_ID);
	}
	
	
	private CredentialAuth getCredential(final String paramName, final String paramValue, final String restPath) {
		// Map.of rejects null keys and values, so a null id or username throws
		// NullPointerException here, outside the try, instead of returning null.
		final Map<String, String> paramsMap = Map.of(paramName, paramValue);
		
		try {
			// The response is deserialized as CredentialAuthImpl, so any converter setup a
			// subclass registers for that type applies to both credential lookups.
			return getForObject(restPath, CredentialAuthImpl.class, paramsMap);
		}
		catch (final RuntimeException ex) {
			LOGGER.error("Unable to get credential information for {} '{}' from '{}': {}", paramName, paramValue, getUrl(restPath, paramsMap), ex.getMessage(), ex);
			return null;
		}
	}
	
	@Override
	public Set<String> getAccessibleObjectIds(final String username, final String objectType) {
		final Map<String, String> paramsMap = Map.of("username", username, "protected_object_type", objectType);
		
		Set<String> result = Set.of();
		try {
			// The raw Set.class target leaves element types to the message converter. The initial
			// empty set is returned if the call throws.
			result = getForObject(VERSIONED_REST_PATH_OBJECT_IDS, Set.class, paramsMap);
		}
		catch (final RuntimeException ex) {
			LOGGER.error("Unable to get ids of protected object '{}' for user '{}' from '{}': {}", objectType, username, getUrl(VERSIONED_REST_PATH_OBJECT_IDS, paramsMap), ex.getMessage(), ex);
		}
		return result;
	}
	
	@Override
	public Set<String> getRolesForProtectedObject(final String username, final String objectType, final String objectId) {
		// All three values must be non-null, because Map.of throws on null before the try is
		// entered.
		final Map<String, String> paramsMap = Map.of("username", username, "protected_object_type", objectType, "protected_object_id", objectId);
		
		Set<String> result = Set.of();
		try {
			result = getForObject(VERSIONED_REST_PATH_OBJECT, Set.class, paramsMap);
		}
		catch (final RuntimeException ex) {
			LOGGER.error("Unable to get roles for protected object '{}' '{}' for user '{}' from '{}': {}", objectType, objectId, username, getUrl(VERSIONED_REST_PATH_OBJECT, paramsMap), ex.getMessage(), ex);
		}
		return result;
	}
	
}
