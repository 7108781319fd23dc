package de.sollavex.commons.cache;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache whose entries can additionally be invalidated per key for the invalidation scope of this cache.
 *
 * <br><br>
 *
 * All instances are registered, so that {@link #invalidateInAllCaches(Enum, String)} invalidates the given key in every cache
 * belonging to the given scope.
 *
 * @param <TKey> Type of cache key mapping to the cache entry.
 * @param <TObject> Type of cache entry.
 * @param <TInvalidationScope> The cache consumers or keys outside of this cache that may issue an invalidate within this cache.
 */
public class CacheInvalidationAware<TKey, TObject, TInvalidationScope extends Enum<?>> extends Cache<TKey, TObject> {

	private static final Logger LOGGER = LoggerFactory.getLogger(CacheInvalidationAware.class);

	/**
	 * Every instance is added in its constructor, and nothing in this class removes it, so
	 * registered caches remain reachable through this queue.
	 */
	private static final Queue<CacheInvalidationAware<?, ?, ?>> ALL_CACHES = new ConcurrentLinkedQueue<>();

	private final TInvalidationScope scope;

	public CacheInvalidationAware(final TInvalidationScope scope) {
		this(scope, 3600L, false, true);
	}

	public CacheInvalidationAware(final TInvalidationScope scope, final long validtyInSeconds) {
		this(scope, validtyInSeconds, false, true);
	}

	public CacheInvalidationAware(final TInvalidationScope scope, final long validtyInSeconds, final boolean useThreadLocal, final boolean useSoftRef) {
		super(validtyInSeconds, useThreadLocal, useSoftRef);
		this.scope = scope;
		ALL_CACHES.add(this);
	}

	public void invalidate(final TInvalidationScope scope, final TKey cacheKey) {
		if (this.scope.equals(scope)) {
			LOGGER.info("Invalidation cache for scope {} and key '{}'.", scope.name(), cacheKey);

			invalidate(cacheKey);
		}
	}

	/**
	 * The casts are unchecked, so no type check happens here. A scope that is not this cache's
	 * scope just fails the equals test in invalidate.
	 */
	protected <TInvalidationScopeMethod extends Enum<?>> void invalidateCast(final TInvalidationScopeMethod scope, final String cacheKey) {
		//noinspection unchecked
		invalidate((TInvalidationScope) scope, (TKey) cacheKey);
	}

	/**
	 * Every registered cache receives the call, and each decides for itself whether the scope
	 * applies.
	 */
	public static <TKeyMethod, TInvalidationScopeMethod extends Enum<?>> void invalidateInAllCaches(final TInvalidationScopeMethod scope, final String cacheKey) {
		for (CacheInvalidationAware<?, ?, ?> cache : ALL_CACHES) {
			cache.invalidateCast(scope, cacheKey);
		}
	}

	@Override
	protected TKey getNormalizedKey(final TKey key) {
		return getNormalizedKey(key, this.scope);
	}

	protected <T> T getNormalizedKey(final T key, final TInvalidationScope scope)
	{
		UnaryOperator <T> f = null;

		// Keys are normalized only when the scope enum implements NormalizationAware. Otherwise
		// the key is used unchanged.
		if (scope instanceof NormalizationAware) {
			NormalizationAware normalizationAware = (NormalizationAware)scope;
			f = normalizationAware.getNormalizationFunction();
		}

		if (f != null)  {
			return f.apply(key);
		} else {
			return key;
		}
	}

	public interface NormalizationAware {
		default <T> T getNormalizedKey(final T key) {
			return key;
		}

		/**
		 * By default this is the identity function, which leaves keys unchanged.
		 */
		@SuppressWarnings("unchecked")
		default <T> UnaryOperator< T> getNormalizationFunction() {
			return this::getNormalizedKey;
		}
	}
}
