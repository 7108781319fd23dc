/*
 * Describes the extra data attributes for credit note lines. Its single constant, PACK_SIZE, uses
 * the no-argument constructor and so is a String, flagged unique and not indexed, and the getters
 * only return what the constructor chain stored.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#INVOICE_LINE} */
public enum AddDataAttributeCreditNoteLine implements AddDataAttribute<AddDataAttributeCreditNoteLine> {
    /** Packungsgröße */
    PACK_SIZE;

    AddDataAttributeCreditNoteLine() {
        this(String.class, true, false);
    }

    AddDataAttributeCreditNoteLine(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeCreditNoteLine(boolean unique) {
        this(String.class, unique, false);
    }

    AddDataAttributeCreditNoteLine(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Credit note lines report INVOICE_LINE, the same entity type that the invoice line
        // attributes use, rather than a type of their own.
        return AddDataBaseClass.INVOICE_LINE;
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
