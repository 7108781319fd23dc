/*
 * Tests what happens to an interchange after upload and processing: listing it for the receiver,
 * loading its documents, changing its status, replacing its content, deleting it together with its
 * raw data, and looking up purchase order numbers. Every test first builds its data through
 * delivered, which uploads the test 850 file and polls the database until processing has finished.
 * Results are then checked through the services and through direct SQL on jdbc. The small helpers
 * translate between raw data ids, interchange ids and transaction ids, because the services take
 * different ones.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.file.InterchangeCleanupService;
import de.sollavex.pubx.mailbox.service.file.RawDataCleanupService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeStatusService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.upload.InterchangeProcessingService;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.TransactionPONumber;
import de.sollavex.pubx.model.enums.InterchangeStatus;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Interchanges once delivered: a receiver's downloadable interchanges and their documents, their
 * status changes, their content, their removal with their raw data, and the PO number look-ups.
 */
class InterchangeServicesTest extends MailboxServicesTestSupport {

    @Autowired
    private MailboxAccessService mailboxAccessService;
    @Autowired
    private BusinessTransactionAccessService businessTransactionAccessService;
    @Autowired
    private InterchangeStatusService interchangeStatusService;
    @Autowired
    private InterchangeCleanupService interchangeCleanupService;
    @Autowired
    private RawDataCleanupService rawDataCleanupService;
    @Autowired
    private FileService fileService;
    @Autowired
    private TransactionService transactionService;
    @Autowired
    private InterchangeProcessingService interchangeProcessingService;

    @Test
    void aReceiverFindsItsDownloadableInterchangesAndReadsTheirDocuments() throws Exception {
        final Mailbox supplier = createMailbox("S");
        final Mailbox retailer = createMailbox("R");
        final String first = delivered(retailer, supplier);
        final String second = delivered(createMailbox("R"), supplier);

        assertThat(mailboxAccessService.findDownloadableReceiverInterchanges(supplier.getId())).extracting(Interchange::getId)
                .containsExactly(first, second);
        assertThat(mailboxAccessService.findDownloadableReceiverInterchanges(retailer.getId())).isEmpty();

        // The routing-info flag must not change which documents are returned or their order.
        for (final boolean routingInfo : new boolean[] { false, true }) {
            assertThat(businessTransactionAccessService.loadBusinessTransactionsByInterchange(first, routingInfo))
                    .extracting(BusinessTransaction::getDocumentIdentification).containsExactly("PO4711", "PO4712");
        }
        // The cast holds because the first transaction by position is order PO4711, which has two
        // lines.
        final OrderDto order = (OrderDto) businessTransactionAccessService.loadBusinessTransactionById(transactions(first).get(0), true);
        assertThat(order.getDocumentIdentification()).isEqualTo("PO4711");
        assertThat(order.getTransactionPositions()).hasSize(2);
    }

    @Test
    void wrappingKeepsCharactersOfSeveralBytesWhole() {
        // bytes 1-7 "Müller", 8 the line feed, 80 and 81 the "ä" in which the break after byte 80 falls
        assertThat(interchangeProcessingService.doWrappingOfContent("Müller\n" + "A".repeat(71) + "äB"))
                .isEqualTo("Müller\r" + "A".repeat(71) + "ä\rB");
    }

    @Test
    void anInterchangeIsArchivedRestoredSplitAndAllDeliveredOnesArchived() throws Exception {
        final Mailbox supplier = createMailbox("S");
        final String first = delivered(createMailbox("R"), supplier);
        final String second = delivered(createMailbox("R"), supplier);

        interchangeStatusService.archiveInterchange(first);
        assertThat(statusAndArchived(first)).containsExactly("ARCHIVED", true);
        // Restoring sets the status to RETRIEVED and clears archived_at.
        interchangeStatusService.restoreInterchange(first);
        assertThat(statusAndArchived(first)).containsExactly("RETRIEVED", false);
        // a retrieved interchange is no longer split
        interchangeStatusService.splitInterchange(first);
        assertThat(statusAndArchived(first)).containsExactly("RETRIEVED", false);

        // The result is 1 because only the second interchange is still DELIVERED; the first is
        // RETRIEVED and is skipped.
        assertThat(interchangeCleanupService.archiveAllReceivedInterchanges(supplier.getId(), InterchangeStatus.DELIVERED,
                Calendar.getInstance())).isEqualTo(1);
        assertThat(statusAndArchived(second)).containsExactly("ARCHIVED", true);
        assertThat(statusAndArchived(first)).containsExactly("RETRIEVED", false);

        final String third = delivered(createMailbox("R"), supplier);
        // A DELIVERED interchange, unlike a RETRIEVED one, is split, and its downloaded_by is
        // reset to NONE.
        interchangeStatusService.splitInterchange(third);
        assertThat(jdbc.queryForMap("select interchange_status, downloaded_by from interchange where id = ?", third))
                .containsEntry("interchange_status", "SPLIT").containsEntry("downloaded_by", "NONE");
    }

