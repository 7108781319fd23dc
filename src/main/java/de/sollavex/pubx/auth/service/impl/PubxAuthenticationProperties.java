/*
 * Spring Boot binds the per-realm connection data of the password-checking REST services into this
 * class; callers look up a realm by name.
 */
package de.sollavex.pubx.auth.service.impl;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The REST endpoints that verify passwords, one per realm:
 * {@code pubx.auth.authentication.restapi.<realm>.url|username|password}.
 */
@ConfigurationProperties(prefix = "pubx.auth.authentication")
public class PubxAuthenticationProperties {

    /**
     * Keyed by realm; it starts empty, so a lookup made when no realm is configured yields null
     * instead of failing.
     */
    private Map<String, ProviderProperties> restapi = new HashMap<>();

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
        // A plain map lookup: the realm must match a configured key.
        return this.restapi.get(realm);
    }

    /**
     * Connection data of one realm's endpoint; while binding, Spring converts the url text into a
     * URI.
     */
    public static class ProviderProperties {

        private URI url;
        private String username;
        private String password;

        public URI getUrl() {
            return this.url;
        }

        public void setUrl(final URI url) {
            this.url = url;
        }

        public String getUsername() {
            return this.username;
        }

        public void setUsername(final String username) {
            this.username = username;
        }

        public String getPassword() {
            return this.password;
        }

        public void setPassword(final String password) {
            this.password = password;
        }
    }
}
