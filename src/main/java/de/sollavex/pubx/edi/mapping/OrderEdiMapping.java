/*
 * Maps purchase orders between order DTOs and 850 EDI transactions in both directions.
 * storeFromDto builds the outbound header first: BEG, an optional CUR, REF, PER, CSH, DTM, the N1
 * loops and TD5. It then adds one position per line that has a quantity, and closes with a CTT
 * whose counts come from that same loop. Loading runs the other way: the superclass fills the
 * common fields, then BEG, CSH, DTM, TD5 and REF segments are read into the DTO. BNC, US ECPA,
 * 4010 and 3060 take separate branches, and each parse call passes an additional-data attribute
 * naming the field in case the value cannot be parsed.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocumentDefault;
import de.sollavex.pubx.edi.dto.OrderPositionEdiDto;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.BegSegment;
import de.sollavex.pubx.edi.segment.impl.CshSegment;
import de.sollavex.pubx.edi.segment.impl.CttSegment;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.segment.impl.It8Segment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.PerSegment;
import de.sollavex.pubx.edi.segment.impl.Po1Segment;
import de.sollavex.pubx.edi.segment.impl.RefSegment;
import de.sollavex.pubx.edi.segment.impl.Td5Segment;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionDefault;
import de.sollavex.pubx.edi.util.EdiFormatter;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.ShipDateQualifier;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrder;

import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type parameter allows a narrower order DTO, but createDto always builds a plain OrderDto and
 * casts it unchecked.
 */
