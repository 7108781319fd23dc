/*
 * Gives Jakarta Persistence criteria queries both name constants and typed attribute handles for
 * the persisted fields of OrderLine. The String constants serve calls such as root.get(name). The
 * persistence provider assigns the volatile static attribute fields while it builds the metamodel,
 * so they are null until the persistence unit has started. Attributes inherited from
 * AbstractAddDataPersistentObject are reached through the superclass metamodel. The order
 * attribute links a line to its Order, and Order_ declares no attribute leading back to lines, so
 * queries that combine both must start from OrderLine.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Static metamodel for {@link OrderLine}.
 */
@StaticMetamodel(OrderLine.class)
public abstract class OrderLine_ extends AbstractAddDataPersistentObject_ {

	/* Attributes */

	public static final String PRODUCT_ID = "productId";
	/**
	 * Each name must equal the matching OrderLine field name exactly. Path.get with a name the
	 * entity lacks fails with an IllegalArgumentException when the query is built, not at compile
	 * time, so renaming a field means changing the entity, this constant and the attribute field
	 * below together.
	 */
	public static final String ORDER_LINE_NR = "orderLineNr";
	public static final String ORDER_LINE_KEY = "orderLineKey";
	public static final String ORDER_LINE_RETAILER_REF = "orderLineRetailerRef";
	public static final String TITLE = "title";
	public static final String SUB_TITLE = "subTitle";
	public static final String AUTHOR = "author";
	public static final String PUBLISHER = "publisher";
	public static final String PUBLICATION_DATE = "publicationDate";
	/**
	 * The money attributes price, priceList and discount are typed BigDecimal below, so criteria
	 * comparisons and arithmetic on them keep decimal precision. priceListType and currencyCode
	 * are separate attributes and are filtered on separately.
	 */
	public static final String PRICE = "price";
	public static final String PRICE_LIST = "priceList";
	public static final String PRICE_LIST_TYPE = "priceListType";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String DISCOUNT = "discount";
	/**
	 * Each quantity stage is its own Integer attribute: ordered, acknowledged with its shipping,
	 * backordered and canceled split, shipped and invoiced. Nothing here ties them together, so a
	 * check such as whether the split adds up to the acknowledged amount must be written out in
	 * the query.
	 */
	public static final String QUANTITY_ORDERED = "quantityOrdered";
	public static final String QUANTITY_ACKNOWLEDGED = "quantityAcknowledged";
	public static final String QUANTITY_ACKNOWLEDGED_SHIPPING = "quantityAcknowledgedShipping";
	public static final String QUANTITY_ACKNOWLEDGED_BACKORDERED = "quantityAcknowledgedBackordered";
	public static final String QUANTITY_ACKNOWLEDGED_CANCELED = "quantityAcknowledgedCanceled";
	public static final String QUANTITY_SHIPPED = "quantityShipped";
	public static final String QUANTITY_INVOICED = "quantityInvoiced";
	public static final String UOM = "uom";
	public static final String ACKNOWLEDGEMENT_NR = "acknowledgementNr";
	public static final String ACKNOWLEDGEMENT_DATE = "acknowledgementDate";
	public static final String EXPECTED_SHIPPING_DATE_BACKORDERED = "expectedShippingDateBackordered";
	public static final String SHIPPING_NOTICE_NR = "shippingNoticeNr";
	public static final String SHIPPING_DATE = "shippingDate";
	public static final String SHIPPING_CARRIER_CODE = "shippingCarrierCode";
	public static final String SHIPPING_CARRIER_NAME = "shippingCarrierName";
	public static final String PACKAGING_SLIP_NR = "packagingSlipNr";
	/**
	 * packagingNrs, deliveryDates and deliverySignatures are declared below as SingularAttribute
	 * of String, so despite the plural names each is one column value; query them with string
	 * predicates such as like, not with joins.
	 */
	public static final String PACKAGING_NRS = "packagingNrs";
	public static final String DELIVERY_DATES = "deliveryDates";
	public static final String DELIVERY_SIGNATURES = "deliverySignatures";
	public static final String INVOICE_NR = "invoiceNr";
	public static final String INVOICE_DATE = "invoiceDate";
	public static final String OFFER_CODE = "offerCode";
	public static final String COMMENT = "comment";
	public static final String REQUIREMENT_FLAGS = "requirementFlags";
	public static final String PROCESSING_STATUS = "processingStatus";
	public static final String PROCESSING_STATUS_SHIPPED = "processingStatusShipped";
	public static final String PROCESSING_STATUS_BACKORDERED = "processingStatusBackordered";
	public static final String PROCESSING_STATUS_CANCELED = "processingStatusCanceled";
	public static final String PRODUCT_STATUS_SHIPPED = "productStatusShipped";
	public static final String PRODUCT_STATUS_BACKORDERED = "productStatusBackordered";
	public static final String PRODUCT_STATUS_CANCELED = "productStatusCanceled";
	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_AT = "updatedAt";

