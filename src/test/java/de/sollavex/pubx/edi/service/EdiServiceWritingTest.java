/*
 * Builds orders, acknowledgements, ship notices and invoices in memory and writes them through
 * EdiService. It then compares the text with expected X12 interchanges in 3060 and 4010.
 * document() fills the fields every transaction shares: PO-1, an order date of 14 December 2026
 * and one ship-to address. line() fills the lines, with quantity 2*nr at 12.50 each. header()
 * fixes control number 4711, date 261214 and time 2042, so the ISA, GS and ST values stay stable.
 * write() takes the interchange sender and receiver from the first transaction only, and
 * assertWritten checks both the segments and the exact string.
 */
package de.sollavex.pubx.edi.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.InterchangeHeaderDto;
import de.sollavex.pubx.model.dto.InvoiceDto;
import de.sollavex.pubx.model.dto.InvoicePositionDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.ShipNoticeDto;
import de.sollavex.pubx.model.dto.ShipNoticePositionDto;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Writes each business document through {@link EdiService} as an X12 interchange, in 3060 (US
 * higher education, "|") and in 4010 ("*"), and compares it segment by segment.
 */
class EdiServiceWritingTest {

    /**
     * Created directly, without a Spring context, so only EdiService and what it builds itself
     * take part in these tests.
     */
    private final EdiService ediService = new EdiService();

    @Test
    void writesPurchaseOrder850() {
        // The retailer orders from the supplier; the acknowledgement, ship notice and invoice
        // below run in the other direction.
        OrderDto order = document(new OrderDto(), EdiDocumentType.EDT_850, "RETAILER", "SUPPLIER");
        order.setBuyerName("Jane Buyer");
        for (int nr = 1; nr <= 2; nr++) {
            OrderLineDto line = line(new OrderLineDto(), nr);
            // The list price 15.00 is written as CTP SLP after each PO1, while the 12.50 net price
            // set by line() stays in PO1 itself.
            line.setPriceList(new BigDecimal("15.00"));
            order.getTransactionPositions().add(line);
        }

        // In 3060 the dates have six digits and the address is written as N1, N3 and N4. The
        // control number 4711 is padded to 000004711 in ISA, ST and IEA. SE counts the segments
        // from ST to SE inclusive: 14 here.
        assertWritten("""
                ISA|00|850BK3060 |00|          |ZZ|RETAILER       |ZZ|SUPPLIER       |261214|2042|U|00300|000004711|0|P|>
                GS|PO|RETAILER|SUPPLIER|261214|2042|1603555|X|003060
                ST|850|000004711
                BEG|00|NE|PO-1||261214
                N1|ST|Campus Store|15|1234567
                N3|1 Main St
                N4|Springfield|IL|62701
                PER|BD|Jane Buyer
                PO1|1|2|EA|12.50|NT|IB|9783161484101|B6|Author 1
                CTP||SLP|15.00
                PID|F|08|BI|T1|Title 1
                PO1|2|4|EA|12.50|NT|IB|9783161484102|B6|Author 2
                CTP||SLP|15.00
                PID|F|08|BI|T1|Title 2
                CTT|2|6
                SE|14|000004711
                GE|1|1603555
                IEA|1|000004711
                """, EdiDocumentVersion.EV_3060, order);
        // In 4010 the GS and BEG dates have eight digits, and BEG ends with AC. A CUR segment
        // follows BEG, and PER comes before N1. N3 and N4 are dropped and PID keeps only its
        // title, so SE counts 13.
        assertWritten("""
                ISA*00*          *00*          *ZZ*RETAILER       *ZZ*SUPPLIER       *261214*2042*U*00401*000004711*0*P*>
                GS*PO*RETAILER*SUPPLIER*20261214*2042*1603555*X*004010
                ST*850*000004711
                BEG*00*SA*PO-1**20261214**AC
                CUR*SE*CAD
                PER*BD*Jane Buyer
                N1*ST*Campus Store*15*1234567
                PO1*1*2*EA*12.50*NT*IB*9783161484101*B6*Author 1
                CTP**SLP*15.00
                PID*F****Title 1
                PO1*2*4*EA*12.50*NT*IB*9783161484102*B6*Author 2
                CTP**SLP*15.00
                PID*F****Title 2
                CTT*2*6
                SE*13*000004711
                GE*1*1603555
                IEA*1*000004711
                """, EdiDocumentVersion.EV_4010, order);
    }

