/*
 * Drives the published legacy supplier SOAP endpoint end to end through a newly built
 * LegacyWebserviceClient. Sign-in goes to an AuthServiceStub that is started once for the class
 * and wired into the application through dynamic properties. All tests share one supplier mailbox,
 * which createSupplier creates lazily and keeps in a static field, so its affiliate id and the
 * stub user's mailbox id stay the same from test to test. Order queries are seeded directly
 * through LegacySupplierConstructService. Each call's effect is read back with the inherited jdbc
 * template, including the last_result text of the SOAP connection.
 */
package de.sollavex.pubx.mailbox.service.legacy;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.commons.IdGenerator;
import de.sollavex.pubx.client.legacy.LegacyWebserviceClient;
import de.sollavex.pubx.mailbox.config.services.MailboxServicesTestSupport;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.repository.MailboxConnectionRepository;
import de.sollavex.pubx.stubs.auth.AuthServiceStub;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.impl.LegacyGetOrderQueriesResponseXmlUtil;
import de.sollavex.pubx.ws.legacy.impl.LegacyXmlUtil;
import de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The legacy supplier service as the mailbox start publishes it, called through
 * LegacyWebserviceClient by a supplier whose PIN the sign-in stand-in knows.
 */
class LegacySupplierServiceTest extends MailboxServicesTestSupport {

    /**
     * A fresh id for each run. The saved supplier mailbox gets this id, and it is also the only
     * mailbox the stub user is bound to, which ties the PIN login to that mailbox.
     */
    private static final String MAILBOX_ID = IdGenerator.createId();
    /**
     * The PIN reuses the first eight characters of the mailbox id, so each run has its own PIN.
     */
    private static final String PIN = "P" + MAILBOX_ID.substring(0, 8);
    private static final String PASSWORD = "secret";
    /**
     * Must stay declared after MAILBOX_ID, PIN and PASSWORD, because static fields initialise in
     * textual order and start reads all three. It runs at class load, before signIn asks the stub
     * for its URL.
     */
    private static final AuthServiceStub SIGN_IN = start();

    /** the supplier mailbox of the stand-in's user, saved by the first test */
    private static Mailbox supplierMailbox;

    @Autowired
    private LegacySupplierEndpoint endpoint;
    @Autowired
    private LegacySupplierConstructService constructService;
    @Autowired
    private MailboxConnectionRepository mailboxConnectionRepository;

