package de.sollavex.commons.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache for mapping cache keys (typically unique database IDs) to object data (typically the database entry data based on this unique ID) implementation.
 *
 * @param <TKey> Type of cache key.
 * @param <TObject> Type of cache entry.
 */
public class Cache<TKey, TObject> {

	/**
	 * This is volatile because invalidateAll() replaces the whole map instead of clearing it, and
	 * readers must see the new reference.
	 */
	private volatile Map<TKey, CachedObject<TObject>> objects = new ConcurrentHashMap<>();

	private final long validtyInSeconds;

	private final boolean useThreadLocal;

	private final boolean useSoftRef;

	private long disposeFrequencyInSeconds;

	private long invalidatedDisponseTime;


	/**
	 * Initialize Cache for a default validity of one hour.
	 */
	public Cache() {
		this(3600L, false, true);
	}

	public Cache(final long validtyInSeconds) {
		this(validtyInSeconds, false, true);
	}

	/**
	 * Initialize Cache.
	 *
	 * @param validtyInSeconds Default validity time in seconds for the cache entries.
	 * @param useThreadLocal true if cache entries should be kept ThreadLocal.
	 * @param useSoftRef true if SoftReferences should be used to store the objects internally.
	 */
	public Cache(final long validtyInSeconds, final boolean useThreadLocal, final boolean useSoftRef) {
		this.validtyInSeconds = validtyInSeconds;
		this.useThreadLocal = useThreadLocal;
		this.useSoftRef = useSoftRef;

		// The cleanup interval is twice the validity, but never less than one hour. For example,
		// 600 s gives 3600 s and 7200 s gives 14400 s.
		if (validtyInSeconds < 3600) {
			disposeFrequencyInSeconds = 3600L;
		} else {
			disposeFrequencyInSeconds = validtyInSeconds * 2;
		}

		invalidatedDisponseTime = System.currentTimeMillis() + (disposeFrequencyInSeconds * 1000);
	}

	/**
	 * Gets an object from cache. Thi method just returns the cached object if one is exisitng, it does <b>not</b> check for this entry beeing valid or invalid.
	 *
	 * @param cacheKey Key to identify the cache entry.
	 * @return The cached object.
	 * @see #getValidObject(Object)
	 * @see #isValid(Object)
	 */
	public TObject getObject(final TKey cacheKey) {
		TObject result = null;

		CachedObject<TObject> o = getObjectHolder(cacheKey);
		if (o != null) {
			result = o.getObject();
		}

		return result;
	}

	/**
	 * Gets a valid object for the given cacheKey. If the object cannot be found or becomes invalid, then null is returned.
	 *
	 * @param cacheKey Key to identify the cache entry.
	 * @return The cached object if valid. Returns null, if no object exists for this key or if the cached object is invalid.
	 * @see #getObject(Object)
	 * @see #isValid(Object)
	 */
	public TObject getValidObject(final TKey cacheKey) {
		TObject result = null;

		CachedObject<TObject> o = getObjectHolder(cacheKey);
		if (o != null && o.isValid()) {
			result = o.getObject();
		}

		return result;
	}

	/**
	 * Checks if the cache entry for the given cacheKey is valid.
	 *
	 * @param cacheKey Key to identify the cache entry.
	 * @return true if the cached object still exists and is valid.
	 * @see #getObject(Object)
	 * @see #getValidObject(Object)
	 */
	public boolean isValid(final TKey cacheKey) {
		boolean result = false;

		CachedObject<TObject> o = getObjectHolder(cacheKey);
		if (o != null) {
			result = o.isValid();
		}

		return result;
	}

	/**
	 * Stores an object in cache using the default validity time of this cache.
	 *
	 * @param cacheKey Key to identify the cache entry. Typically an database ID.
	 * @param object Object to be stored in cache as data for the given cache key.
	 */
	public void setObject(final TKey cacheKey, final TObject object) {
		setObject(cacheKey, object, this.validtyInSeconds);
	}

