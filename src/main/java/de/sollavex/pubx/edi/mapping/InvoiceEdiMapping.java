/*
 * Converts invoices (X12 810) both ways between InvoiceDto and an EDI transaction, as the hooks of
 * AbstractBusinessTransactionEdiMapping, which gets the position mapping from the constructor.
 * storeFromDto builds the segments from the DTO in a fixed order. It writes the BIG header, CUR
 * and REF where the version allows, the N1 address loops, ITD terms, a DTM ship date and one IT1
 * per position. It then adds TDS totals, TXI taxes, CAD carrier, a SAC shipping loop and a closing
 * CTT. loadToDto reads the same segments back and sums shipping from delivery-charge SAC loops,
 * counting each distinct code/amount pair once. Its last step copies the header currency onto
 * positions that have none.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataConsumer;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocumentDefault;
import de.sollavex.pubx.edi.dto.InvoicePositionEdiDto;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopSac;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.BigSegment;
import de.sollavex.pubx.edi.segment.impl.CadSegment;
import de.sollavex.pubx.edi.segment.impl.CttSegment;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.segment.impl.It1Segment;
import de.sollavex.pubx.edi.segment.impl.ItdSegment;
import de.sollavex.pubx.edi.segment.impl.RefSegment;
import de.sollavex.pubx.edi.segment.impl.SacSegment;
import de.sollavex.pubx.edi.segment.impl.TdsSegment;
import de.sollavex.pubx.edi.segment.impl.TxiSegment;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionDefault;
import de.sollavex.pubx.edi.util.EdiFormatter;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.InvoiceDto;
import de.sollavex.pubx.model.dto.InvoicePositionDto;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeInvoice;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type parameters bind the generic mapping to the invoice DTO, its position DTO and the
 * default transaction, and getDocumentType fixes everything created here to document type 810.
 */
public class InvoiceEdiMapping extends AbstractBusinessTransactionEdiMapping<InvoiceDto, InvoicePositionDto, EdiTransactionDefault> {

    /**
     * Used only for the INFO lines about SAC amounts that loadToDto does not carry over.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceEdiMapping.class);

    /** The service/allowance codes of the {@code SAC} charges that are carried over onto
     *  {@link InvoiceDto#getInvoiceShipping()}. Only a charge ({@code C}) is carried over,
     *  never an allowance. */
    private static final Set<String> DELIVERY_CHARGE_CODES = Set.of(
            "G830",
            "D200",
            "D220",
            "D240",
            "D500",
            "D820",
            "F155",
            "H110",
            "I250"
    );

    public InvoiceEdiMapping(final InvoicePositionEdiMapping positionMapping) {
        super(positionMapping);
    }

    @Override
    protected InvoiceDto createDto() {
        // The document type is set on every new DTO, so a loaded invoice always states 810.
        final InvoiceDto result = new InvoiceDto();
        result.setDocumentType(getDocumentType());
        return result;
    }
    
