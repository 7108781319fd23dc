package de.sollavex.pubx.model.entity.auth;

import de.sollavex.pubx.auth.model.dto.ProtectedObject;

/**
 * Interface for an entity to store a granted role for an object.
 *
 * @param <TObject> Object, for which the role is granted.
 */
public interface GrantedRoleForObject<TObject> extends GrantedRole {

    /**
     * @return Protected object
     */
    ProtectedObject<TObject> getProtectedObject();

    /**
     * @return Protected object id
     */
    String getProtectedObjectId();

    /**
     * @return Protected object type
     */
    String getProtectedObjectType();
}
