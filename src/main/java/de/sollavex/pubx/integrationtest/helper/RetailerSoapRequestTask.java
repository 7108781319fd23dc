/*
 * Retailer-side implementation of the SOAP request task, registered only when
 * pubx.integrationTest.testSupplier is explicitly false. It supplies the base class with order and
 * product information clients for a given URL, and with request calls on OrderServicePort and
 * PersonalProductServicePort. Order placement builds a retailer order through the base class's
 * fillOrder and fillOrderLine and sends it with raiseOrder. Product information requests name the
 * supplier and retailer partners and identify the product by EAN. Every port operation, including
 * batch order search and product search, is forwarded to the port.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.client.order.V1.OrderWebserviceClient;
import de.sollavex.pubx.client.ppi.V1.PersonalProductWebserviceClient;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.order.V1.exception.FeatureNotSupportedBySupplierException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotAllowedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.OrderServicePort;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatch;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;
import de.sollavex.pubx.ws.ppi.V1.exception.ProductNotFoundException;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductServicePort;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProducts;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProductsResponse;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformation;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationWS;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * With matchIfMissing false, the bean is absent when the property is unset. Together with the
 * supplier task's condition, exactly one of the two is active for the values true, false or unset,
 * and neither is active for any other value.
 */
@Component
@ConditionalOnProperty(name = "pubx.integrationTest.testSupplier", havingValue = "false", matchIfMissing = false)
public class RetailerSoapRequestTask
extends AbstractSoapRequestTask<OrderServicePort, PersonalProductServicePort> {

    /**
     * Retailers support product search, so findProducts below forwards to the port instead of
     * throwing.
     */
    @Override
    protected boolean hasImplementedFindProduct() {
        return true;
    }

    @Override
    protected String getUseCustomerAccountNrDefault() {
        // The string false is the default the base class gets for the customer account number
        // option on the retailer side.
        return "false";
    }

    /**
     * Each call builds a new client bound to the given URL, with logging off and both validation
     * flags on; getClientProductInformation configures its client the same way.
     */
    @Override
    protected OrderWebserviceClient getClientOrder(final String url) {
        return new OrderWebserviceClient() {

            @Override
            protected String getURLString() {
                return url;
            }

            @Override
            protected boolean isLoggingEnabled() {
                return false;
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
    }

    @Override
    protected PersonalProductWebserviceClient getClientProductInformation(final String url) {
        return new PersonalProductWebserviceClient() {

            @Override
            protected String getURLString() {
                return url;
            }

            @Override
            protected boolean isLoggingEnabled() {
                return false;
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
    }

    @Override
    protected OrderStatusWS order(
            final OrderServicePort port,
            final String mailboxName,
            final String ean
            ) throws OrderNotAllowedException, AuthorizationException, UnexpectedException, PartnerUnknownException, FeatureNotSupportedBySupplierException {
        // The request is built first from the mailbox name and EAN and then sent through
        // raiseOrder, which keeps the port call separately overridable.
        OrderStatusWS result = raiseOrder(port, createOrderRequest(mailboxName, ean));
        return result;
    }

    @Override
    protected ProductInformationWS getProductInformation(
            final PersonalProductServicePort port,
            final String supplierMailboxName,
            final String retailerMailboxName,
            final String ean
            ) throws ProductNotFoundException, AuthorizationException, UnexpectedException, PartnerUnknownException {
        // Partner objects come from the base class helpers for the supplier and retailer mailbox
        // names. The EAN is wrapped as a ProductId with qualifier EN and converted by
        // OnixTypesUtil, and then the overload below calls the port.
        GetProductInformation getProductInformation = new GetProductInformation();
        getProductInformation.setSupplier(getSupplierPartner(supplierMailboxName));
        getProductInformation.setRetailer(getRetailerPartner(retailerMailboxName));
        getProductInformation.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(ean, ProductIdQualifier.EN)));
        return getProductInformation(port, getProductInformation);
    }

    /**
     * Fills the retailer-specific order type through the shared fillOrder, so the order content is
     * defined in the base class.
     */
    protected OrderRaiseRetailerWS createOrderRequest(final String mailboxName, final String ean) {
        OrderRaiseRetailerWS orderWS = new OrderRaiseRetailerWS();
        fillOrder(orderWS, mailboxName, ean);
        return orderWS;
    }

    @Override
    protected OrderLineRaiseRetailerWS createOrderLineWS(
            final String mailboxName,
            final String orderId,
            final int lineNr,
            final String ean) {
        // The line is filled by the shared fillOrderLine from the line number and EAN.
        OrderLineRaiseRetailerWS orderLineWS = new OrderLineRaiseRetailerWS();
        fillOrderLine(orderLineWS, lineNr, ean);
        return orderLineWS;
    }

    protected OrderStatusWS raiseOrder(
            final OrderServicePort port, final OrderRaiseRetailerWS request
            ) throws PartnerUnknownException, AuthorizationException, OrderNotAllowedException, UnexpectedException, FeatureNotSupportedBySupplierException {
        return port.raiseOrder(request);
    }

    /**
     * The remaining operations pass the request straight to the port and return its response; the
     * declared exceptions propagate unchanged.
     */
    @Override
    protected OrderStatusWS getOrderStatus(
            final OrderServicePort port,
            final GetOrderStatus request) throws PartnerUnknownException, AuthorizationException, UnexpectedException, OrderNotFoundException {
        return port.getOrderStatus(request);
    }

    @Override
    protected FindOrdersResponse findOrders(
            final OrderServicePort port,
            final FindOrders request)
                    throws PartnerUnknownException, AuthorizationException, UnexpectedException {
        return port.findOrders(request);
    }

    @Override
    protected FindOrdersBatchResponse findOrdersBatch(
            final OrderServicePort port,
            final FindOrdersBatch request)
                    throws PartnerUnknownException, AuthorizationException, UnexpectedException {
        return port.findOrdersBatch(request);
    }

    @Override
    protected FindProductsResponse findProducts(
            final PersonalProductServicePort port,
            final FindProducts request) throws PartnerUnknownException, AuthorizationException, UnexpectedException {
        return port.findProducts(request);
    }

    /**
     * Overload that performs the port call for a request that is already built, kept separate from
     * the overload that builds it.
     */
    protected ProductInformationWS getProductInformation(
            final PersonalProductServicePort port,
            final GetProductInformation request
            ) throws PartnerUnknownException, AuthorizationException, ProductNotFoundException, UnexpectedException {
        return port.getProductInformation(request);
    }
}
