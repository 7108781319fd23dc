/*
 * Stores one order line as a JPA entity: product and bibliographic data, prices, ordered,
 * acknowledged, shipped and invoiced quantities, the acknowledgement, shipping, delivery and
 * invoice references, and separate processing and product statuses for the shipped, backordered
 * and canceled outcomes. Each line belongs to an Order through a required many-to-one join that is
 * loaded eagerly and that isExternalOrder reads. The getters and setters only read and write their
 * fields, with no checks, so keeping quantities and statuses consistent is up to the callers. Both
 * timestamps are set when the object is constructed, and after that updatedAt changes only through
 * its setter.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.dto.AcknowledgementInfo;
import de.sollavex.pubx.model.dto.DeliveryInfo;
import de.sollavex.pubx.model.dto.InvoiceInfo;
import de.sollavex.pubx.model.dto.OrderInfo;
import de.sollavex.pubx.model.dto.PricesInfo;
import de.sollavex.pubx.model.dto.ProcessingStatusInfo;
import de.sollavex.pubx.model.dto.RetailerRefAndQuantityOrderedSupporter;
import de.sollavex.pubx.model.dto.ShippingInfo;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrderLine;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.math.BigDecimal;
import java.util.Calendar;

import lombok.experimental.FieldNameConstants;

@Entity
@FieldNameConstants(asEnum = true)
public class OrderLine extends AbstractAddDataPersistentObject<AddDataAttributeOrderLine>
    implements RetailerRefAndQuantityOrderedSupporter, OrderInfo, de.sollavex.pubx.model.dto.ProductInfo, PricesInfo, AcknowledgementInfo, ShippingInfo, DeliveryInfo, InvoiceInfo, ProcessingStatusInfo {
  private static final long serialVersionUID = 1L;

  /**
   * The overrides make the embedded type's productId and qualifier columns nullable for this
   * entity, so a line can be stored without a product identifier, and readers of getProductId must
   * allow for that.
   */
  @Embedded
  @AttributeOverrides({@AttributeOverride(name = "productId", column = @Column(nullable = true)),
      @AttributeOverride(name = "qualifier", column = @Column(nullable = true))})
  private ProductId productId;

  /**
   * As a primitive int, a line number that was never set is persisted as 0 and does not fail the
   * not-null constraint.
   */
  @Column(nullable = false)
  private int orderLineNr;

  /**
   * Required and limited to 50 characters, but neither rule is checked here: the setter accepts
   * null or any length, and the database schema is what rejects such values on write.
   */
  @Column(length = 50, nullable = false)
  private String orderLineKey;

  /**
   * Required at the database level only, like orderLineKey, because the setter accepts null.
   */
  @Column(length = 50, nullable = false)
  private String orderLineRetailerRef;

  /**
   * The descriptive text columns title, subTitle, author and publisher are optional and capped at
   * 250 characters each.
   */
  @Column(length = 250)
  private String title;

  @Column(length = 250)
  private String subTitle;

  @Column(length = 250)
  private String author;

  @Column(length = 250)
  private String publisher;

  /**
   * Mapped as a full timestamp, so the time of day in the Calendar is stored along with the date.
   */
  @Column
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar publicationDate;

  /**
   * No precision or scale is set on the amount columns, so the persistence provider's defaults
   * decide how many digits of a BigDecimal survive a round trip.
   */
  @Column
  private BigDecimal price;

  @Column
  private BigDecimal priceList;

  /**
   * priceListType is stored by enum constant name in a 50-character column, so renaming a
   * PriceType constant leaves existing rows unreadable.
   */
  @Enumerated(EnumType.STRING)
  @Column(length = 50)
  private PriceType priceListType;

  /**
   * Stored by constant name in a three-character column, so every Currency constant used here must
   * have a name of at most three characters.
   */
  @Column(length = 3)
  @Enumerated(EnumType.STRING)
  private Currency currencyCode;

  @Column
  private BigDecimal discount;

  /**
   * The quantities are boxed Integers, so a missing value is stored as null and kept apart from
   * zero. Callers that unbox them must check for null first.
   */
  @Column
  private Integer quantityOrdered;

  @Column
  private Integer quantityAcknowledged;

  /**
   * This class does not tie the shipping, backordered and canceled acknowledgement quantities to
   * quantityAcknowledged or to quantityOrdered, so any sum rule has to be enforced by the code
   * that sets them.
   */
  @Column
  private Integer quantityAcknowledgedShipping;

  @Column
  private Integer quantityAcknowledgedBackordered;

  @Column
  private Integer quantityAcknowledgedCanceled;

  @Column
  private Integer quantityShipped;

  @Column
  private Integer quantityInvoiced;

  @Column(length = 20)
  private String uom;

  @Column(length = 50)
  private String acknowledgementNr;

  @Column
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar acknowledgementDate;

  @Column
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar expectedShippingDateBackordered;

  @Column(length = 50)
  private String shippingNoticeNr;

  @Column
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar shippingDate;

  /**
   * Stored by constant name in a four-character column, which limits the length of
   * ShippingCarrierCode constant names.
   */
  @Column(length = 4)
  @Enumerated(EnumType.STRING)
  private ShippingCarrierCode shippingCarrierCode;

  @Column(length = 50)
  private String shippingCarrierName;

  @Column(length = 50)
  private String packagingSlipNr;

  /**
   * packagingNrs, deliveryDates and deliverySignatures are plain strings that this class neither
   * parses nor builds, so their format is whatever the code that writes them uses.
   */
  @Column(length = 250)
  private String packagingNrs;

  @Column(length = 100)
  private String deliveryDates;

  @Column(length = 250)
  private String deliverySignatures;

  @Column(length = 50)
  private String invoiceNr;

  @Column
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar invoiceDate;

  @Column(length = 50)
  private String offerCode;

  @Column(length = 250)
  private String comment;

  /**
   * Held as an uninterpreted string of up to 30 characters.
   */
  @Column(length = 30)
  private String requirementFlags;

  @Column(length = 30)
  @Enumerated(EnumType.STRING)
  private OrderLineProcessingStatus processingStatus;

  /**
   * Alongside processingStatus, three more OrderLineProcessingStatus columns hold the statuses for
   * the shipped, backordered and canceled outcomes, each stored by constant name in 30 characters.
   */
  @Column(length = 30)
  @Enumerated(EnumType.STRING)
  private OrderLineProcessingStatus processingStatusShipped;

  @Column(length = 30)
  @Enumerated(EnumType.STRING)
  private OrderLineProcessingStatus processingStatusBackordered;

  @Column(length = 30)
  @Enumerated(EnumType.STRING)
  private OrderLineProcessingStatus processingStatusCanceled;

  /**
   * The product status columns are only 20 characters wide, narrower than the processing status
   * columns, so every OrderLineProductStatus constant name must fit 20 characters.
   */
  @Column(length = 20)
  @Enumerated(EnumType.STRING)
  private OrderLineProductStatus productStatusShipped;

  @Column(length = 20)
  @Enumerated(EnumType.STRING)
  private OrderLineProductStatus productStatusBackordered;

  @Column(length = 20)
  @Enumerated(EnumType.STRING)
  private OrderLineProductStatus productStatusCanceled;

  /**
   * Set by the field initializer at construction. It has no setter, and updatable = false keeps it
   * out of UPDATE statements, so the value written on insert stays.
   */
  @Column(updatable = false, nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar createdAt = CalendarUtil.getNow();

  /**
   * Field initializers run in declaration order, so createdAt is already set when this one runs,
   * and both fields then refer to the same Calendar object. Changing that Calendar in place
   * changes both fields until setUpdatedAt assigns a new one. Moving this field above createdAt
   * would make it start as null.
   */
  @Column(nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar updatedAt = getCreatedAt();

  /**
   * The owning order is required and is loaded together with the line. A line without an order
   * fails on insert because order_id is declared not null.
   */
  @ManyToOne(fetch = FetchType.EAGER, optional = false)
  @JoinColumn(name = "order_id", nullable = false)
  private Order order;

  public ProductId getProductId() {
    return productId;
  }

  public void setProductId(final ProductId productId) {
    this.productId = productId;
  }

  public int getOrderLineNr() {
    return orderLineNr;
  }

  public void setOrderLineNr(final int orderLineNr) {
    this.orderLineNr = orderLineNr;
  }

  public String getOrderLineKey() {
    return orderLineKey;
  }

  public void setOrderLineKey(final String orderLineKey) {
    this.orderLineKey = orderLineKey;
  }

  public String getOrderLineRetailerRef() {
    return orderLineRetailerRef;
  }

  public void setOrderLineRetailerRef(final String orderLineRetailerRef) {
    this.orderLineRetailerRef = orderLineRetailerRef;
  }

  /**
   * Get Title
   * 
   * @return title
   */
  public String getTitle() {
    return title;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(final String subTitle) {
    this.subTitle = subTitle;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(final String author) {
    this.author = author;
  }

  public String getPublisher() {
    return publisher;
  }

  public void setPublisher(final String publisher) {
    this.publisher = publisher;
  }

  public Calendar getPublicationDate() {
    return publicationDate;
  }

  public void setPublicationDate(final Calendar publicationDate) {
    this.publicationDate = publicationDate;
  }

  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(final BigDecimal price) {
    this.price = price;
  }

  public BigDecimal getPriceList() {
    return priceList;
  }

  public void setPriceList(final BigDecimal priceList) {
    this.priceList = priceList;
  }

  public PriceType getPriceListType() {
    return priceListType;
  }

  public void setPriceListType(final PriceType priceListType) {
    this.priceListType = priceListType;
  }

  public Currency getCurrencyCode() {
    return currencyCode;
  }

  public void setCurrencyCode(final Currency currencyCode) {
    this.currencyCode = currencyCode;
  }

  public BigDecimal getDiscount() {
    return discount;
  }

  public void setDiscount(final BigDecimal discount) {
    this.discount = discount;
  }

  public Integer getQuantityOrdered() {
    return quantityOrdered;
  }

  public void setQuantityOrdered(final Integer quantityOrdered) {
    this.quantityOrdered = quantityOrdered;
  }

  public Integer getQuantityAcknowledged() {
    return quantityAcknowledged;
  }

  public void setQuantityAcknowledged(final Integer quantityAcknowledged) {
    this.quantityAcknowledged = quantityAcknowledged;
  }

  public Integer getQuantityAcknowledgedShipping() {
    return quantityAcknowledgedShipping;
  }

  public void setQuantityAcknowledgedShipping(final Integer quantityAcknowledgedShipping) {
    this.quantityAcknowledgedShipping = quantityAcknowledgedShipping;
  }

  public Integer getQuantityAcknowledgedBackordered() {
    return quantityAcknowledgedBackordered;
  }

  public void setQuantityAcknowledgedBackordered(final Integer quantityAcknowledgedBackordered) {
    this.quantityAcknowledgedBackordered = quantityAcknowledgedBackordered;
  }

  public Integer getQuantityAcknowledgedCanceled() {
    return quantityAcknowledgedCanceled;
  }

  public void setQuantityAcknowledgedCanceled(final Integer quantityAcknowledgedCanceled) {
    this.quantityAcknowledgedCanceled = quantityAcknowledgedCanceled;
  }

  public Integer getQuantityShipped() {
    return quantityShipped;
  }

  public void setQuantityShipped(final Integer quantityShipped) {
    this.quantityShipped = quantityShipped;
  }

  public Integer getQuantityInvoiced() {
    return quantityInvoiced;
  }

  public void setQuantityInvoiced(final Integer quantityInvoiced) {
    this.quantityInvoiced = quantityInvoiced;
  }

  public String getUom() {
    return uom;
  }

  public void setUom(final String uom) {
    this.uom = uom;
  }

  public String getAcknowledgementNr() {
    return acknowledgementNr;
  }

  public void setAcknowledgementNr(final String acknowledgementNr) {
    this.acknowledgementNr = acknowledgementNr;
  }

  public Calendar getAcknowledgementDate() {
    return acknowledgementDate;
  }

  public void setAcknowledgementDate(final Calendar acknowledgementDate) {
    this.acknowledgementDate = acknowledgementDate;
  }

  public Calendar getExpectedShippingDateBackordered() {
    return expectedShippingDateBackordered;
  }

  public void setExpectedShippingDateBackordered(final Calendar expectedShippingDateBackordered) {
    this.expectedShippingDateBackordered = expectedShippingDateBackordered;
  }

  public String getShippingNoticeNr() {
    return shippingNoticeNr;
  }

  public void setShippingNoticeNr(final String shippingNoticeNr) {
    this.shippingNoticeNr = shippingNoticeNr;
  }

  public Calendar getShippingDate() {
    return shippingDate;
  }

  public void setShippingDate(final Calendar shippingDate) {
    this.shippingDate = shippingDate;
  }

  public ShippingCarrierCode getShippingCarrierCode() {
    return shippingCarrierCode;
  }

  public void setShippingCarrierCode(final ShippingCarrierCode shippingCarrierCode) {
    this.shippingCarrierCode = shippingCarrierCode;
  }

  public String getShippingCarrierName() {
    return shippingCarrierName;
  }

  public void setShippingCarrierName(final String shippingCarrierName) {
    this.shippingCarrierName = shippingCarrierName;
  }

  public String getPackagingSlipNr() {
    return packagingSlipNr;
  }

  public void setPackagingSlipNr(final String packagingSlipNr) {
    this.packagingSlipNr = packagingSlipNr;
  }

  public String getPackagingNrs() {
    return packagingNrs;
  }

  public void setPackagingNrs(final String packagingNrs) {
    this.packagingNrs = packagingNrs;
  }

  public String getDeliveryDates() {
    return deliveryDates;
  }

  public void setDeliveryDates(final String deliveryDates) {
    this.deliveryDates = deliveryDates;
  }

  public String getDeliverySignatures() {
    return deliverySignatures;
  }

  public void setDeliverySignatures(final String deliverySignatures) {
    this.deliverySignatures = deliverySignatures;
  }

  public String getInvoiceNr() {
    return invoiceNr;
  }

  public void setInvoiceNr(final String invoiceNr) {
    this.invoiceNr = invoiceNr;
  }

  public Calendar getInvoiceDate() {
    return invoiceDate;
  }

  public void setInvoiceDate(final Calendar invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public String getOfferCode() {
    return offerCode;
  }

  public void setOfferCode(final String offerCode) {
    this.offerCode = offerCode;
  }

  /**
   * Get comment
   * 
   * @return comment
   */
  public String getComment() {
    return this.comment;
  }

  public void setComment(final String comment) {
    this.comment = comment;
  }

  public String getRequirementFlags() {
    return requirementFlags;
  }

  public void setRequirementFlags(final String requirementFlags) {
    this.requirementFlags = requirementFlags;
  }

  /**
   * gibt den Bearbeitungsstatus der Position zurück.
   * 
   * @return den ProcessingStatus.
   */
  public OrderLineProcessingStatus getProcessingStatus() {
    return processingStatus;
  }

  /**
   * setzt den Bearbeitungsstatus der Position.
   * 
   * @param processingStatus setzt den Bearbeitungsstatus in der Position.
   */
  public void setProcessingStatus(final OrderLineProcessingStatus processingStatus) {
    this.processingStatus = processingStatus;
  }

  /**
   * getter for shipped processing status.
   * 
   * @return the processingStatusShipped
   */
  public OrderLineProcessingStatus getProcessingStatusShipped() {
    return processingStatusShipped;
  }

  /**
   * setter for shipped processing status.
   * 
   * @param processingStatusShipped the processingStatusShipped to set
   */
  public void setProcessingStatusShipped(final OrderLineProcessingStatus processingStatusShipped) {
    this.processingStatusShipped = processingStatusShipped;
  }

  /**
   * getter for backordered processing status.
   * 
   * @return the processingStatusBackordered
   */
  public OrderLineProcessingStatus getProcessingStatusBackordered() {
    return processingStatusBackordered;
  }

  /**
   * setter for backordered processing status.
   * 
   * @param processingStatusBackordered the processingStatusBackordered to set
   */
  public void setProcessingStatusBackordered(final OrderLineProcessingStatus processingStatusBackordered) {
    this.processingStatusBackordered = processingStatusBackordered;
  }

  /**
   * getter for canceled processing status.
   * 
   * @return the processingStatusCanceled
   */
  public OrderLineProcessingStatus getProcessingStatusCanceled() {
    return processingStatusCanceled;
  }

  /**
   * setter for canceled processing status.
   * 
   * @param processingStatusCanceled the processingStatusCanceled to set
   */
  public void setProcessingStatusCanceled(final OrderLineProcessingStatus processingStatusCanceled) {
    this.processingStatusCanceled = processingStatusCanceled;
  }

  /**
   * getter for product status shipped.
   * 
   * @return the productStatusShipped
   */
  public OrderLineProductStatus getProductStatusShipped() {
    return productStatusShipped;
  }

  /**
   * setter for product status shipped.
   * 
   * @param productStatusShipped the productStatusShipped to set
   */
  public void setProductStatusShipped(final OrderLineProductStatus productStatusShipped) {
    this.productStatusShipped = productStatusShipped;
  }

  /**
   * getter for product status backordered.
   * 
   * @return the productStatusBackordered
   */
  public OrderLineProductStatus getProductStatusBackordered() {
    return productStatusBackordered;
  }

  /**
   * setter for product status backordered.
   * 
   * @param productStatusBackordered the productStatusBackordered to set
   */
  public void setProductStatusBackordered(final OrderLineProductStatus productStatusBackordered) {
    this.productStatusBackordered = productStatusBackordered;
  }

  /**
   * getter for product status canceled.
   * 
   * @return the productStatusCanceled
   */
  public OrderLineProductStatus getProductStatusCanceled() {
    return productStatusCanceled;
  }

  /**
   * setter for product status canceled.
   * 
   * @param productStatusCanceled the productStatusCanceled to set
   */
  public void setProductStatusCanceled(final OrderLineProductStatus productStatusCanceled) {
    this.productStatusCanceled = productStatusCanceled;
  }

  /**
   * getter for createdAt.
   * 
   * @return the createdAt
   */
  public Calendar getCreatedAt() {
    return createdAt;
  }

  /**
   * getter for updatedAt.
   * 
   * @return the updatedAt
   */
  public Calendar getUpdatedAt() {
    return updatedAt;
  }

  /**
   * setter for updatedAt.
   * 
   * @param updatedAt the updatedAt to set
   */
  public void setUpdatedAt(final Calendar updatedAt) {
    // Nothing in this class refreshes updatedAt on change, so callers must set it whenever they
    // modify the line, or it keeps its construction value.
    this.updatedAt = updatedAt;
  }

  public Order getOrder() {
    return order;
  }

  /**
   * This sets only this side of the association; the setter does nothing to the given Order
   * object.
   */
  public void setOrder(final Order order) {
    this.order = order;
  }

  /**
   * Needs order to be set: if getOrder() returns null, the call throws NullPointerException. Enum
   * constants are singletons, so == gives the same result as equals.
   */
  public boolean isExternalOrder() {
    return getOrder().getOrderType() == OrderType.EXTORDER;
  }
}