    @Override
    protected void storeFromDto(final EdiTransactionDefault ediTransaction, final InvoiceDto dto, final EdiResultParams resultParams) {
        final EdiDocumentVersion ediVersion = resultParams.getEdiVersion();
        // hashTotal sums the invoiced quantity of each position through intValue() and
        // numberOfLineSegments counts the positions; both go only into the CTT segment.
        int hashTotal = 0;
        int numberOfLineSegments = 0;
        
        final BigSegment bigSegment = new BigSegment();
        // Both BIG dates go through the version-aware formatter, so the same date may render
        // differently per EDI version.
        bigSegment.setInvoiceDate(EdiFormatter.formatDate(dto.getInvoiceDate(), ediVersion));
        bigSegment.setInvoiceNumber(dto.getInvoiceNumber());
        bigSegment.setDate(EdiFormatter.formatDate(dto.getOrderDate(), ediVersion));
        bigSegment.setPurchaseOrderNumber(dto.getPoNumber());
        bigSegment.setReleaseNumber(dto.getReleaseNumber());
        bigSegment.setTransactionTypeCode(dto.getTransactionTypeCode());
        bigSegment.setOriginalInvoiceNumber(dto.getOriginalInvoiceNumber());
        ediTransaction.setBigSegment(bigSegment);
        
        // CUR is skipped only for an order-manager run on a non-BNC version; every other
        // combination writes it.
        if (ediVersion.isBnc() || !resultParams.isOrderManager()) {
            final CurSegment curSegment = createCurFromDto(ediTransaction, dto, ediVersion);
            ediTransaction.setCurSegment(curSegment);
        }
        
        // REF segments go out for 4010 or outside order-manager runs. PK carries the packaging
        // slip and BM the bill of lading, and a blank value writes no segment.
        if (EdiDocumentVersion.is4010(ediVersion) || !resultParams.isOrderManager()) {
            String packagingSlipNr = dto.getPackagingSlipNr();
            if (StringUtils.isNotBlank(packagingSlipNr)) {
                final RefSegment refSegment = new RefSegment();
                refSegment.setReferenceIdentificationQualifier("PK");
                refSegment.setReferenceIdentification(dto.getPackagingSlipNr());
                ediTransaction.getRefSegments().add(refSegment);
            }

            String ladingNr = dto.getLadingNr();
            if (StringUtils.isNotBlank(ladingNr)) {
                final RefSegment refSegment = new RefSegment();
                refSegment.setReferenceIdentificationQualifier("BM");
                refSegment.setReferenceIdentification(dto.getLadingNr());
                ediTransaction.getRefSegments().add(refSegment);
            }
        }
        
        // Address loops come from the shared base helper, which receives the version so it can
        // format them for it.
        ediTransaction.getLoopN1s().addAll(createAddressesLoopsFromDto(dto, ediVersion));

        // Terms basis code 3 is the value loadToDto looks for when it reads payment terms back,
        // and the net days field receives the toString of the DTO's payment terms value.
        if (dto.getPaymentTermsDate() != null) {
            final ItdSegment itdSegment = new ItdSegment();
            itdSegment.setTermsTypeCode("01");
            itdSegment.setTermsBasisDateCode("3");
            itdSegment.setTermsNetDays(dto.getPaymentTermsDate().toString());
            ediTransaction.getItdSegments().add(itdSegment);
        }
        
        // DTM qualifier 011 marks the ship date and is the qualifier loadToDto reads back; the
        // century element "20" is added only for versions other than 4010.
        if (dto.getShipDate() != null) {
            final DtmSegment dtmSegment = new DtmSegment();
            dtmSegment.setDateQualifier("011");
            dtmSegment.setDate(EdiFormatter.formatDate(dto.getShipDate(), ediVersion));
            if (!EdiDocumentVersion.is4010(ediVersion)) {
                dtmSegment.setCentury("20");
            }
            ediTransaction.getDtmSegments().add(dtmSegment);
        }
    
        // Each position yields exactly one IT1 and bumps both CTT counters.
        for (InvoicePositionDto pubXTransPositionIN : dto.getTransactionPositions()) {
            numberOfLineSegments++;
            hashTotal += pubXTransPositionIN.getQuantityInvoiced().intValue();
            final EdiPosition position = new EdiPosition();
            final It1Segment it1Segment = new It1Segment();
            it1Segment.setAssignedIdentification(Integer.toString(pubXTransPositionIN.getLineNr()));
            it1Segment.setQuantityInvoiced(pubXTransPositionIN.getQuantityInvoiced().toString());
            it1Segment.setUnitOfMeasurementCode(pubXTransPositionIN.getUom());
            // Without a price the unit price stays unset, which also blocks the NT qualifier
            // below.
            if (pubXTransPositionIN.getPrice() != null) {
                it1Segment.setUnitPrice(EdiFormatter.formatPrice(pubXTransPositionIN.getPrice()));
            }
            
            // A position that was itself parsed from EDI carries its original EdiPosition, and
            // that decides below whether a price qualifier and CTP segments are written again.
            EdiPosition ediPosition = null;
            if (pubXTransPositionIN instanceof InvoicePositionEdiDto) {
                ediPosition = ((InvoicePositionEdiDto) pubXTransPositionIN).getEdiPosition();
            }
            
            // && binds tighter than ||, so this reads (new position OR (original IT1 had a
            // qualifier AND price present)) AND unit price not blank. A DTO-built position with a
            // price gets NT; a parsed position whose IT1 had no qualifier gets none even with a
            // price.
            if ((ediPosition == null || StringUtils.isNotBlank(ediPosition.getIt1Segment().getUnitPriceQualifier()) && pubXTransPositionIN.getPrice() != null)
                    && StringUtils.isNotBlank(it1Segment.getUnitPrice())) {
                it1Segment.setUnitPriceQualifier("NT");
            }
            // Product IDs come from the base helper, which also adds the author, and are added as
            // ID qualifier pairs formatted for the version.
            it1Segment.addIdQualifiers(getProductIdsAndAddAuthor((AbstractBusinessTransactionPositionDto) pubXTransPositionIN, ediVersion), ediVersion);
            
            position.setIt1Segment(it1Segment);
            
            // CTP pricing is written for DTO-built positions, and for parsed ones only when the
            // original position had CTP segments.
            if (ediPosition == null || ediPosition.getCtpSegments().size() > 0) {
                createCtpFromDto(position, (AbstractBusinessTransactionPositionDto) pubXTransPositionIN);
            }

            ediTransaction.getPositions().add(position);
            position.setPidSegments(createTitlePidSegments(pubXTransPositionIN.getTitle(), ediVersion));
        }
        
        // TDS is written only when the invoice total is set; amounts 2 and 3 are then formatted
        // whatever their value.
        if (dto.getInvoiceTotal() != null) {
            final TdsSegment tdsSegment = new TdsSegment();
            tdsSegment.setAmount1(EdiFormatter.formatInvoiceTotal(dto.getInvoiceTotal()));
            tdsSegment.setAmount2(EdiFormatter.formatInvoiceTotal(dto.getAmount2()));
            tdsSegment.setAmount3(EdiFormatter.formatInvoiceTotal(dto.getAmount3()));
            ediTransaction.setTdsSegment(tdsSegment);
        }
        // GST TXI comes before state TXI in the header's TXI list.
        final TxiSegment txiSegmentGst = createGstTxiFromDto(dto, ediVersion);
        if (txiSegmentGst != null) {
            ediTransaction.getTxiSegments().add(txiSegmentGst);
        }
        
        final TxiSegment txiSegmentState = createStateTxiFromDto(dto, ediVersion);
        if (txiSegmentState != null) {
            ediTransaction.getTxiSegments().add(txiSegmentState);
        }
        
        // CAD needs a 4010 version, a carrier code and a non-blank carrier type; the SCAC element
        // is the enum constant's name.
        if (EdiDocumentVersion.is4010(ediVersion) && dto.getShippingCarrierCode() != null && StringUtils.isNotBlank(dto.getShippingCarrierType())) {
            final CadSegment cadSegment = new CadSegment();
            cadSegment.setTransportationMethodTypeCode(dto.getShippingCarrierType());
            cadSegment.setStandardCarrierAlphaCode(dto.getShippingCarrierCode().name());
            cadSegment.setRouting(dto.getShippingCarrierName());
            ediTransaction.setCadSegment(cadSegment);
        }


        // The shipping amount always goes out as one charge (C) with code G830 and handling 06,
        // and its tax as a TXI inside the same loop, which is the shape loadToDto sums back up.
        if (dto.getInvoiceShipping() != null) {
            final SacSegment sacSegment = new SacSegment();
            sacSegment.setAllowanceOrChargeIndicator("C");
            sacSegment.setServiceAllowanceCode("G830");
            sacSegment.setAmount(EdiFormatter.formatInvoiceTotal(dto.getInvoiceShipping()));
            sacSegment.setMethodOfHandling("06");
            
            final LoopSac loopSac = new LoopSac();
            loopSac.setSacSegment(sacSegment);
            
            final TxiSegment txiSegmentShipping = createShippingTxiFromDto(dto, ediVersion);
            if (txiSegmentShipping != null) {
                loopSac.getTxiSegments().add(txiSegmentShipping);
            }
            
            ediTransaction.getLoopSacs().add(loopSac);
        }

        // Example: two positions invoicing 3 and 4 units give CTT line items "2" and hash total
        // "7".
        CttSegment cttSegment = new CttSegment();
        cttSegment.setNumberOfLineItems("" + numberOfLineSegments);
        cttSegment.setHashTotal("" + hashTotal);
        ediTransaction.setCttSegment(cttSegment);
    }
    
