/*
 * Integration tests that run uploads and downloads through the mailbox services and then poll the
 * database until the confirmations the sender's EDI setting asks for show up as interchanges going
 * back from receiver to sender. Each test first sets the retailer's confirmation types with
 * createMailbox, then pushes the shared 850 with uploadOrder, which returns only once that order
 * is delivered and split into its three lines. After that, confirmation finds the reply
 * interchange and content reads its file. All processing after an upload is asynchronous, so every
 * check is guarded by waitFor before anything is asserted.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import de.sollavex.pubx.edi.entity.FileFormatEdiSetting;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.order.OrderService;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.repository.InterchangeRepository;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Confirmations the receiver of an interchange sends back as the sender's EDI setting asks: a TA1
 * on delivery, a 997 on download, a POA (855) when the order is acknowledged; and an order created
 * in the database starting the processing of its new interchange.
 */
class ConfirmationsTest extends MailboxServicesTestSupport {

    @Autowired
    private BusinessTransactionAccessService businessTransactionAccessService;
    @Autowired
    private InterchangeRepository interchangeRepository;
    @Autowired
    private FileService fileService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private TransactionService transactionService;
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Test
    void theDeliveryIsConfirmedByTa1AndTheDownloadBy997() throws Exception {
        // The retailer asks for a TA1 when the interchange is delivered and a 997 when it is
        // retrieved; the supplier asks for nothing, so every reply found here comes from the
        // retailer's setting.
        final Mailbox retailer = createMailbox("R", FileConfirmationType.DELIVERED_TA, FileConfirmationType.RETRIEVED_FA);
        final Mailbox supplier = createMailbox("S");
        final String interchangeId = uploadOrder(retailer, supplier);

        // The TA1 is written some time after delivery, so the test waits for the row to exist
        // before it reads the file.
        waitFor(() -> confirmation(supplier, retailer, "EDT_TA1") != null);
        // The expected segment is written with "*" because content() turns each "|" separator into
        // "*".
        assertThat(content(confirmation(supplier, retailer, "EDT_TA1"))).contains("TA1*000000001*201214*2033*A*000");
        // Checking for no 997 before any download shows that the 997 is tied to retrieval and not
        // to delivery.
        assertThat(confirmation(supplier, retailer, "EDT_997")).isNull();

        // The interchange is retrieved through the FTP target, read to the end and closed by
        // try-with-resources; only after that does the test wait for the 997.
        try (InputStream in = businessTransactionAccessService.retrieveInputStreamForInterchangeRetrievment(
                interchangeRepository.findInterchangeById(interchangeId), TargetSystem.FTP, true)) {
            in.readAllBytes();
        }
        waitFor(() -> confirmation(supplier, retailer, "EDT_997") != null);
        // AK1 names group 49 and the AK2 segments name both transaction sets of the 850.
        // AK9*A*2*2*2 means the group was accepted with 2 sets included, 2 received and 2
        // accepted.
        assertThat(content(confirmation(supplier, retailer, "EDT_997")))
                .contains("GS*FA*", "ST*997*", "AK1*PO*49", "AK2*850*0001", "AK2*850*0002", "AK5*A", "AK9*A*2*2*2");
        // The retrieval must also move the interchange to RETRIEVED and stamp its first download
        // time.
        assertThat(jdbc.queryForMap("select interchange_status, downloaded_first_at from interchange where id = ?", interchangeId))
                .containsEntry("interchange_status", "RETRIEVED").doesNotContainEntry("downloaded_first_at", null);
    }

    @Test
    void theAcknowledgedOrderIsConfirmedByAPoa() throws Exception {
        // Only the order-acknowledged type is set, so neither a TA1 nor a 997 is expected here.
        final Mailbox retailer = createMailbox("R", FileConfirmationType.ORDER_ACKNOWLEDGED);
        final Mailbox supplier = createMailbox("S");
        final String interchangeId = uploadOrder(retailer, supplier);

        // the 855's first line names its book by the EAN the order line keeps
        upload(supplier, edi("855-4010.edi", supplier.getMailboxName(), retailer.getMailboxName())
                .replace("IB*0123456789", "EN*9780123456789"));

        // The test waits until PO4711's transaction has taken the 855 as ACKNOWLEDGED; only then
        // does it look for the 855 sent back to the retailer.
        waitFor(() -> "ACKNOWLEDGED".equals(jdbc.queryForObject("select order_status from transaction where interchange_id = ? "
                + "and purchase_order_number = 'PO4711'", String.class, interchangeId)));
        waitFor(() -> confirmation(supplier, retailer, "EDT_855") != null);
        assertThat(content(confirmation(supplier, retailer, "EDT_855"))).contains("ST*855*", "PO4711");
    }

