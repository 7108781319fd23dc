/*
 * Describes the extra data attributes a credential can carry, each with a value type, a uniqueness
 * flag and an index flag. Every constant reports CREDENTIAL as its owning base class, and that
 * constant names this enum in turn, so the two link both ways.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

public enum AddDataAttributeCredential implements AddDataAttribute<AddDataAttributeCredential> {

  /**
   * Built with the no-argument constructor: String value, unique, not indexed.
   */
  PUBLIC_KEY_HASH;

  private final Class<?> typeClass;

  private final boolean unique;

  private final boolean indexed;

  /**
   * Each shorter constructor delegates to the full one, defaulting to String, unique and not
   * indexed for whatever it omits.
   */
  AddDataAttributeCredential() {
    this(String.class, true, false);
  }

  AddDataAttributeCredential(final Class<?> typeClass) {
    this(typeClass, true, false);
  }

  AddDataAttributeCredential(final boolean unique) {
    this(String.class, unique, false);
  }

  AddDataAttributeCredential(final Class<?> typeClass, final boolean unique, final boolean indexed) {
    this.typeClass = typeClass;
    this.unique = unique;
    this.indexed = indexed;
  }

  public AddDataBaseClassType entityType() {
    return AddDataBaseClassAuth.CREDENTIAL;
  }

  public Class<?> getTypeClass() {
    return typeClass;
  }

  public boolean isUnique() {
    return unique;
  }

  public boolean isIndexed() {
    return indexed;
  }

}
