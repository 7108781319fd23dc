package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#ACKNOWLEDGEMENT_LINE} */
public enum AddDataAttributeAcknowledgementLine implements AddDataAttribute<AddDataAttributeAcknowledgementLine> {
    /** Packungsgröße */
    PACK_SIZE,
    /** Die eingetragene Zeilennummer ist ungültig und kann nicht geparst werden */
    UNPARSABLE_LINE_NR,
    /** Die eingetragene Stückzahl ist ungültig und kann nicht geparst werden */
    UNPARSABLE_QUANTITY(false),
    /** Der eingetragene Rabatt ist ungültig und kann nicht geparst werden */
    UNPARSABLE_DISCOUNT,
    /** Das eingetragene Liefer-/Ausliefer-Datum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_SHIPPING_DATE,
    /** GLN des gerouteten Lieferanten */
    ROUTED_SUPPLIER_GLN;

    /**
     * The defaults are String, unique and not indexed. UNPARSABLE_QUANTITY alone passes false and
     * goes through the boolean constructor.
     */
    AddDataAttributeAcknowledgementLine() {
        this(String.class, true, false);
    }

    AddDataAttributeAcknowledgementLine(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    /**
     * Switches uniqueness only; the type stays String and indexing stays off.
     */
    AddDataAttributeAcknowledgementLine(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Fields are final, so each constant's flags are fixed once the enum is loaded.
     */
    AddDataAttributeAcknowledgementLine(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Line-level attributes report their own entity type, distinct from the ACKNOWLEDGEMENT
        // header.
        return AddDataBaseClass.ACKNOWLEDGEMENT_LINE;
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
