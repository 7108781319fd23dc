/*
 * Mutable credential filled from JSON through Jackson setters and later completed lazily by
 * AbstractCredentialAuthenticationService. It holds granted role names, accessible object ids per
 * type and role sets per object. Two flags record that the whole id list or the whole role map
 * arrived with the payload; a missing entry then means no access rather than not yet loaded.
 */
package de.sollavex.pubx.auth.service.impl;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;

import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.auth.model.dto.ProtectedObject;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class CredentialAuthImpl implements CredentialAuth {

    protected String id;

    protected String realm;
    protected String username;
    protected String email;
    protected String firstName;
    protected String lastName;

    private final Set<String> grantedRoles = new HashSet<>();
    private final Map<String, Set<String>> accessibleObjectIds = new HashMap<>();
    /**
     * Set by the JSON id setter. Once true, every object type counts as loaded.
     */
    private boolean initializedAccessibleObjectIds = false;
    private final Map<String, Map<String, Set<RoleName>>> accessibleObjectRoles = new HashMap<>();

    private boolean initializedAccessibleObjectRoles = false;

    @Override
    public String getId() {
        // Realm-prefixed: realm "corp" and id "42" give "corp\42"; a blank realm leaves the id as
        // it is.
        return AbstractCredentialAuthenticationService.prependRealm(getRealm(), id);
    }

    @Override
    public String getRealm() {
        return realm;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public Collection<String> getGrantedRoles() {
        return Collections.unmodifiableSet(grantedRoles);
    }

    /**
     * Creates and keeps an empty set for an unknown type, so calling this alone marks that type as
     * loaded for isInitializedAccessibleObjectIds.
     */
    public Set<String> getAccessibleObjectIds(final String objectType) {
        return accessibleObjectIds.computeIfAbsent(objectType, k -> new HashSet<>());
    }

    protected void setAccessibleObjectIds(final String objectType, final Set<String> ids) {
        accessibleObjectIds.put(objectType, Collections.unmodifiableSet(ids));
    }

    /**
     * Parses each complete id with ProtectedObject.fromCompleteId and skips any id it returns null
     * for, grouping ids by type in mutable sets. Only afterwards are all sets wrapped read-only,
     * because adding to a wrapped set would throw. Replacing the values of existing keys is not a
     * structural change to the map, so the second loop may put while iterating.
     */
    @JsonSetter(nulls = Nulls.SKIP)
    protected void setAccessibleObjectIds(final Set<String> accessibleObjectIds) {
        for (var accessibleObjectId : accessibleObjectIds) {
            var po = ProtectedObject.fromCompleteId(accessibleObjectId);
            if (po != null) {
                getAccessibleObjectIds(po.getType()).add(po.getId());
            }
        }

        for (var e : this.accessibleObjectIds.entrySet()) {
            setAccessibleObjectIds(e.getKey(), this.accessibleObjectIds.get(e.getKey()));
        }

        initializedAccessibleObjectIds = true;
    }

    protected boolean isInitializedAccessibleObjectIds(final String objectType) {
        return initializedAccessibleObjectIds || accessibleObjectIds.containsKey(objectType);
    }

    protected Map<String, Set<RoleName>> getAccessibleObjectRoles(final String objectType) {
        return accessibleObjectRoles.computeIfAbsent(objectType, k -> new HashMap<>());
    }

    /**
     * An unknown object gets Collections.emptySet, which is stored, so it counts as loaded on
     * later checks.
     */
    public Set<RoleName> getAccessibleObjectRoles(final String objectType, final String objectId) {
        return getAccessibleObjectRoles(objectType).computeIfAbsent(objectId, k -> Collections.emptySet());
    }

    /**
     * Keys are complete object ids and values are role names. Unparsable ids are skipped, and
     * unknown role names are dropped by convertToRoleNames.
     */
    @JsonSetter(nulls = Nulls.SKIP)
    protected void setAccessibleObjects(final Map<String, Set<String>> values) {
        for (var e : values.entrySet()) {
            var accessibleObjectId = e.getKey();
            var po = ProtectedObject.fromCompleteId(accessibleObjectId);
            if (po != null) {
                setAccessibleObjectRoles(po.getType(), po.getId(), AbstractCredentialAuthenticationService.convertToRoleNames(e.getValue()));
            }
        }
        initializedAccessibleObjectRoles = true;
    }

    /**
     * True for every object once the role map came with the payload; otherwise true only for
     * objects with a stored entry.
     */
    protected boolean isInitializedAccessibleObjectRoles(final String objectType, final String objectId) {
        return initializedAccessibleObjectRoles || (accessibleObjectRoles.containsKey(objectType) && accessibleObjectRoles.get(objectType).containsKey(objectId));
    }

    protected void setAccessibleObjectRoles(final String objectType, final String objectId, final Set<RoleName> roles) {
        getAccessibleObjectRoles(objectType).put(objectId, roles);
    }

    /**
     * Merges role names into the existing set, where duplicates collapse; a null JSON value is
     * skipped because of Nulls.SKIP.
     */
    @JsonSetter(nulls = Nulls.SKIP)
    protected void setRoles(final Set<String> roles) {
        grantedRoles.addAll(roles);
    }
}
