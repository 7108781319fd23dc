/*
 * Loads user credentials from per-realm REST clients, checks login tokens against a per-realm
 * authentication client, and keeps the results in caches. A credential is fetched through
 * loadCredential, which splits an optional realm prefix off the identifier, picks the client for
 * that realm and stores the result under keys built by prependRealm. verifyAuthentication turns a
 * password, public key or certificate into a sorted key=value string and compares it with the
 * string the realm last accepted for that user, login type and base role. Per-object ids and roles
 * are fetched lazily and stored on the CredentialAuthImpl instance itself, so the credentials
 * passed in must be of that class or the casts fail.
 */
package de.sollavex.pubx.auth.service.impl;

import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.auth.client.AuthenticationClient;
import de.sollavex.pubx.auth.client.LoadCredentialClient;
import de.sollavex.pubx.auth.client.impl.AuthenticationRestApiClientImpl;
import de.sollavex.pubx.auth.client.impl.LoadCredentialRestApiClientImpl;
import de.sollavex.pubx.auth.exception.AuthenticationException;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.commons.spring.util.PublicKeyUtil;
import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.model.enums.RoleName;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCredentialAuthenticationService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCredentialAuthenticationService.class);

    /**
     * Caches credentials identified by username+realm
     */
    private final Cache<String, CredentialAuth> cachedCredentialsByUsername = new CacheInvalidationAware(CacheScope.CREDENTIAL_USERNAME);
    /**
     * Caches credentials identified by id
     */
    private final Cache<String, CredentialAuth> cachedCredentialsById = new CacheInvalidationAware(CacheScope.CREDENTIAL_ID);

    /**
     * Maps a username, login type and base role to the canonical token string last verified for
     * them. It is created with the same cache scope as the credentials-by-username cache.
     */
    private final Cache<String, String> cachedValidTokens = new CacheInvalidationAware(CacheScope.CREDENTIAL_USERNAME);

    /**
     * Authorization settings supply the load-credential client config per realm and the default
     * realm; the authentication settings below supply the verify client config per realm.
     */
    private final PubxAuthorizationProperties authorizationProperties;
    private final PubxAuthenticationProperties authenticationProperties;

    /**
     * One client per realm key, built on first use by getAuthenticationClient or
     * getLoadCredentialClient and reused afterwards.
     */
    private final Cache<String, AuthenticationClient> authenticationClients = new Cache<>();
    private final Cache<String, LoadCredentialClient> loadCredentialClients = new Cache<>();

    protected AbstractCredentialAuthenticationService(final PubxAuthorizationProperties authorizationProperties,
                                                      final PubxAuthenticationProperties authenticationProperties) {
        this.authorizationProperties = authorizationProperties;
        this.authenticationProperties = authenticationProperties;
    }

    /**
     * Requires a base role, loads the credential by username (cache first) and then verifies the
     * token. It throws AuthenticationException when the role is missing, no credential is found or
     * the token is rejected, and returns the loaded credential on success.
     */
    public <TToken> CredentialAuth authenticate(final String username, final TToken authenticationToken,
                                                final LoginType loginType,
                                                final RoleName baseRole) throws AuthenticationException {
        if (baseRole == null) {
            throw new AuthenticationException("Missing base role for authentication of user '{}'", username);
        }
        final CredentialAuth credential = loadCredentialByUsername(username);
        if (credential == null) {
            LOGGER.info("No credential found for user '{}'", username);
            throw new AuthenticationException("No credential found for user '{}'", username);
        }
        verifyAuthentication(credential, loginType, baseRole, authenticationToken);
        return credential;
    }

    /**
     * Loads a credential from the configured authorization realm.
     *
     * @param username the username, optionally prefixed with a realm
     * @return the {@link CredentialAuth}.
     */
    public CredentialAuth loadCredentialByUsername(final String username) {
        return loadCredential(username, cachedCredentialsByUsername, LoadCredentialClient::getCredentialByUsername);
    }

    public CredentialAuth loadCredentialById(final String id) {
        return loadCredential(id, cachedCredentialsById, LoadCredentialClient::getCredentialById);
    }

    /**
     * Shared path for both lookups. On a cache miss the identifier is split at its first
     * backslash, e.g. "Corp\alice" gives realm "Corp" and name "alice", the realm is lowercased to
     * pick the client ("corp"), and the fetcher gets only the bare name. A blank identifier cannot
     * be split and raises InvalidConfigurationException. A null fetch result is returned but not
     * cached, so the next call asks the realm again.
     */
    private CredentialAuth loadCredential(final String identifier, final Cache<String, CredentialAuth> cache,
                                          final BiFunction<LoadCredentialClient, String, CredentialAuth> fetcher) {
        CredentialAuth credential = cache.getValidObject(identifier);
        if (credential == null) {
            Tuple<String, String> identifierSplit = splitRealm(identifier);
            if (identifierSplit == null) {
                throw new InvalidConfigurationException("Missing or invalid identifier '{}'", identifier);
            }
            LoadCredentialClient client = getLoadCredentialClient(identifierSplit.getKey().toLowerCase());
            credential = fetcher.apply(client, identifierSplit.getValue());
            saveCredentialToCache(credential);
        }
        return credential;
    }

    /**
     * Returns the ids of objects of the given type the user can access, asking the user's realm
     * only the first time per type and storing the answer on the credential. When the id list came
     * with the credential's payload, every type counts as loaded, and a type absent from it yields
     * an empty set without a remote call.
     */
    protected Set<String> getAccessibleObjectIds(final CredentialAuth credential, final String objectType) {
        var impl = (CredentialAuthImpl) credential;
        Set<String> result;
        if (impl.isInitializedAccessibleObjectIds(objectType)) {
            result = impl.getAccessibleObjectIds(objectType);
        } else {
            result = getLoadCredentialClient(credential.getRealm()).getAccessibleObjectIds(credential.getUsername(), objectType);
            impl.setAccessibleObjectIds(objectType, result);
        }
        return result;
    }

    /**
     * Resolves roles in three steps. Roles already stored for the object are returned. If the full
     * id list for the type is known and lacks the object, the result is the empty set, which
     * getAccessibleObjectRoles also stores, so no remote call is made. Otherwise the realm is
     * asked, and its role names are filtered to known RoleName values and stored. Example: ids for
     * type "doc" are {a, b}, so asking for "c" returns an empty set at once.
     */
    protected Set<RoleName> getRolesForProtectedObject(final CredentialAuth credential, final String objectType, final String objectId) {
        var impl = (CredentialAuthImpl) credential;
        Set<RoleName> roles;
        if (impl.isInitializedAccessibleObjectRoles(objectType, objectId)) {
            roles = impl.getAccessibleObjectRoles(objectType, objectId);
        } else if (impl.isInitializedAccessibleObjectIds(objectType) && !impl.getAccessibleObjectIds(objectType).contains(objectId)) {
            roles = impl.getAccessibleObjectRoles(objectType, objectId);
        } else {
            Set<String> roleNames = getLoadCredentialClient(credential.getRealm())
                    .getRolesForProtectedObject(credential.getUsername(), objectType, objectId);
            roles = convertToRoleNames(roleNames);
            impl.setAccessibleObjectRoles(objectType, objectId, roles);
        }
        return roles;
    }


    /**
     * Verifies on validity of authentication, based on password, certificate or public key.
     *
     * @param credential          the credential of the user
     * @param authenticationToken the authentication token of the user
     * @throws AuthenticationException if the token does not match the credential
     */
    protected <TToken> void verifyAuthentication(final CredentialAuth credential, final LoginType loginType, final RoleName baseRole,
                                                 final TToken authenticationToken) throws AuthenticationException {
        final Map<String, String> currentTokenData;
        // Each supported token kind becomes a map with its own key names; this map is what the
        // realm client receives and what the canonical string is built from.
        if (authenticationToken instanceof String) {
            currentTokenData = Map.of("password", String.valueOf(authenticationToken));
        } else if (authenticationToken instanceof PublicKey publicKey) {
            // Both fingerprint forms are sent; the boolean argument selects which form
            // PublicKeyUtil computes for each entry.
            currentTokenData = Map.of("publicKey", PublicKeyUtil.getPublicKeyFingerprint(publicKey, false), "publicKeyMd5", PublicKeyUtil.getPublicKeyFingerprint(publicKey, true));
        } else if (authenticationToken instanceof X509Certificate cert) {
            String issuer = getSubject(cert.getIssuerX500Principal());
            String subject = getSubject(cert.getSubjectX500Principal());
            currentTokenData = Map.of("certIssuer", issuer, "certSubject", subject);
        } else {
            // A null token and any unsupported type are configuration errors rather than failed
            // logins, so they raise InvalidConfigurationException instead of
            // AuthenticationException.
            if (authenticationToken == null) {
                throw new InvalidConfigurationException("Missing authentication token.");
            }
            throw new InvalidConfigurationException("No implementation for authentication token of type {}.", authenticationToken.getClass().getCanonicalName());
        }

        String username = credential.getUsername();
        String convertedCurrentTokenData = credentialDataToString(currentTokenData);

        // The realm is asked only when the cache has no entry for the username, login type and base
        // role. A successful check yields the token string and a failed one yields null.
        // While an entry exists, a different token for the same key is compared locally and fails
        // without a remote call.
        String tokenCacheKey = username + "|" + loginType + "|" + baseRole;
        var validCachedTokenData = cachedValidTokens.getOrSynchronizedRetrieveObject(tokenCacheKey, () -> {
            boolean ok = getAuthenticationClient(credential.getRealm()).verifyPassword(username, loginType, baseRole, currentTokenData);
            return ok ? convertedCurrentTokenData : null;
        });

        // This check fails in two cases: the realm rejected the token, which gives a null cached
        // value, or a different token was verified earlier under the same key. On success the
        // method simply returns.
        if (!matchesToken(convertedCurrentTokenData, validCachedTokenData)) {
            throw new AuthenticationException("Invalid credential for user", username);
        }
    }

    /**
     * Uses the principal's toString form of the distinguished name for both issuer and subject.
     */
    private String getSubject(final X500Principal principal) {
        return principal.toString();
    }

    /**
     * Null on either side is a mismatch, so a rejected check (null cached value) always fails.
     */
    protected boolean matchesToken(final String authenticationToken, final String cachedToken) {
        boolean result = false;
        if (authenticationToken != null && cachedToken != null) {
            result = StringUtils.equals(cachedToken, authenticationToken);
        }
        return result;
    }

    /**
     * Keys are sorted through a TreeSet because Map.of has no fixed iteration order, so equal maps
     * always give equal strings; every pair ends with a comma. Example: {password=x} gives
     * "password=x,", and a public key map gives "publicKey=…,publicKeyMd5=…,".
     */
    protected String credentialDataToString(final Map<String, String> credentialData) {
        StringBuilder builder = new StringBuilder();
        for (String key : new TreeSet<>(credentialData.keySet())) {
            builder.append(key).append("=").append(credentialData.get(key)).append(",");
        }
        return builder.toString();
    }

    /**
     * Builds the authentication client for a realm once and reuses it. A realm without
     * authentication REST settings makes the supplier throw InvalidConfigurationException.
     */
    protected AuthenticationClient getAuthenticationClient(final String realm) {
        return authenticationClients.getOrRetrieveObject(realm, () -> {
            PubxAuthenticationProperties.ProviderProperties prop = authenticationProperties.getRestapiConfig(realm);
            if (prop == null) {
                throw new InvalidConfigurationException("Realm '{}' for authentication client is not configured", realm);
            }
            return new AuthenticationRestApiClientImpl(prop.getUrl(), prop.getUsername(), prop.getPassword());
        });
    }

    /**
     * Same pattern using the authorization settings; the client also receives the realm name
     * stored in those settings.
     */
    protected LoadCredentialClient getLoadCredentialClient(final String realm) {
        return loadCredentialClients.getOrRetrieveObject(realm, () -> {
            var prop = authorizationProperties.getRestapiConfig(realm);
            if (prop == null) {
                throw new InvalidConfigurationException("Realm '{}' load credentials client is not configured", realm);
            }
            return new LoadCredentialRestApiClientImpl(prop.getUrl(), prop.getUsername(), prop.getPassword(), prop.getRealm());
        });
    }

    /**
     * True only when authentication REST settings exist for the realm; no client is created by
     * this check.
     */
    protected boolean supportsAuthenticationRealm(final String realm) {
        return authenticationProperties.getRestapiConfig(realm) != null;
    }

    /**
     * Same check against the authorization settings, which getLoadCredentialClient depends on.
     */
    protected boolean supportsAuthorizationRealm(final String realm) {
        return authorizationProperties.getRestapiConfig(realm) != null;
    }

    /**
     * Gets a cached credential by username.
     *
     * @param username The cache will be checked for this username.
     * @return the credential from cache or loaded via {@link #loadCredentialByUsername(String)}.
     */
    public CredentialAuth getCredentialByUsername(final String username) {
        // Checks the username cache and falls back to loadCredentialByUsername, which consults the
        // same cache again before fetching and stores the result itself.
        return cachedCredentialsByUsername.getOrRetrieveObject(username, () -> loadCredentialByUsername(username));
    }

    /**
     * Id counterpart of getCredentialByUsername, using the id cache and loadCredentialById.
     */
    public CredentialAuth getCredentialById(final String id) {
        return cachedCredentialsById.getOrRetrieveObject(id, () -> loadCredentialById(id));
    }

    /**
     * Splits a prefixed String with realm (i.e., [&lt;realm&gt;\]&lt;username&gt;) into a {@link Tuple} object.
     *
     * @param stringWithRealm the username and, if necessary, the realm to split.
     * @return a tuple with the realm as {@link Tuple#getKey()} and the username as {@link Tuple#getValue()}.
     */
    protected Tuple<String, String> splitRealm(final String stringWithRealm) {
        return splitRealm(stringWithRealm, getDefaultAuthorizationRealm());
    }

    /**
     * Realm used for identifiers that carry no prefix, taken from the authorization settings.
     */
    protected String getDefaultAuthorizationRealm() {
        return authorizationProperties.getDefaultRealm();
    }

    /**
     * Splits a prefixed String with realm (i.e., [&lt;realm&gt;\]&lt;username&gt;) into a {@link Tuple} object.
     *
     * @param stringWithRealm the username and, if necessary, the realm to split.
     * @param defaultRealm    the realm to be used, if there is no realm in the String
     * @return a tuple with the realm as {@link Tuple#getKey()} and the username as {@link Tuple#getValue()}.
     */
    public static Tuple<String, String> splitRealm(final String stringWithRealm, final String defaultRealm) {
        // Splits only at the first backslash: the pattern matches a single backslash and the limit
        // is 2. Examples: "corp\alice" gives (corp, alice), "corp\a\b" gives (corp, a\b), and
        // "alice" gives (defaultRealm, alice). A null or blank input gives null.
        Tuple<String, String> result = null;
        if (StringUtils.isNotBlank(stringWithRealm)) {
            String[] split = stringWithRealm.split("\\\\", 2);
            if (split.length == 2) {
                result = new Tuple<>(split[0], split[1]);
            } else {
                result = new Tuple<>(defaultRealm, stringWithRealm);
            }
        }
        return result;
    }

    /**
     * Inverse of splitRealm: "corp" and "alice" give "corp\alice"; a null or blank realm returns
     * the value unchanged.
     */
    public static String prependRealm(final String realm, final String value) {
        if (StringUtils.isNotBlank(realm)) {
            return realm + "\\" + value;
        }
        return value;
    }

    /**
     * Names of all RoleName constants; a name matches only if it is exactly equal, including case.
     */
    private static final Set<String> VALID_ROLE_NAMES = Arrays.stream(RoleName.values()).map(n -> n.name()).collect(Collectors.toUnmodifiableSet());

    public static boolean isValidRoleName(final String roleName) {
        return VALID_ROLE_NAMES.contains(roleName);
    }

    /**
     * Keeps only names equal to a RoleName constant, dropping unknown names and duplicates, and
     * returns a read-only set.
     */
    public static Set<String> filterRoleNames(final Iterable<String> roleNames) {
        Set<String> result = new HashSet<>();
        for (String roleName : roleNames) {
            if (isValidRoleName(roleName)) {
                result.add(roleName);
            }
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Filtering first means RoleName.valueOf only sees known names, so it does not throw
     * IllegalArgumentException.
     */
    public static Set<RoleName> convertToRoleNames(final Set<String> roleNames) {
        Set<RoleName> result = new HashSet<>();
        for (String roleName : filterRoleNames(roleNames)) {
            result.add(RoleName.valueOf(roleName));
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Stores the credential under both keys built with prependRealm; a null credential is skipped,
     * so a lookup that finds nothing is not cached.
     */
    private void saveCredentialToCache(final CredentialAuth credential) {
        if (credential != null) {
            cachedCredentialsByUsername.setObject(prependRealm(credential.getRealm(), credential.getUsername()), credential);
            cachedCredentialsById.setObject(prependRealm(credential.getRealm(), credential.getId()), credential);
        }
    }

}
