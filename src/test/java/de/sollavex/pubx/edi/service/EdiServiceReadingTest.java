/*
 * Exercises EdiService on X12 interchanges loaded from classpath resources under /edi/.
 * parseEdiDocuments yields one EdiDocument per functional group, with a class and transaction
 * types that depend on the document type. buildBusinessTransactions flattens all groups into one
 * list of business DTOs in file order, and buildBusinessTransaction picks out a single
 * transaction. readAndWriteBack reads the DTOs of a resource, writes them with
 * convertBusinessTransactionsToString under a hand-built header, and requires the same segments as
 * the file. The tests cover each supported type, unknown and generic transactions, multi-group
 * files, lookup by position and the rejection of truncated input.
 */
package de.sollavex.pubx.edi.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocument856;
import de.sollavex.pubx.edi.document.impl.EdiDocument857;
import de.sollavex.pubx.edi.document.impl.EdiDocument997;
import de.sollavex.pubx.edi.document.impl.EdiDocumentDataHolder;
import de.sollavex.pubx.edi.document.impl.EdiDocumentDefault;
import de.sollavex.pubx.edi.document.impl.EdiDocumentTa1;
import de.sollavex.pubx.edi.document.impl.EdiDocumentUnknown;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.exception.EdiContentInvalidException;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopAk2;
import de.sollavex.pubx.edi.loop.impl.LoopHl856;
import de.sollavex.pubx.edi.loop.impl.LoopHl857;
import de.sollavex.pubx.edi.segment.impl.AnyDataSegment;
import de.sollavex.pubx.edi.transaction.impl.EdiTransaction856;
import de.sollavex.pubx.edi.transaction.impl.EdiTransaction857;
import de.sollavex.pubx.edi.transaction.impl.EdiTransaction997;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionAnyData;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionDefault;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionUnknown;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeHeaderDto;
import de.sollavex.pubx.model.dto.InvoiceDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.ShipNoticeDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Reading X12 interchanges through the /ediMapping Smooks resources, into EDI documents and into
 * business DTOs that EdiService writes back to the same content.
 */
class EdiServiceReadingTest {

    /**
     * One service without any setup serves every test; each call gets its own stream.
     */
    private final EdiService ediService = new EdiService();

    @Test
    void readsTwoOrdersIn4010AndWritesThemBack() throws Exception {
        // parseOne also asserts that the file yields exactly one document.
        EdiDocument document = parseOne("850-4010.edi");
        assertInstanceOf(EdiDocumentDefault.class, document);
        assertEquals(EdiDocumentType.EDT_850, document.getDocumentType());
        assertEquals(EdiDocumentVersion.EV_4010, document.getDocumentVersion());
        assertEquals("*", document.getElementSeparator());
        assertEquals(2, document.getTransactions().size());
        EdiTransactionDefault first = (EdiTransactionDefault) document.getTransactions().get(0);
        assertEquals("PO4711", first.getBegSegment().getPurchaseOrderNumber());
        assertEquals("1234567", first.getShipTo());
        assertEquals("9780123456789", first.getPositions().get(0).getPo1Segment().getMainItemId());
        assertEquals("A Book Title", first.getPositions().get(0).getPidSegments().get(0).getDescription());
        // Positions count from zero across the interchange: the first transaction is 0 and the
        // second is 1.
        assertEquals(0, first.getPositionInInterchange());
        assertEquals(1, document.getTransactions().get(1).getPositionInInterchange());

        // Reads both orders as DTOs and checks that writing them back as version 4010 reproduces
        // the file's segments.
        List<BusinessTransaction> dtos = readAndWriteBack("850-4010.edi", EdiDocumentVersion.EV_4010);
        assertEquals(List.of(OrderDto.class, OrderDto.class), classes(dtos));
        assertEquals("PO4712", ((OrderDto) dtos.get(1)).getPoNumber());
        // The first order's two positions must survive the mapping into the DTO.
        assertEquals(2, ((OrderDto) dtos.get(0)).getTransactionPositions().size());
    }

