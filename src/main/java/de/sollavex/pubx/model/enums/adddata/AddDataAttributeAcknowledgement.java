/*
 * Describes the extra data attributes kept for an acknowledgement, each with a value type and
 * unique and indexed flags that a chain of constructors sets once and the AddDataAttribute getters
 * read back. All three constants use the no-argument constructor, so each is a String that is
 * unique and not indexed.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#ACKNOWLEDGEMENT} */
public enum AddDataAttributeAcknowledgement implements AddDataAttribute<AddDataAttributeAcknowledgement> {
    /** Bestellnummer beim Lieferanten */
    MESSAGE_REFERENCE_NUMBER,
    /** Das eingetragene Bestelldatum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_ORDER_DATE,
    /** Das eingetragene Bestätigungsdatum ist ungültig und kann nicht geparst werden */
    UNPARSABLE_ACKNOWLEDGEMENT_DATE;

    /**
     * Default for constants declared without arguments: String, unique true, indexed false.
     */
    AddDataAttributeAcknowledgement() {
        this(String.class, true, false);
    }

    AddDataAttributeAcknowledgement(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeAcknowledgement(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Every other constructor delegates here, so these three assignments are the only place the
     * final fields receive their values.
     */
    AddDataAttributeAcknowledgement(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Every constant of this enum reports the same ACKNOWLEDGEMENT entity type.
        return AddDataBaseClass.ACKNOWLEDGEMENT;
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
