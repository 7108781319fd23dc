// Stand-in (stubs/): replaces the order and product-information SOAP services, which are not in this code.
package de.sollavex.pubx.stubs.ws;

import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.OrderServicePort;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatch;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.message.OrderResponseTypeType;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;

import jakarta.jws.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * The retailer side of the order service in the SOAP stand-in (see {@link SoapServiceStub}).
 */
@WebService(serviceName = "OrderService", portName = "OrderServicePort", targetNamespace = "http://soap.mvb-online.com/OrderServiceV1",
    endpointInterface = "de.sollavex.pubx.ws.order.V1.impl.OrderServicePort", wsdlLocation = "META-INF/wsdl/OrderServiceV1.wsdl")
public class OrderServiceStub implements OrderServicePort {

    private final SoapServiceStub stub;

    public OrderServiceStub(final SoapServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public ServiceInfoWS getServiceInfo(final ServiceInfoRequestWS request) {
        return SoapServiceStub.serviceInfo(SoapServiceStub.ORDER_SERVICE);
    }

    @Override
    public OrderStatusWS raiseOrder(final OrderRaiseRetailerWS request) throws PartnerUnknownException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        OrderWS order = OrderStore.toOrder(request, stub.getOrders().nextReference());
        OrderStore.StoredOrder stored = new OrderStore.StoredOrder(order, lineStatus(stub, order));
        stub.getOrders().add(stored);
        return OrderStore.toStatus(stored);
    }

    @Override
    public OrderStatusWS getOrderStatus(final GetOrderStatus request) throws PartnerUnknownException, OrderNotFoundException {
        return OrderStore.toStatus(find(stub, request));
    }

    @Override
    public FindOrdersResponse findOrders(final FindOrders request) throws PartnerUnknownException {
        return findOrders(stub, request);
    }

    @Override
    public FindOrdersBatchResponse findOrdersBatch(final FindOrdersBatch request) throws PartnerUnknownException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        FindOrdersBatchResponse response = new FindOrdersBatchResponse();
        for (FindOrdersBatch.OrderBatchRequestInformation information : request.getOrderBatchRequestInformation()) {
            OrderStore.Query query = new OrderStore.Query();
            query.retailer = request.getRetailer();
            query.supplier = request.getSupplier();
            query.orderDate = information.getOrderDate();
            query.orderDateFrom = information.getOrderDateFrom();
            query.orderDateTo = information.getOrderDateTo();
            query.orderReference = information.getOrderReference();
            query.orderRetailerReference = information.getOrderRetailerReference();
            query.lineReference = information.getLineReference();
            query.lineRetailerReference = information.getLineRetailerReference();
            query.isbn = information.getIsbn();
            FindOrdersBatchResponse.OrderBatchResponseInformation answer = new FindOrdersBatchResponse.OrderBatchResponseInformation();
            answer.setQueryId(information.getQueryId());
            for (OrderStore.StoredOrder stored : stub.getOrders().find(query)) {
                answer.getOrder().add(OrderStore.toStatus(stored));
            }
            answer.setOrderResponseType(answer.getOrder().isEmpty() ? OrderResponseTypeType.NOT_FOUND : OrderResponseTypeType.CURRENT_STATE);
            response.getOrderBatchResponseInformation().add(answer);
        }
        return response;
    }

    /**
     * findOrders of both sides
     * @param stub the stand-in
     * @param request the request
     * @return the information of each matching order
     * @throws PartnerUnknownException if a partner is unknown
     */
    static FindOrdersResponse findOrders(final SoapServiceStub stub, final FindOrders request) throws PartnerUnknownException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        OrderStore.Query query = new OrderStore.Query();
        query.retailer = request.getRetailer();
        query.supplier = request.getSupplier();
        query.orderDate = request.getOrderDate();
        query.orderDateFrom = request.getOrderDateFrom();
        query.orderDateTo = request.getOrderDateTo();
        query.orderReference = request.getOrderReference();
        query.orderRetailerReference = request.getOrderRetailerReference();
        query.lineReference = request.getLineReference();
        query.lineRetailerReference = request.getLineRetailerReference();
        query.isbn = request.getIsbn();
        FindOrdersResponse response = new FindOrdersResponse();
        for (OrderStore.StoredOrder stored : stub.getOrders().find(query)) {
            response.getOrderInformation().add(OrderStore.toInformation(stored));
        }
        return response;
    }

    /**
     * getOrderStatus of both sides
     * @param stub the stand-in
     * @param request the request
     * @return the stored order
     * @throws PartnerUnknownException if a partner is unknown
     * @throws OrderNotFoundException if the retailer has no order with that reference
     */
    static OrderStore.StoredOrder find(final SoapServiceStub stub, final GetOrderStatus request) throws PartnerUnknownException, OrderNotFoundException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        OrderStore.StoredOrder stored = stub.getOrders().find(request.getOrderReference(), request.getRetailer());
        if (stored == null) {
            String text = "Order '" + request.getOrderReference() + "' not found.";
            throw new OrderNotFoundException(text, SoapServiceStub.fault("OrderNotFound", text));
        }
        return stored;
    }

    /**
     * a line is retrieved when the order's supplier carries its product, else rejected
     * @param stub the stand-in
     * @param order the order
     * @return the status of each line
     */
    static List<OrderLineProcessingStatus> lineStatus(final SoapServiceStub stub, final OrderWS order) {
        List<OrderLineProcessingStatus> result = new ArrayList<>();
        for (OrderLineWS line : order.getOrderLines().getOrderLine()) {
            SoapServiceStub.Product product = stub.getProduct(OrderStore.ean(line.getProductIdentifier()));
            boolean carried = product != null && order.getSupplier() != null && product.getSupplierMailbox().equals(order.getSupplier().getValue());
            result.add(carried ? OrderLineProcessingStatus.RETRIEVED : OrderLineProcessingStatus.REJECTED);
        }
        return result;
    }
}
