/*
 * Records, as a JPA entity, how one line of a source transaction is routed: the source line
 * number, a routing status that starts at CREATED, an optional product id, retailer reference and
 * supplier id, and optionally the OrderLine it is linked to. The source transaction and source
 * line number are fixed once inserted, while the status, the linked line and the other data can
 * still change. The accessors only read and write fields, and updatedAt changes only when a caller
 * sets it.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.OrderLineRoutingStatus;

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

import java.util.Calendar;

@Entity
public class OrderLineRouting extends AbstractPersistentObject {
  private static final long serialVersionUID = 1L;

  /**
   * Not updatable, so the number stays as inserted; as a primitive, a number that was never set is
   * persisted as 0.
   */
  @Column(updatable = false, nullable = false)
  private int sourceOrderLineNr;

  /**
   * Every new instance starts as CREATED, but the setter and the column both accept null.
   */
  @Column(length = 30)
  @Enumerated(EnumType.STRING)
  private OrderLineRoutingStatus routingStatus = OrderLineRoutingStatus.CREATED;

  @Embedded
  @AttributeOverrides({@AttributeOverride(name = "productId", column = @Column(nullable = true)),
      @AttributeOverride(name = "qualifier", column = @Column(nullable = true))})
  private ProductId productId;

  /**
   * Optional here, unlike the required column of the same name on OrderLine.
   */
  @Column(length = 50)
  private String orderLineRetailerRef;

  @Column(length = 32)
  private String supplierId;

  @Column(updatable = false, nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar createdAt = CalendarUtil.getNow();

  /**
   * Like OrderLine's timestamps, this starts as the same Calendar object as createdAt, because
   * createdAt is initialised first.
   */
  @Column(nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar updatedAt = getCreatedAt();

  /**
   * Required and not updatable: calling setSourceTransaction after insert changes only the object
   * in memory, not the stored join.
   */
  @ManyToOne(fetch = FetchType.EAGER, optional = false)
  @JoinColumn(name = "source_transaction_id", updatable = false, nullable = false)
  private Transaction sourceTransaction;

  /**
   * Optional and nullable, so a routing can be stored without a linked OrderLine.
   */
  @ManyToOne(fetch = FetchType.EAGER, optional = true)
  @JoinColumn(name = "order_line_id", nullable = true)
  private OrderLine orderLine;

  public Calendar getCreatedAt() {
    return createdAt;
  }

  public Calendar getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(final Calendar updatedAt) {
    this.updatedAt = updatedAt;
  }

  public int getSourceOrderLineNr() {
    return sourceOrderLineNr;
  }

  public void setSourceOrderLineNr(final int sourceOrderLineNr) {
    this.sourceOrderLineNr = sourceOrderLineNr;
  }

  public OrderLineRoutingStatus getRoutingStatus() {
    return routingStatus;
  }

  public void setRoutingStatus(final OrderLineRoutingStatus routingStatus) {
    this.routingStatus = routingStatus;
  }

  public ProductId getProductId() {
    return productId;
  }

  public void setProductId(final ProductId productId) {
    this.productId = productId;
  }

  public String getOrderLineRetailerRef() {
    return orderLineRetailerRef;
  }

  public void setOrderLineRetailerRef(final String orderLineRetailerRef) {
    this.orderLineRetailerRef = orderLineRetailerRef;
  }

  public String getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(final String supplierId) {
    this.supplierId = supplierId;
  }

  public Transaction getSourceTransaction() {
    return sourceTransaction;
  }

  public void setSourceTransaction(final Transaction sourceTransaction) {
    this.sourceTransaction = sourceTransaction;
  }

  public OrderLine getOrderLine() {
    return orderLine;
  }

  public void setOrderLine(final OrderLine orderLine) {
    this.orderLine = orderLine;
  }
}
