/*
 * Names the cache scopes used for invalidation and attaches a key normalizer to each one. Most
 * scopes use the identity function, while the two credential scopes lowercase the key and drop any
 * realm prefix before the first backslash. Callers fetch the normalizer through
 * getNormalizationFunction.
 */
package de.sollavex.pubx.commons.cache;

import de.sollavex.commons.cache.CacheInvalidationAware;

import java.util.function.UnaryOperator;

public enum CacheScope implements CacheInvalidationAware.NormalizationAware
{
    MAILBOX_ID,
    MAILBOX_MAILBOXNAME,
    MAILBOX_AGGREGATOR_ID,
    MAILBOX_AFFILIATE_ID,
    CREDENTIAL_ID(CacheScope::normalizeIdentifier),
    CREDENTIAL_USERNAME(CacheScope::normalizeIdentifier),
    ADDRESS_ID,
    CUSTOMER_ID,
    MDS_PUBLISHER_ID,
    NO_INVALIDATION;

    private final UnaryOperator<?> normalizationFunction;

    CacheScope()
    {
        // Scopes without an explicit normalizer pass keys through unchanged.
        this(k -> k);
    }

    CacheScope(final UnaryOperator<String> normalizationFunction)
    {
        this.normalizationFunction = normalizationFunction;
    }

    @Override
    public <T> UnaryOperator<T> getNormalizationFunction()
    {
        // Unchecked cast: the caller's type argument must match the key type the stored function
        // accepts, which is String for the credential scopes.
        return (UnaryOperator<T>) normalizationFunction;
    }

    private static String normalizeIdentifier(final String identifier)
    {
        if (identifier == null)
        {
            return null;
        }

        // Lowercases first, so "Realm\\Admin" becomes "realm\\admin" and then "admin".
        return removeRealm(identifier.toLowerCase());
    }

    private static String removeRealm(final String identifier)
    {
        int separatorIndex = identifier.indexOf('\\');

        // Requires the index to be above zero, so a key with a leading backslash such as "\\admin"
        // is kept as it is; only the first backslash splits the key.
        if (separatorIndex > 0)
        {
            return identifier.substring(separatorIndex + 1);
        }

        // nothing to do...
        return identifier;
    }

    /**
     * Plain string constants that spell two of the scope names.
     */
    public class Fields
    {
        public static final String MAILBOX_ID = "MAILBOX_ID";
        public static final String CREDENTIAL_ID = "CREDENTIAL_ID";
    }
}
