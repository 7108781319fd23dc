/*
 * Runs each SOAP task of the helper through its main method against an in-process SOAP server
 * holding one product and one retailer, once in retailer mode and once in the default supplier
 * mode. The helper logs its results as JSON after a label; run captures console output, reads only
 * what the latest call added, and parses the line after the label. Order tests raise an order and
 * check it back by its reference, list orders and run the batch query; failures are checked
 * through the root cause and the logged exception name. The server is started once for the class
 * and closed after all tests.
 */
package de.sollavex.pubx.integrationtest.helper;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import de.sollavex.pubx.stubs.ws.SoapServiceStub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import tools.jackson.databind.JsonNode;
import tools.jackson.databind.ObjectMapper;

/**
 * Each SOAP task run through TestHelperApplication's own start against the stand-in server, as
 * retailer (--pubx.integrationTest.testSupplier=false) and as supplier (the default).
 */
@ExtendWith(OutputCaptureExtension.class)
class SoapRequestTasksTest {

    /**
     * The one product the server knows; every order and product query uses it.
     */
    private static final String EAN = "9780306406157";
    /**
     * Passed before the task to switch the helper to retailer mode; leaving it out gives supplier
     * mode.
     */
    private static final String RETAILER_MODE = "--pubx.integrationTest.testSupplier=false";

    /**
     * Shared by all tests of the class, so orders raised by one test stay visible to the next.
     */
    private static SoapServiceStub stub;

