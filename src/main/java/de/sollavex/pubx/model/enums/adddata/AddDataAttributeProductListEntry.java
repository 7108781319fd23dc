/*
 * Declares the extra data attribute type for product list entries. It holds only the DUMMY
 * constant, which the no-argument constructor builds as a String attribute that is unique and not
 * indexed.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

public enum AddDataAttributeProductListEntry implements AddDataAttribute<AddDataAttributeProductListEntry> {
    /** Placeholder entry. */
    DUMMY;

    AddDataAttributeProductListEntry() {
        this(String.class, true, false);
    }

    AddDataAttributeProductListEntry(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeProductListEntry(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Every shorter constructor ends here after filling in the String type and the default flags.
     */
    AddDataAttributeProductListEntry(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Ties every constant to the PRODUCT_LIST_ENTRY entity type, while the other getters
        // return only what the constructors stored.
        return AddDataBaseClass.PRODUCT_LIST_ENTRY;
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
