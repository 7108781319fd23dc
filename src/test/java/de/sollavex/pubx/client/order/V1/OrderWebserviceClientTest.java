/*
 * Exercises the retailer and supplier order SOAP clients end to end against a SoapServiceStub,
 * which is started once for the class and closed after it. The stub holds one product, under the
 * EAN constant and owned by mailbox SUPPLIER, and knows the retailer RETAILER. retailerPort builds
 * an OrderWebserviceClient aimed at the stub's order service, with schema validation on and
 * failing on errors, and returns its port. raiseOrder and statusRequest build the messages; every
 * partner in them is identified by mailbox name through partner. The tests raise orders with fresh
 * UUID references and read them back by reference, by retailer reference and in a batch. They also
 * check the not-found fault, the schema refusal and the supplier-side port.
 */
package de.sollavex.pubx.client.order.V1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.soap.enums.PartnerIdentificator;
import de.sollavex.pubx.stubs.ws.SoapServiceStub;
import de.sollavex.pubx.ws.common.V1.impl.identification.PartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.OrderServicePort;
import de.sollavex.pubx.ws.order.V1.impl.OrderSupplierServicePort;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatch;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.message.OrderInformationWS;
import de.sollavex.pubx.ws.order.V1.impl.message.OrderResponseTypeType;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;

import jakarta.xml.ws.WebServiceException;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

/**
 * The order clients against the SOAP stand-in from stubs/, created as the helper's tasks create
 * them (schema validation on, failing on errors).
 */
class OrderWebserviceClientTest {