public class OrderEdiMapping<T_OrderDto extends AbstractOrderDto<OrderLineDto>>
        extends
        AbstractBusinessTransactionEdiMapping<T_OrderDto, OrderLineDto, EdiTransactionDefault> {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(OrderEdiMapping.class);

    /**
     * Line-level mapping is delegated to the given position mapping through the superclass.
     */
    public OrderEdiMapping(final OrderPositionEdiMapping positionMapping) {
        super(positionMapping);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T_OrderDto createDto() {
        // Each new DTO is tagged with the 850 type from getDocumentType before anything fills it.
        OrderDto result = new OrderDto();
        result.setDocumentType(getDocumentType());
        return (T_OrderDto) result;
    }

    @Override
    protected void storeFromDto(
            final EdiTransactionDefault ediTransaction,
            final T_OrderDto dto,
            final EdiResultParams resultParams) {
        // The version is read once here and decides every version-specific branch below.
        EdiDocumentVersion ediVersion = resultParams.getEdiVersion();

        // Order header
        BegSegment begSegment = new BegSegment();
        // Defaults are applied first so the explicit setters below override them; the type code is
        // only changed to CN for consignment orders, otherwise the default stays.
        begSegment.setDefaultValues(ediVersion);
        if (dto.getOrderType() == OrderType.CONSIGNMENT) {
            begSegment.setPoTypeCode("CN");
        }
        begSegment.setPurchaseOrderNumber(dto.getPoNumber());
        // The order date is optional and is formatted according to the EDI version.
        if (dto.getOrderDate() != null) {
            begSegment.setOrderDate(
                    EdiFormatter.formatDate(dto.getOrderDate(),
                            resultParams.getEdiVersion()));
        }
        begSegment.setReleaseNumber(dto.getReleaseNumber());
        begSegment.setContractNumber(dto.getContractNumber());
        begSegment.setContractTypeCode(dto.getContractTypeCode());
        ediTransaction.setBegSegment(begSegment);

        // Currency is only written for BNC
        if (ediVersion.isBnc()) {
            // createCurFromDto may return null, in which case the transaction carries no CUR
            // segment.
            CurSegment curSegment = createCurFromDto(ediTransaction, dto,
                    ediVersion);
            if (curSegment != null) {
                ediTransaction.setCurSegment(curSegment);
            }
        }

        // The offer code goes out as a REF with qualifier PD, the same qualifier
        // loadOfferCodeToDto prefers when reading back.
        if (StringUtils.isNotBlank(dto.getOfferCode())) {
            RefSegment refSegment = new RefSegment();
            refSegment.setReferenceIdentificationQualifier("PD");
            refSegment.setReferenceIdentification(dto.getOfferCode());
            ediTransaction.getRefSegments().add(refSegment);
        }

        // Under 4010 the buyer is written as a header-level PER; under 3060 it is attached inside
        // an N1 loop by createAddressesLoopsFromDto instead.
        if (EdiDocumentVersion.is4010(ediVersion)
                && StringUtils.isNotBlank(dto.getBuyerName())) {
            PerSegment perSegment = new PerSegment();
            perSegment.setContactFunctionCode("BD");
            perSegment.setName(dto.getBuyerName());
            ediTransaction.getPerSegments().add(perSegment);
        }

        // Flags requirements
        if (StringUtils.isNotBlank(dto.getRequirementFlags())) {
            // Each comma-separated flag becomes its own CSH without trimming, and
            // loadRequirementFlagsToDto joins them with commas again, so "A,B" gives two CSH
            // segments and reads back as "A,B".
            for (String requirement : dto.getRequirementFlags().split(",")) {
                CshSegment cshSegment = new CshSegment();
                cshSegment.setRequirement(requirement);
                ediTransaction.getCshSegments().add(cshSegment);
            }
        }

        // Delayed billing date -> DTMs
        if (dto.getDelayedBillingDate() != null && !ediVersion.isBnc()) {
            // The delayed billing date is never written for BNC; qualifier 014 is what
            // loadDateTimeToDto maps back to this field.
            DtmSegment dtmSegment = new DtmSegment();
            dtmSegment.setDateQualifier("014");
            fillDtmDateForEdiVersion(dto.getDelayedBillingDate(), ediVersion,
                    dtmSegment);
            ediTransaction.getDtmSegments().add(dtmSegment);
        }

        // Shipping hold off date -> DTMs
        if (dto.getShippingHoldoffDate() != null) {
            DtmSegment dtmSegment = new DtmSegment();
            // BNC and US ECPA use 010, all other versions 037; on load, 010 also sets the retailer
            // date qualifier to SHIP_DATE, while 037 does not.
            if (ediVersion.isBnc()) {
                dtmSegment.setDateQualifier("010");
            } else if (ediVersion.isUsEcpa()) {
                dtmSegment.setDateQualifier("010");
            } else {
                dtmSegment.setDateQualifier("037");
            }
            fillDtmDateForEdiVersion(dto.getShippingHoldoffDate(), ediVersion,
                    dtmSegment);
            ediTransaction.getDtmSegments().add(dtmSegment);
        }

        // Shipping requested delivery date
        if (dto.getShippingRequestedDeliveryDate() != null
                && ediVersion.isBnc()) {
            // The requested delivery date is only written for BNC, under qualifier 002.
            DtmSegment dtmSegment = new DtmSegment();
            dtmSegment.setDateQualifier("002");
            fillDtmDateForEdiVersion(dto.getShippingRequestedDeliveryDate(),
                    ediVersion, dtmSegment);

            // qualifier-date system
            dto.setRetailerDateQualifier(ShipDateQualifier.DELIVERY_DATE);
            // The retailer date is parsed back from the already formatted DTM string, so it
            // carries the precision of what is written; this also modifies the DTO passed in.
            parseAndSetShippingDate(dto,
                    AbstractOrderDto::setRetailerDateQualifierDate,
                    dtmSegment.getDate());

            ediTransaction.getDtmSegments().add(dtmSegment);
        }

        // Cancellation date -> DTMs
        if (dto.getCancellationDate() != null) {
            // BNC uses 001, every other version 175; loadDateTimeToDto reads both as the
            // cancellation date.
            DtmSegment dtmSegment = new DtmSegment();
            if (ediVersion.isBnc()) {
                dtmSegment.setDateQualifier("001");
            } else if (ediVersion.isUsEcpa()) {
                dtmSegment.setDateQualifier("175");
            } else {
                dtmSegment.setDateQualifier("175");
            }
            fillDtmDateForEdiVersion(dto.getCancellationDate(), ediVersion,
                    dtmSegment);
            ediTransaction.getDtmSegments().add(dtmSegment);
        }

        // The loops come from the override below, which may add the buyer PER for 3060.
        ediTransaction.getLoopN1s()
                .addAll(createAddressesLoopsFromDto(dto, ediVersion));

        // Shipment, routing and service requirements
        if (StringUtils.isNotBlank(dto.getShippingServiceLevel())
                && !ediVersion.isBnc()) {
            // TD5 is only written when a service level is present and the version is not BNC.
            Td5Segment td5Segment = new Td5Segment();
            if (dto.getShippingCarrierCode() != null) {
                // Qualifier 2 marks the identification code as the carrier code, which is how
                // loadShippingCarrierToDto separates code from name on the way back.
                td5Segment.setIdentificationCodeQualifier("2");
                td5Segment
                        .setIdentificationCode(dto.getShippingCarrierCode().name());
            }
            td5Segment.setRouting(dto.getShippingCarrierName());
            td5Segment.setServiceLevelCode(dto.getShippingServiceLevel());
            ediTransaction.getTd5Segments().add(td5Segment);
        }

        // Lines without an ordered quantity are skipped entirely and count toward neither total;
        // quantities 3, null and 5 give two line items and a hash total of 8.
        int hashTotal = 0;
        int numberOfLineSegments = 0;
        for (OrderLineDto pubXTransPositionPO : dto.getTransactionPositions()) {
            if (pubXTransPositionPO.getQuantityOrdered() == null) {
                continue;
            }
            hashTotal += pubXTransPositionPO.getQuantityOrdered().intValue();
            numberOfLineSegments++;

            // This is the new outbound position; ediPosition below is the position the line was
            // originally parsed from, if any.
            EdiPosition position = new EdiPosition();

            Po1Segment po1SegmentOutbound = new Po1Segment();
            po1SegmentOutbound
                    .setLineNumber(Integer.toString(pubXTransPositionPO.getLineNr()));
            po1SegmentOutbound.setQuantityOrdered(
                    pubXTransPositionPO.getQuantityOrdered().toString());
            po1SegmentOutbound
                    .setUnitOfMeasure(pubXTransPositionPO.getUom());

            if (pubXTransPositionPO.getPrice() != null) {
                po1SegmentOutbound
                        .setUnitPrice(EdiFormatter
                                .formatPrice(pubXTransPositionPO.getPrice()));
            }
            // Only lines created by OrderPositionEdiMapping as OrderPositionEdiDto carry their
            // source position; for those, NT and CTP output mirrors what the inbound PO1
            // contained.
            EdiPosition ediPosition = null;
            if (pubXTransPositionPO instanceof OrderPositionEdiDto)
                ediPosition = ((OrderPositionEdiDto) pubXTransPositionPO)
                        .getEdiPosition();

            // Unit price qualifier
            if ((ediPosition == null
                    || StringUtils
                            .isNotBlank(
                                    ediPosition.getPo1Segment()
                                            .getUnitPriceQualifier())
                            && pubXTransPositionPO.getPrice() != null)
                    && StringUtils.isNotBlank(po1SegmentOutbound.getUnitPrice())) {
                // Because && binds tighter than ||, NT is set when a unit price was written and
                // either there is no source position, or the source PO1 had a unit price qualifier
                // and the line has a price; an inbound PO1 without a qualifier yields no NT.
                po1SegmentOutbound.setUnitPriceQualifier("NT");
            }

            // Pricing information
            if (ediPosition == null || ediPosition.getCtpSegments().size() > 0) {
                // CTP segments are built for lines without a source position, or when the source
                // position had at least one CTP.
                createCtpFromDto(position, pubXTransPositionPO);
            }

            po1SegmentOutbound.addIdQualifiers(
                    getProductIdsAndAddAuthor(pubXTransPositionPO, ediVersion));
            position.setPo1Segment(po1SegmentOutbound);
            position.setPidSegments(createTitlePidSegments(pubXTransPositionPO.getTitle(), ediVersion));

            if (StringUtils
                    .isNotBlank(pubXTransPositionPO.getRequirementFlags())) {
                // Unlike the header CSH split, the line's flags go into a single IT8 as one
                // unsplit string, and OrderPositionEdiMapping reads that string back as is.
                It8Segment it8Segment = new It8Segment();
                it8Segment.setSalesRequirementCode(
                        pubXTransPositionPO.getRequirementFlags());
                position.setIt8Segment(it8Segment);
            }
            ediTransaction.getPositions().add(position);
        }

        CttSegment cttSegment = new CttSegment();
        // The CTT counts come from the loop above, so they cover only the lines that were actually
        // written.
        cttSegment.setNumberOfLineItems("" + numberOfLineSegments);
        cttSegment.setHashTotal("" + hashTotal);
        ediTransaction.setCttSegment(cttSegment);
    }

    @Override
    protected List<LoopN1> createAddressesLoopsFromDto(
            final T_OrderDto order,
            final EdiDocumentVersion ediVersion) {
        List<LoopN1> retVal = super.createAddressesLoopsFromDto(order,
                ediVersion);
        // Only 3060 with a non-blank buyer name attaches a PER here; every other case returns the
        // superclass loops unchanged.
        if (!EdiDocumentVersion.is3060(ediVersion)
                || StringUtils.isBlank(order.getBuyerName())) {
            return retVal;
        }

        final PerSegment perSegment = new PerSegment();
        perSegment.setContactFunctionCode("BD");
        perSegment.setName(order.getBuyerName());

        LoopN1 shipTo = null;
        LoopN1 billTo = null;
        // The search stops at the first ship-to loop, while each bill-to loop seen before it
        // replaces the previous one; [BT1, BT2] puts the PER on BT2, [BT, ST] puts it on ST.
        for (LoopN1 loopN1 : retVal) {
            // Loops without an N1 segment cannot be classified and are passed over.
            if (loopN1.getN1Segment() == null) {
                continue;
            } else if (N1Segment.IDENTIFIER_CODE.ST.name()
                    .equals(loopN1.getN1Segment().getEntityIdentifierCode())) {
                shipTo = loopN1;
                break;
            } else if (N1Segment.IDENTIFIER_CODE.BT.name().equals(
                    loopN1.getN1Segment().getEntityIdentifierCode())) {
                billTo = loopN1;
            }
        }

        // If neither a ship-to nor a bill-to loop exists, the buyer name is not written at all.
        if (shipTo != null) { // Shipto is preferred
            shipTo.getPerSegments().add(perSegment);
        } else if (billTo != null) {
            billTo.getPerSegments().add(perSegment);
        }
        return retVal;
    }

    @Override
    public EdiDocumentType getDocumentType() {
        // This 850 type tags the created DTOs, transactions and documents alike.
        return EdiDocumentType.EDT_850;
    }

    @Override
    protected EdiTransactionDefault createEdiTransaction(
            final String transactionSetControlNumber,
            final InterchangeHeader interchangeHeader) {
        // The transaction gets only the document type and control number; the interchange header
        // is not read here.
        EdiTransactionDefault result = new EdiTransactionDefault(
                getDocumentType());
        result.setTransactionSetControlNumber(transactionSetControlNumber);
        return result;
    }

    @Override
    protected EdiDocument createEdiDocument() {
        return new EdiDocumentDefault(getDocumentType());
    }

    @Override
    protected void loadToDto(final T_OrderDto order,
            final EdiDocument ediDocument) {
        super.loadToDto(order, ediDocument);

        IsaSegment isaSegment = ediDocument.getIsaSegment();
        // trim mailbox names
        order.setRetailerMailboxName(isaSegment.getSenderMailboxName().trim());
        order.setSupplierMailboxName(
                isaSegment.getReceiverMailboxName().trim());
    }

    @Override
    protected void loadToDto(final T_OrderDto order,
            final EdiTransactionDefault ediTransaction) {
        // The superclass fills the common fields first; the BEG values and helper results then set
        // or overwrite the order-specific ones.
        super.loadToDto(order, ediTransaction);

        // A transaction without BEG leaves order date, release, contract number and contract type
        // as the superclass left them.
        if (ediTransaction.getBegSegment() != null) {
            parseAndSetOrderDate(order,
                    ediTransaction.getBegSegment().getOrderDate());
            order.setReleaseNumber(
                    ediTransaction.getBegSegment().getReleaseNumber());
            order.setContractNumber(
                    ediTransaction.getBegSegment().getContractNumber());
            order.setContractTypeCode(
                    ediTransaction.getBegSegment().getContractTypeCode());
        }

        this.loadRequirementFlagsToDto(ediTransaction, order);
        this.loadDateTimeToDto(ediTransaction, order);
        this.loadShippingCarrierToDto(ediTransaction, order);
        this.loadOfferCodeToDto(ediTransaction, order);
    }

    private void loadRequirementFlagsToDto(
            final EdiTransactionDefault ediTransaction, final T_OrderDto dto) {
        // Non-null CSH requirements are joined with commas; with no CSH segments the flags become
        // an empty string, not null.
        StringBuilder sb = new StringBuilder();
        for (final CshSegment cshSegment : ediTransaction.getCshSegments()) {
            if (cshSegment.getRequirement() != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(cshSegment.getRequirement());
            }
        }
        dto.setRequirementFlags(sb.toString());
    }

    private void loadDateTimeToDto(final EdiTransactionDefault ediTransaction,
            final T_OrderDto dto) {
        for (final DtmSegment dtmSegment : ediTransaction.getDtmSegments()) {
            // Switching on a String requires every DTM to carry a qualifier, since a null one
            // throws NullPointerException; unknown qualifiers are ignored, and a later DTM with
            // the same qualifier overwrites an earlier one.
            switch (dtmSegment.getDateQualifier()) {
            case "014":
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setDelayedBillingDate,
                        dtmSegment.getDate());
                break;

            case "037":
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setShippingHoldoffDate,
                        dtmSegment.getDate());
                break;

            // 010 fills both the hold-off date and a SHIP_DATE retailer date; if a 002 comes later
            // it switches the retailer qualifier to DELIVERY_DATE, so the last matching DTM wins.
            case "010": // BNC and US ECPA
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setShippingHoldoffDate,
                        dtmSegment.getDate());
                dto.setRetailerDateQualifier(ShipDateQualifier.SHIP_DATE);
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setRetailerDateQualifierDate,
                        dtmSegment.getDate());
                break;

            // Both the non-BNC 175 and the BNC 001 map to the cancellation date.
            case "175":
            case "001": // BNC
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setCancellationDate,
                        dtmSegment.getDate());
                break;

            case "002": // BNC
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setShippingRequestedDeliveryDate,
                        dtmSegment.getDate());
                dto.setRetailerDateQualifier(ShipDateQualifier.DELIVERY_DATE);
                parseAndSetShippingDate(dto,
                        AbstractOrderDto::setRetailerDateQualifierDate,
                        dtmSegment.getDate());
                break;

            default:
                break;
            }
        }
    }

    private void loadShippingCarrierToDto(
            final EdiTransactionDefault ediTransaction, final T_OrderDto dto) {
        for (final Td5Segment td5Segment : ediTransaction.getTd5Segments()) {
            // Each TD5 overwrites the service level and a recognised carrier code, but the name is
            // only set while still blank, so the first non-blank name wins.
            dto.setShippingServiceLevel(td5Segment.getServiceLevelCode());

            String shippingCarrierCode = td5Segment.getRouting();
            String shippingCarrierName = null;
            // Routing counts as the carrier code unless it is blank or the qualifier is 2; with
            // qualifier 2, routing R and code C, a known C sets the carrier code and name R, while
            // an unknown C replaces R as the name.
            if (StringUtils.isBlank(shippingCarrierCode)
                    || "2".equals(td5Segment.getIdentificationCodeQualifier())) {
                shippingCarrierName = shippingCarrierCode;
                shippingCarrierCode = td5Segment.getIdentificationCode();
            }
            if (StringUtils.isNotBlank(shippingCarrierCode)) {
                if (ShippingCarrierCode
                        .fromCodeOrNames(shippingCarrierCode) != null) {
                    dto.setShippingCarrierCode(ShippingCarrierCode
                            .fromCodeOrNames(shippingCarrierCode));
                } else {
                    shippingCarrierName = shippingCarrierCode;
                }
            }
            if (StringUtils.isBlank(dto.getShippingCarrierName())
                    && StringUtils.isNotBlank(shippingCarrierName)) {
                dto.setShippingCarrierName(shippingCarrierName);
            }
        }
    }

    private void loadOfferCodeToDto(final EdiTransactionDefault ediTransaction,
            final T_OrderDto dto) {
        // The first REF qualified PD wins; without one, the last REF's identification remains, and
        // with no REF the offer code is left untouched.
        for (final RefSegment refSegment : ediTransaction.getRefSegments()) {
            dto.setOfferCode(refSegment.getReferenceIdentification());
            if ("PD".equals(refSegment.getReferenceIdentificationQualifier())) {
                break;
            }
        }
    }

    /**
     * Every DTM date, including billing and cancellation dates, reports parse failures under
     * UNPARSABLE_SHIPPING_DATE.
     */
    protected void parseAndSetShippingDate(final T_OrderDto dto,
            final BiConsumer<T_OrderDto, Calendar> setter, final String date) {
        AbstractBusinessTransactionEdiMapping.parseAndSetDate(dto, dto, setter,
                date, AddDataAttributeOrder.UNPARSABLE_SHIPPING_DATE);
    }

    protected void parseAndSetOrderDate(final T_OrderDto dto,
            final String orderDate) {
        // Unparsable BEG order dates are reported under UNPARSABLE_ORDER_DATE instead of failing
        // the load.
        AbstractBusinessTransactionEdiMapping.parseAndSetDate(dto, dto,
                AbstractBusinessTransactionDto::setOrderDate, orderDate,
                AddDataAttributeOrder.UNPARSABLE_ORDER_DATE);
    }
}
