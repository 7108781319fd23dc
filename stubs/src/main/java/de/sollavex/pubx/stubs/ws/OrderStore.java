// Stand-in (stubs/): replaces the order and product-information SOAP services, which are not in this code.
package de.sollavex.pubx.stubs.ws;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.ws.common.V1.impl.identification.PartnerWS;
import de.sollavex.pubx.ws.order.V1.impl.message.OrderInformationWS;
import de.sollavex.pubx.ws.order.V1.impl.order.AbstractOrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.AbstractOrderWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;

import java.math.BigInteger;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;

/**
 * The orders of the SOAP stand-in (see {@link SoapServiceStub}), in memory: each order is kept as
 * the full order of the supplier side with the processing status of each line.
 */
final class OrderStore {

    /** a stored order and the processing status of its lines (same order as the lines) */
    static final class StoredOrder {
        private final OrderWS order;
        private final List<OrderLineProcessingStatus> lineStatus;

        StoredOrder(final OrderWS order, final List<OrderLineProcessingStatus> lineStatus) {
            this.order = order;
            this.lineStatus = lineStatus;
        }

        OrderWS getOrder() {
            return order;
        }

        OrderLineProcessingStatus getLineStatus(final int index) {
            return lineStatus.get(index);
        }
    }

    /** the search criteria of findOrders and of each query of findOrdersBatch (null: any) */
    static final class Query {
        PartnerWS retailer;
        PartnerWS supplier;
        Calendar orderDate;
        Calendar orderDateFrom;
        Calendar orderDateTo;
        String orderReference;
        String orderRetailerReference;
        String lineReference;
        String lineRetailerReference;
        String isbn;
    }

    private final Map<String, StoredOrder> orders = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    /**
     * @return a reference not given out before by this store
     */
    String nextReference() {
        return "SO" + System.currentTimeMillis() + "-" + sequence.incrementAndGet();
    }

    /**
     * store an order unless its reference is taken
     * @param stored the order
     * @return false if an order with that reference exists
     */
    boolean add(final StoredOrder stored) {
        return orders.putIfAbsent(stored.getOrder().getOrderReference(), stored) == null;
    }

    /**
     * @param reference the order reference
     * @param retailer the asking retailer
     * @return the order with that reference of that retailer, null if there is none
     */
    StoredOrder find(final String reference, final PartnerWS retailer) {
        StoredOrder stored = reference == null ? null : orders.get(reference);
        return stored != null && samePartner(retailer, stored.getOrder().getRetailer()) ? stored : null;
    }

    /**
     * @param query the criteria
     * @return the orders that meet all given criteria, oldest order date first
     */
    List<StoredOrder> find(final Query query) {
        List<StoredOrder> result = new ArrayList<>();
        for (StoredOrder stored : orders.values()) {
            OrderWS order = stored.getOrder();
            LocalDate date = toDate(order.getOrderDate());
            boolean match = samePartner(query.retailer, order.getRetailer())
                && (query.supplier == null || samePartner(query.supplier, order.getSupplier()))
                && (query.orderDate == null || date.equals(toDate(query.orderDate)))
                && (query.orderDateFrom == null || !date.isBefore(toDate(query.orderDateFrom)))
                && (query.orderDateTo == null || !date.isAfter(toDate(query.orderDateTo)))
                && (query.orderReference == null || query.orderReference.equals(order.getOrderReference()))
                && (query.orderRetailerReference == null || query.orderRetailerReference.equals(order.getOrderRetailerReference()))
                && (query.lineReference == null || hasLine(order, line -> query.lineReference.equals(line.getLineReference())))
                && (query.lineRetailerReference == null || hasLine(order, line -> query.lineRetailerReference.equals(line.getLineRetailerReference())))
                && (query.isbn == null || hasLine(order, line -> query.isbn.equals(ean(line.getProductIdentifier()))));
            if (match) {
                result.add(stored);
            }
        }
        result.sort((a, b) -> a.getOrder().getOrderDate().compareTo(b.getOrder().getOrderDate()));
        return result;
    }

    private static boolean hasLine(final OrderWS order, final Predicate<OrderLineWS> test) {
        return order.getOrderLines() != null && order.getOrderLines().getOrderLine().stream().anyMatch(test);
    }

    private static boolean samePartner(final PartnerWS asked, final PartnerWS stored) {
        return asked != null && stored != null && Objects.equals(asked.getValue(), stored.getValue());
    }

