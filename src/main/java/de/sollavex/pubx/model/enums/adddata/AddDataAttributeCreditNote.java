package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for credit notes, stored as {@link AddDataBaseClass#INVOICE} */
public enum AddDataAttributeCreditNote implements AddDataAttribute<AddDataAttributeCreditNote> {
    /** Bestellnummer beim Lieferanten */
    MESSAGE_REFERENCE_NUMBER,
    /** Das eingetragene Datum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_INVOICE_DATE,
    /** Die eingetragene Steuer ist ungültig und kann nicht geparst werden */
    UNPARSABLE_INVOICE_TAX(false),
    /** Die eingetragene Summe ist ungültig und kann nicht geparst werden */
    UNPARSABLE_INVOICE_TOTAL(false),
    /** Die eingetragenen Zahlungsbedingungen sind ungültig und können nicht geparst werden */
    UNPARSABLE_PAYMENT_TERMS,
    /** Das eingetragene Liefer-/Ausliefer-Datum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_SHIPPING_DATE(false);

    /**
     * Unique String by default. UNPARSABLE_INVOICE_TAX, UNPARSABLE_INVOICE_TOTAL and
     * UNPARSABLE_SHIPPING_DATE pass false and become non-unique.
     */
    AddDataAttributeCreditNote() {
        this(String.class, true, false);
    }

    AddDataAttributeCreditNote(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    /**
     * Sets uniqueness only; the value type stays String.
     */
    AddDataAttributeCreditNote(boolean unique) {
        this(String.class, unique, false);
    }

    AddDataAttributeCreditNote(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Credit notes have no entity type of their own. This returns INVOICE, like
        // AddDataAttributeInvoice, whose first six constants carry the same names and uniqueness
        // flags.
        return AddDataBaseClass.INVOICE;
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
