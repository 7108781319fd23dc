/*
 * Catalogue of address types, each with a display label and six role flags saying whether the type
 * is imported and whether it serves as a supplier, retailer, ship-to, bill-to or ship-from
 * address. Five static sets group the types by role. They start null and are built together on the
 * first call of any of the five getters, which triggers initializeSets. After that, each getter
 * returns the set held in its static field.
 */
package de.sollavex.pubx.model.enums;

import java.util.EnumSet;

public enum AddressType {
    /**
     * Arguments after the label follow the constructor order: imported, supplier, retailer,
     * shipTo, billTo, shipFrom. Every constant passes true for imported.
     */
    ADV("Advertising", true, false, false, false, false, false),
    BILL("Billing", true, false, true, false, true, false),
    BRNCH("Branch Office", true, false, false, false, false, false),
    DISPA("DISPATCH ADDRESS", true, false, false, false, false, false),
    DISTB("Distribution", true, false, false, false, false, false),
    DSP("Document Supplier", true, false, false, false, false, false),
    EBC("EbookCentral", true, false, false, false, false, false),
    EDITO("EDITORIAL MAILING", true, false, false, false, false, true),
    FULFI("Fulfillment", true, false, false, false, false, false),
    GE("General", true, false, false, false, false, false),
    HEAD("HEAD OFFICE", true, false, false, false, false, false),
    MAIL("Mailing Address", true, false, false, false, false, false),
    MCP("Micropublisher", true, false, false, false, false, false),
    NONPU("Non-Publish", true, false, false, false, false, false),
    /**
     * ORDER is the only constant with five flags set: it is a supplier, ship-to, bill-to and
     * ship-from type, but not a retailer type.
     */
    ORDER("ORDERING ADDRESS", true, true, false, true, true, true),
    OTHER("OTHER ADDRESS", true, false, false, false, false, false),
    PHYSI("Physical", true, false, true, false, false, true),
    PREV("Previous", true, false, false, false, false, false),
    PRINT("PRINTING PRESS", true, false, false, false, false, false),
    PUBNE("PUBNET", true, true, false, false, false, false),
    RETUR("Returns", true, false, false, false, false, false),
    RPS("Reprint Service", true, false, false, false, false, false),
    SALES("SALES ADDRESS", true, false, false, false, false, false),
    SBA("Subscriptions", true, false, false, false, false, false),
    SHIPP("Shipping", true, false, true, true, false, false),
    WAREH("Warehouse", true, false, false, false, false, false);

    /**
     * Role sets, null until initializeSets has run once; they are read only through the matching
     * getters.
     */
    private static EnumSet<AddressType> shipToTypes = null;
    private static EnumSet<AddressType> billToTypes = null;
    private static EnumSet<AddressType> shipFromTypes = null;
    private static EnumSet<AddressType> supplierTypes = null;
    private static EnumSet<AddressType> retailerTypes = null;

    /**
     * Human-readable label; capitalisation differs between constants and is kept as given.
     */
    private final String type;
    private final boolean imported;
    private final boolean supplier;
    private final boolean retailer;
    private final boolean shipTo;
    private final boolean billTo;
    private final boolean shipFrom;

    AddressType(final String type,
                final boolean imported, final boolean supplier, final boolean retailer, final boolean shipTo, final boolean billTo, final boolean shipFrom) {
        this.type = type;
        this.imported = imported;
        this.supplier = supplier;
        this.retailer = retailer;
        this.shipTo = shipTo;
        this.billTo = billTo;
        this.shipFrom = shipFrom;
    }

    public String getType() {
        return type;
    }

    public boolean isImported() {
        return imported;
    }

    public boolean isSupplier() {
        return supplier;
    }

    public boolean isRetailer() {
        return retailer;
    }

    public boolean isShipTo() {
        return shipTo;
    }

    public boolean isBillTo() {
        return billTo;
    }

    public boolean isShipFrom() {
        return shipFrom;
    }

    /**
     * Example: the ship-to set holds ORDER and SHIPP, the only constants whose shipTo flag is
     * true.
     */
    public static EnumSet<AddressType> getShipToTypes() {
        // zu Beginn alle Sets gemeinsam synchronisiert initialisieren
        if (shipToTypes == null) {
            initializeSets();
        }
        return shipToTypes;
    }

    /**
     * Contains BILL and ORDER.
     */
    public static EnumSet<AddressType> getBillToTypes() {
        // zu Beginn alle Sets gemeinsam synchronisiert initialisieren
        if (billToTypes == null) {
            initializeSets();
        }
        return billToTypes;
    }

    /**
     * Contains EDITO, ORDER and PHYSI.
     */
    public static EnumSet<AddressType> getShipFromTypes() {
        // zu Beginn alle Sets gemeinsam synchronisiert initialisieren
        if (shipFromTypes == null) {
            initializeSets();
        }
        return shipFromTypes;
    }

    /**
     * Contains ORDER and PUBNE.
     */
    public static EnumSet<AddressType> getSupplierTypes() {
        // zu Beginn alle Sets gemeinsam synchronisiert initialisieren
        if (supplierTypes == null) {
            initializeSets();
        }
        return supplierTypes;
    }

    /**
     * Contains BILL, PHYSI and SHIPP.
     */
    public static EnumSet<AddressType> getRetailerTypes() {
        // zu Beginn alle Sets gemeinsam synchronisiert initialisieren
        if (retailerTypes == null) {
            initializeSets();
        }
        return retailerTypes;
    }

    /**
     * Walks all constants once and adds each to every set whose flag it has, so a type can sit in
     * several sets. The sets are filled in locals and assigned to the static fields only at the
     * end. If two callers both saw null, the second call simply rebuilds sets with the same
     * contents and replaces the first.
     */
    private static synchronized void initializeSets() {
        EnumSet<AddressType> shipToTypes = EnumSet.noneOf(AddressType.class);
        EnumSet<AddressType> billToTypes = EnumSet.noneOf(AddressType.class);
        EnumSet<AddressType> shipFromTypes = EnumSet.noneOf(AddressType.class);
        EnumSet<AddressType> supplierTypes = EnumSet.noneOf(AddressType.class);
        EnumSet<AddressType> retailerTypes = EnumSet.noneOf(AddressType.class);
        for (AddressType t : values()) {
            if (t.isShipTo()) {
                shipToTypes.add(t);
            }
            if (t.isBillTo()) {
                billToTypes.add(t);
            }
            if (t.isShipFrom()) {
                shipFromTypes.add(t);
            }
            if (t.isSupplier()) {
                supplierTypes.add(t);
            }
            if (t.isRetailer()) {
                retailerTypes.add(t);
            }
        }
        // Assignment order does not matter to the getters, because each checks only its own field
        // and calls initializeSets again while that field is still null.
        AddressType.shipToTypes = shipToTypes;
        AddressType.billToTypes = billToTypes;
        AddressType.shipFromTypes = shipFromTypes;
        AddressType.supplierTypes = supplierTypes;
        AddressType.retailerTypes = retailerTypes;
    }
}
