/*
 * Drives integration-test SOAP calls against order and product-information services from
 * command-line style parameter lists. Each public action first checks the parameter count. It then
 * gets a port from a subclass-supplied client that is initialized with the Spring Environment,
 * builds a request with the protected helpers, hands the web-service call to an abstract method
 * and logs the result as JSON. Failures from the call go to handleSoapException, which logs them,
 * pretty-prints any SOAP fault and always ends in a TestHelperException. Subclasses bind the two
 * port type parameters and supply the service-specific calls, order-line objects and configuration
 * defaults.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.commons.IdGenerator;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.mailbox.util.PartnerSoapUtil;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.RequirementFlag;
import de.sollavex.pubx.soap.AbstractWebserviceClient;
import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.common.V1.impl.address.AddressWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.order.V1.exception.FeatureNotSupportedBySupplierException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotAllowedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.OrderServicePort;
import de.sollavex.pubx.ws.order.V1.impl.OrderSupplierServicePort;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatch;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.message.OrderInformationWS;
import de.sollavex.pubx.ws.order.V1.impl.order.AbstractOrderWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;
import de.sollavex.pubx.ws.ppi.V1.exception.ProductNotFoundException;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProducts;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProductsResponse;

import jakarta.xml.soap.SOAPFault;
import jakarta.xml.ws.soap.SOAPFaultException;

import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.zalnedor.ns.onix.V3.referencepart.PriceWS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

/**
 * TPortOrder is the port type used for order calls and service info, and TPortProduct the one used
 * for product lookups. Each is produced by the matching getClient method and resolved through
 * getPortOrder or getPortProductInformation.
 */
