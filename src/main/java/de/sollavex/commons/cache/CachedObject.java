package de.sollavex.commons.cache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * (Thread-local) caching for a single Object with expiration and soft
 * references.
 * <p>
 * This is thread safe if setting {@link #useThreadLocal} to <tt>true</tt>.
 * 
 * @param <TObject>
 *            The type of the object to cache.
 */
public class CachedObject<TObject> {

    /** All instances of this class. Needed for global invalidation; held weakly, so instances no longer used can be collected */
    private static final Set<CachedObject<?>> ALL_CACHED_OBJECTS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** The actual cached object. */
    private TObject object = null;

    /**
     * Can/Will hold the Object if {@link #useThreadLocal} is
     * <code>true</code>.
     */
    private final ThreadLocal<TObject> objectThreadLocal;

    /** The actual cached object as SoftReference. */
    private SoftReference<TObject> objectWeakRef = null;

    /**
     * Can/Will hold the Object as Soft-ref if {@link #useThreadLocal} is
     * <code>true</code>.
     */
    private final ThreadLocal<SoftReference<TObject>> objectThreadLocalWeakRef;

    /** The time in millis when the cached object will be invalid. */
    private long invalidationTime = 0;

    /** Validity of the cache in seconds. */
    private final long validtyInSeconds;

    /** Set to <code>true</code> to make it thread-safe. */
    private final boolean useThreadLocal;

    /** Set to <code>true</code> to use a SoftReference. */
    private final boolean useSoftRef;

    /**
     * Defaults: one hour validity, one value shared by all threads, held through a SoftReference
     * so the garbage collector may drop it.
     */
    public CachedObject() {
        this(3600, false, true);
    }

    /**
     * Same defaults as the no-arg constructor, except for the validity.
     */
    public CachedObject(final long validtyInSeconds) {
        this(validtyInSeconds, false, true);
    }

    /**
     * Creates a new cache for one object.
     * <p>
     * Every instance is added to {@link #ALL_CACHED_OBJECTS}.
     * 
     * @param validtyInSeconds
     *            Validity of the cache in seconds.
     * @param useThreadLocal
     *            The cache will be thread-safe, each thread holds its own
     *            cached object.
     * @param useSoftRef
     *            Use a SoftReference, so the cached object may be collected
     *            by the garbage collector.
     */
    public CachedObject(final long validtyInSeconds,
            final boolean useThreadLocal, final boolean useSoftRef) {
        this.validtyInSeconds = validtyInSeconds;
        this.useThreadLocal = useThreadLocal;
        this.useSoftRef = useSoftRef;
        // Exactly one storage field is used per flag combination and the others stay null.
        // getObject, setObject and isValid all branch on the same two flags to pick that field.
        if (useThreadLocal) {
            if (useSoftRef) {
                objectThreadLocal = null;
                objectThreadLocalWeakRef = new ThreadLocal<SoftReference<TObject>>();
            } else {
                objectThreadLocal = new ThreadLocal<TObject>();
                objectThreadLocalWeakRef = null;
            }
        } else {
            objectThreadLocal = null;
            objectThreadLocalWeakRef = null;
        }
        ALL_CACHED_OBJECTS.add(this);
    }

    /**
     * @return <code>true</code> if still valid. NOTE: {@link
     * #getObject()} may return <code>null</code> anyhow.
     */
    public boolean isValid() {
        // invalidationTime is 0 initially and after invalidate(), so a never-set or invalidated
        // cache is always invalid. The time is shared by all threads even in thread-local mode, so
        // each thread must also hold its own value for the cache to be valid for it.
        boolean result = (invalidationTime > System.currentTimeMillis());
        if (result && useThreadLocal && !useSoftRef) {
            result = (objectThreadLocal.get() != null);
        }
        if (result && useSoftRef) {
            if (useThreadLocal) {
                final SoftReference<TObject> ref = objectThreadLocalWeakRef
                        .get();
                // Thread-local soft mode is valid only if this thread stored a non-null value that
                // has not been collected. A cached null is removed in setObject, so it always
                // reads as invalid here.
                result = (ref != null) && (ref.get() != null);
            } else {
                // A null reference means null was stored on purpose and counts as valid. Only a
                // reference cleared by the garbage collector makes the cache invalid.
                result = (objectWeakRef == null)
                        || (objectWeakRef.get() != null);
            }
        }
        return result;
    }

    /**
     * Returns the actually cached object, maybe <code>null</code>.
     * 
     * @return The actually cached object.
     */
    public TObject getObject() {
        TObject result = null;
        // Four storage modes, chosen by the two constructor flags.
        if (!useThreadLocal && !useSoftRef) {
            result = object;
        } else if (useThreadLocal && !useSoftRef) {
            result = objectThreadLocal.get();
        } else if (!useThreadLocal) {
            if (objectWeakRef != null) {
                result = objectWeakRef.get();
            }
        } else {
            final SoftReference<TObject> ref = objectThreadLocalWeakRef.get();
            if (ref != null) {
                result = ref.get();
            }
        }
        return result;
    }

    /**
     * @return The actually cached object, or <code>null</code> if the cache
     *         is not valid.
     */
    public TObject getValidObject() {
        TObject result = null;
        if (isValid()) {
            result = getObject();
        }
        return result;
    }

    /**
     * Gets the valid cached object. If it is not in cache, the given
     * strategy is executed and its non-null result is cached.
     * 
     * @param cacheMissStrategy
     *            gets executed on a cache miss.
     * @return The cached or loaded object.
     */
    public <E extends Throwable> TObject getOrRetrieveValidObject(
            final CacheMissStrategy<TObject, E> cacheMissStrategy) throws E {
        return getOrRetrieveValidObject(cacheMissStrategy, false);
    }

    /**
     * Gets the valid cached object. If it is not in cache, the given
     * strategy is executed and its result is cached.
     * 
     * @param cacheMissStrategy
     *            gets executed on a cache miss.
     * @param cacheNullValues
     *            Whether a <code>null</code> result is cached too.
     * @return The cached or loaded object.
     */
    public <E extends Throwable> TObject getOrRetrieveValidObject(
            final CacheMissStrategy<TObject, E> cacheMissStrategy,
            final boolean cacheNullValues) throws E {
        TObject result = getValidObject();
        // isValid is checked again so that a validly cached null is returned without reloading.
        // The strategy runs only when the cache is invalid or the soft reference was cleared.
        if (result == null && !isValid()) {
            // Cache nicht vorhanden oder ungültig
            result = cacheMissStrategy.loadObject();
            // A null result is not stored unless cacheNullValues is set, so the next call loads
            // again.
            if (result != null || cacheNullValues) {
                setObject(result);
            }
        }
        return result;
    }

    /**
     * Sets the object to cache with default expiration time.
     * 
     * @param object
     *            The actually cached object, may be <code>null</code>.
     */
    public void setObject(final TObject object) {
        setObject(object, this.validtyInSeconds);
    }

    /**
     * Sets the object to cache with the given expiration-time in seconds.
     * <p>
     * If using thread local, the thread local storage should be cleaned on
     * location where this setter is called, if {@link #useSoftRef} is not set.
     * <p>
     * If this cache is used in more than one context (http-session etc.), this
     * may lead to memory leaks, as the threadlocals at some container are used
     * from pools!
     * 
     * @param cachedObject
     *            The actually cached object.
     * @param validtyInSecondsForThis
     *            Override of the default validity of the cache in seconds
     *            for the timerange BEGINNING NOW.
     */
    public void setObject(final TObject cachedObject,
            final long validtyInSecondsForThis) {
        if (!useThreadLocal && !useSoftRef) {
            object = cachedObject;
        } else if (useThreadLocal && !useSoftRef) {
            // Storing null removes this thread's entry instead of holding a null.
            if (cachedObject != null) {
                objectThreadLocal.set(cachedObject);
            } else {
                objectThreadLocal.remove();
            }
        } else if (!useThreadLocal) {
            if (cachedObject != null) {
                // A null object clears the reference; isValid still treats that as a valid cached
                // null.
                objectWeakRef = new SoftReference<TObject>(cachedObject);
            } else {
                objectWeakRef = null;
            }
        } else {
            if (cachedObject != null) {
                final SoftReference<TObject> ref = new SoftReference<TObject>(
                        cachedObject);
                objectThreadLocalWeakRef.set(ref);
            } else {
                objectThreadLocalWeakRef.remove();
            }
        }
        // Expiry counts from now. For example, 3600 seconds gives now + 3,600,000 ms. Because
        // isValid uses a strict comparison, a validity of 0 or less makes the cache invalid at
        // once.
        invalidationTime = System.currentTimeMillis()
                + (1000L * validtyInSecondsForThis);
    }

    /**
     * Can be used to invalidate this cache after changing the related object
     * (UI-caching etc.) or on logout if using {@link #useThreadLocal}.
     */
    public void invalidate() {
        // Only the expiry is reset. The stored object stays referenced, and getObject still
        // returns it until the next setObject.
        invalidationTime = 0;
    }

    /**
     * Invalidates all instances of this class.
     */
    public static void invalidateAll() {
        synchronized (ALL_CACHED_OBJECTS) {
            for (final CachedObject<?> cachedObject : ALL_CACHED_OBJECTS) {
                cachedObject.invalidate();
            }
        }
    }

    /** Allows a strategy to retrieve the (new) data to cache. */
    public interface CacheMissStrategy<TObject, E extends Throwable> {

        /** @return The object to cache and return. */
        TObject loadObject() throws E;

    }

    /**
     * Get a cached object from a map, return object and create it if it is not
     * in map, all other things default.
     * 
     * @param <T>
     *            Type of the cached object in CachedObject and in map.
     * @param map
     *            Map with key String and value of the type of the object to
     *            cache in {@link CachedObject}.
     * @param cacheKey
     *            Key Name in the map, will be saved if created an new {@link
     *            CachedObject}.
     * @return The new or former cached object.
     */
    public static <T> CachedObject<T> getFromCacheMap(
            final Map<String, CachedObject<T>> map, final String cacheKey) {
        // One hour validity, shared value, soft reference.
        return getFromCacheMap(map, cacheKey, 3600);
    }

    /**
     * Get a cached object from a map, return object and create it if it is not
     * in map.
     * 
     * @param <T>
     *            Type of the cached object in CachedObject and in map.
     * @param map
     *            Map with key String and value of the type of the object to
     *            cache in {@link CachedObject}.
     * @param cacheKey
     *            Key Name in the map, will be saved if created an new {@link
     *            CachedObject}.
     * @param validtyInSeconds
     *            Validity of a newly created cache in seconds.
     * @return The new or former cached object.
     */
    public static <T> CachedObject<T> getFromCacheMap(
            final Map<String, CachedObject<T>> map, final String cacheKey,
            final long validtyInSeconds) {
        return getFromCacheMap(map, cacheKey, validtyInSeconds, false, true);
    }

    /**
     * Get a cached object from a map, return object and create it if it is not
     * in map.
     * 
     * @param <T>
     *            Type of the cached object in CachedObject and in map.
     * @param <TKey>
     *            Type of the key.
     * @param map
     *            Map with the key type and value of the type of the object to
     *            cache in {@link CachedObject}.
     * @param cacheKey
     *            Key in the map, will be saved if created an new {@link
     *            CachedObject}.
     * @param validtyInSeconds
     *            Validity of a newly created cache in seconds.
     * @param useThreadLocal
     *            The cache will be thread-safe, each thread holds its own
     *            cached object.
     * @param useSoftRef
     *            Use a SoftReference, so the cached object may be collected
     *            by the garbage collector.
     * @return The new or former cached object.
     */
    public static <T, TKey> CachedObject<T> getFromCacheMap(
            final Map<TKey, CachedObject<T>> map, final TKey cacheKey,
            final long validtyInSeconds, final boolean useThreadLocal,
            final boolean useSoftRef) {
        // An existing entry is returned as it is. The validity and mode arguments only apply when
        // a new cache is created for the key.
        CachedObject<T> result = map.get(cacheKey);
        if (result == null) {
            result = new CachedObject<T>(validtyInSeconds, useThreadLocal,
                    useSoftRef);
            map.put(cacheKey, result);
        }
        return result;
    }

}