    @Test
    void readsAcknowledgementAndWritesItBack() throws Exception {
        EdiTransactionDefault transaction = (EdiTransactionDefault) parseOne("855-4010.edi").getTransactions().get(0);
        assertEquals("PO4711", transaction.getBakSegment().getPurchaseOrderNumber());
        // The ACK status is taken from the second position's first ACK loop.
        assertEquals("IR", transaction.getPositions().get(1).getLoopAcks().get(0).getAckSegment().getLineItemStatusCode());

        List<BusinessTransaction> dtos = readAndWriteBack("855-4010.edi", EdiDocumentVersion.EV_4010);
        assertEquals(List.of(AcknowledgementDto.class), classes(dtos));
        assertEquals(2, ((AcknowledgementDto) dtos.get(0)).getTransactionPositions().size());
    }

    @Test
    void readsShipNoticeAndWritesItBack() throws Exception {
        EdiDocument document = parseOne("856-4010.edi");
        assertInstanceOf(EdiDocument856.class, document);
        EdiTransaction856 transaction = (EdiTransaction856) document.getTransactions().get(0);
        assertEquals("SHIP1", transaction.getDocumentIdentification());
        List<LoopHl856> loops = transaction.getLoopHl856s();
        // The HL loops come back as one flat list in file order, one entry per hierarchical level
        // code.
        assertEquals(List.of("S", "O", "P", "I"), loops.stream().map(LoopHl856::getHierarchicalLevelCode).toList());
        assertEquals("Store One", loops.get(0).getLoopN1s().get(0).getN1Segment().getName());
        assertEquals("PO4711", loops.get(1).getPrfSegment().getPurchaseOrderNumber());
        assertEquals("0123456789", loops.get(3).getLinSegment().getMainItemId());

        List<BusinessTransaction> dtos = readAndWriteBack("856-4010.edi", EdiDocumentVersion.EV_4010);
        assertEquals(1, dtos.size());
        // assertInstanceOf returns the cast DTO, so the shipment id is read straight from it.
        assertEquals("SHIP1", assertInstanceOf(ShipNoticeDto.class, dtos.get(0)).getShipmentIdentification());
    }

    @Test
    void readsInvoiceIn3060WithPipeAndWritesItBack() throws Exception {
        EdiDocument document = parseOne("810-3060.edi");
        assertEquals(EdiDocumentVersion.EV_3060, document.getDocumentVersion());
        // This file uses "|" between elements, and the document reports the separator it found.
        assertEquals("|", document.getElementSeparator());
        EdiTransactionDefault transaction = (EdiTransactionDefault) document.getTransactions().get(0);
        assertEquals("INV1", transaction.getBigSegment().getInvoiceNumber());
        assertEquals("0987654321", transaction.getPositions().get(1).getIt1Segment().getMainItemId());
        // Monetary values stay the strings of the file, with no numeric parsing.
        assertEquals("500", transaction.getLoopSacs().get(0).getSacSegment().getAmount());
        assertEquals("4500", transaction.getTdsSegment().getAmount1());

        // The write-back uses version 3060, the version the file was read as.
        List<BusinessTransaction> dtos = readAndWriteBack("810-3060.edi", EdiDocumentVersion.EV_3060);
        assertEquals(List.of(InvoiceDto.class), classes(dtos));
        assertEquals("INV1", dtos.get(0).getDocumentIdentification());
    }

    @Test
    void readsShipmentStatusWithItsBsLoops() throws Exception {
        EdiDocument857 document = (EdiDocument857) parseOne("857-4010.edi");
        List<LoopHl857> loops = ((EdiTransaction857) document.getTransactions().get(0)).getLoopHl857s();
        assertEquals("REF1", document.getTransactions().get(0).getDocumentIdentification());
        // Units shipped and the N1 name come from the first HL loop's BS1 loop, and the item id
        // from the second loop's BS5 loop.
        assertEquals("2", loops.get(0).getLoopBs1().getG05Segment().getNumberOfUnitsShipped());
        assertEquals("Store One", loops.get(0).getLoopBs1().getLoopN1s().get(0).getN1Segment().getName());
        assertEquals("0123456789", loops.get(1).getLoopBs5().getIt1Segment().getMainItemId());
        // The file holds a single shipment, so the document must not report several.
        assertFalse(document.hasMultipleShipments());
    }