@SuppressWarnings({"squid:MethodCyclomaticComplexity", "squid:S1192", "PMD.TooManyMethods", "PMD.GodClass", "PMD.AvoidDuplicateLiterals", "PMD.CyclomaticComplexity", "PMD.NPathComplexity"})
public abstract class AbstractSoapRequestTask<TPortOrder, TPortProduct> {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            AbstractSoapRequestTask.class);

    // Property key that subclasses can read from the Environment; it is protected so they share
    // the same name.
    protected static final String PROPERTY_TEST_SUPPLIER = "pubx.integrationTest.testSupplier";
    // Read by getRetailerPartner on every call, so changing the property affects each request
    // built afterwards. When it is absent, the subclass default from
    // getUseCustomerAccountNrDefault applies.
    private static final String PROPERTY_USE_CUSTOMER_ACCOUNT_NR = "pubx.integrationTest.useCustomerAccountNr";

    // Set by Spring injection. getRetailerPartner, getPortOrder and getPortProductInformation all
    // dereference it, so the task must be created as a Spring bean before any action runs.
    @Autowired
    private Environment env;

    //------------------------------------------------------------------------------------------------------------------
    // Aktion: Serviceinfo
    //------------------------------------------------------------------------------------------------------------------
    public void getServiceInfo(final List<String> otherParams) throws TestHelperException {
        // Exactly one parameter, the service URL, is accepted; a null list or any other count is
        // logged with the usage prefix and rejected before a port is built.
        if (otherParams == null || otherParams.size() != 1) {
            LOGGER.error("Invalid number of parameters\n\n{} url",
                    TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} url");
        }

        // The port is built outside the try block, so an InvalidConfigurationException from an
        // unusable URL propagates directly instead of going through handleSoapException.
        TPortOrder port = getPortOrder(otherParams.get(0));

        try {
            ServiceInfoWS result = getServiceInfo(port);
            log("getServiceInfo", result);
        } catch (@SuppressWarnings("squid:S1166") AuthorizationException | UnexpectedException | RuntimeException ex) {
            handleSoapException(ex);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Aktion: Bestellen
    //------------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("PMD.AvoidRethrowingException")
    public void order(final List<String> otherParams) throws TestHelperException {
        // Expects URL, mailbox name and EAN in that order; the mailbox name is used for both
        // supplier and retailer inside fillOrder.
        if (otherParams == null || otherParams.size() != 3) {
            LOGGER.error("Invalid number of parameters\n\n{} url mailboxName ean",
                    TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} url mailboxName ean");
        }

        TPortOrder port = getPortOrder(otherParams.get(0));

        try {
            // The concrete order call is subclass-defined; it is expected to build its request
            // with fillOrder and send it over the port.
            AbstractOrderWS result = order(port, otherParams.get(1), otherParams.get(2));
            log("OrderResult", result);
        } catch (OrderNotAllowedException | AuthorizationException | UnexpectedException | RuntimeException |
                 PartnerUnknownException | FeatureNotSupportedBySupplierException ex) {
            handleSoapException(ex);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Aktion: Bestellstatus prüfen
    //------------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("PMD.AvoidRethrowingException")
    public void checkOrder(final List<String> otherParams) throws TestHelperException {
        // Expects URL, mailbox name and the order reference to look up.
        if (otherParams == null || otherParams.size() != 3) {
            LOGGER.error("Invalid number of parameters\n\n{} url mailboxName orderRef",
                    TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} url mailboxName orderRef");
        }

        TPortOrder port = getPortOrder(otherParams.get(0));

        try {
            // Builds a GetOrderStatus request for the retailer identified by the mailbox name and
            // lets the subclass send it.
            AbstractOrderWS result = checkOrder(port, otherParams.get(1), otherParams.get(2));
            log("Order", result);
        } catch (OrderNotFoundException | AuthorizationException | UnexpectedException | RuntimeException |
                 PartnerUnknownException ex) {
            handleSoapException(ex);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Aktion: Bestellungen prüfen
    //------------------------------------------------------------------------------------------------------------------
    public void checkOrders(final List<String> otherParams) throws TestHelperException {
        // Only URL and mailbox name are needed; the date range is fixed inside the checkOrders
        // helper.
        if (otherParams == null || otherParams.size() != 2) {
            LOGGER.error("Invalid number of parameters\n\n{} url mailboxName",
                    TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} url mailboxName");
        }

        TPortOrder port = getPortOrder(otherParams.get(0));

        try {
            List<OrderInformationWS> result = checkOrders(port, otherParams.get(1));
            log("Orders", result);
        } catch (@SuppressWarnings("squid:S1166") RuntimeException | AuthorizationException | UnexpectedException |
                 PartnerUnknownException ex) {
            handleSoapException(ex);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Aktion: Bestellungen (Stapel) prüfen
    //------------------------------------------------------------------------------------------------------------------
    public void checkOrdersBatch(final List<String> otherParams) throws TestHelperException {
        // The third parameter is put into the batch request's ISBN field.
        if (otherParams == null || otherParams.size() != 3) {
            LOGGER.error("Invalid number of parameters\n\n{} url mailboxName ean", TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} url mailboxName ean");
        }

        TPortOrder port = getPortOrder(otherParams.get(0));

        try {
            // Returns one response entry per batch request entry the service answers; the helper
            // sends a single entry.
            List<FindOrdersBatchResponse.OrderBatchResponseInformation> result = checkOrdersBatch(port, otherParams.get(1), otherParams.get(2));
            log("OrdersBatch", result);
        } catch (@SuppressWarnings("squid:S1166") RuntimeException | AuthorizationException | UnexpectedException |
                 PartnerUnknownException ex) {
            handleSoapException(ex);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Aktion: Produktinformation abfragen
    //------------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("PMD.AvoidRethrowingException")
    public void getProductInformation(final List<String> otherParams) throws TestHelperException {
        // Expects URL, mailbox name and EAN; the port comes from the product-information client,
        // not the order client.
        if (otherParams == null || otherParams.size() != 3) {
            LOGGER.error("Invalid number of parameters\n\n{} url mailboxName ean", TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} url mailboxName ean");
        }

        TPortProduct port = getPortProductInformation(otherParams.get(0));

        try {
            // Supplier and retailer both start as the same mailbox name; the supplier is replaced
            // only when a product lookup below finds a match.
            String supplierMailboxName = otherParams.get(1);
            String retailerMailboxName = otherParams.get(1);
            String ean = otherParams.get(2);

            // Subclasses that return false skip the lookup entirely, and the call then uses the
            // given mailbox name as supplier.
            if (hasImplementedFindProduct()) {
                // look up product to get the supplier
                FindProductsResponse products = findProduct(port, retailerMailboxName, ean);

                // Only the first product's supplier is used. A null response or an empty list
                // leaves the supplier unchanged, while a product whose supplier is null would
                // throw a NullPointerException, which is then handled as a RuntimeException.
                if (products != null && products.getProductInformation().size() > 0) {
                    supplierMailboxName = products.getProductInformation().get(0).getSupplier().getValue();
                }
            }

            // The result type depends on the subclass, so it is kept as Object and only serialized
            // for logging.
            Object result = getProductInformation(port, supplierMailboxName, retailerMailboxName, ean);

            log("Productinformation", result);
        } catch (ProductNotFoundException | AuthorizationException | UnexpectedException | RuntimeException |
                 PartnerUnknownException ex) {
            handleSoapException(ex);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    //	Hilfsmethoden
    //------------------------------------------------------------------------------------------------------------------
    protected ServiceInfoWS getServiceInfo(final TPortOrder port) throws AuthorizationException, UnexpectedException {
        // One empty request object serves both port variants; no fields are set on it.
        ServiceInfoRequestWS request = new ServiceInfoRequestWS();

        // The supplier port is tested first; any other port is cast to OrderServicePort, which
        // throws ClassCastException for an unrelated type.
        if (port instanceof OrderSupplierServicePort) {
            return ((OrderSupplierServicePort) port).getServiceInfo(request);
        } else {
            return ((OrderServicePort) port).getServiceInfo(request);
        }
    }

    // Composes the request from createOrderStatusRequest and forwards it unchanged to the
    // subclass's getOrderStatus.
    protected AbstractOrderWS checkOrder(final TPortOrder port, final String mailboxName, final String orderRef) throws OrderNotFoundException, AuthorizationException, UnexpectedException, PartnerUnknownException {
        return getOrderStatus(port, createOrderStatusRequest(mailboxName, orderRef));
    }

    // Searches the retailer's orders from a lower date bound only; no supplier or upper bound is
    // set on the request.
    protected List<OrderInformationWS> checkOrders(final TPortOrder port, final String mailboxName) throws TestHelperException, AuthorizationException, UnexpectedException, PartnerUnknownException {
        FindOrders request = new FindOrders();
        request.setRetailer(this.getRetailerPartner(mailboxName));

        // Start date comes from CalendarUtil with an offset of -10 in Calendar.DATE units,
        // computed at call time, so repeated runs move the window with the clock.
        Calendar startDate = CalendarUtil.getNowAnd(Calendar.DATE, -10);
        request.setOrderDateFrom(startDate);

        FindOrdersResponse result = findOrders(port, request);

        // Returns the response's list directly; a null response from findOrders would raise a
        // NullPointerException here.
        return result.getOrderInformation();
    }

    // Sends a batch query holding exactly one request entry, using the mailbox name for both
    // retailer and supplier.
    protected List<FindOrdersBatchResponse.OrderBatchResponseInformation> checkOrdersBatch(final TPortOrder port, final String mailboxName, final String ean) throws TestHelperException, AuthorizationException, UnexpectedException, PartnerUnknownException {
        FindOrdersBatch request = new FindOrdersBatch();
        request.setRetailer(this.getRetailerPartner(mailboxName));
        request.setSupplier(this.getSupplierPartner(mailboxName));
        FindOrdersBatch.OrderBatchRequestInformation requestInfo = new FindOrdersBatch.OrderBatchRequestInformation();
        // The entry is added to the request's list before its fields are set; this works because
        // the same object reference is filled afterwards.
        request.getOrderBatchRequestInformation().add(requestInfo);
        // The query id is the current time in milliseconds, so two calls within the same
        // millisecond get the same id.
        requestInfo.setQueryId(Long.toString(System.currentTimeMillis()));
        Calendar orderDate = CalendarUtil.getNowAnd(Calendar.DATE, -10);
        requestInfo.setOrderDate(orderDate);
        requestInfo.setIsbn(ean);

        FindOrdersBatchResponse result = findOrdersBatch(port, request);

        return result.getOrderBatchResponseInformation();
    }

    @SuppressWarnings("squid:S3776")
    protected FindProductsResponse findProduct(final TPortProduct port, final String mailboxName, final String ean) throws ProductNotFoundException, AuthorizationException,
            UnexpectedException,
            PartnerUnknownException {
        FindProducts findProducts = new FindProducts();

        findProducts.setRetailer(getRetailerPartner(mailboxName));
        // The EAN is wrapped as a ProductId with the EN qualifier and converted to the ONIX
        // identifier type the service expects.
        findProducts.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(ean, ProductIdQualifier.EN)));

        return findProducts(port, findProducts);
    }


    // Fills a retailer-raised order with one order line for the given EAN. Unlike the OrderWS
    // overload it sets no order reference.
    protected void fillOrder(final OrderRaiseRetailerWS orderWS, final String mailboxName, final String ean) {
        // The millisecond timestamp serves as the order id passed down to every order line built
        // for this order.
        final String orderId = Long.toString(System.currentTimeMillis());
        orderWS.setSupplier(this.getSupplierPartner(mailboxName));
        orderWS.setRetailer(this.getRetailerPartner(mailboxName));

        // Both addresses use the SAN-only form, so no street, city or name fields are sent.
        orderWS.setBillingAddress(this.createAddressRequest(mailboxName, true));
        orderWS.setShippingAddress(this.createAddressRequest(mailboxName, true));

        orderWS.setOrderDate(CalendarUtil.getNow());

        final OrderRaiseRetailerWS.OrderLines orderLinesRequest = new OrderRaiseRetailerWS.OrderLines();
        orderWS.setOrderLines(orderLinesRequest);

        // A single-element list yields exactly one line, numbered 1 by createOrderLinesRequest.
        createOrderLinesRequest(orderLinesRequest.getOrderLine(), mailboxName, orderId, Collections.singletonList(ean));

        // The retailer reference is "PO-" plus the current milliseconds modulo 123456, so it lies
        // between PO-0 and PO-123455 and can repeat across runs.
        orderWS.setOrderRetailerReference("PO-" + System.currentTimeMillis() % 123456);
        orderWS.setPromotionalCode("20_for_" + ean);
    }

    // Same steps as the retailer-raised overload, plus an order reference taken from IdGenerator.
    protected void fillOrder(final OrderWS orderWS, final String mailboxName, final String ean) {
        final String orderId = Long.toString(System.currentTimeMillis());
        orderWS.setSupplier(this.getSupplierPartner(mailboxName));
        orderWS.setRetailer(this.getRetailerPartner(mailboxName));

        orderWS.setBillingAddress(this.createAddressRequest(mailboxName, true));
        orderWS.setShippingAddress(this.createAddressRequest(mailboxName, true));

        orderWS.setOrderDate(CalendarUtil.getNow());

        final OrderWS.OrderLines orderLinesRequest = new OrderWS.OrderLines();
        orderWS.setOrderLines(orderLinesRequest);

        createOrderLinesRequest(orderLinesRequest.getOrderLine(), mailboxName, orderId, Collections.singletonList(ean));

        orderWS.setOrderRetailerReference("PO-" + System.currentTimeMillis() % 123456);
        orderWS.setOrderReference(IdGenerator.createId());
        orderWS.setPromotionalCode("20_for_" + ean);
    }

    @SuppressWarnings("squid:S2884")
    protected void fillOrderLine(final OrderLineRaiseRetailerWS orderLineWS, final int lineNr, final String ean) {
        RequirementFlag[] flags = {RequirementFlag.values()[lineNr % 11]};

        orderLineWS.setLineRetailerReference("Ref_" + lineNr);
        // A null result from isAllowBackorder is mapped to false so the setter always gets a
        // definite value.
        orderLineWS.setAllowBackorder(RequirementFlag.isAllowBackorder(flags) == null ? false : RequirementFlag.isAllowBackorder(flags));
        orderLineWS.setAllowPartialSupply(RequirementFlag.isAllowPartlySupply(flags));
        orderLineWS.setDiscount(OnixTypesUtil.buildDiscount(new BigDecimal("0.85")));
        orderLineWS.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(ean, ProductIdQualifier.EN)));
        orderLineWS.setPromotionalCode("20_for_" + ean);
        orderLineWS.setQuantity(10 - lineNr % 9);

        List<PriceWS> priceWSList = orderLineWS.getPrice();
        priceWSList.add(OnixTypesUtil.buildPrice(BigDecimal.valueOf(73.24 / lineNr), "USD", false));
        priceWSList.add(OnixTypesUtil.buildPrice(BigDecimal.valueOf((73.24 / lineNr) * 100.0 / 80.0), "USD", true));
        orderLineWS.getTitleDetail().add(OnixTypesUtil.buildTitle("The rising of " + ean));
        orderLineWS.getContributor().add(OnixTypesUtil.buildAuthors("Author" + lineNr));
    }

    @SuppressWarnings("squid:S2884")
    protected void fillOrderLine(final OrderLineWS orderLineWS, final int lineNr, final String ean) {
        // Same flag selection as the retailer-raised variant, lineNr modulo 11 into the
        // RequirementFlag constants.
        RequirementFlag[] flags = {RequirementFlag.values()[lineNr % 11]};

        orderLineWS.setLineNumber(lineNr);
        // The line reference joins an IdGenerator id with the current milliseconds modulo 7654
        // plus 1111, a suffix between 1111 and 8764.
        orderLineWS.setLineReference(IdGenerator.createId() + "#" + ((System.currentTimeMillis() % 7654) + 1111));
        orderLineWS.setLineRetailerReference("Ref_" + lineNr);
        orderLineWS.setAllowBackorder(RequirementFlag.isAllowBackorder(flags) == null ? false : RequirementFlag.isAllowBackorder(flags));
        orderLineWS.setAllowPartialSupply(RequirementFlag.isAllowPartlySupply(flags));
        orderLineWS.setDiscount(OnixTypesUtil.buildDiscount(new BigDecimal("0.85")));
        orderLineWS.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(ean, ProductIdQualifier.EN)));
        orderLineWS.setPromotionalCode("20_for_" + ean);
        // Same quantity rule as above: 10 minus lineNr modulo 9.
        orderLineWS.setQuantity(10 - lineNr % 9);

        List<PriceWS> priceWSList = orderLineWS.getPrice();
        // Same two USD prices as the retailer-raised variant, so lineNr must be non-zero here too.
        priceWSList.add(OnixTypesUtil.buildPrice(BigDecimal.valueOf(73.24 / lineNr), "USD", false));
        priceWSList.add(OnixTypesUtil.buildPrice(BigDecimal.valueOf((73.24 / lineNr) * 100.0 / 80.0), "USD", true));
        orderLineWS.getTitleDetail().add(OnixTypesUtil.buildTitle("The rising of " + ean));
        orderLineWS.getContributor().add(OnixTypesUtil.buildAuthors("Author" + lineNr));
    }

    // Only the order reference and retailer are set; the supplier is left empty.
    protected GetOrderStatus createOrderStatusRequest(final String mailboxName, final String orderRef) {
        GetOrderStatus request = new GetOrderStatus();
        request.setOrderReference(orderRef);
        request.setRetailer(this.getRetailerPartner(mailboxName));
        return request;
    }

    // With useSan true only the SAN field is filled; with false a full postal address is derived
    // from the mailbox name, for example "Acme" gives "Acmestreet 107f" and "AcmeCity". Callers
    // here always pass true.
    protected AddressWS createAddressRequest(final String mailboxName, final boolean useSan) {
        AddressWS addressWS = new AddressWS();
        if (useSan) {
            addressWS.setSan("9999999");
        } else {
            addressWS.setAddressLine1(mailboxName + "street 107f");
            addressWS.setAddressLine2("line2");
            addressWS.setAddressLine3("line3");
            addressWS.setCity(mailboxName + "City");
            addressWS.setCountry("US");
            addressWS.setCounty(mailboxName + "County");
            addressWS.setName(mailboxName + " & Co");
            addressWS.setZip("12345");
        }
        return addressWS;
    }

    // The list is raw because the two order types hold different line classes; each object from
    // createOrderLineWS is added as returned. Numbering starts at 1 and rises by one per EAN,
    // duplicates give separate lines, and an empty list adds nothing.
    protected void createOrderLinesRequest(final List orderLineList, final String mailboxName, final String orderId, final List<String> eans) {
        int lineNr = 1;
        for (String ean : eans) {
            orderLineList.add(createOrderLineWS(mailboxName, orderId, lineNr++, ean));
        }
    }

    // Decides whether getProductInformation first runs findProduct to replace the supplier mailbox
    // name.
    protected abstract boolean hasImplementedFindProduct();

    // Fallback string for the customer-account property; it is parsed with Boolean.parseBoolean,
    // so only "true" in any letter case enables it and null counts as false.
    protected abstract String getUseCustomerAccountNrDefault();


    // Returns an uninitialized client; getPortOrder calls initializeClient with the Environment
    // before asking it for a port.
    protected abstract AbstractWebserviceClient<TPortOrder> getClientOrder(String url);

    protected abstract AbstractWebserviceClient<TPortProduct> getClientProductInformation(String url);

    protected abstract AbstractOrderWS order(final TPortOrder port, final String mailboxName, final String ean) throws OrderNotAllowedException, AuthorizationException, UnexpectedException, PartnerUnknownException, FeatureNotSupportedBySupplierException;

    @SuppressWarnings("squid:S2884")
    protected abstract Object createOrderLineWS(final String mailboxName, final String orderId, int lineNr, String ean);

    protected abstract Object getProductInformation(final TPortProduct port, final String supplierMailboxName, final String retailerMailboxName, final String ean) throws ProductNotFoundException, AuthorizationException, UnexpectedException, PartnerUnknownException;


    // Receives the request built by createOrderStatusRequest and returns the service's order view.
    protected abstract AbstractOrderWS getOrderStatus(TPortOrder port, @SuppressWarnings("CPD-START") GetOrderStatus request) throws PartnerUnknownException, AuthorizationException, UnexpectedException, OrderNotFoundException;

    // Receives a FindOrders request with retailer and start date set; checkOrders reads the order
    // list from the returned response.
    protected abstract FindOrdersResponse findOrders(TPortOrder port, FindOrders request) throws PartnerUnknownException, AuthorizationException, UnexpectedException;

    // Receives the single-entry batch request built by checkOrdersBatch.
    protected abstract FindOrdersBatchResponse findOrdersBatch(TPortOrder port, FindOrdersBatch request) throws PartnerUnknownException, AuthorizationException, UnexpectedException;

    @SuppressWarnings("CPD-END")
    protected abstract FindProductsResponse findProducts(TPortProduct port, FindProducts request) throws PartnerUnknownException, AuthorizationException, UnexpectedException;

    protected RetailerPartnerWS getRetailerPartner(final String mailboxName) {
        // The property is read on each call rather than cached, so each request reflects the
        // current Environment value.
        boolean useCustomerAccountNr = Boolean.parseBoolean(
                env.getProperty(PROPERTY_USE_CUSTOMER_ACCOUNT_NR, getUseCustomerAccountNrDefault()));

        // The mailbox name is used either as customer account number or as retailer mailbox name,
        // with the company name "Company " plus the mailbox name in both cases.
        return useCustomerAccountNr
                ? PartnerSoapUtil.createRetailerWithCustomerAccountNr(mailboxName, "Company " + mailboxName)
                : PartnerSoapUtil.createRetailerWithRetailerMailboxName(mailboxName,
                "Company " + mailboxName);
    }

    protected SupplierPartnerWS getSupplierPartner(final String mailboxName) {
        return PartnerSoapUtil.createSupplierWithSupplierMailboxName(mailboxName);
    }

    protected TPortOrder getPortOrder(final String url) {

        final AbstractWebserviceClient<TPortOrder> client = getClientOrder(url);
        // The client must be initialized with the Environment before getPort is called.
        client.initializeClient(env);

        try {
            return client.getPort();
        } catch (@SuppressWarnings("squid:S1166") MalformedURLException e) {
            LOGGER.error("Unable to connect to order service at '{}'.", url);
            throw new InvalidConfigurationException("Unable to connect to order service at '{}'.", new Serializable[]{url, e});
        }
    }

    protected TPortProduct getPortProductInformation(final String url) {

        final AbstractWebserviceClient<TPortProduct> client = getClientProductInformation(url);
        // Same initialize-then-getPort order as getPortOrder, applied to the product-information
        // client.
        client.initializeClient(env);

        try {
            return client.getPort();
        } catch (@SuppressWarnings("squid:S1166") MalformedURLException e) {
            LOGGER.error("Unable to connect to personal product information service at '{}'.", url);
            throw new InvalidConfigurationException("Unable to connect to personal product information service at '{}'.", new Serializable[]{url, e});
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    //  Helfer
    //--------------------------------------------------------------------------------------------------------------

    protected void log(final String type, final Object object) {
        // A new ObjectMapper is created per call with default settings; nested JAXB types are
        // serialized through their bean getters.
        final ObjectMapper mapper = new ObjectMapper();

        String jsonString;
        try {
            jsonString = mapper.writeValueAsString(object);
        } catch (@SuppressWarnings("squid:S1166") JacksonException e) {
            LOGGER.error("Unable to log object {} {}.'", type, object);
            throw new InvalidConfigurationException("Unable to log object {}.'", new Serializable[]{type, e});
        }
        LOGGER.info("{}: {}", type, jsonString);
    }

    protected void handleSoapException(final Exception ex) throws TestHelperException {

        // Every exception is logged with its class and message before any fault detail, including
        // ones that are not SOAP faults.
        LOGGER.error("Error of type {} while SOAP call: {}", ex.getClass(), ex.getMessage());

        // Only SOAPFaultException carries a fault DOM element; other exceptions skip straight to
        // the final throw.
        if (ex instanceof SOAPFaultException) {
            SOAPFault soapfault = ((SOAPFaultException) ex).getFault();

            try {
                StringWriter sw = new StringWriter();

                TransformerFactory factory = TransformerFactory.newInstance();
                // The JAXP external DTD and external stylesheet access properties are set on the
                // factory before the transformer is created, so they apply to it.
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
                Transformer transformer = factory.newTransformer();

                // Output is indented with two spaces per level through the Xalan-style
                // indent-amount property, which makes the fault readable in the log.
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

                transformer.transform(new DOMSource(soapfault), new StreamResult(sw));
                LOGGER.error("SOAP-Fault was:\n\n{}", sw);
            } catch (TransformerException | TransformerFactoryConfigurationError transformationEx) {

                // A transformation failure only logs the fault object's own string form; the
                // method still reaches the throw below.
                LOGGER.warn("Unable to transform SOAP-Fault: {}", soapfault);
            }
        }

        // Every path ends here, so callers never continue after a failed SOAP call; the original
        // exception is not attached as cause.
        throw new TestHelperException("SOAP call ended with error");
    }
}