    /**
     * The state tax (SP) is written whenever it is set, except that for 3060 a zero is left out.
     * compareTo ignores scale, so 0.00 counts as zero there.
     */
    private TxiSegment createStateTxiFromDto(final InvoiceDto dto, final EdiDocumentVersion ediVersion) {
        if (dto.getInvoiceTaxState() != null && (!EdiDocumentVersion.is3060(ediVersion) || BigDecimal.ZERO.compareTo(dto.getInvoiceTaxState()) != 0)) {
            final TxiSegment txiSegment = new TxiSegment();
            txiSegment.setTaxTypeCode("SP");
            txiSegment.setMonetaryAmount(EdiFormatter.formatTax(dto.getInvoiceTaxState()));
            return txiSegment;
        }
        return null;
    }
    
    /**
     * Same rule as the state tax, but for GST, with tax type GS.
     */
    private TxiSegment createGstTxiFromDto(final InvoiceDto dto, final EdiDocumentVersion ediVersion) {
        if (dto.getInvoiceTaxGst() != null && (!EdiDocumentVersion.is3060(ediVersion) || BigDecimal.ZERO.compareTo(dto.getInvoiceTaxGst()) != 0)) {
            final TxiSegment txiSegment = new TxiSegment();
            txiSegment.setTaxTypeCode("GS");
            txiSegment.setMonetaryAmount(EdiFormatter.formatTax(dto.getInvoiceTaxGst()));
            return txiSegment;
        }
        return null;
    }
    
