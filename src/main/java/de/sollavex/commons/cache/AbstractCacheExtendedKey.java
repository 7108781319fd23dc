package de.sollavex.commons.cache;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.exception.InvalidConfigurationException;

import java.util.Arrays;
import java.util.function.Function;

/**
 * Abstract base class for cache keys consisting of one key per invalidation scope. A cache entry stored under such a key is
 * invalidated when one of its keys is invalidated in the corresponding scope.
 * <br>Subclasses may additionally provide functions deriving keys from the cached objects for further scopes.
 *
 * @param <TInvalidationScope> The enum defining the scopes in which invalidations may be issued.
 */
public abstract class AbstractCacheExtendedKey<TInvalidationScope extends Enum<?>> {

	private final String[] keys;


	/**
	 * This runs while the subclass is still being constructed, so getInvalidationScopes() must not
	 * read subclass instance fields, which are still unassigned. With null or empty keys, no check
	 * is made.
	 */
	public AbstractCacheExtendedKey(final String[] keys) {
		this.keys = keys;
		if (keys != null && keys.length > 0) {
			TInvalidationScope[] scopes = getInvalidationScopes();
			if (scopes == null) {
				throw new InvalidConfigurationException("getInvalidationScopes() must not return null.");
			}
			// Keys pair with scopes by position: keys[i] is the key for scopes[i].
			if (keys.length != scopes.length) {
				throw new InvalidConfigurationException("Need to set {} keys.", scopes.length);
			}
		}
	}

	public String getKeyByIndex(final int index) {
		// With null keys, every index returns null. Otherwise an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		if (keys == null) {
			return null;
		}

		return keys[index];
	}

	protected abstract TInvalidationScope[] getInvalidationScopes();

	/**
	 * Single-key functions win. getKeysDependeningOnScope() is used only when
	 * getKeyDependeningOnScopes() gives none, and each single key is wrapped in a one-element
	 * array.
	 */
	protected Tuple<TInvalidationScope, Function<Object, String[]>>[] getKeysDependeningOnScopes() {
		Tuple<TInvalidationScope, Function<Object, String[]>>[] result = new Tuple[0];

		Tuple<TInvalidationScope, Function<Object, String>>[] keyDependingOnScopes = getKeyDependeningOnScopes();
		if ((keyDependingOnScopes != null) && (keyDependingOnScopes.length > 0)) {
			result = new Tuple[keyDependingOnScopes.length];
			for (int i = 0; i < keyDependingOnScopes.length; i++) {
				Function<Object, String> f = keyDependingOnScopes[i].getValue();

				result[i] = new Tuple<>(keyDependingOnScopes[i].getKey(), x -> new String[]{f.apply(x)});
			}
		} else {
			Tuple<TInvalidationScope, Function<Object, String[]>> keysDependingOnScope = getKeysDependeningOnScope();
			if (keysDependingOnScope != null) {
				result = new Tuple[]{keysDependingOnScope};
			}
		}

		return result;
	}

	protected Tuple<TInvalidationScope, Function<Object, String>>[] getKeyDependeningOnScopes() {
		Tuple<TInvalidationScope, Function<Object, String>>[] result = new Tuple[0];

		Tuple<TInvalidationScope, Function<Object, String>> keyDependingOnScope = getKeyDependeningOnScope();
		if (keyDependingOnScope != null) {
			result = new Tuple[]{keyDependingOnScope};
		}

		return result;
	}

	protected Tuple<TInvalidationScope, Function<Object, String[]>> getKeysDependeningOnScope() {
		return null;
	}

	protected Tuple<TInvalidationScope, Function<Object, String>> getKeyDependeningOnScope() {
		return null;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// Keys compare equal only if they have the exact same runtime class, so two subclasses
		// holding the same strings are different keys.
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}

		AbstractCacheExtendedKey<?> that = (AbstractCacheExtendedKey<?>) o;
		return Arrays.equals(keys, that.keys);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(keys);
	}

}
