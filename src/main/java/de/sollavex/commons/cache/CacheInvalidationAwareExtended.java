/*
 * Tracks which cache entries depend on external keys in other invalidation scopes, so that
 * invalidating a key in one scope evicts every entry tied to it. Each write through
 * setObjectToHolder lazily fixes the set of known scopes on its first use. That set comes from the
 * scopes and derived functions of an AbstractCacheExtendedKey, or else from
 * CacheInvalidation-annotated getters found on the cached object or on the first non-null element
 * of an Iterable. The write then records each dependency in joinedKeyLookupMaps as scope, then
 * external key, then the cache keys depending on it. invalidateInAllCaches reaches this class
 * through invalidateCast, which reads those maps and invalidates each recorded cache key.
 */
package de.sollavex.commons.cache;

import de.sollavex.commons.cache.annotations.CacheInvalidation;
import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.exception.InvalidConfigurationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Extension of {@link CacheInvalidationAware} that invalidates entries whose cache keys or cached objects depend on keys invalidated in other scopes.
 * <br>The dependencies are taken from {@link AbstractCacheExtendedKey} cache keys or from methods of the cached objects annotated with {@link CacheInvalidation}.
 * <br>Thereby the invalidation scope should be implemented as {@code enum}.
 * <br>For detailed configuration instructions refer to {@link AbstractCacheExtendedKey}.
 *
 * @param <TKey> Type of cache key.
 * @param <TObject> Type of cache entry.
 * @param <TInvalidationScope> The cache consumers or keys outside of this cache that may issue an invalidate within this cache.
 */
public class CacheInvalidationAwareExtended<TKey, TObject, TInvalidationScope extends Enum<?>> extends CacheInvalidationAware<TKey, TObject, TInvalidationScope> {
	/**
	 * Volatile so the unsynchronized checks in setObjectToHolder see the result of the
	 * synchronized initialize; it is only ever set to true once.
	 */
	private volatile boolean intialised = false;

	/**
	 * Empty until initialize runs, so earlier lookups in invalidateCast and putToJoinedKeySet find
	 * no scope and do nothing.
	 */
	private Map<TInvalidationScope, Map<String, Set<TKey>>> joinedKeyLookupMaps = Collections.emptyMap();

	private Tuple<TInvalidationScope, Function<Object, String[]>>[] keysDependeningOnScopes = new Tuple[0];


	public CacheInvalidationAwareExtended() {
		this(3600L, false, true);
	}

	public CacheInvalidationAwareExtended(final long validtyInSeconds) {
		this(validtyInSeconds, false, true);
	}

	public CacheInvalidationAwareExtended(final long validtyInSeconds, final boolean useThreadLocal, final boolean useSoftRef) {
		// No scope of its own: with a null scope the inherited getNormalizedKey returns cache keys
		// unchanged, and invalidateCast is overridden, so the base class scope comparison is not
		// reached through invalidateInAllCaches.
		super(null, validtyInSeconds, useThreadLocal, useSoftRef);
	}


	@Override
	public void setObjectToHolder(final CachedObject<TObject> objectHolder, final TKey cacheKey, final TObject cachedObject, final long validtyInSecondsForThis) {
		super.setObjectToHolder(objectHolder, cacheKey, cachedObject, validtyInSecondsForThis);

		//noinspection rawtypes,unchecked
		if (cacheKey instanceof AbstractCacheExtendedKey) {
			//noinspection unchecked
			AbstractCacheExtendedKey<TInvalidationScope> cacheKeyExtended = (AbstractCacheExtendedKey<TInvalidationScope>) cacheKey;
			TInvalidationScope[] invalidationScopes = cacheKeyExtended.getInvalidationScopes();
			if (!intialised) {
				// Only the first extended key or annotated object configures the scopes; scopes
				// that appear only in later keys get no lookup map, and putToJoinedKeySet silently
				// skips them.
				initialize(invalidationScopes, cacheKeyExtended.getKeysDependeningOnScopes());
			}

			// For a key with scopes [A, B] and keys ["7", "42"], this records "7" under A and "42"
			// under B, both pointing to cacheKey.
			for (int index = 0; index < invalidationScopes.length; index++) {
				putToJoinedKeySet(invalidationScopes[index], cacheKey, cacheKeyExtended.getKeyByIndex(index));
			}
		}
		else if (!intialised && (cachedObject instanceof Iterable)) {
			//noinspection rawtypes
			for (Object o : (Iterable) cachedObject) {
				// Rechecked inside the loop so that only the first non-null element's annotations
				// are used.
				if (!intialised) {
					if (o != null) {
						initialize(null, getAnnotationKeyDependingOnScope(o));
					}
				}
			}
		}
		else if (!intialised && (cachedObject != null)) {
			initialize(null, getAnnotationKeyDependingOnScope((cachedObject)));
		}

		// Derived keys are collected per element, so a list entry is invalidated when any of its
		// elements depends on the invalidated key.
		if (cachedObject instanceof Iterable) {
			//noinspection rawtypes
			for (Object o : (Iterable) cachedObject) {
				if (o != null) {
					putToJoinedKeyLookupMap(cacheKey, o);
				}
			}
		}
		else if (cachedObject != null) {
			putToJoinedKeyLookupMap(cacheKey, cachedObject);
		}
	}