    @Test
    void theContentOfAnInterchangeIsReplaced() throws Exception {
        final String interchangeId = delivered(createMailbox("R"), createMailbox("S"));
        final String original = content(interchangeId);
        final String changed = original.replace("PO4711", "PO4799");

        fileService.updateInterchangeContent(interchangeId, changed, null);
        Map<String, Object> interchange = jdbc.queryForMap("select * from interchange where id = ?", interchangeId);
        // The new content is stored under the original file id plus "_mod", and its size is the
        // length of the changed string. A null document type keeps EDT_850.
        assertThat(interchange).containsEntry("file_id", interchange.get("file_original_id") + "_mod")
                .containsEntry("file_size", (long) changed.length()).containsEntry("document_type", "EDT_850");
        assertThat(content(interchangeId)).isEqualTo(changed);

        // a new document type of another transaction type leaves the transactions' types alone
        fileService.updateInterchangeContent(interchangeId, original, EdiDocumentType.EDT_855);
        interchange = jdbc.queryForMap("select * from interchange where id = ?", interchangeId);
        // Writing the original text again still goes to the "_mod" file, not back to the original
        // file.
        assertThat(interchange).containsEntry("file_id", interchange.get("file_original_id") + "_mod")
                .containsEntry("document_type", "EDT_855");
        assertThat(content(interchangeId)).isEqualTo(original);
        // The transactions keep EDT_850 even though the interchange now says EDT_855.
        assertThat(jdbc.queryForList("select document_type from transaction where interchange_id = ?", String.class, interchangeId))
                .containsOnly("EDT_850");
    }

