/*
 * Binds the per-realm connection data of the credential-loading REST services and the realm used
 * for a user name that has none. Each per-realm entry reuses the authentication entry type and
 * adds the remote realm name.
 */
package de.sollavex.pubx.auth.service.impl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The REST endpoints that load credentials, one per realm:
 * {@code pubx.auth.authorization.restapi.<realm>.url|username|password|realm}, and the realm of a
 * username without a realm prefix ({@code pubx.auth.authorization.default-realm}).
 */
@ConfigurationProperties(prefix = "pubx.auth.authorization")
public class PubxAuthorizationProperties {

    /**
     * Null when the property is not set.
     */
    private String defaultRealm;

    /**
     * Keyed by the locally configured realm name; it starts empty, so lookups of unknown realms
     * return null.
     */
    private Map<String, ProviderProperties> restapi = new HashMap<>();

    public String getDefaultRealm() {
        return this.defaultRealm;
    }

    public void setDefaultRealm(final String defaultRealm) {
        this.defaultRealm = defaultRealm;
    }

    public Map<String, ProviderProperties> getRestapi() {
        return this.restapi;
    }

    public void setRestapi(final Map<String, ProviderProperties> restapi) {
        this.restapi = restapi;
    }

    /**
     * Null when the realm is not configured.
     */
    public ProviderProperties getRestapiConfig(final String realm) {
        return this.restapi.get(realm);
    }

    /**
     * Realm is the name the credential service knows the realm by.
     */
    public static class ProviderProperties extends PubxAuthenticationProperties.ProviderProperties {

        /**
         * Separate from the map key that selects this entry, so the two names may differ.
         */
        private String realm;

        public String getRealm() {
            return this.realm;
        }

        public void setRealm(final String realm) {
            this.realm = realm;
        }
    }
}
