// Stand-in (stubs/): replaces the order and product-information SOAP services, which are not in this code.
package de.sollavex.pubx.stubs.ws;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.model.enums.ProductAvailability;
import de.sollavex.pubx.soap.enums.PartnerIdentificator;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.ppi.V1.exception.ProductNotFoundException;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductServicePort;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProducts;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProductsResponse;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformation;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductAvailabilityInfoWS;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationWS;

import jakarta.jws.WebService;

import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;

/**
 * The retailer side of the product-information service in the SOAP stand-in (see
 * {@link SoapServiceStub}): answers from the product table.
 */
@WebService(serviceName = "PersonalProductService", portName = "PersonalProductServicePort", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceV1",
    endpointInterface = "de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductServicePort", wsdlLocation = "META-INF/wsdl/PersonalProductServiceV1.wsdl")
public class ProductServiceStub implements PersonalProductServicePort {

    private final SoapServiceStub stub;

    public ProductServiceStub(final SoapServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public ServiceInfoWS getServiceInfo(final ServiceInfoRequestWS request) {
        return SoapServiceStub.serviceInfo(SoapServiceStub.PRODUCT_SERVICE);
    }

    @Override
    public FindProductsResponse findProducts(final FindProducts request) throws PartnerUnknownException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        FindProductsResponse response = new FindProductsResponse();
        SoapServiceStub.Product product = stub.getProduct(OrderStore.ean(request.getProductIdentifier()));
        if (product != null && (request.getSupplier() == null || product.getSupplierMailbox().equals(request.getSupplier().getValue()))) {
            FindProductsResponse.ProductInformation information = new FindProductsResponse.ProductInformation();
            SupplierPartnerWS supplier = new SupplierPartnerWS();
            supplier.setType(PartnerIdentificator.MAILBOX_NAME);
            supplier.setValue(product.getSupplierMailbox());
            information.setSupplier(supplier);
            information.setProduct(information(request.getProductIdentifier(), product));
            response.getProductInformation().add(information);
        }
        return response;
    }

    @Override
    public ProductInformationWS getProductInformation(final GetProductInformation request) throws PartnerUnknownException, ProductNotFoundException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        return information(request.getProductIdentifier(), product(stub, request.getProductIdentifier(), request.getSupplier()));
    }

    private static ProductInformationWS information(final ProductIdentifierWS productIdentifier, final SoapServiceStub.Product product) {
        ProductInformationWS information = new ProductInformationWS();
        information.setProductIdentifier(productIdentifier);
        information.getTitleDetail().add(OnixTypesUtil.buildTitle(product.getTitle()));
        information.getPrice().add(OnixTypesUtil.buildPrice(product.getPrice(), product.getCurrency(), true));
        ProductAvailabilityInfoWS availability = new ProductAvailabilityInfoWS();
        availability.setProductCanBeOrdered(true);
        availability.setProductAvailability(OnixTypesUtil.buildProductAvailability(ProductAvailability.AVAILABLE));
        information.setProductAvailabilityInfo(availability);
        return information;
    }

    /**
     * the product of the table, if the given supplier (when there is one) carries it
     * @param stub the stand-in
     * @param productIdentifier the asked product
     * @param supplier the asked supplier, may be null
     * @return the product
     * @throws ProductNotFoundException if there is none
     */
    static SoapServiceStub.Product product(final SoapServiceStub stub, final ProductIdentifierWS productIdentifier, final SupplierPartnerWS supplier)
        throws ProductNotFoundException {
        String ean = OrderStore.ean(productIdentifier);
        SoapServiceStub.Product product = stub.getProduct(ean);
        if (product == null || (supplier != null && !product.getSupplierMailbox().equals(supplier.getValue()))) {
            String text = "Product '" + ean + "' not found.";
            throw new ProductNotFoundException(text, SoapServiceStub.fault("ProductNotFound", text));
        }
        return product;
    }
}
