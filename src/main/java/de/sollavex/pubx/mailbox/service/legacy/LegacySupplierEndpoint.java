package de.sollavex.pubx.mailbox.service.legacy;

import com.sun.net.httpserver.HttpServer;

import jakarta.xml.ws.Endpoint;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.spi.Invoker;
import jakarta.xml.ws.spi.Provider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Publishes the legacy supplier service with JAX-WS on the JDK HTTP server at
 * http://&lt;pubx.webservice.legacy.host&gt;:&lt;pubx.webservice.legacy.port&gt;/LegacyService (port 0: a
 * free one, see {@link #getAddress()}), and stops it when the context closes. The calls go to the
 * Spring bean, so its transactions hold.
 */
@Component
public class LegacySupplierEndpoint implements DisposableBean {

    /** the path, the service name of LegacyWebserviceClient */
    public static final String PATH = "/LegacyService";

    private static final Logger LOGGER = LoggerFactory.getLogger(LegacySupplierEndpoint.class);

    private final HttpServer server;

    private final Endpoint endpoint;

    public LegacySupplierEndpoint(final LegacySupplierServiceImpl legacySupplierService, @Value("${pubx.webservice.legacy.host}") final String host,
            @Value("${pubx.webservice.legacy.port}") final int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        this.endpoint = Provider.provider().createEndpoint(null, LegacySupplierServiceImpl.class, new Invoker() {

            @Override
            public void inject(final WebServiceContext webServiceContext) {
                // the service takes no context
            }

            @Override
            public Object invoke(final Method method, final Object... args) throws IllegalAccessException, InvocationTargetException {
                return method.invoke(legacySupplierService, args);
            }
        });
        this.endpoint.publish(server.createContext(PATH));
        this.server.start();
        LOGGER.info("Legacy supplier service published at {}", getAddress());
    }

    /**
     * @return the address of the service
     */
    public String getAddress() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
    }

    @Override
    public void destroy() {
        endpoint.stop();
        server.stop(0);
    }
}
