package de.sollavex.pubx.model.entity.auth;

import de.sollavex.commons.cache.annotations.CacheInvalidation;
import de.sollavex.pubx.commons.adddata.converter.AddDataEntityHolder;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.model.enums.AddDataAttributeCredential;

import java.util.Calendar;
import java.util.Set;

/**
 * Entity to store a PubxCredential.
 */
public interface Credential {

    /**
     * @return Identifier
     */
    @CacheInvalidation(invalidationScopeClass = CacheScope.class, invalidationScopeName = "CREDENTIAL_ID")
    String getId();

    /**
     * @return Username
     */
    String getUsername();

    /**
     * @param newUsername
     *            Username
     */
    void setUsername(String newUsername);

    /**
     * @return Whether the PubxCredential is active or not.
     */
    boolean isActive();

    /**
     * @return Creation date.
     */
    Calendar getCreatedAt();

    /**
     * @return Granted roles.
     */
    Set<CredentialGrantedRole> getGrantedRoles();

    /**
     * @return First FTP login date for this PubxCredential.
     */
    Calendar getFtpFirstLoginDate();

    /**
     * @return First WEB login date for this PubxCredential.
     */
    Calendar getWebFirstLoginDate();

    /**
     * @return First WEBSERVICE login date for this Credential.
     */
    Calendar getWebserviceFirstLoginDate();

    /**
     * @return Last FTP login date for this PubxCredential.
     */
    Calendar getFtpLastLoginDate();

    /**
     * @return Last WEB login date for this PubxCredential.
     */
    Calendar getWebLastLoginDate();
    
    /**
     * @return Penultimate WEB login date for this PubxCredential.
     */
    Calendar getWebPenultimateLoginDate();

    /**
     * @return Last WEBSERVICE login date for this PubxCredential.
     */
    Calendar getWebserviceLastLoginDate();

    /**
     * @return Add data holder for {@link AddDataAttributeCredential}
     */
    AddDataEntityHolder<AddDataAttributeCredential> getAddDataHolder();

	/**
	 * @return Public key hash (may be null).
	 */
	String getPublicKeyHash();

}
