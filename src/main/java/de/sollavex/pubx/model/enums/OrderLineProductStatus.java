/*
 * Maps two-letter order-line status codes, which are the constant names themselves, to one of
 * three outcomes (shipping, backordered or canceled) plus a readable description. Each constant
 * passes a Status to the constructor, which turns it into three booleans. Callers can then test
 * the outcome with isShipping, isBackordered or isCanceled instead of parsing text. A name-keyed
 * map, built once in the static initializer, backs fromCode, which turns an incoming code string
 * into its constant.
 */
package de.sollavex.pubx.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum OrderLineProductStatus {
  /**
   * The Status argument alone sets the flags; the bracketed (Shipping) or (Not Shipped) at the end
   * of each description is only text and is never read by the code.
   */
  AC(Status.SHIPPED, "Item Accepted and Shipping (Shipping)"),
  /**
   * Here the text and the flag differ in wording: AH reads 'Available for Shipping' but is
   * BACKORDERED, so isShipping() is false and isBackordered() is true.
   */
  AH(Status.BACKORDERED, "Available for Shipping - Credit Hold (Not Shipped)"),
  AN(Status.SHIPPED, "Available: Shipping - New Edition / ISBN (Shipping)"),
  AO(Status.SHIPPED, "Available: Shipping From Other Location (Shipping)"),
  AR(Status.SHIPPED, "Item Accepted: Released for Shipment (Shipping)"),
  AS(Status.SHIPPED, "Available: Shipping - Same ISBN (Shipping)"),
  AX(Status.SHIPPED, "Available: Shipping - Free Book (Shipping)"),
  BA(Status.BACKORDERED, "Backordered: Not Yet Available (Not Shipped)"),
  BB(Status.BACKORDERED, "Backordered: Reprint Under Consideration (Not Shipped)"),
  BC(Status.BACKORDERED, "Backordered: Current Edition Not Available - To Be Replaced With...(Not Shipped)"),
  BD(Status.BACKORDERED, "Backordered: Delay in Publication (Not Shipped)"),
  BH(Status.BACKORDERED, "Backordered: On Hold (Not Shipped)"),
  BI(Status.BACKORDERED, "Backordered: To Be Reissued (Not Shipped)"),
  BN(Status.BACKORDERED, "Backordered: Inventory in Progress; Closed for Stocktaking (Not Shipped)"),
  BO(Status.BACKORDERED, "Backordered: At Customer's Request (Not Shipped)"),
  /**
   * BP counts as shipped even though part of it is backordered: the partial shipment decides, so
   * of the three flags only isShipping() returns true.
   */
  BP(Status.SHIPPED, "Item Accepted: Partial Shipment; Balance Backordered (Shipping)"),
  BR(Status.BACKORDERED, "Backordered: To Be Reprinted (Not Shipped)"),
  BW(Status.BACKORDERED, "Backordered: Waiting for Catalog/Processing (Not Shipped)"),
  BX(Status.BACKORDERED, "Backordered: Not Yet Published (Not Shipped)"),
  CA(Status.CANCELED, "Cancelled: Not Yet Available (Not Shipped)"),
  CB(Status.CANCELED, "Cancelled: Not Our Publication (Not Shipped)"),
  CC(Status.CANCELED, "Cancelled: Customer Request (Not Shipped)"),
  CD(Status.CANCELED, "Cancelled: Delay in Publication (Not Shipped)"),
  /**
   * CE begins with 'Cancelled' but is passed SHIPPED, so isCanceled() is false and isShipping() is
   * true, because part of the order went out.
   */
  CE(Status.SHIPPED, "Cancelled: Order Partially Filled and Shipped (Remainder of Order Cancelled - Shipping)"),
  CF(Status.CANCELED, "Cancelled: Current Edition Not Available (Not Shipped)"),
  CG(Status.CANCELED, "Cancelled: No Geographic Rights, e.g. Canadian (Not Shipped)"),
  CH(Status.CANCELED, "Cancelled: Rights No Longer Ours (Not Shipped)"),
  CI(Status.CANCELED, "Cancelled: To Be Reissued (Not Shipped)"),
  CJ(Status.CANCELED, "Cancelled: Out of Print in Cloth; Available in Paper - Reorder (Not Shipped)"),
  CL(Status.CANCELED, "Cancelled: Out of Print in Paper; Available in Cloth - Reorder (Not Shipped)"),
  CN(Status.CANCELED, "Cancelled: Inventory in Progress; Closed for Stocktaking (Not Shipped)"),
  CO(Status.CANCELED, "Cancelled: Out of Stock (Not Shipped)"),
  CP(Status.CANCELED, "Cancelled: Price Variance Exceeded (Not Shipped)"),
  CQ(Status.CANCELED, "Cancelled: Did Not Meet Minimum Order Requirements (e.g. quantity or dollar value - Not Shipped)"),
  CR(Status.CANCELED, "Cancelled: To Be Reprinted (Not Shipped)"),
  CT(Status.CANCELED, "Cancelled: Publisher Did Not Respond by Your Cancellation Date (Not Shipped)"),
  CU(Status.CANCELED, "Cancelled: Kits Not Available (Not Shipped)"),
  CV(Status.CANCELED, "Cancelled: Complete Set Volume Must Be Purchased (Not Shipped)"),
  CW(Status.CANCELED, "Cancelled: Apply Direct; Not Available through Wholesale Channels (Not Shipped)"),
  CX(Status.CANCELED, "Cancelled: Never Published (Not Shipped)"),
  CY(Status.CANCELED, "Cancelled: Not Available as a Processed Book (Not Shipped)"),
  IG(Status.CANCELED, "Item Forwarded to Proper Source/Publisher (Not Shipped)"),
  IP(Status.SHIPPED, "Item accepted: Price Changed (Shipping)"),
  IQ(Status.SHIPPED, "Item accepted: Quantity Changed (Shipping)"),
  IR(Status.CANCELED, "Item Rejected (Not Shipped)"),
  IS(Status.SHIPPED, "Item Accepted: Substitution Made (Shipping)"),
  KC(Status.CANCELED, "Cancelled: Reprint Under Consideration (Not Shipped)"),
  KH(Status.CANCELED, "Cancelled: Credit Hold (Not Shipped)"),
  KK(Status.CANCELED, "Cancelled: ISBN Incorrect/Unknown (Not Shipped)"),
  KM(Status.CANCELED, "Cancelled: Market for this Title Is Restricted (Not Shipped)"),
  KP(Status.CANCELED, "Cancelled: Out of Print (Not Shipped)"),
  KR(Status.CANCELED, "Cancelled: Title Remaindered (Not Shipped)"),
  KS(Status.CANCELED, "Cancelled: Book Sold by Subscription Only (Not Shipped)"),
  MB(Status.BACKORDERED, "Managed Title Backordered (Not Shipped)"),
  MC(Status.CANCELED, "Managed Title Cancelled (Not Shipped)"),
  OP(Status.CANCELED, "Out of Print (Not Shipped)"),
  WI(Status.SHIPPED, "Billed & Shipped Separately - Non-Returnable (Shipping)");

  /**
   * Keyed by name(), so lookups are exact and case-sensitive: 'CE' finds CE, while 'ce' or ' CE'
   * finds nothing.
   */
  private static final Map<String, OrderLineProductStatus> FROM_CODE = new HashMap<>();

  static {
    // The map is filled here rather than in the constructor because it is still null while the
    // constants are being constructed; values() is complete by the time this block runs.
    for (OrderLineProductStatus type : OrderLineProductStatus.values()) {
      FROM_CODE.put(type.name(), type);
    }
  }

  /**
   * Exactly one of these three flags is true for each constant. Every constant passes SHIPPED,
   * BACKORDERED or CANCELED, and the constructor sets each flag by equality with one of them.
   */
  private final boolean shipping;
  private final boolean backordered;
  private final boolean canceled;
  private final String description;

  OrderLineProductStatus(final Status status, final String description) {
    this.shipping = status == Status.SHIPPED;
    this.backordered = status == Status.BACKORDERED;
    this.canceled = status == Status.CANCELED;
    this.description = description;
  }

  /**
   * Returns null for an unknown code or a null argument instead of throwing as valueOf would, so
   * callers must handle a null result.
   */
  public static OrderLineProductStatus fromCode(final String fromCode) {
    return FROM_CODE.get(fromCode);
  }

  public boolean isShipping() {
    return shipping;
  }

  public boolean isBackordered() {
    return backordered;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public String getDescription() {
    return description;
  }

}
