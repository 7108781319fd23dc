package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#MAILBOX_SETTING_FILE} */
public enum AddDataAttributeMailboxSettingFile implements AddDataAttribute<AddDataAttributeMailboxSettingFile> {
    /** Override GLN for acknowledgements */
    TRADACOM_ADDRESS_CDT_OVERRIDE_ACKNOWLEDGEMENT(String.class, true, true),
    /** Override GLN for shipping notices */
    TRADACOM_ADDRESS_CDT_OVERRIDE_SHIPPING(String.class, true, true),
    /** Override GLN for invoices */
    TRADACOM_ADDRESS_CDT_OVERRIDE_INVOICE(String.class, true, true),
    /** Override GLN for orders */
    TRADACOM_ADDRESS_CDT_OVERRIDE_ORDER(String.class, true, true),
    /** If true, the routing service is used as sender */
    USE_ROUTING_SERVICE_AS_SENDER(Boolean.class),
    /** Forwards messages other than Purchase Orders received from routing services */
    FORWARD_NON_PO_MESSAGES_FROM_ROUTING_SERVICES(Boolean.class),
    /** Optional pattern for the name of outgoing files */
    FILE_NAME_OUT_PATTERN(String.class, true, true);

    /**
     * Defaults are a unique String, not indexed. No constant here uses this constructor, since
     * each one passes a type.
     */
    AddDataAttributeMailboxSettingFile() {
        this(String.class, true, false);
    }

    /**
     * Used by the two Boolean switches, which stay unique and not indexed.
     */
    AddDataAttributeMailboxSettingFile(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeMailboxSettingFile(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Used by the four TRADACOM overrides and FILE_NAME_OUT_PATTERN, which are unique and indexed
     * Strings.
     */
    AddDataAttributeMailboxSettingFile(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // Settings attach to MAILBOX_SETTING_FILE, apart from mailbox and connection attributes.
        return AddDataBaseClass.MAILBOX_SETTING_FILE;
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
