/*
 * Tests for the mailbox connection services, run against connections saved for fresh mailboxes.
 * The first test covers the whole lifecycle of a supplier's connections, from lookup through
 * caching and result updates to delay calculation and validation, which deletes the connections it
 * drops. The second test shows ConnectionConfigurationUtil rewriting a connection from host
 * settings. The third uses plug-ins from MailboxPlugInTestSupport, which write each call into
 * CALLS; the assertions then check which connections were checked, delivered to or queried.
 */
package de.sollavex.pubx.mailbox.config.services;

import static de.sollavex.pubx.model.enums.MailboxConnectionDataType.EDI_FILE_TRANSMISSION;
import static de.sollavex.pubx.model.enums.MailboxConnectionDataType.ORDER_STATUS;
import static de.sollavex.pubx.model.enums.MailboxConnectionDataType.PERSONAL_PRODUCT_INFORMATION;
import static de.sollavex.pubx.model.enums.MailboxConnectionDirectionType.IN;
import static de.sollavex.pubx.model.enums.MailboxConnectionDirectionType.OUT;
import static de.sollavex.pubx.model.enums.MailboxConnectionType.FTP;
import static de.sollavex.pubx.model.enums.MailboxConnectionType.SOAP;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.mailbox.service.connection.AdditionalConfiguration;
import de.sollavex.pubx.mailbox.service.connection.DeliveryService;
import de.sollavex.pubx.mailbox.service.connection.EnhancedMailboxConnectionCache;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionCheckService;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService.MailboxConnections;
import de.sollavex.pubx.mailbox.util.ConnectionConfigurationUtil;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The connection jobs: lookups, results, delays and the validation of a mailbox's connections, the
 * affiliate cache, host settings, and checks, deliveries and queries through the plug-ins.
 */
class ConnectionServicesTest extends MailboxPlugInTestSupport {

    @Autowired
    private MailboxConnectionService mailboxConnectionService;
    @Autowired
    private EnhancedMailboxConnectionCache enhancedMailboxConnectionCache;
    @Autowired
    private MailboxConnectionCheckService mailboxConnectionCheckService;
    @Autowired
    private DeliveryService deliveryService;
    @Autowired
    private TransactionTemplate transactionTemplate;

    @Test
    void connectionsAreFoundTimedAndValidated() {
        final Mailbox supplier = createSupplierMailbox("S");
        // Two active FTP pushes with different intervals (15 and 30) are created, so that both the
        // delay and the dropping of a duplicate can be tested.
        final MailboxConnection push = connection(supplier, EDI_FILE_TRANSMISSION, FTP, OUT, "15", null);
        connection(supplier, EDI_FILE_TRANSMISSION, FTP, OUT, "30", null);
        connection(supplier, ORDER_STATUS, SOAP, OUT, null, null);
        // Only the personal product information connection gets a host. It is inbound SOAP, which
        // is what the lookup by affiliate id looks for.
        final MailboxConnection ppi = connection(supplier, PERSONAL_PRODUCT_INFORMATION, SOAP, IN, null, "ppi.example");
        final String affiliateId = supplier.getSupplier().getAffiliateId().toString();

        assertThat(mailboxConnectionService.findByMailboxId(supplier.getId())).hasSize(4);
        assertThat(mailboxConnectionService.findActiveSoapConnectionByAffiliateId(PERSONAL_PRODUCT_INFORMATION, Long.parseLong(affiliateId)).getId())
                .isEqualTo(ppi.getId());
        // The cache returns the host of the affiliate's PPI connection. For ORDER_STATUS, whose
        // only connection is outbound and has no host, the supplier's "none" comes back instead.
        assertThat(enhancedMailboxConnectionCache.getOrRetrieveValue(PERSONAL_PRODUCT_INFORMATION, affiliateId, MailboxConnection::getHost, () -> "none"))
                .isEqualTo("ppi.example");
        assertThat(enhancedMailboxConnectionCache.getOrRetrieveValue(ORDER_STATUS, affiliateId, MailboxConnection::getHost, () -> "none"))
                .isEqualTo("none");

        // The first update uses the entity with its current version and stores "OK". The second
        // uses a version one ahead, and the check below shows it is ignored.
        mailboxConnectionService.updateConnectionResult(push, "OK");
        mailboxConnectionService.updateConnectionResult(push.getId(), push.getVersion() + 1, "stale");
        assertThat(jdbc.queryForObject("select last_result from mailbox_connection where id = ?", String.class, push.getId())).isEqualTo("OK");

        final Interchange interchange = new Interchange();
        interchange.setReceiverMailbox(supplier);
        // either FTP push comes first: at most 30 minutes plus the quarter slot CronUtil skips
        assertThat(mailboxConnectionService.findDelayInSeconds(interchange)).isBetween(0L, 2250L);
        interchange.setReceiverMailbox(createMailbox("R"));
        // A mailbox with no connections gives a null delay rather than zero.
        assertThat(mailboxConnectionService.findDelayInSeconds(interchange)).isNull();

        // Validation runs in a transaction. It keeps the PPI SOAP connection and one FTP push, and
        // deletes the second push and the outbound ORDER_STATUS connection, as the last check
        // shows.
        final MailboxConnections kept = transactionTemplate.execute(status -> mailboxConnectionService.validateConnections(supplier.getId()));
        assertThat(kept.getPpiSoap().getId()).isEqualTo(ppi.getId());
        assertThat(kept.isEdfFtpActive()).isTrue();
        assertThat(kept.getOsSoap()).isNull();
        assertThat(mailboxConnectionService.findByMailboxId(supplier.getId())).extracting(MailboxConnection::getId)
                .containsExactlyInAnyOrder(ppi.getId(), kept.getEdfFtpPush().getId());
    }

