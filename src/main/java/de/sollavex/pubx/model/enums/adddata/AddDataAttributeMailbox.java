/*
 * Declares the one extra data attribute kept for a mailbox, with its value type and unique and
 * indexed flags stored by the constructor chain and returned by the getters.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#MAILBOX} */
public enum AddDataAttributeMailbox implements AddDataAttribute<AddDataAttributeMailbox> {
    /**
     * Uses the Class-only constructor, so the value type is Boolean while unique stays true and
     * indexed false.
     */
    SYSTEM_MAILBOX(Boolean.class);

    AddDataAttributeMailbox() {
        this(String.class, true, false);
    }

    AddDataAttributeMailbox(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeMailbox(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * All constructors end here, and the final fields stay fixed for each constant.
     */
    AddDataAttributeMailbox(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        return AddDataBaseClass.MAILBOX;
    }

    @Override
    public Class<?> getTypeClass() {
        return typeClass;
    }

    @Override
    public boolean isUnique() {
        return unique;
    }

    @Override
    public boolean isIndexed() {
        return indexed;
    }
}