    @Test
    void writesAcknowledgement855() {
        // Sender and receiver are swapped relative to the order, which the ISA and GS mailbox
        // fields below reflect.
        AcknowledgementDto acknowledgement = document(new AcknowledgementDto(), EdiDocumentType.EDT_855, "SUPPLIER",
                "RETAILER");
        acknowledgement.setPoaNumber("POA-1");
        // The acknowledgement date, the 15th, ends up as the last BAK element: 261215 in 3060 and
        // 20261215 in 4010.
        acknowledgement.setAcknowledgementDate(day(15));
        String[] statusCodes = {"IA", "IB"};
        for (int nr = 1; nr <= 2; nr++) {
            AcknowledgementPositionDto line = line(new AcknowledgementPositionDto(), nr);
            AcknowledgementPositionAcknowledgedDto acknowledged = new AcknowledgementPositionAcknowledgedDto();
            acknowledged.setLineItemStatusCode(statusCodes[nr - 1]);
            // The acknowledged quantity copies the ordered one, which gives ACK quantities of 2
            // and 4.
            acknowledged.setQuantity(line.getQuantityOrdered());
            line.getPubXAcknowledgeds().add(acknowledged);
            acknowledgement.getTransactionPositions().add(line);
        }

        // Each PO1 is followed by PID and then ACK. There is no CTP here because no list price is
        // set; SE counts 13.
        assertWritten("""
                ISA|00|855BK3060 |00|          |ZZ|SUPPLIER       |ZZ|RETAILER       |261214|2042|U|00300|000004711|0|P|>
                GS|PR|SUPPLIER|RETAILER|261214|2042|1603555|X|003060
                ST|855|000004711
                BAK|00|AC|PO-1|261214||POA-1|||261215
                N1|ST|Campus Store|15|1234567
                N3|1 Main St
                N4|Springfield|IL|62701
                PO1|1|2|EA|12.50|NT|IB|9783161484101|B6|Author 1
                PID|F|08|BI|T1|Title 1
                ACK|IA|2|EA||||||||||||||||||||||||BI|ACK
                PO1|2|4|EA|12.50|NT|IB|9783161484102|B6|Author 2
                PID|F|08|BI|T1|Title 2
                ACK|IB|4|EA||||||||||||||||||||||||BI|ACK
                CTT|2|6
                SE|13|000004711
                GE|1|1603555
                IEA|1|000004711
                """, EdiDocumentVersion.EV_3060, acknowledgement);
        // The same 4010 differences as for the order apply: eight-digit dates, a CUR segment, no
        // N3 or N4 and a PID with only the title. SE therefore counts 12.
        assertWritten("""
                ISA*00*          *00*          *ZZ*SUPPLIER       *ZZ*RETAILER       *261214*2042*U*00401*000004711*0*P*>
                GS*PR*SUPPLIER*RETAILER*20261214*2042*1603555*X*004010
                ST*855*000004711
                BAK*00*AC*PO-1*20261214**POA-1***20261215
                CUR*SE*CAD
                N1*ST*Campus Store*15*1234567
                PO1*1*2*EA*12.50*NT*IB*9783161484101*B6*Author 1
                PID*F****Title 1
                ACK*IA*2*EA************************BI*ACK
                PO1*2*4*EA*12.50*NT*IB*9783161484102*B6*Author 2
                PID*F****Title 2
                ACK*IB*4*EA************************BI*ACK
                CTT*2*6
                SE*12*000004711
                GE*1*1603555
                IEA*1*000004711
                """, EdiDocumentVersion.EV_4010, acknowledgement);
    }

