// Stand-in (stubs/): replaces the order and product-information SOAP services, which are not in this code.
package de.sollavex.pubx.stubs.ws;

import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotAllowedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.OrderSupplierServicePort;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineRaiseSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;

import jakarta.jws.WebService;

import java.util.List;

/**
 * The supplier side of the order service in the SOAP stand-in (see {@link SoapServiceStub}): an
 * order is stored under the reference the client gives it.
 */
@WebService(serviceName = "OrderService", portName = "OrderServicePort", targetNamespace = "http://soap.mvb-online.com/OrderServiceV1",
    endpointInterface = "de.sollavex.pubx.ws.order.V1.impl.OrderSupplierServicePort", wsdlLocation = "META-INF/wsdl/OrderSupplierServiceV1.wsdl")
public class OrderSupplierServiceStub implements OrderSupplierServicePort {

    private final SoapServiceStub stub;

    public OrderSupplierServiceStub(final SoapServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public ServiceInfoWS getServiceInfo(final ServiceInfoRequestWS request) {
        return SoapServiceStub.serviceInfo(SoapServiceStub.ORDER_SUPPLIER_SERVICE);
    }

    @Override
    public OrderRaiseSupplierStatusWS raiseOrder(final OrderWS request) throws PartnerUnknownException, OrderNotAllowedException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        OrderStore.StoredOrder stored = new OrderStore.StoredOrder(request, OrderServiceStub.lineStatus(stub, request));
        if (!stub.getOrders().add(stored)) {
            String text = "Order '" + request.getOrderReference() + "' exists already.";
            throw new OrderNotAllowedException(text, SoapServiceStub.fault("OrderNotAllowed", text));
        }
        OrderRaiseSupplierStatusWS status = new OrderRaiseSupplierStatusWS();
        OrderStore.copyHead(request, status);
        status.setOrderLines(new OrderRaiseSupplierStatusWS.OrderLines());
        List<OrderLineWS> lines = request.getOrderLines().getOrderLine();
        for (int i = 0; i < lines.size(); i++) {
            OrderLineRaiseSupplierStatusWS line = new OrderLineRaiseSupplierStatusWS();
            OrderStore.copyLine(lines.get(i), line);
            line.setLineProcessingStatusCode(stored.getLineStatus(i));
            status.getOrderLines().getOrderLine().add(line);
        }
        return status;
    }

    @Override
    public OrderSupplierStatusWS getOrderStatus(final GetOrderStatus request) throws PartnerUnknownException, OrderNotFoundException {
        OrderStore.StoredOrder stored = OrderServiceStub.find(stub, request);
        OrderSupplierStatusWS status = new OrderSupplierStatusWS();
        OrderStore.copyHead(stored.getOrder(), status);
        status.setOrderLines(new OrderSupplierStatusWS.OrderLines());
        List<OrderLineWS> lines = stored.getOrder().getOrderLines().getOrderLine();
        for (int i = 0; i < lines.size(); i++) {
            OrderLineSupplierStatusWS line = new OrderLineSupplierStatusWS();
            OrderStore.copyLine(lines.get(i), line);
            line.setLineProcessingStatusCode(stored.getLineStatus(i));
            status.getOrderLines().getOrderLine().add(line);
        }
        return status;
    }

    @Override
    public FindOrdersResponse findOrders(final FindOrders request) throws PartnerUnknownException {
        return OrderServiceStub.findOrders(stub, request);
    }
}
