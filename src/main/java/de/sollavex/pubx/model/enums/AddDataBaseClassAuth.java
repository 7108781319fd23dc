/*
 * Lists the base classes that accept extra data attributes, each naming the enum that holds its
 * attributes.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

public enum AddDataBaseClassAuth implements AddDataBaseClassType {

  CREDENTIAL(AddDataAttributeCredential.class);

  private final Class<? extends AddDataAttribute<?>> enumClass;

  static {
    // Runs once at class initialization and registers every constant with AddDataBaseClassType, so
    // nothing is registered before this enum is first used.
    AddDataBaseClassType.registerValues(values());
  }

  AddDataBaseClassAuth(final Class<? extends AddDataAttribute<?>> enumClass) {
    this.enumClass = enumClass;
  }

  public Class<? extends AddDataAttribute<?>> getEnumClass() {
    return enumClass;
  }

}
