/*
 * Tests for the order, order line, routing, document and address services. Orders are made through
 * createOrderWithInterchange with the order() helper, which gives every order the same two lines
 * (EAN1 ×2, EAN2 ×3). They are also made by hand without any interchange, or from an uploaded 850
 * that a modified 855 then acknowledges. Each test reads the state back through the services and
 * through plain SQL on jdbc. The checks cover line keys and references, status changes, the
 * supplier's document template, document number suggestions, acknowledged quantities by code, and
 * address lookup by SAN.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.exceptions.UnknownMailboxException;
import de.sollavex.pubx.mailbox.model.dto.document.DocumentTemplate;
import de.sollavex.pubx.mailbox.model.dto.document.DocumentTemplatePosition;
import de.sollavex.pubx.mailbox.service.document.DocumentService;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.mailbox.service.order.OrderLineRoutingService;
import de.sollavex.pubx.mailbox.service.order.OrderLineService;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.ProcessingStatusInfoSetter;
import de.sollavex.pubx.mailbox.service.order.OrderService;
import de.sollavex.pubx.mailbox.service.order.OrderStatusService;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.entity.Address;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.OrderLineRouting;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.AddressType;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.repository.OrderLineRoutingRepository;
import de.sollavex.pubx.repository.TransactionRepository;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The order and document jobs: orders received and made by hand, their lines looked up, awaited,
 * acknowledged and refreshed from the supplier, lines updated from an acknowledgement, routings,
 * document numbers, quantities, completeness, addresses and the supplier's document template.
 */
class DocumentAndOrderServicesTest extends MailboxPlugInTestSupport {

    /**
     * Two product EANs used for the two lines of every order built by order().
     */
    private static final String EAN1 = "9780306406157";
    private static final String EAN2 = "9781861972712";

    @Autowired
    private OrderService orderService;
    @Autowired
    private OrderLineService orderLineService;
    @Autowired
    private OrderStatusService orderStatusService;
    @Autowired
    private OrderLineRoutingService orderLineRoutingService;
    @Autowired
    private OrderLineRoutingRepository orderLineRoutingRepository;
    @Autowired
    private DocumentService documentService;
    @Autowired
    private AddressService addressService;
    @Autowired
    private BusinessTransactionAccessService businessTransactionAccessService;
    @Autowired
    private TransactionRepository transactionRepository;
    @Autowired
    private TransactionTemplate transactionTemplate;

    @Test
    void anOrderIsReceivedAndLookedUp() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");

        // Two orders from the same retailer to the same supplier share one interchange, at
        // positions 0 and 1, as checked below.
        final Order first = orderService.createOrderWithInterchange(retailer.getId(), order(supplier, "PO-1"), SourceSystem.SOAP);
        final Order second = orderService.createOrderWithInterchange(retailer.getId(), order(supplier, "PO-2"), SourceSystem.SOAP);

        final Transaction transaction = first.getTransaction();
        // An order received this way is keyed by its transaction's id and keeps its PO number as
        // the retailer reference.
        assertThat(first.getOrderKey()).isEqualTo(transaction.getId());
        assertThat(first.getOrderRetailerRef()).isEqualTo("PO-1");
        assertThat(transaction.getOrderStatus()).isEqualTo(OrderStatus.NEW);
        assertThat(second.getTransaction().getInterchange().getId()).isEqualTo(transaction.getInterchange().getId());
        assertThat(jdbc.queryForList("select position_in_interchange from transaction where interchange_id = ? order by 1", Integer.class,
                transaction.getInterchange().getId())).containsExactly(0, 1);
        final List<OrderLine> lines = orderLineService.findOrderLinesFromOrder(first.getId());
        // Line keys are the order id plus "#" and the line number, retailer refs are the PO number
        // plus "#" and the line number, and quantities are the 2 and 3 set by order().
        assertThat(lines).extracting(OrderLine::getOrderLineKey, OrderLine::getOrderLineRetailerRef, OrderLine::getQuantityOrdered)
                .containsExactlyInAnyOrder(tuple(first.getId() + "#1", "PO-1#1", 2),
                        tuple(first.getId() + "#2", "PO-1#2", 3));
        final OrderDto toNobody = order(supplier, "PO-3");
        // A random supplier name matches no mailbox, so creating the order fails with
        // UnknownMailboxException.
        toNobody.setSupplierMailboxName("NO" + UUID.randomUUID());
        assertThatThrownBy(() -> orderService.createOrderWithInterchange(retailer.getId(), toNobody, SourceSystem.SOAP))
                .isInstanceOf(UnknownMailboxException.class);

