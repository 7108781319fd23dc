package de.sollavex.pubx.model.entity.auth;

/**
 * Interface for Entity to store a granted role.
 */
public interface CredentialGrantedRole extends GrantedRole {

    /**
     * @return The PubxCredential with the role.
     */
    Credential getCredential();

    @Override
    String getCompareKey();

}
