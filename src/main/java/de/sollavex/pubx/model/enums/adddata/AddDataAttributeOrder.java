package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#ORDER} */
public enum AddDataAttributeOrder implements AddDataAttribute<AddDataAttributeOrder> {
    /** Eindeutige Ident-ID des Lieferanten */
    PARTY_ID,
    /** Name der Firma */
    PARTY_NAME,
    /** Eindeutige MVB ID des Lieferanten */
    PARTY_MVB_ID,
    /** CNPJ des Bestellers */
    CNPJ,
    /** Eindeutige Filial-ID des Bestellers */
    BRANCH_ID,
    /** E-Mail des Bestellers */
    ORDERED_BY_MAIL,
    /** Name des Bestellers */
    ORDERED_BY_NAME,
    /** Traffic Channel */
    ORDER_CHANNEL,
    /** Das ermittelte Quell-System. */
    SENDER_SYSTEM,
    /** Das ermittelte Ziel-System. */
    RECEIVER_SYSTEM,
    /** pw-Feld aus Bestellung (rein informativ) */
    IBU_PW,
    /** ident-Feld aus Bestellung (rein informativ) */
    IBU_IDENT,
    /** Bestellnummer beim Lieferanten */
    MESSAGE_REFERENCE_NUMBER,
    /** Das eingetragene Bestelldatum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_ORDER_DATE,
    /** Das eingetragene Liefer-/Ausliefer-Datum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_SHIPPING_DATE(false);

    /**
     * Every constant except UNPARSABLE_SHIPPING_DATE uses this: a unique String, not indexed.
     */
    AddDataAttributeOrder() {
        this(String.class, true, false);
    }

    AddDataAttributeOrder(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    /**
     * UNPARSABLE_SHIPPING_DATE passes false and is the only non-unique order attribute.
     */
    AddDataAttributeOrder(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * No order constant sets indexing, so isIndexed is false for all of them.
     */
    AddDataAttributeOrder(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // BRANCH_ID also exists in AddDataAttributeOrderLine, but that one reports ORDER_LINE.
        return AddDataBaseClass.ORDER;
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