    /**
     * Captured console output, set anew for each test because JUnit makes a new instance per test.
     */
    private CapturedOutput output;
    /**
     * How much captured output earlier run calls have already read; it starts at zero in each new
     * instance.
     */
    private int outputSeen;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 lets the server choose a free port; its URLs come from getUrl.
        stub = SoapServiceStub.start(0,
                Map.of(EAN, new SoapServiceStub.Product("SUPPLIER", "Helper Title", new BigDecimal("12.50"), "USD")),
                List.of("RETAILER"));
    }

    @AfterAll
    static void stopStub() {
        stub.close();
    }

    @BeforeEach
    void capture(final CapturedOutput capturedOutput) {
        this.output = capturedOutput;
    }

    @Test
    void getServiceInfo() throws Exception {
        // Each mode is pointed at its own service, and the name returned must match that service.
        JsonNode retailer = run("getServiceInfo", RETAILER_MODE, "getServiceInfo", url(SoapServiceStub.ORDER_SERVICE));
        assertThat(retailer.get("name").asString()).isEqualTo(SoapServiceStub.ORDER_SERVICE);

        JsonNode supplier = run("getServiceInfo", null, "getServiceInfo", url(SoapServiceStub.ORDER_SUPPLIER_SERVICE));
        assertThat(supplier.get("name").asString()).isEqualTo(SoapServiceStub.ORDER_SUPPLIER_SERVICE);
    }

    @Test
    void orderAndCheckOrder() throws Exception {
        String retailerUrl = url(SoapServiceStub.ORDER_SERVICE);
        JsonNode raised = run("OrderResult", RETAILER_MODE, "order", retailerUrl, "RETAILER", EAN);
        // The reference is taken from the logged result so the check below asks for the same
        // order.
        String reference = raised.get("orderReference").asString();
        assertThat(reference).isNotBlank();

        JsonNode checked = run("Order", RETAILER_MODE, "checkOrder", retailerUrl, "RETAILER", reference);
        assertThat(checked.get("orderReference").asString()).isEqualTo(reference);
        assertThat(checked.toString()).contains(EAN);

        // as supplier the order keeps the reference the helper gives it
        String supplierUrl = url(SoapServiceStub.ORDER_SUPPLIER_SERVICE);
        JsonNode supplierRaised = run("OrderResult", null, "order", supplierUrl, "SUPPLIER", EAN);
        String supplierReference = supplierRaised.get("orderReference").asString();
        JsonNode supplierChecked = run("Order", null, "checkOrder", supplierUrl, "SUPPLIER", supplierReference);
        assertThat(supplierChecked.get("orderReference").asString()).isEqualTo(supplierReference);
    }

    @Test
    void checkOrderOfAnUnknownReferenceFails() {
        // The unknown reference makes main throw, and the server's fault name has to appear in the
        // captured output.
        assertThatThrownBy(() -> TestHelperApplication.main(
                new String[] {RETAILER_MODE, "checkOrder", url(SoapServiceStub.ORDER_SERVICE), "RETAILER", "NO-SUCH-ORDER"}))
                .hasRootCauseInstanceOf(TestHelperException.class);
        assertThat(output.getAll()).contains("OrderNotFoundException");
    }

    @Test
    void checkOrders() throws Exception {
        String retailerUrl = url(SoapServiceStub.ORDER_SERVICE);
        String reference = run("OrderResult", RETAILER_MODE, "order", retailerUrl, "RETAILER", EAN)
                .get("orderReference").asString();

        // The listing has to include the order raised just before it in this test.
        JsonNode orders = run("Orders", RETAILER_MODE, "checkOrders", retailerUrl, "RETAILER");
        assertThat(orders.toString()).contains(reference);

        String supplierUrl = url(SoapServiceStub.ORDER_SUPPLIER_SERVICE);
        String supplierReference = run("OrderResult", null, "order", supplierUrl, "SUPPLIER", EAN)
                .get("orderReference").asString();
        assertThat(run("Orders", null, "checkOrders", supplierUrl, "SUPPLIER").toString()).contains(supplierReference);
    }

    @Test
    void checkOrdersBatch() throws Exception {
        // the helper asks for the orders of the day ten days ago: the stand-in has none
        JsonNode batch = run("OrdersBatch", RETAILER_MODE, "checkOrdersBatch", url(SoapServiceStub.ORDER_SERVICE), "SUPPLIER", EAN);
        assertThat(batch).hasSize(1);
        assertThat(batch.get(0).get("queryId").asString()).matches("\\d+");
        assertThat(batch.get(0).get("orderResponseType").asString()).isEqualTo("NOT_FOUND");

        // suppliers have no batch query
        assertThatThrownBy(() -> TestHelperApplication.main(
                new String[] {"checkOrdersBatch", url(SoapServiceStub.ORDER_SUPPLIER_SERVICE), "SUPPLIER", EAN}))
                .hasRootCauseInstanceOf(TestHelperException.class);
    }

    @Test
    void getProductInformation() throws Exception {
        // the retailer finds the supplier of the product first
        JsonNode retailer = run("Productinformation", RETAILER_MODE, "getProductInformation",
                url(SoapServiceStub.PRODUCT_SERVICE), "RETAILER", EAN);
        assertThat(retailer.toString()).contains("Helper Title");

        JsonNode supplier = run("Productinformation", null, "getProductInformation",
                url(SoapServiceStub.PRODUCT_SUPPLIER_SERVICE), "SUPPLIER", EAN);
        assertThat(supplier.toString()).contains("Helper Title");
    }

    private static String url(final String serviceName) {
        // Builds the URL of the named service on the server's chosen port.
        return stub.getUrl(serviceName);
    }

    /**
     * Runs the helper with the given option (or none) and arguments and reads the JSON it logs
     * after "label: ".
     */
    private JsonNode run(final String label, final String option, final String... args) throws Exception {
        // The option has to come before the task name, so it is added first.
        List<String> all = new ArrayList<>();
        if (option != null) {
            all.add(option);
        }
        all.addAll(Arrays.asList(args));
        TestHelperApplication.main(all.toArray(new String[0]));

        // Only output written since the last run call is searched, so an older result with the
        // same label cannot be picked up.
        String newOutput = output.getAll().substring(outputSeen);
        outputSeen = output.getAll().length();
        String marker = " " + label + ": ";
        // lastIndexOf takes the latest logging of the label if there are several; the marker's
        // leading space keeps a label from matching the end of a longer word.
        int start = newOutput.lastIndexOf(marker);
        // If the label is missing, the failure message shows all the new output.
        assertThat(start).as("logged %s in%n%s", label, newOutput).isNotNegative();
        // Everything after the marker up to the line end is the JSON: for "OrderResult: {...}" the
        // text in braces is parsed.
        String json = newOutput.substring(start + marker.length()).lines().findFirst().orElseThrow();
        return new ObjectMapper().readTree(json);
    }
}
