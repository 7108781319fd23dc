/*
 * Lists each entity kind that can hold extra data and pairs it with the enum class of its
 * attributes. The values are handed to AddDataBaseClassType once, when this enum is initialized.
 * Each attribute enum's entityType returns one of these constants, so the mapping runs both ways.
 */
package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/*
 * additional data base classes
 */
public enum AddDataBaseClass implements AddDataBaseClassType {
    /**
     * Each constant stores a class literal. A class literal does not initialize the attribute
     * enum, so referencing it here causes no initialization cycle.
     */
    ORDER(AddDataAttributeOrder.class),
    ACKNOWLEDGEMENT(AddDataAttributeAcknowledgement.class),
    SHIPNOTICE(AddDataAttributeShipNotice.class),
    INVOICE(AddDataAttributeInvoice.class),
    ORDER_LINE(AddDataAttributeOrderLine.class),
    ACKNOWLEDGEMENT_LINE(AddDataAttributeAcknowledgementLine.class),
    SHIPNOTICE_LINE(AddDataAttributeShipNoticeLine.class),
    INVOICE_LINE(AddDataAttributeInvoiceLine.class),
    PRODUCT_LIST(AddDataAttributeProductList.class),
    PRODUCT_LIST_ENTRY(AddDataAttributeProductListEntry.class),
    MAILBOX(AddDataAttributeMailbox.class),
    SUPPLIER(AddDataAttributeSupplier.class),
    RETAILER(AddDataAttributeRetailer.class),
    MAILBOX_CONNECTION(AddDataAttributeMailboxConnection.class),
    MAILBOX_SETTING_FILE(AddDataAttributeMailboxSettingFile.class)
    ;

    static {
        // Enum constants are built before this static block runs, so values() already holds all
        // fifteen entries when they are registered.
        AddDataBaseClassType.registerValues(AddDataBaseClass.values());
    }

    /**
     * Holds the attribute enum class that belongs to this base class.
     */
    private final Class<? extends AddDataAttribute<?>> enumClass;
    AddDataBaseClass(final Class<? extends AddDataAttribute<?>> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public Class<? extends AddDataAttribute<?>> getEnumClass() {
        return this.enumClass;
    }
}