    /** Lines without packaging numbers hang under the order level. */
    @Test
    void writesShipNotice856() {
        // shipNotice() supplies the shipment id, the ship date, packaging, weight and carrier that
        // fill BSN, DTM, TD1 and TD5.
        ShipNoticeDto shipNotice = shipNotice();
        for (int nr = 1; nr <= 2; nr++) {
            ShipNoticePositionDto line = line(new ShipNoticePositionDto(), nr);
            line.setQuantityShipped(nr);
            shipNotice.getTransactionPositions().add(line);
        }

        // With no packaging numbers the hierarchy is shipment HL 1, then order HL 2 under it, then
        // one item HL per line with parent 2. In 3060 SN1 starts with the line number.
        assertWritten("""
                ISA|00|856BK3060 |00|          |ZZ|SUPPLIER       |ZZ|RETAILER       |261214|2042|U|00300|000004711|0|P|>
                GS|SH|SUPPLIER|RETAILER|261214|2042|1603555|X|003060
                ST|856|000004711
                BSN|00|SHIP-1|261214|2042|0001
                DTM|011|261216|||20
                HL|1||S|1
                TD1|CTN25|1||||G|3.5|LB
                TD5||2|UPSS||UPS Parcel
                N1|ST|Campus Store|15|1234567
                N3|1 Main St
                N4|Springfield|IL|62701
                HL|2|1|O|1
                PRF|PO-1
                HL|3|2|I|0
                LIN|1|IB|9783161484101|B6|Author 1
                SN1|1|1|EA||2
                PID|F|08|BI|T1|Title 1
                HL|4|2|I|0
                LIN|2|IB|9783161484102|B6|Author 2
                SN1|2|2|EA||4
                PID|F|08|BI|T1|Title 2
                CTT|4|3
                SE|21|000004711
                GE|1|1603555
                IEA|1|000004711
                """, EdiDocumentVersion.EV_3060, shipNotice);
        // In 4010 the HL segments lose their child-count element and DTM keeps only its date. PRF
        // also carries the order date. SN1 leaves its first element empty, and without N3 and N4
        // SE counts 19.
        assertWritten("""
                ISA*00*          *00*          *ZZ*SUPPLIER       *ZZ*RETAILER       *261214*2042*U*00401*000004711*0*P*>
                GS*SH*SUPPLIER*RETAILER*20261214*2042*1603555*X*004010
                ST*856*000004711
                BSN*00*SHIP-1*20261214*2042*0001
                DTM*011*20261216
                HL*1**S
                TD1*CTN25*1****G*3.5*LB
                TD5**2*UPSS**UPS Parcel
                N1*ST*Campus Store*15*1234567
                HL*2*1*O
                PRF*PO-1***20261214
                HL*3*2*I
                LIN*1*IB*9783161484101*B6*Author 1
                SN1**1*EA**2
                PID*F****Title 1
                HL*4*2*I
                LIN*2*IB*9783161484102*B6*Author 2
                SN1**2*EA**4
                PID*F****Title 2
                CTT*4*3
                SE*19*000004711
                GE*1*1603555
                IEA*1*000004711
                """, EdiDocumentVersion.EV_4010, shipNotice);
    }

    @Test
    void hangsEachItemUnderThePackOfItsLastPackagingNumber() {
        ShipNoticeDto shipNotice = shipNotice();
        List<String> packagingNrs = List.of("A,C", "B", "C");
        for (int nr = 1; nr <= packagingNrs.size(); nr++) {
            ShipNoticePositionDto line = line(new ShipNoticePositionDto(), nr);
            line.setQuantityShipped(nr);
            line.setPackagingNrs(packagingNrs.get(nr - 1));
            shipNotice.getTransactionPositions().add(line);
        }

        // packs A (3) and C (4) come with the first item (5), pack B (6) with the second (7)
        List<String> hlSegments = write(EdiDocumentVersion.EV_4010, shipNotice).lines().filter(line -> line.startsWith("HL*")).toList();
        // Pack C is created once, as HL 4. The third item hangs under that existing HL 4 instead
        // of under a new pack, so each packaging number gets a single P level under the order.
        assertEquals(List.of("HL*1**S", "HL*2*1*O", "HL*3*2*P", "HL*4*2*P", "HL*5*4*I", "HL*6*2*P", "HL*7*6*I", "HL*8*4*I"), hlSegments);
    }

