/*
 * Integration tests on the context from MailboxServicesTestSupport. They upload the fixture
 * 850-4010.edi through upload(), with the test mailboxes filled in as sender and receiver.
 * Processing runs asynchronously, so the tests poll with waitFor and then check the interchange,
 * transaction and order rows with jdbc. The static SUPPLIERS map connects the tests to the
 * ProductSupplierService bean brought in by @Import: a test puts an EAN and a supplier mailbox id
 * there before uploading, and routing reads it through the bean.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.service.upload.EdiWritingService;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.product.ProductSupplierService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAlias;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.entity.SupplierCandidate;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Uploads and deliveries: identifying an upload and its sender, a document sent as a mailbox, EDI
 * written for an interchange and an interchange routed by the routing service, whose product
 * supplier look-up this test hands in as a host would.
 */
@Import(UploadServicesTest.ProductSuppliers.class)
class UploadServicesTest extends MailboxServicesTestSupport {

    /** Product id (EAN) to supplier mailbox id, read by the handed-in ProductSupplierService. */
    private static final Map<String, String> SUPPLIERS = new ConcurrentHashMap<>();

    @Autowired
    private BusinessTransactionAccessService businessTransactionAccessService;
    @Autowired
    private EdiWritingService ediWritingService;
    @Autowired
    private FileService fileService;
    /**
     * Used to run the EDI writer inside a transaction, as interchange processing does.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    @TestConfiguration
    static class ProductSuppliers {

        @Bean
        ProductSupplierService productSupplierService(final MailboxAccessService mailboxAccessService) {
            return new ProductSupplierService() {

                @Override
                public Mailbox findSupplierMailbox(final ProductId productId, final Country country) {
                    // Only the product id string is used; the country is ignored. An EAN not in
                    // SUPPLIERS yields null, which routing treats as an unknown product.
                    final String mailboxId = SUPPLIERS.get(productId.getProductId());
                    return mailboxId == null ? null : mailboxAccessService.findMailboxById(mailboxId);
                }

                @Override
                public SupplierCandidate findSupplierCandidate(final ProductId productId, final Country country) {
                    // There is never a candidate, so unmatched products are only reported as
                    // unknown.
                    return null;
                }
            };
        }
    }

    @Test
    void anUploadIsIdentifiedItsHeaderReadAndItsRepetitionFoundADupe() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        final String content = edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName());

        assertThat(rawDataFileService.getDataType(content.getBytes(), "upload.edi")).isEqualTo(RawDataType.EDI);
        assertThat(rawDataFileService.getDataType("Dear supplier, please send".getBytes(), "upload.edi")).isEqualTo(RawDataType.TRASH_UNKNOWN);
        final InterchangeHeader header = rawDataFileService.getInterchangeHeader(content.getBytes());
        // Sender and receiver come from the test mailboxes. The control number, date, time and
        // version are those written in the fixture.
        assertThat(List.of(header.getInterchangeSender(), header.getInterchangeReceiver(), header.getInterchangeControlNumber(),
                header.getInterchangeDate(), header.getInterchangeTime(), header.getInterchangeVersion()))
                .containsExactly(retailer.getMailboxName(), supplier.getMailboxName(), "000000001", "201214", "2033", "00401");
        // Bytes without an ISA header give null rather than a partly filled header.
        assertThat(rawDataFileService.getInterchangeHeader("no header".getBytes())).isNull();

        // The same content is not a dupe before its upload and is one after it, so the check looks
        // at interchanges already stored.
        assertThat(rawDataFileService.isDupe(content.toCharArray())).isFalse();
        upload(retailer, content);
        assertThat(rawDataFileService.isDupe(content.toCharArray())).isTrue();
        // what has no readable header counts as a dupe
        assertThat(rawDataFileService.isDupe("no header".toCharArray())).isTrue();
    }

    @Test
    void theSenderIsFoundByItsAlias() {
        final Mailbox retailer = createMailbox("R");
        // The current time in milliseconds gives a GLN unlikely to match an alias from another
        // run.
        final String gln = String.valueOf(System.currentTimeMillis());
        final MailboxAlias alias = new MailboxAlias(MailboxAliasType.GLN, "GL", gln, true, true, true, true, true, null);
        alias.setMailboxId(retailer.getId());
        mailboxAliasRepository.save(alias);

        // Surrounding blanks and lowercase still match the mailbox name.
        assertThat(rawDataFileService.findSenderMailbox(" " + retailer.getMailboxName().toLowerCase() + " ").getId()).isEqualTo(retailer.getId());
        assertThat(rawDataFileService.findSenderMailbox(gln).getId()).isEqualTo(retailer.getId());
        // A blank sender id finds no mailbox.
        assertThat(rawDataFileService.findSenderMailbox(" ")).isNull();
    }

    @Test
    void anUploadWhoseHeaderCannotBeResolvedIsSavedAsAnInternalError() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        // a second mailbox under the receiver's alias: the header's receiver look-up fails
        final MailboxAlias sameAlias = new MailboxAlias(MailboxAliasType.SMA, "ZZ", supplier.getMailboxName(), true, true, true, true, true, null);
        // The alias is attached to a newly created third mailbox, not to the supplier.
        sameAlias.setMailboxId(createMailbox("S").getId());
        mailboxAliasRepository.save(sameAlias);

        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName()));

        // The interchange row is still written, so the failed upload is recorded with its status
        // rather than dropped.
        assertThat(jdbc.queryForObject("select interchange_status from interchange where raw_data_id = ?", String.class, rawDataId))
                .isEqualTo("INTERNAL_SERVER_ERROR");
    }

    @Test
    void aMailboxSendsOneOrderThenASecond() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");

        // The document is delivered on behalf of the retailer's mailbox id, so the order itself
        // carries only the receiver.
        final UploadResult first = businessTransactionDeliveryService.deliverDocument(retailer.getId(),
                order(supplier, "PO1", "9781111111113"), SourceSystem.SOAP);
        assertThat(first.isDeliverable()).isTrue();
        // Delivery is asynchronous, so each order is awaited before the next one is sent.
        waitFor(() -> orders(supplier) == 1);
        businessTransactionDeliveryService.deliverDocument(retailer.getId(), order(supplier, "PO2", "9781111111113"), SourceSystem.SOAP);
        waitFor(() -> orders(supplier) == 2);

        // Both interchanges from retailer to supplier must reach DELIVERED. The list must equal
        // two DELIVERED entries, so a third interchange would also fail the wait.
        waitFor(() -> jdbc.queryForList("select interchange_status from interchange where receiver_mailbox_id = ? and sender_mailbox_id = ?",
                String.class, supplier.getId(), retailer.getId()).equals(List.of("DELIVERED", "DELIVERED")));
        final String content = fileService.loadInterchangeContentAsString(
                jdbc.queryForObject("select file_directory from interchange where id = ?", String.class, first.getInterchangeId()),
                jdbc.queryForObject("select file_id from interchange where id = ?", String.class, first.getInterchangeId()));
        // The stored file uses "|" as separator and carries the EAN with qualifier EN, as set in
        // order().
        assertThat(content).contains("BEG|00|NE|PO1|", "|EN|9781111111113");
    }

    @Test
    void ediIsWrittenAnewForAnInterchange() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName()));
        final String interchangeId = jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);
        // The fixture holds two orders, PO4711 and PO4712, so the supplier ends up with two.
        waitFor(() -> orders(supplier) == 2);
        waitFor(() -> "DELIVERED".equals(
                jdbc.queryForObject("select interchange_status from interchange where id = ?", String.class, interchangeId)));

        // inside a transaction, as the interchange processing calls its writers
        new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
            try {
                ediWritingService.writeFileForInterchange(interchangeId,
                        businessTransactionAccessService.loadBusinessTransactionsByInterchange(interchangeId, false));
            } catch (final BusinessTransactionException e) {
                // The lambda cannot throw the checked exception, so it is wrapped and fails the
                // test.
                throw new IllegalStateException(e);
            }
        });

        final Map<String, Object> interchange = jdbc.queryForMap("select * from interchange where id = ?", interchangeId);
        // Rewriting gives the interchange a new control number, different from the fixture's
        // 000000001.
        assertThat(interchange.get("interchange_control_number")).isNotEqualTo("000000001");
        // The new file gets the original file id with "_mod" appended, so the original file id
        // still points at the uploaded content.
        assertThat((String) interchange.get("file_id")).isEqualTo(interchange.get("file_original_id") + "_mod");
        final String content = fileService.loadInterchangeContentAsString((String) interchange.get("file_directory"),
                (String) interchange.get("file_id"));
        // The new control number appears inside the rewritten file, and both orders are still in
        // it.
        assertThat(content).contains("|" + interchange.get("interchange_control_number") + "|", "BEG|00|NE|PO4711", "BEG|00|NE|PO4712");
    }

    @Test
    void anOrderToTheRoutingServiceIsRoutedLineByLine() throws Exception {
        final Mailbox routing = routingService();
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        final Supplier data = new Supplier();
        // The supplier needs no address, so an order routed to it is not held back for a missing
        // address.
        data.setAddressRequirement(SupplierAddressRequirement.NO_ADDRESS_NEEDED);
        supplier.setSupplier(data);
        mailboxRepository.save(supplier);
        // Only this EAN is known to the stubbed look-up; every other product in the fixture is
        // unknown.
        SUPPLIERS.put("9780123456789", supplier.getId());

        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), routing.getMailboxName()));

        final String interchangeId = jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);
        // Both source orders end as SPLIT even though only one of their lines could be routed.
        waitFor(() -> jdbc.queryForList("select order_status from transaction where interchange_id = ?", String.class, interchangeId)
                .equals(List.of("SPLIT", "SPLIT")));
        // The single routed line produces exactly one order at the supplier.
        assertThat(orders(supplier)).isEqualTo(1);
        assertThat(jdbc.queryForList("select t.purchase_order_number || ':' || r.source_order_line_nr || ':' || r.routing_status"
                + " from order_line_routing r join transaction t on t.id = r.source_transaction_id where t.interchange_id = ? order by 1",
                String.class, interchangeId))
                .containsExactly("PO4711:1:ROUTED", "PO4711:2:PRODUCT_UNKNOWN", "PO4712:1:PRODUCT_UNKNOWN");
        // Each unknown line logs its product identifier as an error for the interchange.
        assertThat(jdbc.queryForList("select product_identifier from error_logging where interchange_id = ? and code like '%PRODUCT_UNKNOWN'",
                String.class, interchangeId)).containsExactlyInAnyOrder("0987654321", "9781111111113");
    }

    private int orders(final Mailbox supplier) {
        // The table name is quoted because order is a reserved SQL word.
        return jdbc.queryForObject("select count(*) from \"order\" where supplier_mailbox_id = ?", Integer.class, supplier.getId());
    }

    private static OrderDto order(final Mailbox supplier, final String poNumber, final String ean) {
        // A minimal order: receiver, PO number and one EN-qualified line of quantity 2, with no
        // line number, price or address.
        final OrderDto order = new OrderDto();
        order.setReceiverMailboxName(supplier.getMailboxName());
        order.setPoNumber(poNumber);
        final OrderLineDto line = new OrderLineDto();
        line.addProductId(new ProductId(ean, ProductIdQualifier.EN));
        line.setQuantityOrdered(2);
        order.addTransactionPosition(line);
        return order;
    }

    /**
     * The routing mailbox with its name as SMA alias: names are unique and the database keeps rows
     * between runs, so each is created only when missing.
     */
    private Mailbox routingService() {
        final String name = MailboxAccessService.MAILBOX_NAME_ROUTING;
        Mailbox routing = mailboxRepository.findMailboxByMailboxNameIgnoreCase(name);
        if (routing == null) {
            routing = new Mailbox(name);
            routing.setFileFormat(BusinessTransactionFileFormat.EDI);
            // A fresh EDI setting is created for the routing mailbox, as it is for other EDI
            // mailboxes.
            routing.setFileFormatSettingId(ediSettingService.create().getId());
            routing = mailboxRepository.save(routing);
        }
        // The alias is checked separately, so a routing mailbox left from an earlier run without
        // its alias still gets one.
        if (mailboxAliasRepository.findMailboxByTypeAndQualifierAndName(MailboxAliasType.SMA, "ZZ", name) == null) {
            final MailboxAlias alias = new MailboxAlias(MailboxAliasType.SMA, "ZZ", name, true, true, true, true, true, null);
            alias.setMailboxId(routing.getId());
            mailboxAliasRepository.save(alias);
        }
        return routing;
    }
}
