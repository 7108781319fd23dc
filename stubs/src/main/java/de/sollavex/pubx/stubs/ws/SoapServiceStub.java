// Stand-in (stubs/): replaces the order and product-information SOAP services, which are not in this code.
package de.sollavex.pubx.stubs.ws;

import com.sun.net.httpserver.HttpServer;

import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;
import de.sollavex.pubx.ws.common.V1.exception.Message;
import de.sollavex.pubx.ws.common.V1.exception.MessageLevelType;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownFault;
import de.sollavex.pubx.ws.common.V1.impl.identification.PartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.Environment;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ExecutionEnvironmentWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;

import jakarta.xml.ws.Endpoint;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the order and product-information SOAP services, which are not part of this code
 * (only their port interfaces and clients are). It publishes, on a loopback port, the retailer and
 * supplier sides of both services under the clients' service names (OrderServiceV1,
 * OrderSupplierServiceV1, PersonalProductServiceV1, PersonalProductSupplierServiceV1) and does
 * their work in memory: orders are kept in an {@link OrderStore}, products come from the table the
 * stub is started with. Partners are known by their value: the supplier mailboxes of the product
 * table and the retailers given at the start.
 */
public final class SoapServiceStub implements Closeable {

    /** the service names the clients use, which are also the paths of the endpoints */
    public static final String ORDER_SERVICE = "OrderServiceV1";
    public static final String ORDER_SUPPLIER_SERVICE = "OrderSupplierServiceV1";
    public static final String PRODUCT_SERVICE = "PersonalProductServiceV1";
    public static final String PRODUCT_SUPPLIER_SERVICE = "PersonalProductSupplierServiceV1";

    /** one line of the product table */
    public static final class Product {
        private final String supplierMailbox;
        private final String title;
        private final BigDecimal price;
        private final String currency;

        public Product(final String supplierMailbox, final String title, final BigDecimal price, final String currency) {
            this.supplierMailbox = supplierMailbox;
            this.title = title;
            this.price = price;
            this.currency = currency;
        }

        public String getSupplierMailbox() {
            return supplierMailbox;
        }

        public String getTitle() {
            return title;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }
    }

    private final HttpServer server;
    private final List<Endpoint> endpoints = new ArrayList<>();
    private final Map<String, Product> products;
    private final Set<String> partners = new HashSet<>();
    private final OrderStore orders = new OrderStore();

    private SoapServiceStub(final HttpServer server, final Map<String, Product> products, final Collection<String> retailers) {
        this.server = server;
        this.products = products;
        for (Product product : products.values()) {
            partners.add(product.getSupplierMailbox());
        }
        partners.addAll(retailers);
    }

    /**
     * start the stub on the loopback interface
     * @param port the port, 0 for any free one (see {@link #getPort()})
     * @param products the product table: EAN to product
     * @param retailers the retailers known besides the suppliers of the product table
     * @return the running stub
     * @throws IOException if the port can't be bound
     */
    public static SoapServiceStub start(final int port, final Map<String, Product> products, final Collection<String> retailers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SoapServiceStub stub = new SoapServiceStub(server, new LinkedHashMap<>(products), retailers);
        stub.publish(ORDER_SERVICE, new OrderServiceStub(stub));
        stub.publish(ORDER_SUPPLIER_SERVICE, new OrderSupplierServiceStub(stub));
        stub.publish(PRODUCT_SERVICE, new ProductServiceStub(stub));
        stub.publish(PRODUCT_SUPPLIER_SERVICE, new ProductSupplierServiceStub(stub));
        server.start();
        return stub;
    }

    private void publish(final String serviceName, final Object implementation) {
        Endpoint endpoint = Endpoint.create(implementation);
        endpoint.publish(server.createContext("/" + serviceName));
        endpoints.add(endpoint);
    }

    /**
     * @return the bound port
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * @param serviceName one of the service names above
     * @return the URL of that service
     */
    public String getUrl(final String serviceName) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/" + serviceName;
    }

    @Override
    public void close() {
        for (Endpoint endpoint : endpoints) {
            endpoint.stop();
        }
        server.stop(0);
    }

    OrderStore getOrders() {
        return orders;
    }

    Product getProduct(final String ean) {
        return ean == null ? null : products.get(ean);
    }

    /**
     * check that each given partner (null ones are left out) is known
     * @param given the partners named in a request
     * @throws PartnerUnknownException for the first unknown one
     */
    void checkPartners(final PartnerWS... given) throws PartnerUnknownException {
        for (PartnerWS partner : given) {
            if (partner != null && !partners.contains(partner.getValue())) {
                PartnerUnknownFault fault = new PartnerUnknownFault();
                fault.getMessage().add(message("PartnerUnknown", "Partner '" + partner.getValue() + "' is unknown."));
                throw new PartnerUnknownException("Partner '" + partner.getValue() + "' is unknown.", fault);
            }
        }
    }

    /**
     * @param code the message code
     * @param text the message text
     * @return an error message for a business fault
     */
    static Message message(final String code, final String text) {
        Message message = new Message();
        message.setMessageCode(code);
        message.setMessageLevel(MessageLevelType.ERROR);
        message.setMessage(text);
        return message;
    }

    /**
     * @param code the message code
     * @param text the message text
     * @return a business fault carrying one error message
     */
    static BusinessFault fault(final String code, final String text) {
        BusinessFault fault = new BusinessFault();
        fault.getMessage().add(message(code, text));
        return fault;
    }

    /**
     * @param serviceName the name of the answering service
     * @return the service information of the stub
     */
    static ServiceInfoWS serviceInfo(final String serviceName) {
        ServiceInfoWS info = new ServiceInfoWS();
        info.setName(serviceName);
        info.setVersion("1");
        info.setSelfTestSucceeded(true);
        ExecutionEnvironmentWS environment = new ExecutionEnvironmentWS();
        environment.setEnvironment(Environment.TEST);
        environment.setServerName(InetAddress.getLoopbackAddress().getHostName());
        info.setExecutionEnvironment(environment);
        return info;
    }

    /**
     * {@code SoapServiceStub <port> [<ean>,<supplierMailbox>,<title>,<price>[,<currency>] ...] [--retailer=<mailbox> ...]}:
     * runs until the process is ended.
     * @param args the port, the products and the retailers
     * @throws Exception if the stub can't start
     */
    public static void main(final String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: SoapServiceStub <port> [<ean>,<supplierMailbox>,<title>,<price>[,<currency>] ...] [--retailer=<mailbox> ...]");
            System.exit(1);
        }
        Map<String, Product> products = new LinkedHashMap<>();
        List<String> retailers = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("--retailer=")) {
                retailers.add(args[i].substring("--retailer=".length()));
            } else {
                String[] fields = args[i].split(",");
                products.put(fields[0], new Product(fields[1], fields[2], new BigDecimal(fields[3]), fields.length > 4 ? fields[4] : "USD"));
            }
        }
        SoapServiceStub stub = start(Integer.parseInt(args[0]), products, retailers);
        System.out.println("SOAP stand-in listening on " + stub.getUrl(ORDER_SERVICE) + " (and " + ORDER_SUPPLIER_SERVICE + ", " + PRODUCT_SERVICE + ", "
            + PRODUCT_SUPPLIER_SERVICE + ")");
        new CountDownLatch(1).await();
    }
}
