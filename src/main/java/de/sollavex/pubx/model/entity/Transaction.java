/*
 * Persists one transaction within an interchange, with its purchase order number, dates, document
 * type, status and control numbers. Each transaction belongs to exactly one Interchange, which
 * loads eagerly, while the related transaction ids and the error log entries load lazily. Both
 * sets of related ids come from the same link table, read through opposite columns. Status and
 * document type start at NONE and UNKNOWN, and createdAt at construction time.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.converter.DocumentTypeUserType;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.model.enums.OrderStatus;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Type;

/**
 * Lombok generates a nested Fields enum with one constant per field, for places that need field
 * names without string literals.
 */
@Entity
@FieldNameConstants(asEnum = true)
public class Transaction extends AbstractPersistentObject {

  private static final long serialVersionUID = 1L;

  @Column(length = 50)
  private String purchaseOrderNumber;

  /**
   * Kept as a string of at most eight characters rather than a date, so no date parsing or
   * validation happens here.
   */
  @Column(length = 8)
  private String orderDate;

  @Column(length = 50)
  private String documentIdentification;

  private Integer lineItems;

  /**
   * Required and loaded eagerly, so every loaded transaction brings its interchange along.
   */
  @ManyToOne(fetch = FetchType.EAGER, optional = false)
  private Interchange interchange;

  // can be set from application code, but cannot be modified in database
  @Temporal(TemporalType.TIMESTAMP)
  @Column(nullable = false, updatable = false)
  private Calendar createdAt = CalendarUtil.getNow();
  @Enumerated(EnumType.STRING)
  @Column(nullable = false, length = 50)
  private OrderStatus orderStatus = OrderStatus.NONE;

  /**
   * Stored through DocumentTypeUserType in a 20-character column; a new transaction starts with
   * DefaultDocumentType.UNKNOWN so the not-null column has a value before any setter runs.
   */
  @Column(nullable = false, length = 20)
  @Type(DocumentTypeUserType.class)
  private DocumentType documentType = DefaultDocumentType.UNKNOWN;

  /**
   * Null until a value is set through setAcknowledgedAt.
   */
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar acknowledgedAt;

  /**
   * Reads link rows whose transaction_id points at this transaction and collects their
   * purchase_order_id values.
   */
  @ElementCollection(fetch = FetchType.LAZY)
  @CollectionTable(name = "transaction_po_refs", joinColumns = @JoinColumn(name = "transaction_id"))
  @Column(name = "purchase_order_id")
  private Set<String> relatedPOTransactionIds = new HashSet<>();

  /**
   * Same table as the set above with the columns swapped: it collects transaction_id values from
   * rows whose purchase_order_id points at this transaction.
   */
  @ElementCollection(fetch = FetchType.LAZY)
  @CollectionTable(name = "transaction_po_refs", joinColumns = @JoinColumn(name = "purchase_order_id"))
  @Column(name = "transaction_id")
  private Set<String> relatedNonPOTransactionIds = new HashSet<>();

  @Column(length = 50)
  private String shipTo;

  @Column(length = 50)
  private String billTo;

  @Column(length = 14)
  private String transactionSetControlNumber;

  /**
   * Inverse side, mapped by ErrorLogging's transactionId, so changes to this list are not written;
   * no accessor for it is declared here.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "transactionId")
  private List<ErrorLogging> errorLogging;

  /**
   * Nullable, so a transaction may have no recorded position in its interchange.
   */
  @Column(nullable = true)
  private Integer positionInInterchange;

  /**
   * Returns the set held by the entity itself, so adding or removing ids here changes what is
   * stored on flush.
   */
  public Set<String> getRelatedPOTransactionIds() {
    return relatedPOTransactionIds;
  }

  /**
   * Replaces the whole collection instead of merging into it.
   */
  public void setRelatedPOTransactionIds(final Set<String> relatedPOTransactionIds) {
    this.relatedPOTransactionIds = relatedPOTransactionIds;
  }

  public Set<String> getRelatedNonPOTransactionIds() {
    return relatedNonPOTransactionIds;
  }

  public void setRelatedNonPOTransactionIds(final Set<String> relatedNonPOTransactionIds) {
    this.relatedNonPOTransactionIds = relatedNonPOTransactionIds;
  }

  public Integer getLineItems() {
    return lineItems;
  }

  public void setLineItems(final Integer lineItems) {
    this.lineItems = lineItems;
  }

  public Interchange getInterchange() {
    return interchange;
  }

  public void setInterchange(final Interchange interchange) {
    this.interchange = interchange;
  }

  /**
   * Only a getter is declared here; createdAt keeps the construction time set by its initializer.
   */
  public Calendar getCreatedAt() {
    return createdAt;
  }

  public String getPurchaseOrderNumber() {
    return purchaseOrderNumber;
  }

  public void setPurchaseOrderNumber(final String purchaseOrderNumber) {
    this.purchaseOrderNumber = purchaseOrderNumber;
  }

  public String getOrderDate() {
    return orderDate;
  }

  public void setOrderDate(final String orderDate) {
    this.orderDate = orderDate;
  }

  public String getDocumentIdentification() {
    return documentIdentification;
  }

  public void setDocumentIdentification(final String documentIdentification) {
    this.documentIdentification = documentIdentification;
  }

  public OrderStatus getOrderStatus() {
    return orderStatus;
  }

  public void setOrderStatus(final OrderStatus orderStatus) {
    this.orderStatus = orderStatus;
  }

  public Calendar getAcknowledgedAt() {
    return acknowledgedAt;
  }

  public void setAcknowledgedAt(final Calendar acknowledgedAt) {
    this.acknowledgedAt = acknowledgedAt;
  }

  public String getShipTo() {
    return shipTo;
  }

  public void setShipTo(final String shipTo) {
    this.shipTo = shipTo;
  }

  public String getBillTo() {
    return billTo;
  }

  public void setBillTo(final String billTo) {
    this.billTo = billTo;
  }

  public String getTransactionSetControlNumber() {
    return transactionSetControlNumber;
  }

  public void setTransactionSetControlNumber(final String transactionSetControlNumber) {
    this.transactionSetControlNumber = transactionSetControlNumber;
  }

  public DocumentType getDocumentType() {
    return documentType;
  }

  public void setDocumentType(final DocumentType documentType) {
    this.documentType = documentType;
  }

  public Integer getPositionInInterchange() {
    return positionInInterchange;
  }

  public void setPositionInInterchange(final Integer positionInInterchange) {
    this.positionInInterchange = positionInInterchange;
  }

  /**
   * Leaves out the interchange, the related id sets, the error log and the document type, so
   * printing does not need to load the lazy ones; both Calendar values go through
   * CalendarUtil.getDisplayString.
   */
  @Override
  public String toString() {
    return "Transaction{purchaseOrderNumber='" + purchaseOrderNumber + "', orderDate='" + orderDate
        + "', documentIdentification='" + documentIdentification + "', lineItems=" + lineItems + ", createdAt="
        + CalendarUtil.getDisplayString(createdAt) + ", orderStatus=" + orderStatus + ", acknowledgedAt="
        + CalendarUtil.getDisplayString(acknowledgedAt) + ", shipTo='" + shipTo + "', billTo='" + billTo
        + "', positionInInterchange=" + positionInInterchange + ", transactionSetControlNumber='"
        + transactionSetControlNumber + "'}";
  }

}
