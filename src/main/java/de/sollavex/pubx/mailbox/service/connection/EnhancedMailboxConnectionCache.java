package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

/**
 * Holds one cache per data type, each keyed by affiliate ID and created on first use.
 */
@Component
public class EnhancedMailboxConnectionCache
{
    /**
     * ConcurrentHashMap makes computeIfAbsent create at most one cache per type under concurrent
     * calls.
     */
    private final Map<MailboxConnectionDataType, Cache<String, MailboxConnection>> typeSpecificCaches =
        new ConcurrentHashMap<>();
    private final MailboxConnectionService mailboxConnectionService;

    public EnhancedMailboxConnectionCache(final MailboxConnectionService mailboxConnectionService)
    {
        this.mailboxConnectionService = mailboxConnectionService;
    }

    /**
     * Convenience method to get a value for a given type with na easy to use fallback routine.
     * If the value is not found or the extracted value is null, the fallback is used.
     *
     */
    public <T> T getOrRetrieveValue(final MailboxConnectionDataType dataType,
                                    final String affiliateId,
                                    final Function<MailboxConnection, T> extractor,
                                    final Supplier<T> fallback)
    {
        MailboxConnection mc = getOrRetrieve(dataType, affiliateId);
        if (mc == null)
        {
            return fallback.get();
        }
        T result = extractor.apply(mc);

        return result != null ? result : fallback.get();
    }

    /*
     * Main method for retrieving a value from the cache.
     *
     */
    private MailboxConnection getOrRetrieve(final MailboxConnectionDataType dataType, final String affiliateId)
    {
        // The raw CacheInvalidationAware is cast to the typed cache; every data type uses the
        // MAILBOX_AFFILIATE_ID scope.
        Cache<String, MailboxConnection> cache = (Cache<String, MailboxConnection>) typeSpecificCaches.computeIfAbsent(
            dataType, type -> new CacheInvalidationAware(CacheScope.MAILBOX_AFFILIATE_ID));

        // affiliateId must be a decimal long, e.g. "42" becomes 42L. Otherwise Long.parseLong
        // throws NumberFormatException, but only when the loader runs on a miss.
        return cache.getOrRetrieveObject(
            affiliateId,
            () -> mailboxConnectionService.findActiveSoapConnectionByAffiliateId(dataType, Long.parseLong(affiliateId)));
    }
}