    /**
     * Shipping tax also uses type GS; the caller places it inside the SAC loop, so loadToDto does
     * not confuse it with the header GST.
     */
    private TxiSegment createShippingTxiFromDto(final InvoiceDto dto, final EdiDocumentVersion ediVersion) {
        if (dto.getInvoiceShippingTax() != null && (!EdiDocumentVersion.is3060(ediVersion) || BigDecimal.ZERO.compareTo(dto.getInvoiceShippingTax()) != 0)) {
            final TxiSegment txiSegment = new TxiSegment();
            txiSegment.setTaxTypeCode("GS");
            txiSegment.setMonetaryAmount(EdiFormatter.formatTax(dto.getInvoiceShippingTax()));
            return txiSegment;
        }
        return null;
    }
    
    @Override
    public EdiDocumentType getDocumentType() {
        return EdiDocumentType.EDT_810;
    }
    
    @Override
    protected EdiTransactionDefault createEdiTransaction(final String transactionSetControlNumber, final InterchangeHeader interchangeHeader) {
        final EdiTransactionDefault result = new EdiTransactionDefault(getDocumentType());
        result.setTransactionSetControlNumber(transactionSetControlNumber);
        return result;
    }

    @Override
    protected EdiDocument createEdiDocument() {
        return new EdiDocumentDefault(getDocumentType());
    }
    