        assertThat(orderService.findOrder(first.getId()).getOrderKey()).isEqualTo(transaction.getId());
        assertThat(orderService.findOrderByTransactionId(transaction.getId()).getId()).isEqualTo(first.getId());
        assertThat(orderService.findOrderByRetailerMailboxAndOrderKey(retailer, second.getOrderKey()).getId()).isEqualTo(second.getId());
        assertThat(orderService.findOrderByOrderRetailerRef(retailer, supplier, "PO-2", null, null).getId()).isEqualTo(second.getId());
        assertThat(orderService.findOrderByOrderLineRetailerRef(retailer, supplier, "PO-1#2", null, null).getId()).isEqualTo(first.getId());
        // Both orders contain EAN2, so filtering by that EAN returns both of them.
        assertThat(orderService.findRetailerOrders(retailer, supplier, null, null, null, null, null, null, EAN2)).extracting(Order::getId)
                .containsExactlyInAnyOrder(first.getId(), second.getId());
        // Filtering by PO number alone, with no supplier, finds only PO-1.
        assertThat(orderService.findRetailerOrders(retailer, null, null, "PO-1", null, null, null, null, null)).extracting(Order::getId)
                .containsExactly(first.getId());

        final OrderLine line2 = lines.stream().filter(line -> line.getOrderLineNr() == 2).findFirst().orElseThrow();
        // The line key is given in lower case and still matches, so the key comparison ignores
        // case.
        assertThat(orderLineService.findOrderLine(first.getId(), line2.getOrderLineKey().toLowerCase(), 0, null, 0, null).getId()).isEqualTo(line2.getId());
        // The key belongs to the second order, but the search is limited to the first order, and
        // line number 2 still leads to line2.
        assertThat(orderLineService.findOrderLine(first.getId(), second.getId() + "#2", 2, null, 0, null).getId()).isEqualTo(line2.getId());
        // With no key and a line number 9 that does not exist, the EAN2 product id, the 3 and the
        // retailer ref PO-1#2 still find line2.
        assertThat(orderLineService.findOrderLine(first.getId(), null, 9, new ProductId(EAN2, ProductIdQualifier.EN), 3, "PO-1#2").getId())
                .isEqualTo(line2.getId());
        assertThat(orderLineService.findOrderLineByProductId(first, EAN2)).extracting(OrderLine::getId).containsExactly(line2.getId());
        assertThat(orderLineService.findOrderLines(Set.of(new ProductId(EAN1, ProductIdQualifier.EN)), retailer, List.of(supplier),
                before(1), before(-1))).extracting(OrderLine::getOrderLineRetailerRef).containsExactlyInAnyOrder("PO-1#1", "PO-2#1");

