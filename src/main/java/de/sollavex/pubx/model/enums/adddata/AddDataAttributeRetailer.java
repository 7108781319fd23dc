/*
 * Declares the extra data attributes that a retailer can carry. Each constant fixes a value type,
 * a unique flag and an indexed flag through constructor overloads. All overloads pass their values
 * to the three-argument constructor.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/*
 * Additional data attributes for entity Retailer
 */
public enum AddDataAttributeRetailer implements AddDataAttribute<AddDataAttributeRetailer> {
    /**
     * The one-argument constructor makes this attribute Boolean-typed, unique and not indexed.
     */
    BNAPI_DISABLE_DUPE_ORDER_FILE_CHECK (Boolean.class);

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    /**
     * The default for a bare constant is String, unique and not indexed.
     */
    AddDataAttributeRetailer() {
        this(String.class, true, false);
    }

    AddDataAttributeRetailer(final Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeRetailer(final boolean unique) {
        this(String.class, unique, false);
    }

    AddDataAttributeRetailer(final Class<?> typeClass, final boolean unique, final boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    @Override
    public AddDataBaseClassType entityType() {
        // Points back to AddDataBaseClass.RETAILER, whose enum class is this enum, so the two
        // mappings must stay paired.
        return AddDataBaseClass.RETAILER;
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