	/**
	 * Stores a object in cache with an specific validity time.
	 *
	 * @param cacheKey Key to identify the cache entry. Typically an database ID.
	 * @param cachedObject Object to be stored in cache as data for the given cache key.
	 * @param validtyInSecondsForThis Validity time specific for this cachedObject entry in seconds.
	 */
	@SuppressWarnings("WeakerAccess")
	public void setObject(final TKey cacheKey, final TObject cachedObject, final long validtyInSecondsForThis) {
		// The holder is created with the default validity, then immediately given the per-entry
		// validity.
		CachedObject<TObject> o = getOrCreateObjectHolder(cacheKey);
		setObjectToHolder(o, cacheKey, cachedObject, validtyInSecondsForThis);
	}

	/**
	 * Gets either an object from cache if it exists and is valid, otherwise retrieves the object using the strategy {@code cacheMissStrategy}, stores the result in cache and returns it.
	 *
	 * @param cacheKey Key to identify a the cache entry.
	 * @param cacheMissStrategy Strategy to load the object corresponding to the cache key if it did not exist in hte cache or was invalidated.
	 * @param <E> Type of throwable the invocation of the given {@code cacheMissStrategy} might throw.
	 * @return The object loaded and cached or the object in cache.
	 * @throws E The exception thrown by {@code cacheMissStrategy.loadObject()} in case no entry could be found in the cache or the cached element was invalid.
	 * @see #setObject(Object, Object)
	 */
	@SuppressWarnings("WeakerAccess")
	public <E extends Throwable> TObject getOrRetrieveObject(final TKey cacheKey, final CacheMissStrategy<TObject, E> cacheMissStrategy) throws E {
		return getOrRetrieveObject(cacheKey, cacheMissStrategy, false);
	}

	/**
	 * Gets either an object from cache if it exists and is valid, otherwise retrieves the object using the strategy {@code cacheMissStrategy}, stores the result in cache and returns it.
	 *
	 * @param cacheKey Key to identify a the cache entry.
	 * @param cacheMissStrategy Strategy to load the object corresponding to the cache key if it did not exist in hte cache or was invalidated.
	 * @param cacheNullValues Set to True if {@code null} responses should be cached too.
	 * @param <E> Type of throwable the invocation of the given {@code cacheMissStrategy} might throw.
	 * @return The object loaded and cached or the object in cache.
	 * @throws E The exception thrown by {@code cacheMissStrategy.loadObject()} in case no entry could be found in the cache or the cached element was invalid.
	 * @see #setObject(Object, Object)
	 */
	@SuppressWarnings("SameParameterValue")
	public <E extends Throwable> TObject getOrRetrieveObject(final TKey cacheKey, final CacheMissStrategy<TObject, E> cacheMissStrategy, final boolean cacheNullValues) throws E {
		// The holder goes into the map before loading. A failing load, or a null result that is
		// not cached, leaves an empty holder in place until dispose() or invalidate() removes it.
		CachedObject<TObject> o = getOrCreateObjectHolder(cacheKey);
		return getOrRetrieveObject(o, cacheKey, cacheMissStrategy, cacheNullValues);
	}

	/**
	 * Gets either an object from cache if it exists and is valid, otherwise retrieves the object using the strategy {@code cacheMissStrategy}, stores the result in cache and returns it.
	 * Will sync on retrieval of the {@link CachedObject} for the given key.
	 *
	 * @param cacheKey Key to identify a the cache entry.
	 * @param cacheMissStrategy Strategy to load the object corresponding to the cache key if it did not exist in hte cache or was invalidated.
	 * @param <E> Type of throwable the invocation of the given {@code cacheMissStrategy} might throw.
	 * @return The object loaded and cached or the object in cache.
	 * @throws E The exception thrown by {@code cacheMissStrategy.loadObject()} in case no entry could be found in the cache or the cached element was invalid.
	 * @see #setObject(Object, Object)
	 */
	public <E extends Throwable> TObject getOrSynchronizedRetrieveObject(final TKey cacheKey, final CacheMissStrategy<TObject, E> cacheMissStrategy) throws E {
		return getOrSynchronizedRetrieveObject(cacheKey, cacheMissStrategy, false);
	}