    @Test
    void anOrderFromTheDatabaseStartsTheProcessingOfItsNewInterchange() throws Exception {
        final Mailbox supplier = createMailbox("S");
        // The order names its receiver, gets PO-DB and holds a single empty line;
        // createMailbox("R") stands in as the sending mailbox.
        final OrderDto order = new OrderDto();
        order.setReceiverMailboxName(supplier.getMailboxName());
        order.setPoNumber("PO-DB");
        order.getTransactionPositions().add(new OrderLineDto());
        final String orderId = orderService.createOrderWithInterchange(createMailbox("R").getId(), order, SourceSystem.SOAP).getId();
        // "order" is quoted because it is an SQL keyword. The order row holds the id of the
        // transaction created with it.
        final String transactionId = jdbc.queryForObject("select transaction_id from \"order\" where id = ?", String.class, orderId);

        // The lookup and the delivery run inside one TransactionTemplate, so both share the same
        // database transaction.
        final UploadResult result = new TransactionTemplate(transactionManager).execute(status -> businessTransactionDeliveryService
                .deliverOrderFromDb(transactionService.findById(transactionId), SourceSystem.SOAP));

        // The delivery must report that processing of the new interchange was started; without
        // that the DELIVERED wait below would never end.
        assertThat(result.isStartInterchangeProcess()).isTrue();
        waitFor(() -> "DELIVERED".equals(jdbc.queryForObject("select interchange_status from interchange where id = ?",
                String.class, result.getInterchangeId())));
        // the size step, the last of its processing, would follow the delivery at once
        await().during(Duration.ofSeconds(2)).atMost(Duration.ofSeconds(5)).until(() -> count(
                "select count(*) from error_logging where interchange_id = ?", result.getInterchangeId()) == 0);
    }

    /**
     * A new mailbox whose EDI setting lists the given confirmation types.
     */
    private Mailbox createMailbox(final String prefix, final FileConfirmationType... confirmationTypes) {
        // A plain mailbox is created first, and its EDI setting is then loaded, changed and saved.
        final Mailbox mailbox = createMailbox(prefix);
        final FileFormatEdiSetting setting = ediSettingService.findById(mailbox.getFileFormatSettingId());
        // Set.of makes an empty set when no types are given and throws on a duplicate type.
        setting.setConfirmationTypes(Set.of(confirmationTypes));
        ediSettingService.save(setting);
        return mailbox;
    }

    /**
     * Uploads the test 850 (PO4711 and PO4712, group 49) from the retailer to the supplier and waits
     * for its delivery and its 3 order lines; returns its interchange id.
     */
    private String uploadOrder(final Mailbox retailer, final Mailbox supplier) throws Exception {
        // upload returns the raw data id, and that id is the only link to the interchange made
        // from it.
        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName()));
        final String interchangeId = jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);
        // Both conditions must hold at the same time. The count covers every order of the
        // supplier, which stays exact because each test creates a fresh supplier mailbox.
        waitFor(() -> "DELIVERED".equals(jdbc.queryForObject("select interchange_status from interchange where id = ?",
                String.class, interchangeId)) && jdbc.queryForObject("select count(*) from order_line l join \"order\" o "
                + "on o.id = l.order_id where o.supplier_mailbox_id = ?", Integer.class, supplier.getId()) == 3);
        return interchangeId;
    }

    /**
     * The confirmation of the given type the receiver sent to the sender (source NONE), or null.
     */
    private Map<String, Object> confirmation(final Mailbox from, final Mailbox to, final String documentType) {
        // Source 'NONE' picks out interchanges the system generated, so the uploaded 850 and 855
        // are never returned here.
        final List<Map<String, Object>> rows = jdbc.queryForList("select file_directory, file_id from interchange where "
                + "sender_mailbox_id = ? and receiver_mailbox_id = ? and document_type = ? and source = 'NONE'",
                from.getId(), to.getId(), documentType);
        // When several rows match, the first one the query returns is used.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The written file of the interchange, with the element separator of 3060 ("|") as "*".
     */
    private String content(final Map<String, Object> interchange) {
        // Only the element separator is swapped; the file is not changed in any other way.
        return fileService.loadInterchangeContentAsString((String) interchange.get("file_directory"),
                (String) interchange.get("file_id")).replace('|', '*');
    }
}