    @Override
    protected void loadToDto(final InvoiceDto invoice, final EdiTransactionDefault ediTransaction) {
        super.loadToDto(invoice, ediTransaction);
        
        final BigSegment bigSegment = ediTransaction.getBigSegment();
        // Without a BIG segment the invoice number, date, release and type fields stay as they
        // were.
        if (bigSegment != null) {
            invoice.setInvoiceNumber(bigSegment.getInvoiceNumber());
            parseAndSetInvoiceDate(invoice, bigSegment.getInvoiceDate());
            invoice.setReleaseNumber(bigSegment.getReleaseNumber());
            invoice.setTransactionTypeCode(bigSegment.getTransactionTypeCode());
            invoice.setOriginalInvoiceNumber(bigSegment.getOriginalInvoiceNumber());
        }

        // Every DTM 011 goes through the ship-date setter, so with several the last parsable one
        // wins.
        for (DtmSegment dtmSegment : ediTransaction.getDtmSegments()) {
            if ("011".equals(dtmSegment.getDateQualifier())) {
                parseAndSetShippingDate(invoice, InvoiceDto::setShipDate, dtmSegment.getDate());
            }
        }

        // Only terms with basis code 3, the one storeFromDto writes, are read; other ITD segments
        // are ignored.
        for (ItdSegment itdSegment : ediTransaction.getItdSegments()) {
            if ("3".equals(itdSegment.getTermsBasisDateCode())) {
                parseAndSetPaymentTerm(invoice, itdSegment.getTermsNetDays());
            }
        }
        
        // Only header-level TXI are read here, and codes other than GS and SP are ignored; the TXI
        // nested in SAC loops are handled below.
        for (TxiSegment txiSegment : ediTransaction.getTxiSegments()) {
            if ("GS".equals(txiSegment.getTaxTypeCode())) {
                parseAndSetTax(invoice, InvoiceDto::setInvoiceTaxGst, txiSegment.getMonetaryAmount());
            } else if ("SP".equals(txiSegment.getTaxTypeCode())) {
                parseAndSetTax(invoice, InvoiceDto::setInvoiceTaxState, txiSegment.getMonetaryAmount());
            }
        }
        
        // Only the SAC charges listed in DELIVERY_CHARGE_CODES are carried over onto the shipping amount.
        //
        // Beyond that, only a distinct charge is carried over: the same service/allowance code
        // with the same amount stated by two different SAC loops of this invoice counts as a single
        // charge; the skipped occurrence is logged.
        final Set<String> chargesCollected = new HashSet<>();
        // The filter comes before the duplicate check, so excluded loops never occupy a key.
        for (LoopSac loopSac : ediTransaction.getLoopSacs()) {
            if (!isDeliveryCharge(invoice, loopSac.getSacSegment())) {
                continue;
            }
            // Set.add returns false for a key already seen. For example, two G830 loops stating
            // 500.0 and 500.00 share the key G830|500, so only the first is summed.
            if (!chargesCollected.add(chargeKey(loopSac.getSacSegment()))) {
                logAmountNotCarriedOver(invoice, loopSac.getSacSegment(),
                        "the same charge is already stated on this invoice, so it is counted once");
                continue;
            }
            // addShipping accumulates, so distinct delivery charges add up, each divided by the
            // invoice total factor.
            parseAndSetInvoiceTotal(invoice, InvoiceEdiMapping::addShipping, loopSac.getSacSegment().getAmount());
            // Every TXI inside an accepted loop is added to the shipping tax, whatever its tax
            // type code.
            if (loopSac.getTxiSegments() != null) {
                for (TxiSegment txiSegment : loopSac.getTxiSegments()) {
                    parseAndSetTax(invoice, InvoiceEdiMapping::addShippingTax, txiSegment.getMonetaryAmount());
                }
            }
        }
        
        // All three TDS amounts go through the factor division; a blank amount leaves its field
        // unchanged.
        if (ediTransaction.getTdsSegment() != null) {
            parseAndSetInvoiceTotal(invoice, InvoiceDto::setInvoiceTotal, ediTransaction.getTdsSegment().getAmount1());
            parseAndSetInvoiceTotal(invoice, InvoiceDto::setAmount2, ediTransaction.getTdsSegment().getAmount2());
            parseAndSetInvoiceTotal(invoice, InvoiceDto::setAmount3, ediTransaction.getTdsSegment().getAmount3());
        }
        
        // The transportation type code is tried first as a carrier code. A recognized SCAC then
        // overrides it, and an unrecognized SCAC replaces the routing as the carrier name.
        // Example: SCAC "XYZ" unknown with routing "Ground" gives the name "XYZ".
        final CadSegment cadSegment = ediTransaction.getCadSegment();
        if (cadSegment != null) {
            final String transportationMethodTypeCode = cadSegment.getTransportationMethodTypeCode();
            if (ShippingCarrierCode.fromCodeOrNames(transportationMethodTypeCode) != null) {
                invoice.setShippingCarrierCode(ShippingCarrierCode.fromCodeOrNames(transportationMethodTypeCode));
            }
            final String shippingCarrierCode = cadSegment.getStandardCarrierAlphaCode();
            String shippingCarrierName = cadSegment.getRouting();
            if (StringUtils.isNotBlank(shippingCarrierCode)) {
                if (ShippingCarrierCode.fromCodeOrNames(shippingCarrierCode) != null) {
                    invoice.setShippingCarrierCode(ShippingCarrierCode.fromCodeOrNames(shippingCarrierCode));
                } else {
                    shippingCarrierName = shippingCarrierCode;
                }
            }
            // A carrier name already on the invoice is kept.
            if (StringUtils.isBlank(invoice.getShippingCarrierName()) && StringUtils.isNotBlank(shippingCarrierName)) {
                invoice.setShippingCarrierName(shippingCarrierName);
            }
            // The type code is stored as read, even when it was also matched as a carrier code
            // above.
            invoice.setShippingCarrierType(transportationMethodTypeCode);
        }

        // Runs last, after the header fields, including the currency set by the base load, have
        // been filled.
        mirrorCurrencyOntoPositions(invoice);
    }

