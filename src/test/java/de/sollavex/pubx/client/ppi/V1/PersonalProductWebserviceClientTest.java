/*
 * Exercises the retailer and supplier product-information SOAP clients against a SoapServiceStub,
 * which is started once for the class with one product owned by mailbox SUPPLIER. retailerPort
 * builds a PersonalProductWebserviceClient aimed at the stub's product service, with schema
 * validation on and failing on errors, and returns its port after initialization. The retailer
 * test is a two-step lookup: findProducts by EAN names the supplier, and getProductInformation is
 * then asked of that supplier. The supplier test asks the supplier port directly and checks the
 * title.
 */
package de.sollavex.pubx.client.ppi.V1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sollavex.pubx.client.onix.util.OnixTypesUtil;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.soap.enums.PartnerIdentificator;
import de.sollavex.pubx.stubs.ws.SoapServiceStub;
import de.sollavex.pubx.ws.common.V1.impl.identification.PartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;
import de.sollavex.pubx.ws.ppi.V1.impl.PersonalProductServicePort;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProducts;
import de.sollavex.pubx.ws.ppi.V1.impl.message.FindProductsResponse;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformation;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformationSupplier;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationSupplierWS;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationWS;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

/**
 * The product-information clients against the SOAP stand-in from stubs/, with schema validation
 * on and failing on errors.
 */
class PersonalProductWebserviceClientTest {

    /**
     * This is both the stub's product key and the identifier every request asks for.
     */
    private static final String EAN = "9780306406157";
    private static SoapServiceStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 lets the stub bind a free port; the product's supplier, title and price are the
        // values the assertions expect back.
        stub = SoapServiceStub.start(0, Map.of(EAN, new SoapServiceStub.Product("SUPPLIER", "A Title", new BigDecimal("12.50"), "USD")), List.of("RETAILER"));
    }

    @AfterAll
    static void stopStub() {
        stub.close();
    }

    private static PersonalProductServicePort retailerPort() throws Exception {
        // Each call builds a new client whose overrides point it at the stub and switch on
        // validation with failure on errors.
        PersonalProductWebserviceClient client = new PersonalProductWebserviceClient() {
            @Override
            protected String getURLString() {
                return stub.getUrl(SoapServiceStub.PRODUCT_SERVICE);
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
        client.initializeClient(new MockEnvironment());
        return client.getPort();
    }

    /**
     * Marks the partner as identified by mailbox name and returns it with its own subtype, for
     * setRetailer or setSupplier.
     */
    private static <T extends PartnerWS> T partner(final T partner, final String mailbox) {
        partner.setType(PartnerIdentificator.MAILBOX_NAME);
        partner.setValue(mailbox);
        return partner;
    }

    @Test
    void productIsFoundWithItsSupplierAndInformation() throws Exception {
        PersonalProductServicePort port = retailerPort();
        FindProducts find = new FindProducts();
        find.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        find.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(EAN, ProductIdQualifier.EN)));
        FindProductsResponse found = port.findProducts(find);
        // Takes the supplier from the first hit, which assumes the search found at least one
        // product. A failed search shows up as an index error here rather than as an assertion.
        String supplier = found.getProductInformation().get(0).getSupplier().getValue();

        GetProductInformation request = new GetProductInformation();
        request.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        request.setSupplier(partner(new SupplierPartnerWS(), supplier));
        // The identifier built for the search is reused, so both steps ask for the same product.
        request.setProductIdentifier(find.getProductIdentifier());
        ProductInformationWS information = port.getProductInformation(request);

        assertEquals("SUPPLIER", supplier);
        assertEquals("A Title", OnixTypesUtil.getTitle(information.getTitleDetail()));
        // compareTo ignores scale, so 12.5 and 12.50 count as equal; the price is read with the
        // same true flag that buildPrice uses on the order side.
        assertEquals(0, new BigDecimal("12.50").compareTo(OnixTypesUtil.getPrice(information.getPrice(), true)));
    }

    @Test
    void supplierSideAnswersTheProductInformation() throws Exception {
        // The supplier client takes its endpoint from the constructor.
        PersonalProductSupplierWebserviceClient client = new PersonalProductSupplierWebserviceClient(stub.getUrl(SoapServiceStub.PRODUCT_SUPPLIER_SERVICE), null, null, null, false, true);
        // The environment property makes validation failures of the
        // PersonalProductSupplierServiceV1 client into errors.
        client.initializeClient(new MockEnvironment().withProperty("client.webservice.PersonalProductSupplierServiceV1.validationFail", "true"));
        GetProductInformationSupplier request = new GetProductInformationSupplier();
        request.setRetailer(partner(new RetailerPartnerWS(), "RETAILER"));
        request.setProductIdentifier(OnixTypesUtil.buildProductId(new ProductId(EAN, ProductIdQualifier.EN)));

        ProductInformationSupplierWS information = client.getPort().getProductInformation(request);

        // The supplier answer holds a single title detail, so it is wrapped in a list to use the
        // list-based getTitle.
        assertEquals("A Title", OnixTypesUtil.getTitle(List.of(information.getTitleDetail())));
    }
}
