/*
 * Maps one order, stored in the quoted order table, between a supplier mailbox and a retailer
 * mailbox. It holds shipping, billing, currency, scheduling and payment details, plus extra data
 * keyed by AddDataAttributeOrder. Both timestamps are set when the object is constructed, and the
 * legacy id is only ever read back from the database. The four stats fields hold the month and
 * count pairs that StatsCounter reads and writes through the overridden accessors. Almost
 * everything else is plain field access with no validation, so the column constraints are the only
 * checks.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.dto.StatsCounter;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrder;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;

import lombok.experimental.FieldNameConstants;

/**
 * asEnum makes Lombok generate a nested Fields enum with one constant per field, so renaming a
 * field also renames its constant. The table name is quoted because order is an SQL reserved word.
 */
@FieldNameConstants(asEnum = true)
@Entity
@Table(name = "\"order\"")
public class Order extends AbstractAddDataPersistentObject<AddDataAttributeOrder> implements StatsCounter {

	private static final long serialVersionUID = 1L;

	/**
	 * The column is written only on insert, so changing orderType after the first save has no
	 * effect in the database. Every new order starts as ORDER. The value is stored as the enum
	 * name, which must fit in 20 characters.
	 */
	@Column(length = 20, updatable = false, nullable = false)
	@Enumerated(EnumType.STRING)
	private OrderType orderType = OrderType.ORDER;

	@Column(length = 50, nullable = false)
	private String orderKey;

	@Column(length = 50)
	private String orderRetailerRef;

	/**
	 * The mapping neither inserts nor updates this column, so the database must supply the value
	 * and it is only read back on load. There is no setter, and the field stays 0 on an object
	 * that has not been loaded.
	 */
	@Column(precision = 8, updatable = false, insertable = false, nullable = false)
	private int orderLegacyId;

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar orderDate;

