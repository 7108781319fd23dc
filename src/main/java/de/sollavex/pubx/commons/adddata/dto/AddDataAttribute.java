/*
 * Contract for attribute constants: each one knows its entity type, its value type, and whether it
 * is unique or indexed, and it can be compared with attributes of its own kind.
 */
package de.sollavex.pubx.commons.adddata.dto;

import java.io.Serializable;

@SuppressWarnings({ "squid:S119", "squid:S2160" })
public interface AddDataAttribute<TAddDataAttribute extends Comparable<TAddDataAttribute>> extends Comparable<TAddDataAttribute>, Serializable {

	public AddDataBaseClassType entityType();

	public String name();

	public Class<?> getTypeClass();

	public boolean isUnique();

	public boolean isIndexed();

}