    /**
     * Positions with their own currency keep it; when the header has none, nothing changes.
     */
    private static void mirrorCurrencyOntoPositions(final InvoiceDto invoice) {
        if (invoice.getCurrencyCode() == null) {
            return;
        }
        for (InvoicePositionDto position : invoice.getTransactionPositions()) {
            if (position.getCurrencyCode() == null) {
                position.setCurrencyCode(invoice.getCurrencyCode());
            }
        }
    }
    
    @Override
    protected void loadToDto(final InvoiceDto invoice, final EdiDocument ediDocument) {
        super.loadToDto(invoice, ediDocument);
        final IsaSegment isaSegment = ediDocument.getIsaSegment();
        invoice.setSupplierMailboxName(isaSegment.getSenderMailboxName().trim()); // X12 pads it to the right with spaces
        invoice.setRetailerMailboxName(isaSegment.getReceiverMailboxName().trim()); // X12 pads it to the right with spaces
    }
    
    protected void parseAndSetShippingDate(final InvoiceDto dto, final BiConsumer<InvoiceDto, Calendar> setter, final String date) {
        // This helper and the three below all route to the base parsers. On a value that cannot be
        // read, each records it under its own AddData attribute on the DTO, so the caller sees
        // which field failed.
        parseAndSetDate(dto, (AddDataConsumer) dto, setter, date, (AddDataAttribute) AddDataAttributeInvoice.UNPARSABLE_SHIPPING_DATE);
    }
    
    protected void parseAndSetPaymentTerm(final InvoiceDto dto, final String days) {
        parseAndSetInteger(dto, (AddDataConsumer) dto, InvoiceDto::setPaymentTermDays, days, (AddDataAttribute) AddDataAttributeInvoice.UNPARSABLE_PAYMENT_TERMS);
    }
    
    protected void parseAndSetInvoiceDate(final InvoiceDto dto, final String date) {
        parseAndSetDate(dto, (AddDataConsumer) dto, InvoiceDto::setInvoiceDate, date, (AddDataAttribute) AddDataAttributeInvoice.UNPARSABLE_INVOICE_DATE);
    }
    
    protected void parseAndSetTax(final InvoiceDto dto, final BiConsumer<InvoiceDto, BigDecimal> setter, final String tax) {
        parseAndSetBigDecimal(dto, (AddDataConsumer) dto, setter, tax, (AddDataAttribute) AddDataAttributeInvoice.UNPARSABLE_INVOICE_TAX);
    }