    @Test
    void interchangesAndTheirRawDataAreRemoved() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        final String delivered = delivered(retailer, supplier);
        // Addressed to a receiver named NOBODY, this upload stands for an interchange that was not
        // delivered.
        final String rejected = interchange(upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), "NOBODY")));
        final String kept = delivered(createMailbox("R"), supplier);
        // The raw data ids and transaction ids are read before removal, because the rows that hold
        // them are deleted.
        final List<String> rawDataIds = jdbc.queryForList("select raw_data_id from interchange where id in (?, ?, ?)", String.class,
                delivered, rejected, kept);
        final List<String> transactionIds = transactions(delivered);

        interchangeCleanupService.removeInterchanges(List.of(delivered, rejected));

        // Only kept is left out of the three.
        assertThat(count("select count(*) from interchange where id in (?, ?, ?)", delivered, rejected, kept)).isEqualTo(1);
        assertThat(count("select count(*) from transaction where interchange_id = ?", delivered)).isZero();
        assertThat(count("select count(*) from transaction_po_numbers where transaction_id in (?, ?)", transactionIds.toArray())).isZero();
        assertThat(count("select count(*) from error_logging where interchange_id = ?", rejected)).isZero();
        // the orders stay, without their transaction
        assertThat(count("select count(*) from \"order\" where supplier_mailbox_id = ? and transaction_id is null", supplier.getId())).isEqualTo(2);

        // The raw data of kept is deleted too. Its interchange then has a null raw_data_id, but
        // its status does not change.
        rawDataCleanupService.removeRawDatas(rawDataIds);

        assertThat(count("select count(*) from raw_data where id in (?, ?, ?)", rawDataIds.toArray())).isZero();
        assertThat(jdbc.queryForMap("select raw_data_id, interchange_status from interchange where id = ?", kept))
                .containsEntry("raw_data_id", null).containsEntry("interchange_status", "DELIVERED");
    }

    @Test
    void purchaseOrderNumbersAreLookedUp() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        final String transactionId = transactions(delivered(retailer, supplier)).get(0);
        final String allocator = retailer.getMailboxName();
        final String consumer = supplier.getMailboxName();

        assertThat(transactionService.findPurchaseOrderNumbersForTransaction(transactionId)).containsExactly("PO4711");
        assertThat(transactionService.findPONumberByTransactionId(transactionId)).singleElement()
                .extracting(TransactionPONumber::getPoNumber, TransactionPONumber::getPoNumberAllocator,
                        TransactionPONumber::getPoNumberConsumer, TransactionPONumber::getOrderDate)
                .containsExactly("PO4711", allocator, consumer, "20201214");
        // The six-digit date "201214" still matches the stored "20201214".
        assertThat(transactionService.findAllPOByPurchaseOrderNumber("PO4711", allocator, consumer, "201214"))
                .extracting(TransactionPONumber::getTransactionId).containsExactly(transactionId);
        // another order date falls back to the last order with that number
        assertThat(transactionService.findAllPOByPurchaseOrderNumber("PO4711", allocator, consumer, "20990101"))
                .extracting(TransactionPONumber::getTransactionId).containsExactly(transactionId);
        // With allocator and consumer swapped, nothing is found, so the direction matters.
        assertThat(transactionService.findAllPOByPurchaseOrderNumber("PO4711", consumer, allocator, "201214")).isEmpty();
        // The allocator in lower case and " po4712 " with spaces and lower case still count PO4712
        // once.
        assertThat(transactionService.countOrderNumber(allocator.toLowerCase(), consumer, " po4712 ")).isEqualTo(1);
        assertThat(transactionService.countOrderNumber(allocator, consumer, "PO4713")).isZero();

        // the supplier's acknowledgement of PO4711 is found among the documents other than orders
        final String acknowledgement = interchange(upload(supplier, edi("855-4010.edi", consumer, allocator)));
        // Processing runs asynchronously, so the test polls until the acknowledgement's PO number
        // row exists before querying.
        waitFor(() -> count("select count(*) from transaction_po_numbers n join transaction t on t.id = n.transaction_id"
                + " where t.interchange_id = ?", acknowledgement) == 1);
        assertThat(transactionService.findAllNonPOByPurchaseOrderNumber("PO4711", allocator, consumer, "20201214"))
                .extracting(TransactionPONumber::getTransactionId).containsExactly(transactions(acknowledgement).get(0));
        // PO4712 finds nothing, because the only document other than an order references PO4711.
        assertThat(transactionService.findAllNonPOByPurchaseOrderNumber("PO4712", allocator, consumer, "20201214")).isEmpty();
    }

    /**
     * Uploads the test 850 (orders PO4711 with two lines, PO4712 with one) from the sender to the
     * receiver; returns the interchange once processed.
     */
    private String delivered(final Mailbox sender, final Mailbox receiver) throws Exception {
        // upload returns a raw data id, which interchange turns into the interchange id.
        final String interchangeId = interchange(upload(sender, edi("850-4010.edi", sender.getMailboxName(), receiver.getMailboxName())));
        // its orders made, its delivery and its size recorded
        waitFor(() -> count("select count(*) from \"order\" o join transaction t on t.id = o.transaction_id where t.interchange_id = ?"
                + " and exists (select 1 from interchange_file_size s join interchange i on i.id = s.interchange_id"
                + " where i.id = t.interchange_id and i.interchange_status = 'DELIVERED')", interchangeId) == 2);
        return interchangeId;
    }

    private String interchange(final String rawDataId) {
        // queryForObject fails unless exactly one interchange refers to this raw data.
        return jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);
    }

    private List<String> transactions(final String interchangeId) {
        // Sorted by position, so get(0) is always the first document of the file, order PO4711.
        return jdbc.queryForList("select id from transaction where interchange_id = ? order by position_in_interchange", String.class,
                interchangeId);
    }

    private List<Object> statusAndArchived(final String interchangeId) {
        final Map<String, Object> row = jdbc.queryForMap("select interchange_status, archived_at from interchange where id = ?", interchangeId);
        // Combines status and whether an archive time is set, so that one containsExactly checks
        // both.
        return List.of(row.get("interchange_status"), row.get("archived_at") != null);
    }

    private String content(final String interchangeId) {
        // Reads the current file_id on every call, so after a content update it reads the "_mod"
        // file.
        final Map<String, Object> row = jdbc.queryForMap("select file_directory, file_id from interchange where id = ?", interchangeId);
        return fileService.loadInterchangeContentAsString((String) row.get("file_directory"), (String) row.get("file_id"));
    }
}