	/* Relationships */

	public static final String ORDER = "order";

	/* Type */

	public static volatile EntityType<OrderLine> class_;

	/* Attributes */

	public static volatile SingularAttribute<OrderLine, ProductId> productId;
	/**
	 * The volatile modifier makes the provider's assignment of these fields visible to threads
	 * that build queries later. Typed Integer, this attribute yields an Expression of Integer, so
	 * it can be used with numeric comparisons such as gt or between.
	 */
	public static volatile SingularAttribute<OrderLine, Integer> orderLineNr;
	public static volatile SingularAttribute<OrderLine, String> orderLineKey;
	public static volatile SingularAttribute<OrderLine, String> orderLineRetailerRef;
	public static volatile SingularAttribute<OrderLine, String> title;
	public static volatile SingularAttribute<OrderLine, String> subTitle;
	public static volatile SingularAttribute<OrderLine, String> author;
	public static volatile SingularAttribute<OrderLine, String> publisher;
	/**
	 * Date attributes are typed Calendar, so values bound against them in criteria parameters must
	 * be Calendar instances too.
	 */
	public static volatile SingularAttribute<OrderLine, Calendar> publicationDate;
	public static volatile SingularAttribute<OrderLine, BigDecimal> price;
	public static volatile SingularAttribute<OrderLine, BigDecimal> priceList;
	public static volatile SingularAttribute<OrderLine, PriceType> priceListType;
	public static volatile SingularAttribute<OrderLine, Currency> currencyCode;
	public static volatile SingularAttribute<OrderLine, BigDecimal> discount;
	public static volatile SingularAttribute<OrderLine, Integer> quantityOrdered;
	public static volatile SingularAttribute<OrderLine, Integer> quantityAcknowledged;
	public static volatile SingularAttribute<OrderLine, Integer> quantityAcknowledgedShipping;
	public static volatile SingularAttribute<OrderLine, Integer> quantityAcknowledgedBackordered;
	public static volatile SingularAttribute<OrderLine, Integer> quantityAcknowledgedCanceled;
	public static volatile SingularAttribute<OrderLine, Integer> quantityShipped;
	public static volatile SingularAttribute<OrderLine, Integer> quantityInvoiced;
	public static volatile SingularAttribute<OrderLine, String> uom;
	public static volatile SingularAttribute<OrderLine, String> acknowledgementNr;
	public static volatile SingularAttribute<OrderLine, Calendar> acknowledgementDate;
	public static volatile SingularAttribute<OrderLine, Calendar> expectedShippingDateBackordered;
	public static volatile SingularAttribute<OrderLine, String> shippingNoticeNr;
	public static volatile SingularAttribute<OrderLine, Calendar> shippingDate;
	public static volatile SingularAttribute<OrderLine, ShippingCarrierCode> shippingCarrierCode;
	public static volatile SingularAttribute<OrderLine, String> shippingCarrierName;
	public static volatile SingularAttribute<OrderLine, String> packagingSlipNr;
	public static volatile SingularAttribute<OrderLine, String> packagingNrs;
	public static volatile SingularAttribute<OrderLine, String> deliveryDates;
	public static volatile SingularAttribute<OrderLine, String> deliverySignatures;
	public static volatile SingularAttribute<OrderLine, String> invoiceNr;
	public static volatile SingularAttribute<OrderLine, Calendar> invoiceDate;
	public static volatile SingularAttribute<OrderLine, String> offerCode;
	public static volatile SingularAttribute<OrderLine, String> comment;
	public static volatile SingularAttribute<OrderLine, String> requirementFlags;
	/**
	 * The four processing status attributes share the enum OrderLineProcessingStatus, and the
	 * three product status attributes further down share OrderLineProductStatus. A predicate
	 * therefore compares each of them against a constant of its own enum, and a status value
	 * cannot be matched across the two groups.
	 */
	public static volatile SingularAttribute<OrderLine, OrderLineProcessingStatus> processingStatus;
	public static volatile SingularAttribute<OrderLine, OrderLineProcessingStatus> processingStatusShipped;
	public static volatile SingularAttribute<OrderLine, OrderLineProcessingStatus> processingStatusBackordered;
	public static volatile SingularAttribute<OrderLine, OrderLineProcessingStatus> processingStatusCanceled;
	public static volatile SingularAttribute<OrderLine, OrderLineProductStatus> productStatusShipped;
	public static volatile SingularAttribute<OrderLine, OrderLineProductStatus> productStatusBackordered;
	public static volatile SingularAttribute<OrderLine, OrderLineProductStatus> productStatusCanceled;
	/**
	 * createdAt and updatedAt also appear in Order_; each class declares its own copy because
	 * every metamodel field is typed by its owning entity.
	 */
	public static volatile SingularAttribute<OrderLine, Calendar> createdAt;
	public static volatile SingularAttribute<OrderLine, Calendar> updatedAt;

	/* Relationships */

	public static volatile SingularAttribute<OrderLine, Order> order;

}