	/**
	 * Set once, when the object is constructed, and the column is not updatable. It therefore
	 * records when the Java object was created, not when the row was first saved.
	 */
	@Column(updatable = false, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar createdAt = CalendarUtil.getNow();

	/**
	 * Field initializers run in declaration order, so createdAt is already set here and both
	 * timestamps start equal. Moving this field above createdAt would make getCreatedAt() return
	 * null, which would violate the non-null column.
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar updatedAt = getCreatedAt();

	/**
	 * Both mailboxes are required (optional=false) and are loaded together with every order, so
	 * each must be set before the order is persisted.
	 */
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	private Mailbox supplierMailbox;

	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	private Mailbox retailerMailbox;
	
	@Column(length = 50)
	private String customerAccountNr;
	
	/**
	 * Optional and eager: the transaction may be null, and when present it is fetched along with
	 * the order.
	 */
	@OneToOne(fetch = FetchType.EAGER, optional = true)
	private Transaction transaction;
	
	/**
	 * The two addresses are loaded lazily through their own named join columns. Since both are
	 * many-to-one, shipping and billing may point at the same Address row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "shipping_address_id")
	private Address shipToAddress;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "billing_address_id")
	private Address billToAddress;
	
	@Column(length = 50)
	private String retailerMail;
	
	@Column(length = 30)
	private String buyerName;
	
	@Column(length = 2)
	private String currencyPartyCode;

	/**
	 * Stored as the enum constant name, so every Currency name must fit in 3 characters.
	 */
	@Column(length = 3)
	@Enumerated(EnumType.STRING)
	private Currency currencyCode;

	@Column(length = 250)
	private String deliveryNotes;
	
	@Column(length = 50)
	private String offerCode;
	
	@Column(length = 250)
	private String comment;
	
	@Column(length = 30)
	private String requirementFlags;
	
	@Column(length = 2)
	private String shippingServiceLevel;

	/**
	 * Stored as the enum constant name, so every ShippingCarrierCode name must fit in 4
	 * characters.
	 */
	@Column(length = 4)
	@Enumerated(EnumType.STRING)
	private ShippingCarrierCode shippingCarrierCode;
	
	@Column(length = 50)
	private String  shippingCarrierName;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar shippingRequestedDeliveryDate;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar shippingHoldoffDate;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar cancellationDate;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar valueDate;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar delayedBillingDate;
	
	/**
	 * Payment terms in number of days.
	 */
	@Column(name="payment_period")
	private Integer paymentTermDays;
	

	/**
	 * These counters back the StatsCounter methods below. They are mapped under default column
	 * names and, being primitives, are 0 for a new order and never null.
	 */
	private int statsPrevMonth;
	private int statsPrevCount;
	private int statsMonth;
	private int statsCount;
	
	
	/**
	 * Determines which type of order this is.
	 */
	public OrderType getOrderType() {
		return orderType;
	}


	public void setOrderType(final OrderType orderType) {
		// Only affects storage before the first insert, because the orderType column is not
		// updatable.
		this.orderType = orderType;
	}

	/**
	 * Key of the business transaction.
	 */
	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(final String orderKey) {
		this.orderKey = orderKey;
	}

	/**
	 * Reference to the order in the retailers system.
	 */
	public String getOrderRetailerRef() {
		return orderRetailerRef;
	}

	public void setOrderRetailerRef(final String orderRetailerRef) {
		this.orderRetailerRef = orderRetailerRef;
	}

	/**
	 * The legacy order id.
	 */
	public int getOrderLegacyId() {
		return orderLegacyId;
	}
	
	/**
	 * When the retailer's order was actually placed.
	 */
	public Calendar getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(final Calendar orderDate) {
		this.orderDate = orderDate;
	}
	
	/**
	 * Date when this business transaction was last modified.
	 */
	public Calendar getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(final Calendar updatedAt) {
		// Nothing in this class refreshes the timestamp after construction, so code that changes
		// the order has to set it here.
		this.updatedAt = updatedAt;
	}

	/**
	 * Date when this business transaction was created.
	 */
	public Calendar getCreatedAt() {
		return createdAt;
	}
	

	/**
	 * Supplier mailbox of this business transaction; May not be null.
	 */
	public Mailbox getSupplierMailbox() {
		return supplierMailbox;
	}

	public void setSupplierMailbox(final Mailbox supplierMailbox) {
		// The association is not optional, so a null mailbox here makes the next insert or update
		// fail.
		this.supplierMailbox = supplierMailbox;
	}

	/**
	 * Retailer mailbox of this business transaction; May not be null.
	 */
	public Mailbox getRetailerMailbox() {
		return retailerMailbox;
	}

	public void setRetailerMailbox(final Mailbox retailerMailbox) {
		this.retailerMailbox = retailerMailbox;
	}

	public String getCustomerAccountNr() {
		return customerAccountNr;
	}


	public void setCustomerAccountNr(final String customerAccountNr) {
		this.customerAccountNr = customerAccountNr;
	}


	public String getRetailerMail() {
		return retailerMail;
	}


	public void setRetailerMail(final String retailerMail) {
		this.retailerMail = retailerMail;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(final String buyerName) {
		this.buyerName = buyerName;
	}

	public String getCurrencyPartyCode() {
		return currencyPartyCode;
	}

	public void setCurrencyPartyCode(final String currencyPartyCode) {
		this.currencyPartyCode = currencyPartyCode;
	}

	public Currency getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(final Currency currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getDeliveryNotes() {
		return deliveryNotes;
	}

	public void setDeliveryNotes(final String deliveryNotes) {
		this.deliveryNotes = deliveryNotes;
	}

	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(final String offerCode) {
		this.offerCode = offerCode;
	}

	public String getComment() {
		return comment;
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

	public String getShippingServiceLevel() {
		return shippingServiceLevel;
	}

	public void setShippingServiceLevel(final String shippingServiceLevel) {
		this.shippingServiceLevel = shippingServiceLevel;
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

	public Calendar getShippingRequestedDeliveryDate() {
		return shippingRequestedDeliveryDate;
	}

	public void setShippingRequestedDeliveryDate(final Calendar shippingRequestedDeliveryDate) {
		this.shippingRequestedDeliveryDate = shippingRequestedDeliveryDate;
	}

	public Calendar getShippingHoldoffDate() {
		return shippingHoldoffDate;
	}

	public void setShippingHoldoffDate(final Calendar shippingHoldoffDate) {
		this.shippingHoldoffDate = shippingHoldoffDate;
	}

	public Calendar getCancellationDate() {
		return cancellationDate;
	}

	public void setCancellationDate(final Calendar cancellationDate) {
		this.cancellationDate = cancellationDate;
	}

	public Calendar getValueDate() {
		return valueDate;
	}

	public void setValueDate(final Calendar valueDate) {
		this.valueDate = valueDate;
	}

	public Calendar getDelayedBillingDate() {
		return delayedBillingDate;
	}

	public void setDelayedBillingDate(final Calendar delayedBillingDate) {
		this.delayedBillingDate = delayedBillingDate;
	}

	public Integer getPaymentTermDays() {
		return paymentTermDays;
	}

	public void setPaymentTermDays(final Integer paymentTermDays) {
		// Null means that no payment term is set, which the primitive stats fields cannot express.
		this.paymentTermDays = paymentTermDays;
	}

	@Override
	public int getStatsPrevMonth() {
		return statsPrevMonth;
	}

	@Override
	public void setStatsPrevMonth(final int statsPrevMonth) {
		// The stats accessors only store and return values. Any rollover from month to previous
		// month is done by the code calling StatsCounter.
		this.statsPrevMonth = statsPrevMonth;
	}

	@Override
	public int getStatsPrevCount() {
		return statsPrevCount;
	}

	@Override
	public void setStatsPrevCount(final int statsPrevCount) {
		this.statsPrevCount = statsPrevCount;
	}

	@Override
	public int getStatsMonth() {
		return statsMonth;
	}

	@Override
	public void setStatsMonth(final int statsMonth) {
		this.statsMonth = statsMonth;
	}

	@Override
	public int getStatsCount() {
		return statsCount;
	}

	@Override
	public void setStatsCount(final int statsCount) {
		this.statsCount = statsCount;
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(final Transaction transaction) {
		// Only this side of the one-to-one is set. If Transaction maps the reverse side, that side
		// is not updated here.
		this.transaction = transaction;
	}

	public Address getShipToAddress() {
		return shipToAddress;
	}

	public void setShipToAddress(final Address shipToAddress) {
		// Accepts null. The shipping_address_id join column has no non-null constraint in this
		// mapping.
		this.shipToAddress = shipToAddress;
	}

	public Address getBillToAddress() {
		return billToAddress;
	}

	public void setBillToAddress(final Address billToAddress) {
		this.billToAddress = billToAddress;
	}
}
