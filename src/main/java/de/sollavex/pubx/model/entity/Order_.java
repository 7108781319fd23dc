/*
 * Gives Jakarta Persistence criteria queries name constants and typed attribute handles for the
 * persisted fields of Order. The provider assigns the volatile static fields while it builds the
 * metamodel when the persistence unit starts, and they are null before that. No attribute here
 * leads to order lines, so line data is reached from the OrderLine side through its order
 * attribute.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

/**
 * Static metamodel for {@link Order}.
 */
@StaticMetamodel(Order.class)
public abstract class Order_ extends AbstractAddDataPersistentObject_ {

	/* Attributes */

	public static final String ORDER_TYPE = "orderType";
	/**
	 * Each constant must match the Order field name and the attribute field of the same name
	 * below. A constant without a matching attribute still compiles, but it fails when passed to
	 * Path.get.
	 */
	public static final String ORDER_KEY = "orderKey";
	public static final String ORDER_RETAILER_REF = "orderRetailerRef";
	public static final String ORDER_LEGACY_ID = "orderLegacyId";
	public static final String ORDER_DATE = "orderDate";
	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_AT = "updatedAt";
	public static final String SUPPLIER_MAILBOX = "supplierMailbox";
	public static final String RETAILER_MAILBOX = "retailerMailbox";
	public static final String CUSTOMER_ACCOUNT_NR = "customerAccountNr";
	public static final String TRANSACTION = "transaction";
	public static final String SHIP_TO_ADDRESS = "shipToAddress";
	public static final String BILL_TO_ADDRESS = "billToAddress";
	public static final String RETAILER_MAIL = "retailerMail";
	public static final String BUYER_NAME = "buyerName";
	/**
	 * CURRENCY_PARTY_CODE names a plain String attribute, while CURRENCY_CODE names an attribute
	 * of the Currency enum, so the two cannot be compared directly in one predicate.
	 */
	public static final String CURRENCY_PARTY_CODE = "currencyPartyCode";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String DELIVERY_NOTES = "deliveryNotes";
	public static final String OFFER_CODE = "offerCode";
	public static final String COMMENT = "comment";
	public static final String REQUIREMENT_FLAGS = "requirementFlags";
	public static final String SHIPPING_SERVICE_LEVEL = "shippingServiceLevel";
	public static final String SHIPPING_CARRIER_CODE = "shippingCarrierCode";
	public static final String SHIPPING_CARRIER_NAME = "shippingCarrierName";
	public static final String SHIPPING_REQUESTED_DELIVERY_DATE = "shippingRequestedDeliveryDate";
	public static final String SHIPPING_HOLDOFF_DATE = "shippingHoldoffDate";
	public static final String CANCELLATION_DATE = "cancellationDate";
	public static final String VALUE_DATE = "valueDate";
	public static final String DELAYED_BILLING_DATE = "delayedBillingDate";
	public static final String PAYMENT_TERM_DAYS = "paymentTermDays";
	/**
	 * The four stats attributes are separate Integer columns; the metamodel holds no rule linking
	 * a previous month value to the current one.
	 */
	public static final String STATS_PREV_MONTH = "statsPrevMonth";
	public static final String STATS_PREV_COUNT = "statsPrevCount";
	public static final String STATS_MONTH = "statsMonth";
	public static final String STATS_COUNT = "statsCount";

	/* Type */

	public static volatile EntityType<Order> class_;

	/* Attributes */

	public static volatile SingularAttribute<Order, OrderType> orderType;
	public static volatile SingularAttribute<Order, String> orderKey;
	public static volatile SingularAttribute<Order, String> orderRetailerRef;
	public static volatile SingularAttribute<Order, Integer> orderLegacyId;
	public static volatile SingularAttribute<Order, Calendar> orderDate;
	public static volatile SingularAttribute<Order, Calendar> createdAt;
	public static volatile SingularAttribute<Order, Calendar> updatedAt;
	/**
	 * supplierMailbox, retailerMailbox, transaction and both addresses are single-valued
	 * attributes whose type is another model class. Criteria paths reach the fields inside them by
	 * calling get or join on the attribute first.
	 */
	public static volatile SingularAttribute<Order, Mailbox> supplierMailbox;
	public static volatile SingularAttribute<Order, Mailbox> retailerMailbox;
	public static volatile SingularAttribute<Order, String> customerAccountNr;
	public static volatile SingularAttribute<Order, Transaction> transaction;
	/**
	 * Both addresses have the type Address, so filtering on ship-to and bill-to fields at the same
	 * time needs two separate paths, one from each attribute.
	 */
	public static volatile SingularAttribute<Order, Address> shipToAddress;
	public static volatile SingularAttribute<Order, Address> billToAddress;
	public static volatile SingularAttribute<Order, String> retailerMail;
	public static volatile SingularAttribute<Order, String> buyerName;
	public static volatile SingularAttribute<Order, String> currencyPartyCode;
	public static volatile SingularAttribute<Order, Currency> currencyCode;
	public static volatile SingularAttribute<Order, String> deliveryNotes;
	public static volatile SingularAttribute<Order, String> offerCode;
	public static volatile SingularAttribute<Order, String> comment;
	public static volatile SingularAttribute<Order, String> requirementFlags;
	public static volatile SingularAttribute<Order, String> shippingServiceLevel;
	public static volatile SingularAttribute<Order, ShippingCarrierCode> shippingCarrierCode;
	public static volatile SingularAttribute<Order, String> shippingCarrierName;
	public static volatile SingularAttribute<Order, Calendar> shippingRequestedDeliveryDate;
	public static volatile SingularAttribute<Order, Calendar> shippingHoldoffDate;
	public static volatile SingularAttribute<Order, Calendar> cancellationDate;
	public static volatile SingularAttribute<Order, Calendar> valueDate;
	public static volatile SingularAttribute<Order, Calendar> delayedBillingDate;
	public static volatile SingularAttribute<Order, Integer> paymentTermDays;
	public static volatile SingularAttribute<Order, Integer> statsPrevMonth;
	public static volatile SingularAttribute<Order, Integer> statsPrevCount;
	public static volatile SingularAttribute<Order, Integer> statsMonth;
	public static volatile SingularAttribute<Order, Integer> statsCount;

}
