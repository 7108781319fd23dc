/*
 * Runs the start jobs end to end against the database. A retailer uploads an EDI 850 addressed to
 * a supplier, and the test waits for the asynchronous steps to build orders. It then downloads the
 * interchange and checks that the statuses move on. A second upload names a receiver that no
 * mailbox has. The assertions read the tables through plain SQL.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.commons.spring.concurrency.AsyncAfterCommitAnnotationAdvisor;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.repository.InterchangeRepository;

import java.io.InputStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * The jobs of the start: an upload processed by the local queues up to its orders, an upload to an
 * unknown receiver, and the download of a delivered interchange.
 */
class MailboxServicesStartTest extends MailboxServicesTestSupport {

    @Autowired
    private BusinessTransactionAccessService businessTransactionAccessService;
    @Autowired
    private InterchangeRepository interchangeRepository;
    @Autowired
    private ApplicationContext context;

    @Test
    void anUploadedOrderIsDeliveredWithItsOrdersAndTheDownloadMarksItRetrieved() throws Exception {
        // The order lines below appear asynchronously, so the test first confirms that the
        // after-commit advisor and the asyncExecutor bean are in the context before waiting on
        // them.
        assertThat(context.getBeansOfType(AsyncAfterCommitAnnotationAdvisor.class)).isNotEmpty();
        assertThat(context.containsBean("asyncExecutor")).isTrue();
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");

        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName()));

        final String interchangeId = jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);
        // Orders are built off the test thread, so this polls until the supplier has three order
        // lines. The file yields them across two purchase orders, as the counts below assert.
        waitFor(() -> count("select count(*) from order_line l join \"order\" o on o.id = l.order_id where o.supplier_mailbox_id = ?",
                supplier.getId()) == 3);
        assertThat(status(interchangeId)).isEqualTo("DELIVERED");
        assertThat(count("select count(*) from transaction where interchange_id = ?", interchangeId)).isEqualTo(2);
        assertThat(count("select count(*) from \"order\" where retailer_mailbox_id = ? and supplier_mailbox_id = ?",
                retailer.getId(), supplier.getId())).isEqualTo(2);

        final Interchange interchange = interchangeRepository.findInterchangeById(interchangeId);
        // Retrieval for FTP hands back the stored content, checked here by its BEG segment with
        // PO4712, and sets the interchange to RETRIEVED.
        try (InputStream in = businessTransactionAccessService.retrieveInputStreamForInterchangeRetrievment(interchange, TargetSystem.FTP, true)) {
            assertThat(new String(in.readAllBytes())).contains("BEG*00*SA*PO4712");
        }
        assertThat(status(interchangeId)).isEqualTo("RETRIEVED");
        // The transactions turn VIEWED asynchronously, so this polls. Both rows must read VIEWED,
        // so their order in the list does not matter.
        waitFor(() -> jdbc.queryForList("select order_status from transaction where interchange_id = ?", String.class, interchangeId)
                .equals(List.of("VIEWED", "VIEWED")));
    }

    @Test
    void anUploadToAnUnknownReceiverEndsAsValidationError() throws Exception {
        final Mailbox retailer = createMailbox("R");

        // No mailbox or alias carries the name NOBODY, so the receiver cannot be resolved.
        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), "NOBODY"));

        final String interchangeId = jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);
        assertThat(jdbc.queryForMap("select interchange_status, validation_result from interchange where id = ?", interchangeId))
                .containsEntry("interchange_status", "VALIDATION_ERROR").containsEntry("validation_result", "RECIPIENT_IS_UNKNOWN");
        // Exactly one error row and no transaction show that processing stopped at validation.
        assertThat(count("select count(*) from error_logging where interchange_id = ?", interchangeId)).isEqualTo(1);
        assertThat(count("select count(*) from transaction where interchange_id = ?", interchangeId)).isZero();
    }

    private String status(final String interchangeId) {
        return jdbc.queryForObject("select interchange_status from interchange where id = ?", String.class, interchangeId);
    }
}