        final OrderLineRouting routing1 = routing(transaction, 1, supplier);
        final OrderLineRouting routing2 = routing(transaction, 2, supplier);
        assertThat(orderLineRoutingService.findRouting(routing1.getId()).getSourceOrderLineNr()).isEqualTo(1);
        // The specification filters on the supplier id, and the page of 10 holds both routings of
        // this test's fresh supplier.
        assertThat(orderLineRoutingService.findAllRoutings((root, query, cb) -> cb.equal(root.get("supplierId"), supplier.getId()),
                PageRequest.of(0, 10)).getContent()).extracting(OrderLineRouting::getId).containsExactlyInAnyOrder(routing1.getId(), routing2.getId());
        // Ids are given in ascending order and sorted descending by source line number, so the
        // result comes back as 2 then 1.
        assertThat(orderLineRoutingService.findAllRoutings(List.of(routing1.getId(), routing2.getId()), Sort.by(Sort.Direction.DESC, "sourceOrderLineNr")))
                .extracting(OrderLineRouting::getSourceOrderLineNr).containsExactly(2, 1);
    }

    @Test
    void ordersAreMadeByHandAwaitedAcknowledgedAndRefreshedFromTheSupplier() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        // The supplier's inbound ORDER_STATUS SOAP connection with protocol V1 is what
        // updateOrderStatus further down relies on.
        final MailboxConnection statusConnection = createConnection(supplier, MailboxConnectionDataType.ORDER_STATUS, MailboxConnectionType.SOAP,
                MailboxConnectionDirectionType.IN, true);
        statusConnection.setProtocolVersion("V1");
        mailboxConnectionRepository.save(statusConnection);

        // An order made by hand takes REF-1 as its key and its own id as the retailer reference,
        // gets type EXTORDER and has no transaction, as the SQL check below shows.
        final Order byHand = orderService.createOrderWithoutInterchange(supplier, retailer, "REF-1", null, Calendar.getInstance(), "ACC-1");
        final OrderLine line1 = orderLineService.createOrderLine(byHand.getId(), "K1", "R1", 1, new ProductId(EAN1, ProductIdQualifier.EN), 2);
        orderLineService.createOrderLine(byHand.getId(), "K2", "R2", 2, new ProductId(EAN2, ProductIdQualifier.EN), 1);
        // The setter takes the author first and then the title, which matches the title and author
        // read back below.
        orderLineService.updateOrderLine(line1.getId(), OrderLineUtil.createProductInfoSetter("An Author", "A Title"));
        // An unknown line id gives null rather than an exception.
        assertThat(orderLineService.updateOrderLine("NO" + UUID.randomUUID())).isNull();

        assertThat(jdbc.queryForMap("select order_key, order_retailer_ref, order_type, customer_account_nr, transaction_id from \"order\" where id = ?",
                byHand.getId())).containsEntry("order_key", "REF-1").containsEntry("order_retailer_ref", byHand.getId())
                .containsEntry("order_type", OrderType.EXTORDER.name()).containsEntry("customer_account_nr", "ACC-1").containsEntry("transaction_id", null);
        assertThat(orderLineService.findOrderLine(line1.getId())).extracting(OrderLine::getTitle, OrderLine::getAuthor).containsExactly("A Title", "An Author");

        final Order received = orderService.createOrderWithInterchange(retailer.getId(), order(supplier, "PO-1"), SourceSystem.SOAP);
        final List<OrderLine> receivedLines = orderLineService.findOrderLinesFromOrder(received.getId());
        // Both received lines are set to AWAIT and come back wrapped in a result that get()
        // unwraps.
        assertThat(orderLineService.setOrderLineAwait(Set.of(receivedLines.get(0).getId(), receivedLines.get(1).getId())).get())
                .extracting(OrderLine::getProcessingStatus).containsOnly(OrderLineProcessingStatus.AWAIT);
        // The cast gives the lambda its target type. After it, the first line is in PROGRESS while
        // the second stays in AWAIT.
        orderLineService.updateOrderLine(receivedLines.get(0).getId(),
                (ProcessingStatusInfoSetter) line -> OrderLineUtil.setProcessingStatusOverall(line, OrderLineProcessingStatus.PROGRESS));
        // With the two lines in different states, acknowledging the order leaves its transaction
        // ACKNOWLEDGED_PARTIALLY.
        orderService.acknowledgeOrder(received.getId(), Calendar.getInstance());
        assertThat(jdbc.queryForObject("select order_status from transaction where id = ?", String.class, received.getTransaction().getId()))
                .isEqualTo(OrderStatus.ACKNOWLEDGED_PARTIALLY.name());

        assertThat(orderStatusService.hasIncompleteOrderLines(received.getId())).isTrue();
        // The status refresh goes through the supplier's V1 ORDER_STATUS connection, and
        // afterwards no lines are incomplete.
        orderStatusService.updateOrderStatus(received.getId());
        assertThat(orderStatusService.hasIncompleteOrderLines(received.getId())).isFalse();
        // This order is made with the two mailboxes in the opposite order from byHand, so no
        // status connection is found for it and the refresh throws.
        final Order withoutConnection = orderService.createOrderWithoutInterchange(retailer, supplier, "REF-2", null, null, null);
        assertThatThrownBy(() -> orderStatusService.updateOrderStatus(withoutConnection.getId())).isInstanceOf(InvalidConfigurationException.class);
    }

    @Test
    void linesFollowAnAcknowledgementAndTheSupplierTemplateShowsIt() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        final String poRawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName()));
        // The 850 yields three order lines for the fresh supplier; the 855 is uploaded only after
        // they exist.
        waitFor(() -> count("select count(*) from order_line l join \"order\" o on o.id = l.order_id where o.supplier_mailbox_id = ?",
                supplier.getId()) == 3);
        // the first line acknowledged by the EAN it was ordered with and shipped, the second backordered
        final String ackRawDataId = upload(supplier, edi("855-4010.edi", supplier.getMailboxName(), retailer.getMailboxName())
                .replace("IB*0123456789", "EN*9780123456789").replace("ACK*IR*", "ACK*BA*"));
        // Transactions are found through the raw data id of their upload and sorted by document
        // identification, so the first PO transaction is the same one on every run.
        final String byRawData = "select t.id from transaction t join interchange i on i.id = t.interchange_id where i.raw_data_id = ?"
                + " order by t.document_identification";
        waitFor(() -> !jdbc.queryForList(byRawData, String.class, ackRawDataId).isEmpty());
        // queryForObject needs exactly one row, so the 855 must give exactly one transaction.
        final String ackTransactionId = jdbc.queryForObject(byRawData, String.class, ackRawDataId);
        final String poTransactionId = jdbc.queryForList(byRawData, String.class, poRawDataId).get(0);
        // The test waits until the acknowledgement is linked to the PO transaction; without that
        // link updateReferencedOrderLines would find no lines.
        waitFor(() -> count("select count(*) from transaction_po_refs where transaction_id = ? and purchase_order_id = ?",
                ackTransactionId, poTransactionId) == 1);

        final BusinessTransaction acknowledgement = businessTransactionAccessService.loadBusinessTransactionById(ackTransactionId, false);
        orderLineService.updateReferencedOrderLines(ackTransactionId, acknowledgement);

        assertThat(jdbc.queryForList("select l.quantity_acknowledged, l.quantity_acknowledged_shipping, l.quantity_acknowledged_backordered,"
                + " l.processing_status from order_line l join \"order\" o on o.id = l.order_id where o.transaction_id = ? order by l.order_line_nr",
                poTransactionId)).extracting(Map::values).map(List::copyOf).containsExactly(
                        List.of(2, 2, 0, "PROGRESS_STOCK"), List.of(1, 0, 1, "PROGRESS"));
        // A null business transaction is rejected with InvalidConfigurationException.
        assertThatThrownBy(() -> orderLineService.updateReferencedOrderLines(ackTransactionId, null)).isInstanceOf(InvalidConfigurationException.class);

        // The template is built inside a transaction, and the checked exception is wrapped because
        // the callback cannot throw it.
        final DocumentTemplate template = transactionTemplate.execute(status -> {
            try {
                return documentService.calculateSupplierDocumentTemplate(List.of(transactionRepository.findTransactionById(poTransactionId)), supplier);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertThat(template.getPurchaseOrderNumbers()).containsExactly("PO4711");
        assertThat(template.getPositions()).extracting(DocumentTemplatePosition::getQuantityOrderedYet,
                DocumentTemplatePosition::getQuantityAcknowledgedShippingYet, DocumentTemplatePosition::getQuantityAcknowledgedBackorderedYet).containsExactly(tuple(2, 2, 0), tuple(1, 0, 1));

        final OrderDto po = (OrderDto) businessTransactionAccessService.loadBusinessTransactionById(poTransactionId, false);
        // The order counts as complete for ACKNOWLEDGED but not for SHIPPED, while one line is
        // backordered and nothing has been shipped yet.
        assertThat(documentService.checkIsComplete(po, List.of(acknowledgement), OrderStatus.ACKNOWLEDGED)).isTrue();
        assertThat(documentService.checkIsComplete(po, List.of(acknowledgement), OrderStatus.SHIPPED)).isFalse();
    }

    @Test
    void documentNumbersQuantitiesAndAddresses() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        orderService.createOrderWithInterchange(retailer.getId(), order(supplier, "PO-00041"), SourceSystem.SOAP);
        orderService.createOrderWithInterchange(retailer.getId(), order(supplier, "PO-00007"), SourceSystem.SOAP);

        // The highest number used is PO-00041, so the suggestion is PO-00042 with the prefix and
        // width kept. The opposite direction has no orders yet and starts at 0000001.
        assertThat(documentService.suggestNextDocumentIdentifier(BusinessTransactionType.ORDER, retailer.getMailboxName(), supplier.getMailboxName()))
                .isEqualTo("PO-00042");
        assertThat(documentService.suggestNextDocumentIdentifier(BusinessTransactionType.ORDER, supplier.getMailboxName(), retailer.getMailboxName()))
                .isEqualTo("0000001");
        // A number already used is not allowed, while the next free one is.
        assertThat(documentService.isAllowedDocumentIdentifier(BusinessTransactionType.ORDER, retailer.getMailboxName(), null, "PO-00041")).isFalse();
        assertThat(documentService.isAllowedDocumentIdentifier(BusinessTransactionType.ORDER, retailer.getMailboxName(), null, "PO-00042")).isTrue();
        // The retailer name and the order number are given in lower case and still match PO-00007,
        // so an existing number is refused whatever its case.
        assertThat(documentService.isAllowedOrderNumber(retailer.getMailboxName().toLowerCase(), supplier.getMailboxName(), "po-00007")).isFalse();
        assertThat(documentService.isAllowedOrderNumber(retailer.getMailboxName(), supplier.getMailboxName(), "PO-00008")).isTrue();

        final List<AcknowledgementPositionAcknowledgedDto> acks = List.of(ack(2, "AC"), ack(3, "BA"), ack(4, "CO"));
        // AC 2 plus BA 3 gives 5 acknowledged. Shipping counts only AC (2), backordered only BA
        // (3) and canceled only CO (4).
        assertThat(documentService.calculateQuantityAcknowledged(acks)).isEqualTo(5);
        assertThat(documentService.calculateQuantityAcknowledgedShipping(acks)).isEqualTo(2);
        assertThat(documentService.calculateQuantityAcknowledgedBackordered(acks)).isEqualTo(3);
        assertThat(documentService.calculateQuantityAcknowledgedCanceled(acks)).isEqualTo(4);

        // A random 7-character SAN keeps the imported address apart from those of other runs.
        final String san = UUID.randomUUID().toString().substring(0, 7).toUpperCase();
        final Address address = new Address();
        address.setName("Book Store");
        address.setCity("Springfield");
        addressService.importAddress(retailer.getMailboxName(), san, AddressType.SHIPP, address);
        // With no address given, the one imported for the SAN is returned.
        assertThat(documentService.updateAddress(null, san)).extracting(AddressDto::getIdentificationCode, AddressDto::getName)
                .containsExactly(san, "Book Store");
        final AddressDto given = new AddressDto();
        given.setName("Given");
        // A given address is returned unchanged, even though a stored address exists for the SAN.
        assertThat(documentService.updateAddress(given, san)).isSameAs(given).extracting(AddressDto::getName).isEqualTo("Given");
        assertThat(documentService.updateAddress(null, null)).isNull();
    }

    /**
     * Builds an order to the named supplier with today's date and the same two lines every time:
     * EAN1 ×2 and EAN2 ×3.
     */
    private static OrderDto order(final Mailbox supplier, final String poNumber) {
        final OrderDto order = new OrderDto();
        order.setSupplierMailboxName(supplier.getMailboxName());
        order.setPoNumber(poNumber);
        order.setOrderDate(Calendar.getInstance());
        order.getTransactionPositions().add(line(EAN1, 2));
        order.getTransactionPositions().add(line(EAN2, 3));
        return order;
    }

    private static OrderLineDto line(final String ean, final int quantity) {
        final OrderLineDto line = new OrderLineDto();
        line.addProductId(new ProductId(ean, ProductIdQualifier.EN));
        line.setQuantityOrdered(quantity);
        return line;
    }

    /**
     * Builds an acknowledged position whose industry code decides which quantity total it counts
     * towards.
     */
    private static AcknowledgementPositionAcknowledgedDto ack(final int quantity, final String industryCode) {
        final AcknowledgementPositionAcknowledgedDto ack = new AcknowledgementPositionAcknowledgedDto();
        ack.setQuantity(quantity);
        ack.setIndustryCode(industryCode);
        return ack;
    }

    /**
     * Saves a routing of the given source line to the supplier, which is what findAllRoutings
     * filters and sorts on.
     */
    private OrderLineRouting routing(final Transaction transaction, final int lineNr, final Mailbox supplier) {
        final OrderLineRouting routing = new OrderLineRouting();
        routing.setSourceTransaction(transaction);
        routing.setSourceOrderLineNr(lineNr);
        routing.setSupplierId(supplier.getId());
        return orderLineRoutingRepository.save(routing);
    }

    /**
     * A positive day count goes into the past and a negative one into the future; for example,
     * before(-1) is one day from now.
     */
    private static Calendar before(final int days) {
        final Calendar result = Calendar.getInstance();
        result.add(Calendar.DATE, -days);
        return result;
    }
}
