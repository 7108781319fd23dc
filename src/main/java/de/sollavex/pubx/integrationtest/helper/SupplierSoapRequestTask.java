/*
 * Supplier-side implementation of the SOAP request task, registered when
 * pubx.integrationTest.testSupplier is true or unset. It gives the base class supplier variants of
 * the order and product information clients, and port calls on OrderSupplierServicePort and
 * PersonalProductSupplierServicePort. Orders are built as OrderWS through fillOrder and
 * fillOrderLine and sent with raiseOrder. Product information requests carry the supplier and
 * retailer partners and an EAN product ID. Order status and order search are forwarded to the
 * port, while batch order search and product search throw UnsupportedOperationException.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.client.order.V1.OrderSupplierWebserviceClient;
import de.sollavex.pubx.client.ppi.V1.PersonalProductSupplierWebserviceClient;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotAllowedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.OrderSupplierServicePort;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatch;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderLineWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;
import de.sollavex.pubx.ws.ppi.V1.exception.ProductNotFoundException;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductSupplierServicePort;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProducts;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProductsResponse;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformationSupplier;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationSupplierWS;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * With matchIfMissing true, this is the task used when the property is not set; the value false
 * switches to the retailer task instead.
 */
@Component
@ConditionalOnProperty(name = "pubx.integrationTest.testSupplier", havingValue = "true", matchIfMissing = true)
public class SupplierSoapRequestTask
        extends AbstractSoapRequestTask<OrderSupplierServicePort, PersonalProductSupplierServicePort> {

    @Override
    protected boolean hasImplementedFindProduct() {
        // False marks product search as not available here, consistent with findProducts below,
        // which throws.
        return false;
    }

    @Override
    protected String getUseCustomerAccountNrDefault() {
        // The string true is the default the base class gets for the customer account number
        // option on the supplier side.
        return "true";
    }

    /**
     * A new client is created on each call and bound to the given URL, with logging disabled and
     * both validation and validation failure enabled; getClientProductInformation sets up its
     * client identically.
     */
    @Override
    protected OrderSupplierWebserviceClient getClientOrder(final String url) {
        return new OrderSupplierWebserviceClient() {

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
    protected PersonalProductSupplierWebserviceClient getClientProductInformation(final String url) {
        return new PersonalProductSupplierWebserviceClient() {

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
    protected OrderRaiseSupplierStatusWS order(
            final OrderSupplierServicePort port,
            final String mailboxName,
            final String ean
            ) throws OrderNotAllowedException, AuthorizationException, UnexpectedException, PartnerUnknownException {
        // Unlike the retailer task, the result is an OrderRaiseSupplierStatusWS, and
        // FeatureNotSupportedBySupplierException is not declared.
        OrderRaiseSupplierStatusWS result = raiseOrder(port, createOrderRequest(mailboxName, ean));
        return result;
    }

    @Override
    protected ProductInformationSupplierWS getProductInformation(
            final PersonalProductSupplierServicePort port,
            final String supplierMailboxName,
            final String retailerMailboxName,
            final String ean
            ) throws ProductNotFoundException, AuthorizationException, UnexpectedException, PartnerUnknownException {
        // Uses the supplier request type GetProductInformationSupplier. Partners come from the
        // base class helpers, and the EAN is sent as a ProductId with qualifier EN converted by
        // OnixTypesUtil.
        GetProductInformationSupplier getProductInformation = new GetProductInformationSupplier();
        getProductInformation.setSupplier(getSupplierPartner(supplierMailboxName));
        getProductInformation.setRetailer(getRetailerPartner(retailerMailboxName));
        getProductInformation.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(ean, ProductIdQualifier.EN)));
        return getProductInformation(port, getProductInformation);
    }

    /**
     * Supplier orders use the plain OrderWS type, filled by the shared fillOrder from the mailbox
     * name and EAN.
     */
    protected OrderWS createOrderRequest(final String mailboxName, final String ean) {
        OrderWS orderWS = new OrderWS();
        fillOrder(orderWS, mailboxName, ean);
        return orderWS;
    }

    @Override
    protected OrderLineWS createOrderLineWS(
            final String mailboxName,
            final String orderId,
            final int lineNr,
            final String ean) {
        // The line carries only what fillOrderLine sets from the line number and EAN.
        OrderLineWS orderLineWS = new OrderLineWS();
        fillOrderLine(orderLineWS, lineNr, ean);
        return orderLineWS;
    }

    /**
     * Kept apart from order so the port call itself can be overridden; any declared exception from
     * the port propagates unchanged.
     */
    protected OrderRaiseSupplierStatusWS raiseOrder(
            final OrderSupplierServicePort port,
            final OrderWS request
            ) throws PartnerUnknownException, AuthorizationException, OrderNotAllowedException, UnexpectedException {
        return port.raiseOrder(request);
    }

    /**
     * Order status and order search go straight to the supplier port.
     */
    @Override
    protected OrderSupplierStatusWS getOrderStatus(
            final OrderSupplierServicePort port,
            final GetOrderStatus request) throws PartnerUnknownException, AuthorizationException, UnexpectedException, OrderNotFoundException {
        return port.getOrderStatus(request);
    }

    @Override
    protected FindOrdersResponse findOrders(
            final OrderSupplierServicePort port,
            final FindOrders request)
                    throws PartnerUnknownException, AuthorizationException, UnexpectedException {
        return port.findOrders(request);
    }

    @Override
    protected FindOrdersBatchResponse findOrdersBatch(
            final OrderSupplierServicePort port,
            final FindOrdersBatch request)
                    throws PartnerUnknownException, AuthorizationException, UnexpectedException {
        // Always throws UnsupportedOperationException, an unchecked exception outside the declared
        // list, so callers cannot use batch search on the supplier side.
        throw new UnsupportedOperationException("Method findOrdersBatch is not implemented for suppliers");
    }

    @Override
    protected FindProductsResponse findProducts(
            final PersonalProductSupplierServicePort port,
            final FindProducts request) throws PartnerUnknownException, AuthorizationException, UnexpectedException {
        // Always throws UnsupportedOperationException, consistent with hasImplementedFindProduct
        // returning false.
        throw new UnsupportedOperationException("Method findProducts is not implemented for suppliers");
    }

    /**
     * Performs the port call for an already built GetProductInformationSupplier request.
     */
    protected ProductInformationSupplierWS getProductInformation(
            final PersonalProductSupplierServicePort port,
            final GetProductInformationSupplier request
            ) throws PartnerUnknownException, AuthorizationException, ProductNotFoundException, UnexpectedException {
        return port.getProductInformation(request);
    }
}