    /**
     * Whether this {@code SAC} loop shall be carried over onto
     * {@link InvoiceDto#getInvoiceShipping()}:
     * only a charge ({@code C}) whose service code is one of {@link #DELIVERY_CHARGE_CODES};
     * when the loop states an amount but is excluded, the exclusion is logged.
     */
    private static boolean isDeliveryCharge(final InvoiceDto invoice, final SacSegment sac) {
        // A loop without a SAC segment is excluded without logging.
        if (sac == null) {
            return false;
        }

        // Any indicator other than C, null included, counts as not a charge.
        if (!"C".equals(sac.getAllowanceOrChargeIndicator())) {
            logAmountNotCarriedOver(invoice, sac, "it is an allowance or promotion rather than a charge");
            return false;
        }
        if (DELIVERY_CHARGE_CODES.contains(sac.getServiceAllowanceCode())) {
            return true;
        }
        logAmountNotCarriedOver(invoice, sac, "its service code is not one of the delivery charges the EDIFACT invoice can state");
        return false;
    }

    /**
     * Writes an {@code INFO} line into the log when an excluded {@code SAC} loop
     * nevertheless states an amount that is not carried over onto the converted invoice.
     */
    private static void logAmountNotCarriedOver(final InvoiceDto invoice, final SacSegment sac, final String reason) {
        // A SAC with a blank amount is excluded silently, since no amount is lost.
        if (StringUtils.isNotBlank(sac.getAmount())) {
            LOGGER.info("Invoice {}: the {} stated by SAC*{}*{} is not carried over to the converted invoice, because {}.",
                    invoice.getInvoiceNumber(), sac.getAmount(), sac.getAllowanceOrChargeIndicator(), sac.getServiceAllowanceCode(), reason);
        }
    }

    /**
     * The identity of a charge for the duplicate check of the {@code SAC} loops:
     * service/allowance code plus the amount, with the amount normalized so that e.g.
     * {@code 500.0} and {@code 500.00} denote the same charge.
     */
    private static String chargeKey(final SacSegment sac) {
        // stripTrailingZeros plus toPlainString turns 500.00 into "500" and not "5E+2". An amount
        // that cannot be parsed is used as raw text, so two identical unparsable strings still
        // count as one charge.
        final BigDecimal amount = ParseUtil.parseBigDecimal(sac.getAmount());
        return sac.getServiceAllowanceCode() + "|" + (amount == null ? sac.getAmount() : amount.stripTrailingZeros().toPlainString());
    }
    
    private static void addShipping(final InvoiceDto invoice, final BigDecimal amount) {
        // The first amount replaces null and later ones add to it. Example: null then 5 then 2.5
        // gives 7.5.
        invoice.setInvoiceShipping(invoice.getInvoiceShipping() == null
                ? amount
                : invoice.getInvoiceShipping().add(amount));
    }

    private static void addShippingTax(final InvoiceDto invoice, final BigDecimal amount) {
        // Same accumulation as addShipping, for the tax found in SAC loops.
        invoice.setInvoiceShippingTax(invoice.getInvoiceShippingTax() == null
                ? amount
                : invoice.getInvoiceShippingTax().add(amount));
    }

    /**
     * Parses an amount, divides it by {@link EdiFormatter#INVOICE_TOTAL_FACTOR} and passes it to the setter.
     * An amount that cannot be read is recorded as an unparsable invoice total.
     */
    protected void parseAndSetInvoiceTotal(final InvoiceDto dto, final BiConsumer<InvoiceDto, BigDecimal> setter, final String amount) {
        // A blank amount is skipped without recording anything, and an unparsable one is kept as
        // raw text under UNPARSABLE_INVOICE_TOTAL.
        if (StringUtils.isNotBlank(amount)) {
            BigDecimal valueParsed = ParseUtil.parseBigDecimal(amount);
            if (valueParsed != null) {
                setter.accept(dto, valueParsed.divide(EdiFormatter.INVOICE_TOTAL_FACTOR));
            } else {
                dto.setAddDataValue(AddDataAttributeInvoice.UNPARSABLE_INVOICE_TOTAL, amount);
            }
        }
    }

}
