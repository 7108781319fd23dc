/*
 * Declares the extra data attributes of a ship notice line through the same constructor overloads
 * as the other attribute enums. The overloads default to String, unique and not indexed.
 * entityType links every constant to SHIPNOTICE_LINE, the base class that maps back to this enum.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/**
 * Additional data attributes for entity ShipNoticeLine
 */
public enum AddDataAttributeShipNoticeLine implements AddDataAttribute<AddDataAttributeShipNoticeLine> {
    /**
     * UNPARSABLE_QUANTITY(false) takes the boolean overload, so it is String-typed but not unique.
     * The other two are String, unique and not indexed.
     */
    UNPARSABLE_LINE_NR, UNPARSABLE_QUANTITY(false), UNPARSABLE_DISCOUNT;

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    AddDataAttributeShipNoticeLine() {
        this(String.class, true, false);
    }

    AddDataAttributeShipNoticeLine(final Class<?> typeClass) {
        this(typeClass, true, false);
    }

    /**
     * Only uniqueness can be changed here; the type stays String and the attribute is not indexed.
     */
    AddDataAttributeShipNoticeLine(final boolean unique) {
        this(String.class, unique, false);
    }

    AddDataAttributeShipNoticeLine(final Class<?> typeClass, final boolean unique, final boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    @Override
    public AddDataBaseClassType entityType() {
        // Paired with the SHIPNOTICE_LINE constant in AddDataBaseClass; changing one without the
        // other breaks the mapping.
        return AddDataBaseClass.SHIPNOTICE_LINE;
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