    @Test
    void readsFunctionalAcknowledgement() throws Exception {
        EdiDocument document = parseOne("997-4010.edi");
        assertInstanceOf(EdiDocument997.class, document);
        EdiTransaction997 transaction = (EdiTransaction997) document.getTransactions().get(0);
        assertEquals("1", transaction.getDocumentIdentification());
        LoopAk2 loopAk2 = transaction.getLoopAk2s().get(0);
        // The AK2 loop carries the transaction set control number, and its AK3 loop holds both the
        // AK3 segment and its AK4 segment.
        assertEquals("0001", loopAk2.getAk2Segment().getTransactionSetControlNumber());
        assertEquals("PO1", loopAk2.getLoopAk3s().get(0).getAk3Segment().getSegmentIdCode());
        assertEquals("7", loopAk2.getLoopAk3s().get(0).getAk4Segment().getElementSyntaxErrorCode());
        assertEquals("R", loopAk2.getAk5Segment().getTransactionSetAcknowledgmentCode());
        assertEquals("0", transaction.getAk9Segment().getNumberOfAcceptedTransactionSets());
    }

    @Test
    void readsInterchangeAcknowledgement() throws Exception {
        EdiDocumentTa1 document = (EdiDocumentTa1) parseOne("ta1.edi");
        assertEquals(EdiDocumentType.EDT_TA1, document.getDocumentType());
        // The TA1 and IEA control numbers differ, which shows each is read from its own segment.
        assertEquals("000000007", document.getTa1Segment().getInterchangeControlNumber());
        assertEquals("A", document.getTa1Segment().getInterchangeAckCode());
        assertEquals("000000001", document.getIeaSegment().getInterchangeControlNumber());
    }

    @Test
    void readsTransactionsOfUnknownTypesByTheirBeginningSegment() throws Exception {
        // The file holds two groups, and neither has a dedicated transaction class.
        List<EdiDocument> documents = parse("unknown-4010.edi");
        assertEquals(2, documents.size());
        EdiTransactionUnknown change = (EdiTransactionUnknown) documents.get(0).getTransactions().get(0);
        assertInstanceOf(EdiDocumentUnknown.class, documents.get(0));
        // The PO number comes from the transaction's beginning segment; the order date comes from
        // the first PO number pair.
        assertEquals("PO4711", change.getPONFromBeginningSegment());
        assertEquals("20201214", change.getPurchaseOrderNumberPairs().iterator().next().getOrderDate());
        // A function id without its own type still gives a type, the fallback the callers expect.
        assertEquals(EdiDocumentType.EDT_UNKNOWN, documents.get(1).getGsLoops().get(0).getDocumentType());
        assertEquals("REF42", documents.get(1).getTransactions().get(0).getDocumentIdentification());
    }

    @Test
    void readsAnyTransactionAsDataLines() throws Exception {
        EdiDocument document = parseOne("846-4010.edi");
        assertInstanceOf(EdiDocumentDataHolder.class, document);
        List<AnyDataSegment> lines = ((EdiTransactionAnyData) document.getTransactions().get(0)).getDataLines();
        assertEquals(List.of("BIA", "LIN", "QTY"), lines.stream().map(AnyDataSegment::getSegmentName).toList());
        // Data entries keep their element positions: the first entry of the LIN data is null, and
        // the next two are the values asserted.
        assertEquals(Arrays.asList(null, "IB", "0123456789"), Arrays.asList(lines.get(1).getData()).subList(0, 3));
        // The ST segment is parsed even for a generic transaction, so its type code can be read.
        assertEquals("846", document.getTransactions().get(0).getStSegment().getTransactionSetIdentifierCode());
    }

    @Test
    void readsEachGroupOfAnInterchangeAsItsOwnDocument() throws Exception {
        // Two functional groups in one interchange give two documents, in file order.
        List<EdiDocument> documents = parse("two-groups.edi");
        assertEquals(List.of(EdiDocumentType.EDT_850, EdiDocumentType.EDT_810),
                documents.stream().map(EdiDocument::getDocumentType).toList());
        // The invoice is first in its own document but has position 1, since positions count
        // across the whole interchange.
        assertEquals(1, documents.get(1).getTransactions().get(0).getPositionInInterchange());

        try (InputStream in = resource("two-groups.edi")) {
            // The DTOs of both groups come back in one list, in file order.
            assertEquals(List.of(OrderDto.class, InvoiceDto.class), classes(ediService.buildBusinessTransactions(in)));
        }
    }

