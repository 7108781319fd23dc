// Stand-in (stubs/): replaces the order and product-information SOAP services, which are not in this code.
package de.sollavex.pubx.stubs.ws;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.model.enums.ProductAvailability;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.ppi.V1.exception.ProductNotFoundException;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductSupplierServicePort;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformationSupplier;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductAvailabilityInfoSupplierWS;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationSupplierWS;

import jakarta.jws.WebService;

/**
 * The supplier side of the product-information service in the SOAP stand-in (see
 * {@link SoapServiceStub}): answers from the product table.
 */
@WebService(serviceName = "PersonalProductService", portName = "PersonalProductServicePort", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceV1",
    endpointInterface = "de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductSupplierServicePort", wsdlLocation = "META-INF/wsdl/PersonalProductSupplierServiceV1.wsdl")
public class ProductSupplierServiceStub implements PersonalProductSupplierServicePort {

    private final SoapServiceStub stub;

    public ProductSupplierServiceStub(final SoapServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public ServiceInfoWS getServiceInfo(final ServiceInfoRequestWS request) {
        return SoapServiceStub.serviceInfo(SoapServiceStub.PRODUCT_SUPPLIER_SERVICE);
    }

    @Override
    public ProductInformationSupplierWS getProductInformation(final GetProductInformationSupplier request) throws PartnerUnknownException, ProductNotFoundException {
        stub.checkPartners(request.getRetailer(), request.getSupplier());
        SoapServiceStub.Product product = ProductServiceStub.product(stub, request.getProductIdentifier(), request.getSupplier());
        ProductInformationSupplierWS information = new ProductInformationSupplierWS();
        information.setProductIdentifier(request.getProductIdentifier());
        information.setTitleDetail(OnixTypesUtil.buildTitle(product.getTitle()));
        information.getPrice().add(OnixTypesUtil.buildPrice(product.getPrice(), product.getCurrency(), true));
        ProductAvailabilityInfoSupplierWS availability = new ProductAvailabilityInfoSupplierWS();
        availability.setProductAvailability(OnixTypesUtil.buildProductAvailability(ProductAvailability.AVAILABLE));
        information.setProductAvailabilityInfo(availability);
        return information;
    }
}