    @Test
    void writesInvoice810() {
        InvoiceDto invoice = document(new InvoiceDto(), EdiDocumentType.EDT_810, "SUPPLIER", "RETAILER");
        invoice.setInvoiceNumber("INV-1");
        invoice.setInvoiceDate(day(17));
        // 2 × 12.50 + 4 × 12.50 = 75.00, which TDS writes as 7500, with the decimal point dropped
        // and two decimals implied.
        invoice.setInvoiceTotal(new BigDecimal("75.00"));
        for (int nr = 1; nr <= 2; nr++) {
            InvoicePositionDto line = line(new InvoicePositionDto(), nr);
            // The invoiced quantity copies the ordered 2 and 4, which appear in IT1 and add up to
            // CTT's 6.
            line.setQuantityInvoiced(line.getQuantityOrdered());
            invoice.getTransactionPositions().add(line);
        }

        // 3060 writes BIG as invoice date, invoice number, order date and PO number, followed by
        // CUR with USD.
        assertWritten("""
                ISA|00|810BK3060 |00|          |ZZ|SUPPLIER       |ZZ|RETAILER       |261214|2042|U|00300|000004711|0|P|>
                GS|IN|SUPPLIER|RETAILER|261214|2042|1603555|X|003060
                ST|810|000004711
                BIG|261217|INV-1|261214|PO-1
                CUR|SE|USD
                N1|ST|Campus Store|15|1234567
                N3|1 Main St
                N4|Springfield|IL|62701
                IT1|1|2|EA|12.50|NT|IB|9783161484101|B6|Author 1
                PID|F|08|BI|T1|Title 1
                IT1|2|4|EA|12.50|NT|IB|9783161484102|B6|Author 2
                PID|F|08|BI|T1|Title 2
                TDS|7500
                CTT|2|6
                SE|13|000004711
                GE|1|1603555
                IEA|1|000004711
                """, EdiDocumentVersion.EV_3060, invoice);
        // 4010 leaves the order date out of BIG, and CUR reads CAD, as it does for the 4010 order
        // and acknowledgement.
        assertWritten("""
                ISA*00*          *00*          *ZZ*SUPPLIER       *ZZ*RETAILER       *261214*2042*U*00401*000004711*0*P*>
                GS*IN*SUPPLIER*RETAILER*20261214*2042*1603555*X*004010
                ST*810*000004711
                BIG*20261217*INV-1**PO-1
                CUR*SE*CAD
                N1*ST*Campus Store*15*1234567
                IT1*1*2*EA*12.50*NT*IB*9783161484101*B6*Author 1
                PID*F****Title 1
                IT1*2*4*EA*12.50*NT*IB*9783161484102*B6*Author 2
                PID*F****Title 2
                TDS*7500
                CTT*2*6
                SE*11*000004711
                GE*1*1603555
                IEA*1*000004711
                """, EdiDocumentVersion.EV_4010, invoice);
    }

    @Test
    void writesOrdersAndInvoicesInAGroupEach() {
        OrderDto order = document(new OrderDto(), EdiDocumentType.EDT_850, "SUPPLIER", "RETAILER");
        order.getTransactionPositions().add(line(new OrderLineDto(), 1));
        // Both transactions share sender and receiver, so write() builds one interchange header
        // that fits both.
        InvoiceDto invoice = document(new InvoiceDto(), EdiDocumentType.EDT_810, "SUPPLIER", "RETAILER");
        invoice.setInvoiceNumber("INV-1");
        InvoicePositionDto invoiced = line(new InvoicePositionDto(), 1);
        invoiced.setQuantityInvoiced(2);
        invoice.getTransactionPositions().add(invoiced);

        // substring(0, 6) keeps the segment id and first elements only: "GE*1*1603555" becomes
        // "GE*1*1", so the check reads the group type, transaction type and one-transaction count,
        // not the control numbers.
        List<String> groups = write(EdiDocumentVersion.EV_4010, order, invoice).lines()
                .filter(line -> line.startsWith("GS*") || line.startsWith("ST*") || line.startsWith("GE*"))
                .map(line -> line.substring(0, 6)).toList();
        // Each transaction type gets its own GS/GE group holding one ST, in the order the
        // transactions were passed.
        assertEquals(List.of("GS*PO*", "ST*850", "GE*1*1", "GS*IN*", "ST*810", "GE*1*1"), groups);
    }

