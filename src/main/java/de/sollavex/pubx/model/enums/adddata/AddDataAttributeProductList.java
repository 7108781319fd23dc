/*
 * Declares the extra data attribute for a product list. Its one String constant passes its flags
 * straight to the three-argument constructor, so it is both unique and indexed, unlike constants
 * that take the defaults of unique true and indexed false.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} for {@link AddDataBaseClass#PRODUCT_LIST} */
public enum AddDataAttributeProductList implements AddDataAttribute<AddDataAttributeProductList> {
    /** Die gespeicherte Order Ref des Bestellers */
    SAVED_RETAILER_ORDER_REF(String.class, true, true);

    AddDataAttributeProductList() {
        this(String.class, true, false);
    }

    AddDataAttributeProductList(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeProductList(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * The shorter constructors fill in String, unique true and indexed false before delegating
     * here, and this is the only place the fields are assigned.
     */
    AddDataAttributeProductList(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        return AddDataBaseClass.PRODUCT_LIST;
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