	/**
	 * Gets either an object from cache if it exists and is valid, otherwise retrieves the object using the strategy {@code cacheMissStrategy}, stores the result in cache and returns it.
	 * Will sync on retrieval of the {@link CachedObject} for the given key.
	 *
	 * @param cacheKey Key to identify a the cache entry.
	 * @param cacheMissStrategy Strategy to load the object corresponding to the cache key if it did not exist in hte cache or was invalidated.
	 * @param cacheNullValues Set to True if {@code null} responses should be cached too.
	 * @param <E> Type of throwable the invocation of the given {@code cacheMissStrategy} might throw.
	 * @return The object loaded and cached or the object in cache.
	 * @throws E The exception thrown by {@code cacheMissStrategy.loadObject()} in case no entry could be found in the cache or the cached element was invalid.
	 * @see #setObject(Object, Object)
	 */
	@SuppressWarnings("SameParameterValue")
	public <E extends Throwable> TObject getOrSynchronizedRetrieveObject(final TKey cacheKey, final CacheMissStrategy<TObject, E> cacheMissStrategy, final boolean cacheNullValues) throws E {
		TObject result;

		CachedObject<TObject> o = getOrCreateObjectHolder(cacheKey);
		// The lock is the holder itself, so only callers for the same normalized key wait for each
		// other. After invalidate() removes the holder, later callers get a new holder and a
		// different lock.
		synchronized (o) {
			result = getOrRetrieveObject(o, cacheKey, cacheMissStrategy, cacheNullValues);
		}

		return result;
	}

	/**
	 * Invalidates and deletes the cache entry for the given cacheKey.
	 *
	 * @param cacheKey Key to identify a cached object that shall also be removed from cache.
	 */
	public void invalidate(final TKey cacheKey) {
		// The entry is removed first, then invalidated. Anyone still holding the old holder then
		// sees it as invalid.
		CachedObject<TObject> o = objects.remove(getNormalizedKey(cacheKey));
		if (o != null) {
			o.invalidate();
		}
	}

	/**
	 * Invalidates and deletes all cache entries.
	 */
	@SuppressWarnings("unused")
	public void invalidateAll() {
		// The values view belongs to the old map. Puts made after the swap land in the new map and
		// are not invalidated here.
		Collection<CachedObject<TObject>> values = objects.values();
		objects = new ConcurrentHashMap<>();

		for (CachedObject<TObject> cachedObject : values) {
			cachedObject.invalidate();
		}
	}