	@Override
	protected <TInvalidationScopeMethod extends Enum<?>> void invalidateCast(final TInvalidationScopeMethod scope, final String cacheKey) {
		// The scope map is keyed by enum value; scopes that were never initialised yield null
		// here, and the call does nothing.
		Map<String, Set<TKey>> jointKeyLookupMap = joinedKeyLookupMaps.get(scope);
		if (jointKeyLookupMap != null) {
			Set<TKey> jointCacheKeySet = jointKeyLookupMap.get(cacheKey);
			if (jointCacheKeySet != null) {
				for (TKey jointCacheKey : jointCacheKeySet) {
					if (jointCacheKey != null) {
						invalidate(jointCacheKey);
					}
				}
			}
		}
	}

	@Override
	protected void removeInternal(final Iterator<Map.Entry<TKey, CachedObject< TObject>>> iterator) {
		super.removeInternal(iterator);
	}


	private synchronized void initialize(final TInvalidationScope[] invalidationScopes, final Tuple<TInvalidationScope, Function<Object, String[]>>[] keysDependeningOnScopes) {
		// Second check under the lock, because two threads may both pass the unsynchronized check
		// in setObjectToHolder.
		if (!intialised) {
			Map<TInvalidationScope, Map<String, Set<TKey>>> jointKeyLookupMaps = new HashMap<>();
			if (invalidationScopes != null) {
				for (TInvalidationScope scope : invalidationScopes) {
					jointKeyLookupMaps.put(scope, new ConcurrentHashMap<>());
				}
			}
			for (Tuple<TInvalidationScope, Function<Object, String[]>> derivedScope : keysDependeningOnScopes) {
				jointKeyLookupMaps.put(derivedScope.getKey(), new ConcurrentHashMap<>());
			}

			// The outer map is built fully and then published as unmodifiable; only the inner
			// concurrent maps change after this.
			joinedKeyLookupMaps = Collections.unmodifiableMap(jointKeyLookupMaps);

			this.keysDependeningOnScopes = keysDependeningOnScopes;

			intialised = true;
		}
	}

	private Tuple<TInvalidationScope, Function<Object, String[]>>[] getAnnotationKeyDependingOnScope(final Object o) {
		List<Tuple<TInvalidationScope, Function<Object, String[]>>> result = new ArrayList<>();

		//noinspection unchecked
		Class<? extends Object> clazz = o.getClass();
		// Each annotated getter must take no parameters and return String, otherwise the first
		// object cached fails with InvalidConfigurationException.
		for (Method m : MethodUtils.getMethodsListWithAnnotation(clazz, CacheInvalidation.class)) {
			CacheInvalidation[] annotations = m.getAnnotationsByType(CacheInvalidation.class);

			if (m.getParameterCount() != 0) {
				throw new InvalidConfigurationException("Method '{}' of class '{}' is not a metter", m.getName(), clazz.getName());
			}
			if (!String.class.isAssignableFrom(m.getReturnType())) {
				throw new InvalidConfigurationException("Return type of method '{}' of class '{}' is not a String", m.getName(), clazz.getName());
			}

			for (CacheInvalidation annotation : annotations) {
				// Repeated annotations on one getter give one tuple per annotation, each resolving
				// its scope by enum class and constant name.
				TInvalidationScope invalidationScope = getInvalidationScope(annotation);
				result.add(new Tuple<>(invalidationScope, x -> new String[]{getKeyFromMethod(x, m)}));
			}
		}

		return result.toArray(new Tuple[0]);
	}

	private TInvalidationScope getInvalidationScope(final CacheInvalidation annotation) {
		//noinspection unchecked
		return (TInvalidationScope) Enum.valueOf(annotation.invalidationScopeClass(), annotation.invalidationScopeName());
	}


	private static String getKeyFromMethod(final Object o, final Method method) {
		String key = null;

		try {
			key = (String) method.invoke(o);
		} catch (IllegalAccessException | InvocationTargetException e) {
			// Reflective failures, including exceptions thrown by the getter itself, surface as
			// configuration errors.
			throw new InvalidConfigurationException("Error calling method '{}' of class '{}'", method.getName(), method.getDeclaringClass().getName());
		}

		return key;
	}

	private void putToJoinedKeyLookupMap(final TKey cacheKey, final Object o) {
		for (Tuple<TInvalidationScope, Function<Object, String[]>> keysDependingOnScope : keysDependeningOnScopes) {
			TInvalidationScope scope = keysDependingOnScope.getKey();

			String[] dependingKeys = keysDependingOnScope.getValue().apply(o);
			for (String dependingKey : dependingKeys) {
				putToJoinedKeySet(scope, cacheKey, dependingKey);
			}
		}
	}

	private void putToJoinedKeySet(final TInvalidationScope scope, final TKey cacheKey, final String key) {
		// Null or blank keys are not recorded, so for example a getter returning "" creates no
		// dependency.
		if (StringUtils.isNotBlank(key)) {
			final Map<String, Set<TKey>> joinedKeyLookupMap = joinedKeyLookupMaps.get(scope);
			if (joinedKeyLookupMap == null) {
				return;
			}

			// Keys are stored in the form the scope normalizes them to, if the scope enum
			// implements NormalizationAware.
			final String normalizedKey = getNormalizedKey(key, scope);
			joinedKeyLookupMap.computeIfAbsent(normalizedKey, k -> ConcurrentHashMap.newKeySet()).add(cacheKey);
		}
	}
}
