/*
 * Declares the extra data attributes of a ship notice, each typed and flagged through the
 * constructor overloads. The three-argument constructor is the one that sets the fields.
 * entityType ties every constant to the SHIPNOTICE base class, which maps back to this enum.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/**
 * Additional data attributes for entity ShipNotice
 */
public enum AddDataAttributeShipNotice implements AddDataAttribute<AddDataAttributeShipNotice> {
    /**
     * All three constants use the no-argument constructor, so each is String-typed, unique and not
     * indexed.
     */
    UNPARSABLE_QUANTITY, UNPARSABLE_SHIPPING_DATE, MESSAGE_REFERENCE_NUMBER;

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    AddDataAttributeShipNotice() {
        this(String.class, true, false);
    }

    AddDataAttributeShipNotice(final Class<?> typeClass) {
        this(typeClass, true, false);
    }

    /**
     * Keeps String as the value type and sets only uniqueness; indexing stays off.
     */
    AddDataAttributeShipNotice(final boolean unique) {
        this(String.class, unique, false);
    }

    AddDataAttributeShipNotice(final Class<?> typeClass, final boolean unique, final boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    @Override
    public AddDataBaseClassType entityType() {
        // Must match the SHIPNOTICE entry in AddDataBaseClass, which names this enum as its
        // attribute class.
        return AddDataBaseClass.SHIPNOTICE;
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
