/*
 * Maps two-letter line-item status codes to a description and to shipping and backorder flags.
 * Most constants take all three values from the OrderLineProductStatus of the same name. The rest
 * state the description and flags directly and carry no OrderLineProductStatus. A static map,
 * built when the class loads, turns a code string back into its constant, and that code is simply
 * the constant's name.
 */
package de.sollavex.pubx.edi.enums;

import de.sollavex.pubx.model.enums.OrderLineProductStatus;

import java.util.HashMap;
import java.util.Map;

public enum AckIndustryLineItemStatusCode
{
    AC(OrderLineProductStatus.AC),
    AH(OrderLineProductStatus.AH),
    AN(OrderLineProductStatus.AN),
    AO(OrderLineProductStatus.AO),
    AR(OrderLineProductStatus.AR),
    AS(OrderLineProductStatus.AS),
    /**
     * Constants built from a description, such as AV or IA, leave orderLineProductStatus null, so
     * callers of getOrderLineProductStatus must expect null for them.
     */
    AV("Inventory available for order", false),
    AX(OrderLineProductStatus.AX),
    BA(OrderLineProductStatus.BA),
    BB(OrderLineProductStatus.BB),
    BC(OrderLineProductStatus.BC),
    BD(OrderLineProductStatus.BD),
    BH(OrderLineProductStatus.BH),
    BI(OrderLineProductStatus.BI),
    /**
     * The third argument sets backorder to true. Two-argument constants such as DS fall back to
     * false through the delegating constructor.
     */
    BK("Backordered: from previous order", false, true),
    BN(OrderLineProductStatus.BN),
    BO(OrderLineProductStatus.BO),
    BP(OrderLineProductStatus.BP),
    BR(OrderLineProductStatus.BR),
    BW(OrderLineProductStatus.BW),
    BX(OrderLineProductStatus.BX),
    CA(OrderLineProductStatus.CA),
    CB(OrderLineProductStatus.CB),
    CC(OrderLineProductStatus.CC),
    CD(OrderLineProductStatus.CD),
    CE(OrderLineProductStatus.CE),
    CF(OrderLineProductStatus.CF),
    CG(OrderLineProductStatus.CG),
    CH(OrderLineProductStatus.CH),
    CI(OrderLineProductStatus.CI),
    CJ(OrderLineProductStatus.CJ),
    CL(OrderLineProductStatus.CL),
    CN(OrderLineProductStatus.CN),
    CO(OrderLineProductStatus.CO),
    CP(OrderLineProductStatus.CP),
    CQ(OrderLineProductStatus.CQ),
    CR(OrderLineProductStatus.CR),
    CT(OrderLineProductStatus.CT),
    CU(OrderLineProductStatus.CU),
    CV(OrderLineProductStatus.CV),
    CW(OrderLineProductStatus.CW),
    CX(OrderLineProductStatus.CX),
    CY(OrderLineProductStatus.CY),
    DR("Item accepted: Date rescheduled", true),
    DS("Out of Stock", false),
    IA("Item Accepted", true),
    IB("Item Backordered", false, true),
    ID("Item Deleted", false),
    IE("Item accepted: Price pending", true),
    IF("Item on hold: Incomplete", false),
    IG(OrderLineProductStatus.IG),
    IH("Item on hold", false, true),
    IN("Item accepted: Forwarded to new supplier", false),
    IP(OrderLineProductStatus.IP),
    IQ(OrderLineProductStatus.IQ),
    IR(OrderLineProductStatus.IR),
    IS(OrderLineProductStatus.IS),
    IW("Item on hold: Waiver required", false),
    KC(OrderLineProductStatus.KC),
    KK(OrderLineProductStatus.KK),
    KM(OrderLineProductStatus.KM),
    KP(OrderLineProductStatus.KP),
    KR(OrderLineProductStatus.KR),
    KS(OrderLineProductStatus.KS),
    MB(OrderLineProductStatus.MB),
    MC(OrderLineProductStatus.MC),
    NF("Not yet published", false),
    OP(OrderLineProductStatus.OP),
    OR("Temporarily out of stock", false, true),
    PA("Partial shipment", true),
    R2("Item Rejected, Invalid Item Product Number", false),
    SC("Shipment complete", true),
    SP("Item accepted: Schedule date pending", true),
    SS("Split Shipment", true),
    WI(OrderLineProductStatus.WI);

    /**
     * Keyed by getCode(), which is name(), so a lookup must match exactly: "IA" finds IA, while
     * "ia" or " IA" finds nothing.
     */
    private static final Map<String, AckIndustryLineItemStatusCode> FROM_CODE;

    static {
        // Filled in a static block that runs after every constant has been constructed, so
        // values() already holds all of them here.
        FROM_CODE = new HashMap<String, AckIndustryLineItemStatusCode>();
        for (final AckIndustryLineItemStatusCode type : AckIndustryLineItemStatusCode.values()) {
            FROM_CODE.put(type.getCode(), type);
        }
    }

    private final OrderLineProductStatus orderLineProductStatus;
    private final String                 description;
    private final boolean                shipping;
    private final boolean                backorder;

    /**
     * Used for codes that have no OrderLineProductStatus; the description and both flags come
     * straight from the arguments.
     */
    private AckIndustryLineItemStatusCode(final String description, final boolean shipping, final boolean backorder) {
        orderLineProductStatus = null;
        this.description = description;
        this.shipping = shipping;
        this.backorder = backorder;
    }

    private AckIndustryLineItemStatusCode(final String description, final boolean shipping) {
        this(description, shipping, false);
    }

    /**
     * Description and flags are copied once, when the constant is created. A null status would
     * throw a NullPointerException and stop the enum from loading.
     */
    private AckIndustryLineItemStatusCode(final OrderLineProductStatus orderLineProductStatus) {
        this.orderLineProductStatus = orderLineProductStatus;
        description = orderLineProductStatus.getDescription();
        shipping = orderLineProductStatus.isShipping();
        backorder = orderLineProductStatus.isBackordered();
    }

    /**
     * Returns null both for unknown codes and for null, because HashMap.get finds no entry for
     * either.
     */
    public static final AckIndustryLineItemStatusCode fromCode(final String code) {
        return FROM_CODE.get(code);
    }

    /**
     * The code is the constant name, so renaming a constant changes what fromCode accepts and what
     * getCode returns.
     */
    public String getCode() {
        return name();
    }

    public String getDescription() {
        return description;
    }

    public OrderLineProductStatus getOrderLineProductStatus() {
        return orderLineProductStatus;
    }

    public boolean isShipping() {
        return shipping;
    }

    public boolean isBackorder() {
        return backorder;
    }

}
