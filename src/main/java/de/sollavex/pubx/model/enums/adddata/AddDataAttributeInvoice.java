package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#INVOICE} */
public enum AddDataAttributeInvoice implements AddDataAttribute<AddDataAttributeInvoice> {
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
    UNPARSABLE_SHIPPING_DATE(false),
    /** Lieferant-VAT-Nummer: gesetzt wenn in Invoice vorhanden */
    SUPPLIER_VAT_REG,
    /** Besteller-VAT-Nummer: gesetzt wenn in Invoice vorhanden */
    RETAILER_VAT_REG;

    /**
     * Defaults are String, unique and not indexed. The VAT numbers and the other argument-less
     * constants use it. The three constants passing false become non-unique Strings.
     */
    AddDataAttributeInvoice() {
        this(String.class, true, false);
    }

    AddDataAttributeInvoice(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    /**
     * Changes uniqueness and nothing else.
     */
    AddDataAttributeInvoice(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Indexing is set only through this constructor. No invoice constant calls it, so none is
     * indexed.
     */
    AddDataAttributeInvoice(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Shared with AddDataAttributeCreditNote, which also returns INVOICE.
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