    @Test
    void hostSettingsOverrideTheConnection() {
        final MailboxConnection connection = new MailboxConnection();
        connection.setHost("pubx-test-ftp");
        connection.setPort(21);
        connection.setUsername("user");
        connection.setPath("/in");

        // extendConnection changes the connection it is given and also returns the extra paths and
        // flags. Host, port and protocol are replaced by the settings for "pubx-test-ftp", while
        // username and path stay as they were.
        final AdditionalConfiguration configuration = ConnectionConfigurationUtil.extendConnection(connection);

        assertThat(connection.getHost()).isEqualTo("127.0.0.1");
        assertThat(connection.getPort()).isEqualTo(2121);
        assertThat(connection.getProtocolType()).isEqualTo(FTPConnectionType.SFTP);
        assertThat(connection.getUsername()).isEqualTo("user");
        assertThat(connection.getPath()).isEqualTo("/in");
        assertThat(configuration.getOutPath()).isEqualTo("/out");
        assertThat(configuration.getInPaths()).containsExactly("/in");
        assertThat(configuration.isDeleteInFiles()).isFalse();
    }

    @Test
    void checksDeliveriesAndQueriesGoThroughThePlugIns() throws Exception {
        // Both mailboxes use the prefix "C"; createMailbox keeps them apart.
        final Mailbox mailbox = createMailbox("C");
        final MailboxConnection active = createConnection(mailbox, EDI_FILE_TRANSMISSION, FTP, IN, true);
        // An inactive connection of the same kind must be skipped by both the check and the
        // queries.
        final MailboxConnection inactive = createConnection(mailbox, EDI_FILE_TRANSMISSION, FTP, IN, false);
        final Mailbox soapMailbox = createMailbox("C");
        createConnection(soapMailbox, ORDER_STATUS, SOAP, IN, true);

        mailboxConnectionCheckService.checkConnections(mailbox.getId());
        deliveryService.deliverSoap("I-" + mailbox.getMailboxName(), true);
        // One query passes null for the first set and the other passes the mailbox name. The
        // filteredOn check below shows that only one of the two reaches the active connection.
        deliveryService.queryConnections(FTP, null, Set.of(mailbox.getMailboxName()));
        deliveryService.queryConnections(FTP, Set.of(mailbox.getMailboxName()), Set.of(mailbox.getMailboxName()));

        assertThat(CALLS).contains("check " + active.getId(), "deliver I-" + mailbox.getMailboxName() + " true", "query " + active.getId())
                .doesNotContain("check " + inactive.getId(), "query " + inactive.getId())
                .filteredOn(call -> call.equals("query " + active.getId())).hasSize(1);
        // A mailbox whose only connection is SOAP cannot be checked, and the error message names
        // SOAP.
        assertThatThrownBy(() -> mailboxConnectionCheckService.checkConnections(soapMailbox.getId()))
                .isInstanceOf(InvalidConfigurationException.class).hasMessageContaining("SOAP");
        // The AS2 delivery fails because no mailbox here has an AS2 connection.
        assertThatThrownBy(() -> deliveryService.deliverAS2("I-" + mailbox.getMailboxName(), false))
                .isInstanceOf(InvalidConfigurationException.class).hasMessageContaining("AS2");
    }

    private MailboxConnection connection(final Mailbox mailbox, final MailboxConnectionDataType dataType, final MailboxConnectionType type,
            final MailboxConnectionDirectionType direction, final String interval, final String host) {
        // The helper creates an active connection, sets its interval and host, and saves it again
        // so that both values are stored.
        final MailboxConnection connection = createConnection(mailbox, dataType, type, direction, true);
        connection.setTransmissionInterval(interval);
        connection.setHost(host);
        return mailboxConnectionRepository.save(connection);
    }
}
