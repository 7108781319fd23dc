/*
 * Checks WebserviceClientTestService.testClient with an OrderWebserviceClient pointed at a running
 * SoapServiceStub, which gives "SUCCESS", and at a port where nothing listens, which gives "ERROR"
 * instead of an exception.
 */
package de.sollavex.pubx.soap.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sollavex.pubx.client.order.V1.OrderWebserviceClient;
import de.sollavex.pubx.stubs.ws.SoapServiceStub;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

/**
 * Testing a client: a reachable service answers its service information, an unreachable one ends
 * in "ERROR" instead of an exception.
 */
class WebserviceClientTestServiceTest {

    private static OrderWebserviceClient client(final String url) {
        OrderWebserviceClient client = new OrderWebserviceClient(url, null, null, null, false, true);
        client.initializeClient(new MockEnvironment());
        return client;
    }

    @Test
    void reachableServiceSucceedsAndUnreachableOneIsAnError() throws Exception {
        int closedPort;
        // A server socket opened on port 0 and closed right away yields a local port that nothing
        // listens on, for the error case.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        WebserviceClientTestService service = new WebserviceClientTestService();
        // The stub starts on a free port with empty setup arguments and is closed before the error
        // case runs.
        try (SoapServiceStub stub = SoapServiceStub.start(0, Map.of(), List.of())) {
            assertEquals("SUCCESS", service.testClient(client(stub.getUrl(SoapServiceStub.ORDER_SERVICE))));
        }
        assertEquals("ERROR", service.testClient(client("http://127.0.0.1:" + closedPort + "/OrderServiceV1")));
    }
}