    /**
     * This is the key of the stub's only product and also the product id on raised order lines, so
     * each line names a product the stub knows.
     */
    private static final String EAN = "9780306406157";
    /**
     * Shared by every test in the class. Orders raised by one test stay on the stub, which is why
     * each test uses references of its own.
     */
    private static SoapServiceStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 lets the stub pick a free port; getUrl then yields the address it actually bound.
        stub = SoapServiceStub.start(0, Map.of(EAN, new SoapServiceStub.Product("SUPPLIER", "A Title", new BigDecimal("12.50"), "USD")), List.of("RETAILER"));
    }

    @AfterAll
    static void stopStub() {
        stub.close();
    }

    private static OrderServicePort retailerPort() throws Exception {
        // Each call builds a new client whose overrides fix the endpoint to the stub and turn both
        // validation switches on.
        OrderWebserviceClient client = new OrderWebserviceClient() {
            @Override
            protected String getURLString() {
                return stub.getUrl(SoapServiceStub.ORDER_SERVICE);
            }

            @Override
            protected boolean isValidationEnabled() {
                return true;
            }

            @Override
            protected boolean isValidationFailEnabled() {
                return true;
            }
        };
        // Initialization gets an empty MockEnvironment, so only the overrides above set the URL
        // and validation. The port is read only after initialization.
        client.initializeClient(new MockEnvironment());
        return client.getPort();
    }

    /**
     * Generic, so it returns the same instance typed as RetailerPartnerWS or SupplierPartnerWS and
     * can go straight into setRetailer or setSupplier.
     */
    private static <T extends PartnerWS> T partner(final T partner, final String mailbox) {
        partner.setType(PartnerIdentificator.MAILBOX_NAME);
        partner.setValue(mailbox);
        return partner;
    }

    /** raise an order of one line with a fresh retailer reference */
    private static OrderStatusWS raiseOrder(final OrderServicePort port, final String retailerReference) throws Exception {
        // No order reference is set here: the service assigns it, and callers read it from the
        // returned status.
        OrderRaiseRetailerWS order = new OrderRaiseRetailerWS();
        order.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        order.setSupplier(partner(new SupplierPartnerWS(), "SUPPLIER"));
        order.setOrderDate(Calendar.getInstance());
        order.setOrderRetailerReference(retailerReference);
        order.setOrderLines(new OrderRaiseRetailerWS.OrderLines());
        OrderLineRaiseRetailerWS line = new OrderLineRaiseRetailerWS();
        // The product id is built from the EAN with qualifier EN, matching the stub's product key.
        line.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(EAN, ProductIdQualifier.EN)));
        line.setQuantity(3);
        // The price is the same amount and currency the stub holds for the product.
        line.getPrice().add(OnixTypesUtil.buildPrice(new BigDecimal("12.50"), "USD", true));
        order.getOrderLines().getOrderLine().add(line);
        return port.raiseOrder(order);
    }

    /**
     * Looks an order up by the service-assigned order reference, on behalf of retailer RETAILER.
     */
    private static GetOrderStatus statusRequest(final String reference) {
        GetOrderStatus request = new GetOrderStatus();
        request.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        request.setOrderReference(reference);
        return request;
    }

    @Test
    void serviceInfoNamesTheService() throws Exception {
        // An empty request is enough; the test expects the stub's order service name and a passing
        // self-test.
        ServiceInfoWS info = retailerPort().getServiceInfo(new ServiceInfoRequestWS());
        assertEquals(SoapServiceStub.ORDER_SERVICE, info.getName());
        assertTrue(info.isSelfTestSucceeded());
    }

    @Test
    void raisedOrderIsReadBackByItsReference() throws Exception {
        OrderServicePort port = retailerPort();
        OrderStatusWS raised = raiseOrder(port, "PO-" + UUID.randomUUID());

        OrderStatusWS status = port.getOrderStatus(statusRequest(raised.getOrderReference()));

        assertEquals(raised.getOrderReference(), status.getOrderReference());
        assertEquals(raised.getOrderRetailerReference(), status.getOrderRetailerReference());
        assertEquals(1, status.getOrderLines().getOrderLine().size());
        assertEquals(3, status.getOrderLines().getOrderLine().get(0).getQuantity());
        // A line that has just been read back is expected to report RETRIEVED.
        assertEquals(OrderLineProcessingStatus.RETRIEVED, status.getOrderLines().getOrderLine().get(0).getLineProcessingStatusCode());
    }

    @Test
    void findOrdersFiltersByRetailerReference() throws Exception {
        OrderServicePort port = retailerPort();
        String retailerReference = "PO-" + UUID.randomUUID();
        OrderStatusWS raised = raiseOrder(port, retailerReference);
        // A second order under another reference gives the filter something to exclude; exactly
        // one hit, the first order, must come back.
        raiseOrder(port, "PO-" + UUID.randomUUID());

        FindOrders request = new FindOrders();
        request.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        request.setOrderRetailerReference(retailerReference);
        List<OrderInformationWS> found = port.findOrders(request).getOrderInformation();

        assertEquals(1, found.size());
        assertEquals(raised.getOrderReference(), found.get(0).getOrderReference());
        // The count is 1 because raiseOrder always adds a single line.
        assertEquals(1, found.get(0).getNumberOfOrderLines().intValue());
    }

    @Test
    void batchAnswersEachQueryById() throws Exception {
        OrderServicePort port = retailerPort();
        String retailerReference = "PO-" + UUID.randomUUID();
        raiseOrder(port, retailerReference);

        FindOrdersBatch request = new FindOrdersBatch();
        request.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        request.setSupplier(partner(new SupplierPartnerWS(), "SUPPLIER"));
        // Two queries go in one batch. "found" uses the reference just raised, and "missing" uses
        // a fresh UUID that no order has.
        FindOrdersBatch.OrderBatchRequestInformation found = new FindOrdersBatch.OrderBatchRequestInformation();
        found.setQueryId("found");
        found.setOrderRetailerReference(retailerReference);
        request.getOrderBatchRequestInformation().add(found);
        FindOrdersBatch.OrderBatchRequestInformation missing = new FindOrdersBatch.OrderBatchRequestInformation();
        missing.setQueryId("missing");
        missing.setOrderRetailerReference("PO-" + UUID.randomUUID());
        request.getOrderBatchRequestInformation().add(missing);
        List<FindOrdersBatchResponse.OrderBatchResponseInformation> answers = port.findOrdersBatch(request).getOrderBatchResponseInformation();

        // Answers are read by index, so they are expected in request order. Each answer echoes its
        // query id, and the found one carries the order in its current state.
        assertEquals("found", answers.get(0).getQueryId());
        assertEquals(OrderResponseTypeType.CURRENT_STATE, answers.get(0).getOrderResponseType());
        assertEquals(retailerReference, answers.get(0).getOrder().get(0).getOrderRetailerReference());
        assertEquals("missing", answers.get(1).getQueryId());
        assertEquals(OrderResponseTypeType.NOT_FOUND, answers.get(1).getOrderResponseType());
    }

    @Test
    void unknownOrderReferenceRaisesOrderNotFound() throws Exception {
        // The fault detail carries the message code OrderNotFound as its first message.
        OrderNotFoundException e = assertThrows(OrderNotFoundException.class, () -> retailerPort().getOrderStatus(statusRequest("no-such-order")));
        assertEquals("OrderNotFound", e.getFaultInfo().getMessage().get(0).getMessageCode());
    }

    @Test
    void requestFailingTheSchemaIsRefused() throws Exception {
        // the retailer is required by the schema
        FindOrders request = new FindOrders();
        // The retailer is left unset. With validation failing on errors, the call must throw
        // WebServiceException rather than return an answer or a business fault.
        request.setOrderRetailerReference("PO-1");
        assertThrows(WebServiceException.class, () -> retailerPort().findOrders(request));
    }

    @Test
    void supplierSideStoresTheOrderUnderItsReference() throws Exception {
        // The supplier client takes its endpoint from the constructor instead of an override.
        OrderSupplierWebserviceClient client = new OrderSupplierWebserviceClient(stub.getUrl(SoapServiceStub.ORDER_SUPPLIER_SERVICE), null, null, null, false, true);
        // Turns validation failures into errors for the OrderSupplierServiceV1 client through the
        // environment property.
        MockEnvironment env = new MockEnvironment().withProperty("client.webservice.OrderSupplierServiceV1.validationFail", "true");
        client.initializeClient(env);
        OrderSupplierServicePort port = client.getPort();
        OrderWS order = new OrderWS();
        // On the supplier side the caller sets the order reference, and the service is expected to
        // keep it unchanged.
        order.setOrderReference("SUP-" + UUID.randomUUID());
        order.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        order.setSupplier(partner(new SupplierPartnerWS(), "SUPPLIER"));
        order.setOrderDate(Calendar.getInstance());
        order.setOrderLines(new OrderWS.OrderLines());
        OrderLineWS line = new OrderLineWS();
        line.setLineNumber(1);
        // This product id is not among the stub's products, and the raise is still expected to
        // succeed.
        line.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId("9780000000002", ProductIdQualifier.EN)));
        line.setQuantity(1);
        order.getOrderLines().getOrderLine().add(line);

        OrderRaiseSupplierStatusWS raised = port.raiseOrder(order);

        assertEquals(order.getOrderReference(), raised.getOrderReference());
        // The retailer-side statusRequest is sent to the supplier port and must find the order
        // under the same reference.
        assertEquals(order.getOrderReference(), port.getOrderStatus(statusRequest(order.getOrderReference())).getOrderReference());
    }
}