    @Test
    void findsTheTransactionAskedForByItsPositionInTheInterchange() throws Exception {
        // Both orders in the file share control number 0001, so only the position can tell them
        // apart.
        Transaction transaction = new Transaction();
        transaction.setInterchange(new Interchange());
        transaction.setDocumentType(EdiDocumentType.EDT_850);
        transaction.setTransactionSetControlNumber("0001");
        // Positions count from zero, so 1 selects the second order, PO2.
        transaction.setPositionInInterchange(1);
        try (InputStream in = resource("two-orders-same-control-number.edi")) {
            BusinessTransaction dto = ediService.buildBusinessTransaction(in, transaction);
            assertEquals("PO2", ((OrderDto) dto).getPoNumber());
        }

        // No transaction sits at position 2, and the lookup returns null instead of throwing.
        transaction.setPositionInInterchange(2);
        try (InputStream in = resource("two-orders-same-control-number.edi")) {
            assertNull(ediService.buildBusinessTransaction(in, transaction));
        }
    }

    @Test
    void refusesATruncatedInterchange() throws Exception {
        try (InputStream in = resource("850-truncated.edi")) {
            EdiContentInvalidException e = assertThrows(EdiContentInvalidException.class,
                    () -> ediService.parseEdiDocuments(in));
            // The exception carries the document type recognized before the content broke off.
            assertEquals(EdiDocumentType.EDT_850, e.getDocumentType());
        }
    }

    /**
     * Reads the business transactions of the resource, writes them with EdiService and checks that
     * the written interchange holds the same segments as the one read.
     */
    private List<BusinessTransaction> readAndWriteBack(final String name, final EdiDocumentVersion version)
            throws Exception {
        List<BusinessTransaction> dtos;
        try (InputStream in = resource(name)) {
            dtos = ediService.buildBusinessTransactions(in);
        }
        // The written interchange is compared with the file segment by segment, so these values
        // must match the envelope of every resource read this way.
        InterchangeHeaderDto header = new InterchangeHeaderDto();
        header.setInterchangeSender("SENDER");
        header.setInterchangeSenderQualifier("ZZ");
        header.setInterchangeReceiver("RECEIVER");
        header.setInterchangeReceiverQualifier("ZZ");
        header.setInterchangeControlNumber("1");
        header.setInterchangeDate("201214");
        header.setInterchangeTime("2033");
        String written = ediService.convertBusinessTransactionsToString(dtos, new EdiResultParams(version), header);
        String read;
        try (InputStream in = resource(name)) {
            read = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Comparing lists of segments ignores differences in line breaks and terminators and
        // checks content and order.
        assertEquals(segments(read), segments(written));
        return dtos;
    }

    private static List<String> segments(final String interchange) {
        // Splits on any run of "~", CR or LF and drops empty pieces. For example,
        // "ISA*a~\r\nGS*b~" gives ["ISA*a", "GS*b"].
        return Arrays.stream(interchange.split("[~\\r\\n]+")).filter(s -> !s.isEmpty()).toList();
    }

    private static List<Class<?>> classes(final List<BusinessTransaction> dtos) {
        // The cast throws ClassCastException for a DTO outside AbstractBusinessTransactionDto,
        // which fails the test.
        return dtos.stream().map(dto -> (Class<?>) ((AbstractBusinessTransactionDto<?, ?>) dto).getClass())
                .collect(Collectors.toList());
    }

    private EdiDocument parseOne(final String name) throws Exception {
        List<EdiDocument> documents = parse(name);
        // Tests built on parseOne fail here when a file yields more or fewer than one document.
        assertEquals(1, documents.size());
        return documents.get(0);
    }

    private List<EdiDocument> parse(final String name) throws Exception {
        try (InputStream in = resource(name)) {
            return ediService.parseEdiDocuments(in);
        }
    }

    private static InputStream resource(final String name) throws IOException {
        // Class.getResourceAsStream returns null for a missing resource, so a misspelt name is
        // only noticed inside the service.
        return EdiServiceReadingTest.class.getResourceAsStream("/edi/" + name);
    }
}