    private void assertWritten(final String expected, final EdiDocumentVersion version,
            final AbstractBusinessTransactionDto<?, ?> dto) {
        String written = write(version, dto);
        // Comparing line lists first reports a mismatch segment by segment. lines() drops line
        // terminators, though, so the next, whole-string comparison is still needed.
        assertEquals(expected.lines().toList(), written.lines().toList());
        // every segment, the last included, ends with the version's terminator
        assertEquals(expected, written);
    }

    /**
     * The result params carry only the version, so separators and terminators come from that
     * version. dtos[0] must exist: an empty call fails with an index error before writing.
     */
    private String write(final EdiDocumentVersion version, final AbstractBusinessTransactionDto<?, ?>... dtos) {
        return ediService.convertBusinessTransactionsToString(List.<BusinessTransaction>of(dtos),
                new EdiResultParams(version), header(dtos[0].getSenderMailboxName(), dtos[0].getReceiverMailboxName()));
    }

    /**
     * Ship date the 16th gives DTM 011 261216. Packaging CTN25 × 1 and 3.5 LB fill TD1, and the
     * carrier code and name fill TD5.
     */
    private static ShipNoticeDto shipNotice() {
        ShipNoticeDto shipNotice = document(new ShipNoticeDto(), EdiDocumentType.EDT_856, "SUPPLIER", "RETAILER");
        shipNotice.setShipmentIdentification("SHIP-1");
        shipNotice.setShipDate(day(16));
        shipNotice.setPackagingType("CTN25");
        shipNotice.setPackagingQuantity(1);
        shipNotice.setWeightGross("3.5");
        shipNotice.setWeightUnit("LB");
        shipNotice.setShippingCarrierCode(ShippingCarrierCode.UPSS);
        shipNotice.setShippingCarrierName("UPS Parcel");
        return shipNotice;
    }

    /**
     * Generic in the concrete DTO type, so callers can go on using subtype setters such as
     * setBuyerName without a cast.
     */
    private static <T extends AbstractBusinessTransactionDto<?, ?>> T document(final T dto, final EdiDocumentType type,
            final String sender, final String receiver) {
        dto.setDocumentType(type);
        dto.setSenderMailboxName(sender);
        dto.setReceiverMailboxName(receiver);
        dto.setPoNumber("PO-1");
        dto.setOrderDate(day(14));
        AddressDto shipTo = new AddressDto();
        shipTo.setName("Campus Store");
        shipTo.setIdentificationCode("1234567");
        shipTo.setAddressLine1("1 Main St");
        shipTo.setCity("Springfield");
        shipTo.setState("IL");
        shipTo.setZip("62701");
        dto.setShipToAddress(shipTo);
        return dto;
    }

    private static <T extends AbstractBusinessTransactionPositionDto<?>> T line(final T line, final int nr) {
        line.setLineNr(nr);
        line.addProductId(new ProductId("978316148410" + nr, ProductIdQualifier.IB));
        line.setTitle("Title " + nr);
        line.setAuthor("Author " + nr);
        // Quantities grow with the line number: 2, 4, 6. Totals such as CTT 2|6 and TDS 7500 rest
        // on this.
        line.setQuantityOrdered(2 * nr);
        line.setUom("EA");
        line.setPrice(new BigDecimal("12.50"));
        return line;
    }

    /**
     * The control number is passed unpadded as "4711"; the writer pads it to nine digits. The date
     * and time strings appear as given in ISA and GS.
     */
    private static InterchangeHeaderDto header(final String sender, final String receiver) {
        InterchangeHeaderDto header = new InterchangeHeaderDto();
        header.setInterchangeSender(sender);
        header.setInterchangeReceiver(receiver);
        header.setInterchangeControlNumber("4711");
        header.setInterchangeDate("261214");
        header.setInterchangeTime("2042");
        return header;
    }

    private static Calendar day(final int dayOfMonth) {
        // Calendar.DECEMBER is the zero-based month constant. The calendar carries no time of day,
        // so only the date is written from it.
        return new GregorianCalendar(2026, Calendar.DECEMBER, dayOfMonth);
    }
}