    /**
     * Port 0 lets the stub pick a free port. Any startup failure is wrapped in
     * IllegalStateException because a static field initialiser cannot throw checked exceptions.
     */
    private static AuthServiceStub start() {
        try {
            return AuthServiceStub.start(0, List.of(new AuthServiceStub.User(PIN, PASSWORD, List.of(MAILBOX_ID),
                    List.of("ROLE_GLOBAL_LOGIN_WEBSERVICE", "ROLE_READ_TRANSACTIONS"))));
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points both the authorization and the authentication REST clients of the pubx realm at the
     * stub. SIGN_IN::getUrl is a supplier, so the URL is that of the running stub.
     */
    @DynamicPropertySource
    static void signIn(final DynamicPropertyRegistry registry) {
        registry.add("pubx.auth.authorization.default-realm", () -> "pubx");
        registry.add("pubx.auth.authorization.restapi.pubx.realm", () -> "pubx");
        for (final String service : List.of("authorization", "authentication")) {
            registry.add("pubx.auth." + service + ".restapi.pubx.url", SIGN_IN::getUrl);
            registry.add("pubx.auth." + service + ".restapi.pubx.username", () -> "pubx-mailbox-services");
            registry.add("pubx.auth." + service + ".restapi.pubx.password", () -> "unittest");
        }
    }

    @AfterAll
    static void stop() {
        // One stub serves the whole class, so it is closed only after the last test.
        SIGN_IN.close();
    }

    @Test
    void checkLoginAnswersOneForTheSupplierAndZeroForAWrongPassword() throws Exception {
        // The affiliate id is sent as a string in every SOAP call.
        final String affiliateId = createSupplier().getSupplier().getAffiliateId().toString();

        // checkLogin reports the outcome as text, "1" when accepted and "0" when refused, instead
        // of throwing.
        assertThat(port().checkLogin(affiliateId, PIN, PASSWORD)).isEqualTo("1");
        assertThat(port().checkLogin(affiliateId, PIN, "wrong")).isEqualTo("0");
    }

    @Test
    void orderQueriesAreCountedFetchedAndAnsweredAndEachStepIsRecorded() throws Exception {
        final Mailbox supplier = createSupplier();
        final long affiliateId = supplier.getSupplier().getAffiliateId();
        // The service records the outcome of each call in this ORDER_STATUS SOAP connection, and
        // lastResult reads it back.
        final String connectionId = createConnection(supplier, MailboxConnectionDataType.ORDER_STATUS);
        final long first = createOrderQuery(affiliateId, "REF-1");
        final long second = createOrderQuery(affiliateId, "REF-2");
        final LegacyServicePortType port = port();
        final String aff = Long.toString(affiliateId);

        // With an empty last argument, the count covers both seeded queries.
        assertThat(port.checkForOrderQueries(aff, PIN, PASSWORD, "")).isEqualTo("2");
        assertThat(lastResult(connectionId)).isEqualTo("SUCCESS (Check )");
        // Fetching returns both queries as XML, with their query numbers and order references.
        assertThat(port.getOrderQueries(aff, PIN, PASSWORD, "", "")).contains("<query_number>" + first + "</query_number>",
                "<query_number>" + second + "</query_number>", "<order_reference>REF-2</order_reference>");
        assertThat(lastResult(connectionId)).isEqualTo("SUCCESS (Get )");
        // After a fetch the same count answers "0", so fetching changes what checkForOrderQueries
        // counts.
        assertThat(port.checkForOrderQueries(aff, PIN, PASSWORD, "")).isEqualTo("0");

        // The payload holds two answers. One is for the first query and has an HTML entity in its
        // title. The other is for query number 99999999, which was never created. The reply "1"
        // matches the one answer whose query exists.
        assertThat(port.loadOrderQueryResults(aff, PIN, PASSWORD, "<order_queries><query_number>" + first
                + "</query_number><status>S</status><title>Caf&eacute;</title></order_queries>"
                + "<order_queries><query_number>99999999</query_number><status>S</status></order_queries>", "")).isEqualTo("1");
        // Rows come back ordered by query number. The answered first query holds the answer XML
        // with &eacute; turned into é, and the unanswered second query stays null.
        assertThat(jdbc.queryForList("select query_result from legacy_supplier_query where affiliate_id = ? order by query_number", String.class, affiliateId))
                .containsExactly("<order_queries><query_number>" + first + "</query_number><status>S</status><title>Caf\u00e9</title></order_queries>", null);
        assertThat(lastResult(connectionId)).isEqualTo("SUCCESS (Load )");
        // With "I" as the last argument, the count is "1" once one of the two queries has been
        // answered.
        assertThat(port.checkForOrderQueries(aff, PIN, PASSWORD, "I")).isEqualTo("1");
    }

    @Test
    void loadPublisherSavesThePublisherOfTheSupplier() throws Exception {
        final Mailbox supplier = createSupplier();
        final String aggregatorId = supplier.getSupplier().getAggregatorId();

        // The publisher XML carries both &amp; and &eacute;, and "1" reports that it was accepted.
        assertThat(port().loadPublisher(supplier.getSupplier().getAffiliateId().toString(), PIN, PASSWORD,
                "<publisher><code>PUB1</code><description>Verlag &amp; Caf&eacute;</description></publisher>")).isEqualTo("1");

        // The publisher row is keyed by the supplier's aggregator id, which createSupplier sets to
        // the mailbox name. Both entities are stored decoded.
        assertThat(jdbc.queryForList("select code || '/' || name from publisher where aggregator_id = ?", String.class, aggregatorId))
                .containsExactly("PUB1/Verlag & Caf\u00e9");
    }

    /**
     * The client as the code creates it, with the address of the published service.
     */
    private LegacyServicePortType port() throws Exception {
        final LegacyWebserviceClient client = new LegacyWebserviceClient();
        // The client reads only the endpoint address, supplied under the property name its own
        // initialisation looks up.
        client.initializeClient(new MockEnvironment().withProperty("client.webservice.LegacyService.url", endpoint.getAddress()));
        return client.getPort();
    }

    /**
     * The supplier mailbox of the stand-in's user, with a new name (also its aggregator id) and
     * affiliate id.
     */
    private Mailbox createSupplier() {
        // After the first call the cached mailbox is returned, so the class keeps one mailbox,
        // because every save uses the fixed MAILBOX_ID that the stub user is bound to.
        if (supplierMailbox != null) {
            return supplierMailbox;
        }
        // The name is "L" plus eight upper-cased id characters, nine characters in all.
        final Mailbox mailbox = new Mailbox("L" + IdGenerator.createId().substring(0, 8).toUpperCase());
        mailbox.setId(MAILBOX_ID);
        final Supplier supplier = new Supplier();
        // nextLong excludes its bound, so the affiliate id lies between 10,000,000 and
        // Integer.MAX_VALUE minus one and always fits an int.
        supplier.setAffiliateId(ThreadLocalRandom.current().nextLong(10_000_000, Integer.MAX_VALUE));
        // The aggregator id equals the mailbox name; loadPublisher's check depends on this.
        supplier.setAggregatorId(mailbox.getMailboxName());
        mailbox.setSupplier(supplier);
        // The saved instance is kept, because its supplier carries the ids that the tests read.
        supplierMailbox = mailboxRepository.save(mailbox);
        return supplierMailbox;
    }

    private String createConnection(final Mailbox mailbox, final MailboxConnectionDataType dataType) {
        final MailboxConnection connection = new MailboxConnection();
        connection.setMailbox(mailbox);
        connection.setActive(true);
        connection.setDataType(dataType);
        connection.setDirection(MailboxConnectionDirectionType.INOUT);
        // An active INOUT SOAP connection of the given data type. The returned id is what
        // lastResult looks up.
        connection.setConnectionType(MailboxConnectionType.SOAP);
        return mailboxConnectionRepository.save(connection).getId();
    }

    private long createOrderQuery(final long affiliateId, final String orderReference) throws Exception {
        // The query number comes from the service itself, so it follows the service's numbering
        // for this affiliate and query type.
        final long queryNumber = constructService.getQueryNumber(affiliateId, LegacySupplierQueryType.ORDER_STATUS);
        // The query XML is built with fixed retailer and account values, two nulls, the given
        // order reference and a fixed 13-digit product number.
        final String queryData = LegacyXmlUtil.toString(LegacyGetOrderQueriesResponseXmlUtil.buildQuery(queryNumber, affiliateId, "RETAILER", "ACCOUNT",
                null, null, orderReference, "9780306406157"), false);
        // Stored under the same number, so getOrderQueries later returns this number and
        // reference.
        constructService.createQuery(affiliateId, LegacySupplierQueryType.ORDER_STATUS, queryNumber, orderReference, queryData, null);
        return queryNumber;
    }

    private String lastResult(final String connectionId) {
        // Reads the column directly with SQL, so the check does not go through any cached entity.
        return jdbc.queryForObject("select last_result from mailbox_connection where id = ?", String.class, connectionId);
    }
}
