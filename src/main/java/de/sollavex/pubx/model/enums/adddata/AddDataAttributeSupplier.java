/*
 * Declares the extra data attributes of a supplier, each with its own value type and flags.
 * Constants choose a constructor overload, and every overload sets the fields through the
 * three-argument constructor. entityType ties the constants to the SUPPLIER base class, which maps
 * back to this enum.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/*
 * Additional data attributes for entity Supplier
 */
public enum AddDataAttributeSupplier implements AddDataAttribute<AddDataAttributeSupplier> {
    /**
     * The first constant takes the defaults (String, unique, not indexed). The second is String,
     * not unique and not indexed. NO_ROUTED_ORDERS is Boolean, unique and not indexed.
     */
    ORDER_STATUS_UPDATE_REPLACE_MAILBOX_NAME, ORDER_STATUS_UPDATE_EXTERNAL_CHECK_MAILBOX_NAME(String.class, false, false), NO_ROUTED_ORDERS(Boolean.class);

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    AddDataAttributeSupplier() {
        this(String.class, true, false);
    }

    AddDataAttributeSupplier(final Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeSupplier(final boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * The only constructor that assigns the fields; the other overloads delegate here with fixed
     * defaults.
     */
    AddDataAttributeSupplier(final Class<?> typeClass, final boolean unique, final boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    @Override
    public AddDataBaseClassType entityType() {
        // Must agree with AddDataBaseClass.SUPPLIER, which names this enum as its attribute class.
        return AddDataBaseClass.SUPPLIER;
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