    private static LocalDate toDate(final Calendar calendar) {
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param productIdentifier a product identifier
     * @return its value (the EAN), null if there is none
     */
    static String ean(final ProductIdentifierWS productIdentifier) {
        return productIdentifier == null || productIdentifier.getIDValue() == null ? null : OnixTypesUtil.getProductIdIdentifier(productIdentifier);
    }

    /**
     * the order of the retailer side as the full order under the given reference; lines are
     * numbered from 1 and referenced as "reference-number"
     * @param request the raised order
     * @param reference the new order reference
     * @return the full order
     */
    static OrderWS toOrder(final OrderRaiseRetailerWS request, final String reference) {
        OrderWS order = new OrderWS();
        order.setOrderType(request.getOrderType());
        order.setOrderReference(reference);
        order.setOrderRetailerReference(request.getOrderRetailerReference());
        order.setOrderDate(request.getOrderDate());
        order.setSupplier(request.getSupplier());
        order.setRetailer(request.getRetailer());
        order.setShippingAddress(request.getShippingAddress());
        order.setBillingAddress(request.getBillingAddress());
        order.setPromotionalCode(request.getPromotionalCode());
        order.setRetailerEMail(request.getRetailerEMail());
        order.setDelivery(request.getDelivery());
        order.setPayment(request.getPayment());
        order.setOrderLines(new OrderWS.OrderLines());
        int lineNumber = 0;
        for (OrderLineRaiseRetailerWS requestLine : request.getOrderLines().getOrderLine()) {
            lineNumber++;
            OrderLineWS line = new OrderLineWS();
            line.setLineNumber(lineNumber);
            line.setLineReference(reference + "-" + lineNumber);
            line.setLineRetailerReference(requestLine.getLineRetailerReference());
            line.setProductIdentifier(requestLine.getProductIdentifier());
            line.setQuantity(requestLine.getQuantity());
            line.getTitleDetail().addAll(requestLine.getTitleDetail());
            line.getContributor().addAll(requestLine.getContributor());
            line.getPrice().addAll(requestLine.getPrice());
            line.setDiscount(requestLine.getDiscount());
            line.setPromotionalCode(requestLine.getPromotionalCode());
            line.setAllowBackorder(requestLine.isAllowBackorder());
            line.setAllowPartialSupply(requestLine.isAllowPartialSupply());
            order.getOrderLines().getOrderLine().add(line);
        }
        return order;
    }

    /**
     * copy the order head (an order without a type is an ORDER)
     * @param from the stored order
     * @param to the answer
     */
    static void copyHead(final AbstractOrderWS from, final AbstractOrderWS to) {
        to.setOrderType(from.getOrderType() == null ? OrderType.ORDER : from.getOrderType());
        to.setOrderReference(from.getOrderReference());
        to.setOrderRetailerReference(from.getOrderRetailerReference());
        to.setOrderDate(from.getOrderDate());
        to.setSupplier(from.getSupplier());
        to.setRetailer(from.getRetailer());
        to.setShippingAddress(from.getShippingAddress());
        to.setBillingAddress(from.getBillingAddress());
        to.setPromotionalCode(from.getPromotionalCode());
    }

    /**
     * copy an order line
     * @param from the stored line
     * @param to the line of the answer
     */
    static void copyLine(final AbstractOrderLineWS from, final AbstractOrderLineWS to) {
        to.setLineNumber(from.getLineNumber());
        to.setLineReference(from.getLineReference());
        to.setLineRetailerReference(from.getLineRetailerReference());
        to.setProductIdentifier(from.getProductIdentifier());
        to.setQuantity(from.getQuantity());
        to.getTitleDetail().addAll(from.getTitleDetail());
        to.getContributor().addAll(from.getContributor());
        to.getPrice().addAll(from.getPrice());
        to.setDiscount(from.getDiscount());
        to.setPromotionalCode(from.getPromotionalCode());
    }

    /**
     * @param stored a stored order
     * @return its status as the retailer side answers it
     */
    static OrderStatusWS toStatus(final StoredOrder stored) {
        OrderStatusWS status = new OrderStatusWS();
        copyHead(stored.getOrder(), status);
        status.setOrderLines(new OrderStatusWS.OrderLines());
        List<OrderLineWS> lines = stored.getOrder().getOrderLines().getOrderLine();
        for (int i = 0; i < lines.size(); i++) {
            OrderLineStatusWS line = new OrderLineStatusWS();
            copyLine(lines.get(i), line);
            line.setLineProcessingStatusCode(stored.getLineStatus(i));
            status.getOrderLines().getOrderLine().add(line);
        }
        return status;
    }

    /**
     * @param stored a stored order
     * @return the information findOrders answers for it
     */
    static OrderInformationWS toInformation(final StoredOrder stored) {
        OrderWS order = stored.getOrder();
        OrderInformationWS information = new OrderInformationWS();
        information.setOrderType(order.getOrderType() == null ? OrderType.ORDER : order.getOrderType());
        information.setOrderReference(order.getOrderReference());
        information.setOrderRetailerReference(order.getOrderRetailerReference());
        information.setOrderDate(order.getOrderDate());
        information.setSupplier(order.getSupplier());
        information.setRetailer(order.getRetailer());
        information.setNumberOfOrderLines(BigInteger.valueOf(order.getOrderLines().getOrderLine().size()));
        return information;
    }
}
