package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

import java.math.BigDecimal;

/** {@link AddData} fields for {@link AddDataBaseClass#ORDER_LINE} */
public enum AddDataAttributeOrderLine implements AddDataAttribute<AddDataAttributeOrderLine> {
    /** PublisherID */
    PUBLISHER_MVB_ID,
    /** BranchID */
    BRANCH_ID,
    /** Buchtyp */
    PRODUCT_FORM,
    /** Sprache */
    LANGUAGE,
    /** Ausgabenummer */
    EDITION_NUMBER,
    /** Seitenanzahl */
    PAGES_NUMBER,
    /** Reihentitel */
    SERIES_TITLE(false),
    /** Medienkategorie */
    COLLECTION_OF_GOODS,
    /** Category Code */
    CATEGORY_CODE,
    /** Custom Category Code */
    CUSTOM_CATEGORY_CODE,
    /** Autor der Order-Line */
    CONTRIBUTOR_AUTHOR(false),
    /** Editor der Order-Line */
    CONTRIBUTOR_EDITOR(false),
    /** IllustratedBy der Order-Line */
    CONTRIBUTOR_ILLUSTRATED_BY(false),
    /** TranslatedBy der Order-LIne */
    CONTRIBUTOR_TRANSLATED_BY(false),
    /** Anzahl Exemplare pro Paket */
    PACK_SIZE(Integer.class),
    /** Gibt an, ob der Listenpreis fixiert ist. */
    PRICE_FIXED(Boolean.class),
    /** Listenpreis Schweiz (CH) */
    PRICE_LIST_CH(BigDecimal.class),
    /** Preistyp für Schweiz */
    PRICE_TYPE_CH,
    /** Mehrwertsteuersatz in Prozent (z.B. 7) */
    TAX_RATE(Integer.class),
    /** Mehrwertsteuersatz in Prozent für Schweiz */
    TAX_RATE_CH(Integer.class),
    /** Mehrwertsteuersatz als Multiplikator (z.B. 1.07) */
    TAX_RATE_PERCENT(BigDecimal.class),
    /** Mehrwertsteuersatz als Multiplikator für Schweiz */
    TAX_RATE_PERCENT_CH(BigDecimal.class),
    /** GLN des gerouteten Lieferanten */
    ROUTED_SUPPLIER_GLN,
    /** ID des ProductList-Eintrags, aus dem die Order-Line stammt */
    SOURCE_PRODUCT_LIST_ENTRY_ID,
    /** Die eingetragene Zeilennummer ist ungültig und kann nicht geparst werden */
    UNPARSABLE_LINE_NR,
    /** Die eingetragene Stückzahl ist ungültig und kann nicht geparst werden */
    UNPARSABLE_QUANTITY(false),
    /** Der eingetragene Preis ist ungültig und kann nicht geparst werden */
    UNPARSABLE_PRICE(false),
    /** Der eingetragene Rabatt ist ungültig und kann nicht geparst werden */
    UNPARSABLE_DISCOUNT;

    /**
     * A unique, non-indexed String unless the constant passes a type or false. Series title, the
     * contributors, quantity and price are non-unique.
     */
    AddDataAttributeOrderLine() {
        this(String.class, true, false);
    }

    /**
     * Typed constants such as PACK_SIZE (Integer) and PRICE_LIST_CH and the multiplier rates
     * (BigDecimal) stay unique and not indexed. PRICE_TYPE_CH is a String code.
     */
    AddDataAttributeOrderLine(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeOrderLine(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Per the constant docs, a 7 % rate is TAX_RATE 7 and TAX_RATE_PERCENT 1.07, i.e. 1 + 7/100.
     * This enum declares both independently.
     */
    AddDataAttributeOrderLine(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // PACK_SIZE is Integer here but a String in the credit note line and acknowledgement line
        // enums.
        return AddDataBaseClass.ORDER_LINE;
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