	/**
	 * Removes all missing or invalid cache entries and schedules the next disposal after disposeFrequencyInSeconds.
	 */
	public void dispose() {
		// The next cleanup time is set before iterating, so writes during this pass do not start
		// another dispose().
		invalidatedDisponseTime = System.currentTimeMillis() + (disposeFrequencyInSeconds * 1000);

		Iterator<Map.Entry<TKey, CachedObject<TObject>>> iterator = objects.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<TKey, CachedObject<TObject>> e = iterator.next();

			CachedObject<TObject> o = e.getValue();
			if (o == null || !o.isValid()) {
				removeInternal(iterator);
			}
		}
	}

	/**
	 * Returns the active CachedObject wrapping the cached object for the given cache key. Will return null if no such active object exists.
	 *
	 * @param cacheKey The cache key for which an object is cached.
	 * @return The CachedObject if one exists, null otherwise.
	 */
	protected CachedObject<TObject> getObjectHolder(final TKey cacheKey) {
		return objects.get(getNormalizedKey(cacheKey));
	}

	/**
	 * Returns an CachedObject wrapping the cached object for the given cache key. Will return a new CachedObject if no such active object exists.
	 *
	 * @param cacheKey The cache key for which an object is cached.
	 * @return The CachedObject for the given key.
	 */
	protected CachedObject<TObject> getOrCreateObjectHolder(final TKey cacheKey) {
		TKey normalizedCacheKey = getNormalizedKey(cacheKey);

		// computeIfAbsent is atomic, so all threads share one holder per normalized key.
		return objects.computeIfAbsent(normalizedCacheKey, x -> new CachedObject<>(this.validtyInSeconds, this.useThreadLocal, this.useSoftRef));
	}

	/**
	 * Checks if the given objectHolder holds a valid object. If yes, returns the object, otherwise it retrieves a new object using the given strategy.
	 *
	 * @param objectHolder The CachedObject holding the object, if existing.
	 * @param cacheKey The corresponding key for the repository to get a new object in case it is necessary.
	 * @param <E> Type of throwable the invocation of the given {@code cacheMissStrategy} might throw.
	 * @return An object for the cache key loaded by this Cache or present in it.
	 * @throws E The exception thrown by {@code cacheMissStrategy.loadObject()} in case no entry could be found in the cache or the cached element was invalid.
	 */
	protected <E extends Throwable> TObject getOrRetrieveObject(final CachedObject<TObject> objectHolder, final TKey cacheKey, final CacheMissStrategy<TObject, E> cacheMissStrategy, final boolean cacheNullValues) throws E {
		TObject result;

		if (!objectHolder.isValid()) {
			result = cacheMissStrategy.loadObject();
			// Null results are not stored unless cacheNullValues is set, so each later call loads
			// again.
			if (result != null || cacheNullValues) {
				setObjectToHolder(objectHolder, cacheKey, result, this.validtyInSeconds);
			}
		} else {
			result = objectHolder.getObject();
		}

		return result;
	}

	/**
	 * Applies the given validityInSecondsForThis time to the given objectHolder, and also triggers the cleanup of all invalid cache entries, if needed.
	 *
	 * @param objectHolder The CachedObject holding the object.
	 * @param cacheKey The corresponding key for the repository to get a new object in case it is necessary.
	 * @param cachedObject Object to be stored in cache as data for the given cache key.
	 * @param validtyInSecondsForThis Validity time specific for this cachedObject entry in seconds.
	 */
	protected void setObjectToHolder(final CachedObject<TObject> objectHolder, final TKey cacheKey, final TObject cachedObject, final long validtyInSecondsForThis) {
		objectHolder.setObject(cachedObject, validtyInSecondsForThis);

		// Writes trigger cleanup of invalid entries once the dispose interval has passed.
		if (invalidatedDisponseTime < System.currentTimeMillis()) {
			dispose();
		}
	}

	/**
	 * Removes the CachedObject element at the current position of the iterator to the collection.
	 *
	 * @param iterator The iterator to the collection of all cached elements.
	 */
	protected void removeInternal(final Iterator<Map.Entry<TKey, CachedObject<TObject>>> iterator) {
		iterator.remove();
	}

	/**
	 * Normalizes and provides the key in which the {@link CachedObject} will be stored.
	 * Default implementation will simply use the provided key as normalized storage key.
	 * May be overwritten if the object should be stored with some normalized form of the key (e.g. if the object belonged into multiple cache scopes/partitions, and should thus be stored under different cache keys in each).
	 *
	 * @param key The key as provided by client code.
	 * @return The normalized cache key for the object mapping.
	 */
	@SuppressWarnings("WeakerAccess")
	protected TKey getNormalizedKey(final TKey key) {
		// Every read, write and removal goes through this method, so an override must map equal
		// keys to equal results.
		return key;
	}

	public interface CacheMissStrategy<TObject, E extends Throwable> {

		TObject loadObject() throws E;
	}
}
