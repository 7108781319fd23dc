package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#INVOICE_LINE} */
public enum AddDataAttributeInvoiceLine implements AddDataAttribute<AddDataAttributeInvoiceLine> {
    /** Die eingetragene Zeilennummer ist ungültig und kann nicht geparst werden */
    UNPARSABLE_LINE_NR,
    /** Die eingetragene Stückzahl ist ungültig und kann nicht geparst werden */
    UNPARSABLE_QUANTITY(false),
    /** Der eingetragene Rabatt ist ungültig und kann nicht geparst werden */
    UNPARSABLE_DISCOUNT,
    /** Die eingetragene Steuer ist ungültig und kann nicht geparst werden */
    UNPARSABLE_TAX(false),
    /** Bemerkung zur Position */
    LINE_COMMENT;

    /**
     * Unique String, not indexed, unless a constant passes false, as UNPARSABLE_QUANTITY and
     * UNPARSABLE_TAX do.
     */
    AddDataAttributeInvoiceLine() {
        this(String.class, true, false);
    }

    AddDataAttributeInvoiceLine(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeInvoiceLine(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * The only constructor that assigns fields; the others delegate with fixed defaults.
     */
    AddDataAttributeInvoiceLine(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // INVOICE_LINE is also returned by AddDataAttributeCreditNoteLine; the two enums have no
        // constant names in common.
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
