package de.sollavex.pubx.model.entity.auth;

import java.io.Serializable;

/**
 * Interface for an entity to store a granted role.
 */
public interface GrantedRole extends Serializable {

    /**
     * @return Granted role.
     */
    Role getGrantedRole();

    /**
     * Each implementation supplies this key; CredentialGrantedRole redeclares it.
     */
    String getCompareKey();

}
