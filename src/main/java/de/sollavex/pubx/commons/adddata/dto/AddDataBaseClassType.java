/*
 * Entity types that carry AddData register their constants in one shared static map keyed by name,
 * and valueOf and values read from that map.
 */
package de.sollavex.pubx.commons.adddata.dto;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Interface defines if DB entities contains AddData.</p>
 */
public interface AddDataBaseClassType extends Serializable {

	/**
	 * A single HashMap shared by all implementations; valueOf returns null for a name that was
	 * never registered.
	 */
	final Map<String, AddDataBaseClassType> FROM_VALUE = new HashMap<>();

	String name();

	Class<? extends AddDataAttribute<?>> getEnumClass();

	static public AddDataBaseClassType valueOf(final String value) {
		return FROM_VALUE.get(value);
	}

	static public Collection<AddDataBaseClassType> values() {
		return FROM_VALUE.values();
	}

	public static <T  extends AddDataBaseClassType> void registerValues(final T[] values) {
		for (final T value : values) {
			// A second registration of the same name throws InvalidConfigurationException, even
			// when it comes from a different enum. Constants earlier in the array stay registered.
			if (FROM_VALUE.get(value.name()) != null) {
				throw new InvalidConfigurationException("AddDataBaseClassType {0} has been registered twice.", value);
			}
			FROM_VALUE.put(value.name(), value);
		}
	}

}
