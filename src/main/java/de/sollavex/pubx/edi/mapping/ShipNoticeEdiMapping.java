/*
 * Converts ship notices between the internal DTO model and X12 856 transactions in both
 * directions. When writing, storeFromDto fills BSN, DTM and one shipment-level HL loop with id 1
 * (TD1, TD5, REF, N1). addHlLoopsFromDto then appends order, pack and item HL loops grouped by
 * purchase order and packaging number, and returns the counts that go into CTT. When reading,
 * loadToDto indexes the HL loops by id and links each to its parent. Each parentless loop becomes
 * one ShipNoticeEdiDto, chained to the next through previous/next links, and its item loops are
 * collected recursively into positions.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.commons.util.ListUtil;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataConsumer;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiDocument856;
import de.sollavex.pubx.edi.dto.ShipNoticeEdiDto;
import de.sollavex.pubx.edi.dto.ShipNoticePositionEdiDto;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.LoopHl;
import de.sollavex.pubx.edi.loop.impl.LoopHl856;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.segment.impl.BsnSegment;
import de.sollavex.pubx.edi.segment.impl.CttSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.HlSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.segment.impl.LinSegment;
import de.sollavex.pubx.edi.segment.impl.ManSegment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.PidSegment;
import de.sollavex.pubx.edi.segment.impl.PrfSegment;
import de.sollavex.pubx.edi.segment.impl.RefSegment;
import de.sollavex.pubx.edi.segment.impl.Sn1Segment;
import de.sollavex.pubx.edi.segment.impl.Td1Segment;
import de.sollavex.pubx.edi.segment.impl.Td5Segment;
import de.sollavex.pubx.edi.transaction.impl.EdiTransaction856;
import de.sollavex.pubx.edi.util.EdiFormatter;
import de.sollavex.pubx.format.dto.FileTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.ShipNoticeDto;
import de.sollavex.pubx.model.dto.ShipNoticePositionDto;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeShipNotice;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeShipNoticeLine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ShipNoticeEdiMapping maps pubXDtos to ediTransactions for document type 856
 */
public class ShipNoticeEdiMapping extends AbstractBusinessTransactionEdiMapping<ShipNoticeDto, ShipNoticePositionDto, EdiTransaction856> {

	/**
	 * Used while reading to report duplicate HL ids, unresolved parent ids and extra TD1 or TD5
	 * segments.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ShipNoticeEdiMapping.class);

	/**
	 * The position mapping is handed to the parent class and later reached through
	 * getPositionMapping() to load title and author data for read positions.
	 */
	public ShipNoticeEdiMapping(final ShipNoticePositionEdiMapping positionMapping) {
		super(positionMapping);
	}

	@Override
	protected ShipNoticeDto createDto() {
		// loadToDto later casts the DTO it is given to ShipNoticeEdiDto, so DTOs for this mapping
		// are created as that subtype, tagged with the 856 document type.
		ShipNoticeEdiDto result = new ShipNoticeEdiDto();
		result.setDocumentType(getDocumentType());
		return result;
	}

	@Override
	protected void storeFromDto(final EdiTransaction856 ediTransaction, final ShipNoticeDto dto, final EdiResultParams resultParams) {
		EdiDocumentVersion ediVersion = resultParams.getEdiVersion();

		// Defaults are applied before the DTO fields, so the setters below overwrite any default
		// they share.
		ediTransaction.getBsnSegment().setDefaultValues(ediVersion);
		// BSN
		if (StringUtils.isNotBlank(dto.getDocumentIdentification())) {
  			ediTransaction.getBsnSegment().setShipmentIdentification(dto.getDocumentIdentification());
  		}

  		// DTM
    	DtmSegment dtmSegment = new DtmSegment();
    	dtmSegment.setDateQualifier("011"); // Shipped
    	dtmSegment.setDate(EdiFormatter.formatDate(dto.getShipDate(), ediVersion));
    	// Only versions other than 4010 get the fixed century element; in 4010 it stays unset.
    	if (!EdiDocumentVersion.is4010(ediVersion)) {
    		dtmSegment.setCentury("20");
    	}
    	ediTransaction.getDtmSegments().add(dtmSegment);

    	// Shipment 1 --------------------------------
  		// Shipment Level
		LoopHl856 loopHl856 = new LoopHl856();
		// The shipment level always takes id 1 and has no parent, which is why addHlLoopsFromDto
		// starts numbering at 2 and why order loops name "1" as their parent.
		HlSegment hlSegment = new HlSegment();
	    hlSegment.setHierarchicalIdNumber("1");
	    hlSegment.setHierarchicalLevelCode(HlSegment.LevelCode.SHIPMENT.getLevelCode());
	    if (!EdiDocumentVersion.is4010(ediVersion)) {
	    	hlSegment.setHierarchicalChildCode("1");
	    }
		loopHl856.setHlSegment(hlSegment);

	    // TD1
		Td1Segment td1Segment = new Td1Segment();
		td1Segment.setPackagingCode(dto.getPackagingType());
		// Lading quantity is optional, while the packaging code, weight and weight unit are passed
		// through even when null.
		if (dto.getPackagingQuantity() != null) {
			td1Segment.setLadingQuantity(dto.getPackagingQuantity().toString());
		}
		td1Segment.setWeightQualifier("G"); // Gross
		td1Segment.setWeight(dto.getWeightGross());
		td1Segment.setWeightMeasurementCode(dto.getWeightUnit());
		loopHl856.getTd1Segments().add(td1Segment);

		// TD5
		Td5Segment td5Segment = new Td5Segment();
		// The SCAC qualifier and code are written only when a carrier code enum is set, and the
		// carrier name goes into routing. loadShipmentToDto reverses this: with qualifier "2" it
		// reads routing as the name and the identification code as the code.
		if (dto.getShippingCarrierCode() != null) {
			td5Segment.setIdentificationCodeQualifier("2"); // IdentificationCode is a SCAC
			td5Segment.setIdentificationCode(dto.getShippingCarrierCode().name());
		}
		td5Segment.setRouting(dto.getShippingCarrierName());
		td5Segment.setTransportationCode(dto.getShippingCarrierType());
		loopHl856.getTd5Segments().add(td5Segment);

		// Bill of lading (BM) and packing slip (PK) references are each written only when
		// non-blank, and loadShipmentToDto reads them back by the same qualifiers.
		if (StringUtils.isNotBlank(dto.getLadingNr())) {
			RefSegment refSegment = new RefSegment();
			refSegment.setReferenceIdentificationQualifier("BM");
			refSegment.setReferenceIdentification(dto.getLadingNr());
			loopHl856.getRefSegments().add(refSegment);
		}


		if (StringUtils.isNotBlank(dto.getPackagingSlipNr())) {
			RefSegment refSegment = new RefSegment();
			refSegment.setReferenceIdentificationQualifier("PK"); // Packing slip number
			refSegment.setReferenceIdentification(dto.getPackagingSlipNr());
			loopHl856.getRefSegments().add(refSegment);
		}

    	// N1 - ship to, supplier and ship from addresses
		loopHl856.getLoopN1s().addAll(createAddressesLoopsFromDto(dto, ediVersion));

		// The ship-from loop is added only for a non-null, non-empty address. Its entity code is
		// forced to SF when an N1 segment exists, but the loop is still added when it has none.
		if (dto.getShipFromAddress() != null && !dto.getShipFromAddress().isEmpty()) {
			LoopN1 loopN1 = createAddressLoopFromDto(dto.getShipFromAddress(), ediVersion);
			if (loopN1 != null) {
				if (loopN1.getN1Segment() != null) {
					loopN1.getN1Segment().setEntityIdentifierCode(N1Segment.IDENTIFIER_CODE.SF.name());
	    		}
				loopHl856.getLoopN1s().add(loopN1);
	    	}
	    }


		// add the shipment loop and all orders, packages and items to the transaction
		ediTransaction.getLoopHl856s().add(loopHl856);
		// numbers[0] is the count of HL segments including the shipment level, and numbers[1] is
		// the sum of shipped quantities over all positions.
		int[] numbers = addHlLoopsFromDto(ediTransaction, dto, ediVersion);

		// CTT - number of line items and hash total
		CttSegment cttSegment = new CttSegment();
		// The line item count takes the HL segment count, not the number of items. Example: one
		// shipment, one order, one pack and two items give 5, and items shipping 3 and 4 give a
		// hash total of 7.
		cttSegment.setNumberOfLineItems("" + numbers[0]);
		cttSegment.setHashTotal("" + numbers[1]);

		ediTransaction.setCttSegment(cttSegment);
	}

	@Override
	protected List<LoopN1> createAddressesLoopsFromDto(final ShipNoticeDto dto, final EdiDocumentVersion ediVersion) {
		// Ship-to is added before the supplier (VN) loop, and both come before the ship-from loop
		// that storeFromDto appends.
		List<LoopN1> retVal = new ArrayList<>();

		addAddressLoop(retVal, dto.getShipToAddress(), N1Segment.IDENTIFIER_CODE.ST.name(), ediVersion);
    	addAddressLoop(retVal, dto.getSupplierAddress(), N1Segment.IDENTIFIER_CODE.VN.name(), ediVersion);
		return retVal;
	}

	/**
	 * Builds the HL tree under the shipment loop as a flat list, where every loop points to its
	 * parent by id. nextHierarchicalIdNumber is shared across all PO groups, so ids stay unique
	 * within the transaction. Example for PO "A" with two positions packed in "P1": order 2
	 * (parent 1), pack 3 (parent 2), item 4 and item 5 (both parent 3). A position whose own PO
	 * and the document PO are both blank gets no HL loop but still counts toward the hash total.
	 */
	private int[] addHlLoopsFromDto(final EdiTransaction856 ediTransaction856, final ShipNoticeDto dto, final EdiDocumentVersion ediVersion) {
		List<LoopHl856> loops = new ArrayList<>();

		List<ShipNoticePositionDto> shipNoticePositions = dto.getTransactionPositions();
		// for each PoNumber create Order-HL-loop
		String poNumberDocument = dto.getPoNumber();
		// Each distinct effective PO number becomes one order loop, in the sorted order of the
		// set.
		Set<String> poNumbers = getPoNumbers(dto, shipNoticePositions, poNumberDocument);
		int nextHierarchicalIdNumber = 2; // unique ID for hierachical levels
    	for (String poNumber : poNumbers) {
    		// Both ids are reset for each PO, and packItems is created per PO too, so a packaging
    		// number used in two POs gets a separate pack loop in each.
    		int orderId = -1;
    		int packId = -1;

    		// Positions are sorted by their trimmed packaging string. Those with an empty string
    		// come first and, when they yield no packaging number, are handled while packId is
    		// still -1, so they hang under the order.
    		List<ShipNoticePositionDto> sortedPostionsFilteredByPoNumber = getSortedPositionsByPoNumber(dto, shipNoticePositions, poNumberDocument, poNumber);
    		if (!sortedPostionsFilteredByPoNumber.isEmpty()) {
        	   	List<LoopHl856> packItems = new ArrayList<>();

				boolean orderCreated = false;
	    		for (ShipNoticePositionDto position : sortedPostionsFilteredByPoNumber) {
	    			// The order loop is created lazily on the first position of the group. Its
	    			// parent is the shipment (1) and its child code is "1".
	    			if (!orderCreated) {
	        	   		LoopHl856 loopOrder = new LoopHl856();
	        	   		loopOrder.setHlSegment(createHl(HlSegment.LevelCode.ORDER, Integer.toString(nextHierarchicalIdNumber), "1", "1", ediVersion));
	        	   		orderId = nextHierarchicalIdNumber;
	        	   		nextHierarchicalIdNumber++;
	        	   		// PRF
	        	   		loopOrder.setPrfSegment(createPrtfFromDto(dto, poNumber, ediVersion));
	        	   		loops.add(loopOrder);
	        	   		orderCreated = true;
	        	   	}

	    			// one or more packets
	    			for (String packagingNr : ListUtil.stringListToItemList(position.getPackagingNrs())) {
	    				// An existing pack loop is found by a case-insensitive match of its first
	    				// MAN marks. A new pack loop is created under the order only when no match
	    				// exists.
	    				List<LoopHl856> packItemList = getLoopByPackage(packItems, packagingNr);
	    				if (packItemList.isEmpty()) {
	    	    			LoopHl856 loopPackage = new LoopHl856();
	    					loopPackage.setHlSegment(createHl(HlSegment.LevelCode.PACK, Integer.toString(nextHierarchicalIdNumber), Integer.toString(orderId), "1", ediVersion));
	    					packId = nextHierarchicalIdNumber;
	    					nextHierarchicalIdNumber++;
	    					// MAN
	    					loopPackage.getManSegments().add(createMan(packagingNr));
	    					loops.add(loopPackage);
	    					packItems.add(loopPackage);
	    				} else {
	    					// For a packaging number already seen in this PO, the item is attached
	    					// to the existing pack loop's HL id.
	    					packId = Integer.parseInt(packItemList.get(0).getHierarchicalIdNumber());
	    				}
	    			}

	    			// POS
					LoopHl856 loopHl856 = new LoopHl856();
					// The item hangs under packId, which is the id of the pack loop for the last
					// packaging number handled in this PO. Without any pack loop
					// in this PO the item hangs under the order.
					loopHl856.setHlSegment(createHl(HlSegment.LevelCode.ITEM, Integer.toString(nextHierarchicalIdNumber), Integer.toString(packId == -1 ? orderId : packId), "0", ediVersion));
    				// Item loops use child code "0" in the createHl call above, because nothing is
    				// nested under an item.
    				nextHierarchicalIdNumber++;
    				// LIN
					loopHl856.setLinSegment(createLineFromDto(position, ediVersion));
					// SN1
					loopHl856.setSn1Segment(createSn1FromDto(position, ediVersion));
					// PID
					loopHl856.getPidSegments().addAll(createTitlePidSegments(position.getTitle(), ediVersion));
	    			loops.add(loopHl856);
	    		}
	    	}
		}

		// The total runs over every position of the DTO, not only those emitted in an order group.
		int numberOfShippedQuantities = countNumberOfShippedQuantities(shipNoticePositions);

		int numberOfHlSegments = addHLSegments(ediTransaction856, loops);

		int[] values = {numberOfHlSegments, numberOfShippedQuantities};

		return values;
	}

	/**
	 * The assigned identification is the position's line number, and the product id qualifiers
	 * come from the parent helper, which also receives the version.
	 */
	private LinSegment createLineFromDto(final ShipNoticePositionDto dto, final EdiDocumentVersion ediVersion) {
		LinSegment linSegment = new LinSegment();
		linSegment.setAssignedIdentification(Integer.toString(dto.getLineNr()));
		linSegment.addIdQualifiers(getProductIdsAndAddAuthor(dto, ediVersion));
		return linSegment;
	}

	/**
	 * The assigned identification is filled only outside 4010. The shipped quantity is required
	 * because it is dereferenced without a null check, while the to-date and ordered quantities
	 * are optional.
	 */
	private Sn1Segment createSn1FromDto(final ShipNoticePositionDto dto, final EdiDocumentVersion ediVersion) {
		Sn1Segment sn1Segment = new Sn1Segment();
		if (!EdiDocumentVersion.is4010(ediVersion)) {
			sn1Segment.setAssignedIdentification(Integer.toString(dto.getLineNr()));
		}
		sn1Segment.setNumberOfUnitsShipped(dto.getQuantityShipped().toString());
		sn1Segment.setUnitOfMeasure(dto.getUom());
		if (dto.getQuantityShippedYet() != null) {
			sn1Segment.setQuantityShippedToDate(dto.getQuantityShippedYet().toString());
		}
		if (dto.getQuantityOrdered() != null) {
			sn1Segment.setQuantityOrdered(dto.getQuantityOrdered().toString());
		}

		return sn1Segment;
	}

	private ManSegment createMan(final String packagingNr) {
		ManSegment manSegment = new ManSegment();
		// The CA qualifier is paired with the packaging number, and getLoopByPackage later matches
		// pack loops against these marks.
		manSegment.setMarksAndNumbersQualifier("CA");
		manSegment.setMarksAndNumbers(packagingNr);
		return manSegment;
	}

	private PrfSegment createPrtfFromDto(final ShipNoticeDto dto, final String poNumber, final EdiDocumentVersion ediVersion) {
		PrfSegment prfSegment = new PrfSegment();
		prfSegment.setPurchaseOrderNumber(poNumber);
		// Falls back to the document PO when the group's PO number is blank. The order date is
		// written only for version 4010.
		if (StringUtils.isBlank(prfSegment.getPurchaseOrderNumber())) {
			prfSegment.setPurchaseOrderNumber(dto.getPoNumber());
		}
		if (EdiDocumentVersion.is4010(ediVersion)) {
			prfSegment.setDate(EdiFormatter.formatDate(dto.getOrderDate(), ediVersion));
		}
		return prfSegment;
	}

	/**
	 * The parent id and level code are always set. The child code argument only takes effect
	 * outside 4010 and is dropped in 4010.
	 */
	private HlSegment createHl(final HlSegment.LevelCode levelCode, final String nextHierarchicalIdNumber, final String parentIdNumber, final String hierarchicalChildCode, final EdiDocumentVersion ediVersion) {
		HlSegment hlSegment = new HlSegment();
   		hlSegment.setHierarchicalIdNumber(nextHierarchicalIdNumber);
   		hlSegment.setHierarchicalParentIdNumber(parentIdNumber);
   		hlSegment.setHierarchicalLevelCode(levelCode.getLevelCode());
   		if (!EdiDocumentVersion.is4010(ediVersion)) {
   			hlSegment.setHierarchicalChildCode(hierarchicalChildCode);
   		}

   		return hlSegment;
	}

	private int countNumberOfShippedQuantities(final List<ShipNoticePositionDto> shipNoticePositions) {
		int numberOfShippedQuantities = 0;
		for (ShipNoticePositionDto pubXTransPositionSH : shipNoticePositions) {
			//hash total is the sum of all shipped quantities
			numberOfShippedQuantities += pubXTransPositionSH.getQuantityShipped().intValue();
		}
		return numberOfShippedQuantities;
	}

	private int addHLSegments(final EdiTransaction856 ediTransaction856, final List<LoopHl856> loops) {
		// Starts at 1 for the shipment loop that storeFromDto added separately. Loops are appended
		// in creation order, and only those with an HL segment are counted.
		int numberOfHlSegments = 1; // we always have 1 HL-Segment for the whole shipping
		for (LoopHl856 loopHl8562 : loops) {
			ediTransaction856.getLoopHl856s().add(loopHl8562);
			if (loopHl8562.getHlSegment() != null) {
				numberOfHlSegments++;
			}
		}
		return numberOfHlSegments;
	}

    /**
     * A loop without MAN segments compares as the empty string, so it matches only an empty
     * packaging number, and only loops at PACK level qualify.
     */
    private List<LoopHl856> getLoopByPackage(final List<LoopHl856> packItems, final String packagingNr) {
		// find already created package loops for this packaging number
		List<LoopHl856> packItemList = packItems.stream()
				.filter(loop -> StringUtils.equalsIgnoreCase(loop.getManSegments().isEmpty() ? "" : loop.getManSegments().get(0).getMarksAndNumbers(), packagingNr))
				.filter(loop -> StringUtils.equalsIgnoreCase(loop.getHierarchicalLevelCode(), HlSegment.LevelCode.PACK.getLevelCode()))
				.toList();
		return packItemList;
	}

	/**
	 * The effective PO comparison ignores case, and a null packaging string sorts as empty.
	 * Stream.sorted is stable, so positions with equal packaging strings keep their input order.
	 */
	private List<ShipNoticePositionDto> getSortedPositionsByPoNumber(final ShipNoticeDto dto, final List<ShipNoticePositionDto> dtoPositions, final String poNumberDocument, final String filteredPoNumber) {
		// print only lines for the current PoNumber
		// sort it by packagingNr to use group by packNr logic in print
		List<ShipNoticePositionDto> sortedPubxTransPostionsFilteredByPoNumber = dtoPositions.stream()
			    .filter(poNumberPosition -> StringUtils.equalsIgnoreCase(getPoNumber(poNumberPosition, poNumberDocument), filteredPoNumber))
			    .sorted((position1, position2) -> StringUtils.trimToEmpty(position1.getPackagingNrs())
			    		.compareTo(StringUtils.trimToEmpty(position2.getPackagingNrs())))
			    .toList();
		return sortedPubxTransPostionsFilteredByPoNumber;
	}

	private Set<String> getPoNumbers(final ShipNoticeDto dto, final List<ShipNoticePositionDto> dtoPositions, final String defaultPoNumber) {
        // The TreeSet removes duplicates and keeps natural, case-sensitive string order. Example:
        // positions with PO "B", blank and "A", under document PO "C", yield {A, B, C}.
        Set<String> allPoItems = new TreeSet<>();
        for (ShipNoticePositionDto pubXTransPositionSH : dtoPositions) {
        	String poNumber = getPoNumber(pubXTransPositionSH, defaultPoNumber);
            if (StringUtils.isNotBlank(poNumber)) {
            	allPoItems.add(poNumber);
            }
        }
		return allPoItems;
	}

	/**
	 * A position's own PO number wins, and the document-level default applies only when it is
	 * blank.
	 */
	private String getPoNumber(final ShipNoticePositionDto pubXTransPositionSH, final String defaultPoNumber) {
		String result = pubXTransPositionSH.getPoNumber();
		if (StringUtils.isBlank(result)) {
			result = defaultPoNumber;
		}
		return result;
	}

	@Override
	public EdiDocumentType getDocumentType() {
		return EdiDocumentType.EDT_856;
	}

	@Override
	protected EdiTransaction856 createEdiTransaction(final String transactionSetControlNumber, final InterchangeHeader interchangeHeader) {
		EdiTransaction856 result = new EdiTransaction856();
		result.setTransactionSetControlNumber(transactionSetControlNumber);
		result.getBsnSegment().setDate(interchangeHeader.getInterchangeDate());
		result.getBsnSegment().setTime(interchangeHeader.getInterchangeTime());
		return result;
	}

	@Override
	protected EdiDocument createEdiDocument() {
		return new EdiDocument856();
	}

	/** Does nothing; loading is done by {@link #loadToDto(ShipNoticeDto, EdiDocument, Transaction)}.
	 *
	 * @param shipNotice
	 *            the ShipNotice
	 * @param ediTransaction
	 *            the EDI transaction to load from
	 */
    @Override
    protected void loadToDto(final ShipNoticeDto shipNotice, final EdiTransaction856 ediTransaction) {
        // not used
    }

	/**
	 * Locates this document's 856 transaction by document identification and then runs the full
	 * load with it.
	 */
	@Override
	protected void loadToDto(final ShipNoticeDto shipNotice, final EdiDocument ediDocument, final Transaction transaction) {
    	EdiTransaction856 ediTransaction = getEdiTransaction(ediDocument, transaction);
    	loadToDto(shipNotice, ediDocument, ediTransaction);
	}

	@Override
    protected void loadToDto(final ShipNoticeDto shipNotice, final EdiDocument ediDocument, final EdiTransaction856 aEdiTransaction) {
        super.loadToDto(shipNotice, ediDocument, aEdiTransaction);

        EdiTransaction856 ediTransaction = aEdiTransaction;

        // The BSN date is parsed through parseAndSetShippingDate, which passes the shipping-date
        // attribute for values that cannot be parsed.
        if (ediTransaction.getBsnSegment() != null) {
        	BsnSegment bsnSegment = aEdiTransaction.getBsnSegment();
        	parseAndSetShippingDate(shipNotice, ShipNoticeDto::setShipDate, bsnSegment.getDate());
            shipNotice.setShipmentIdentification(bsnSegment.getShipmentIdentification());
        }

        // Keyed by HL id. On a duplicate id, put replaces the earlier loop, so the earlier one
        // leaves the tree and only the error log records it.
        Map<String, LoopHl856> hierarchicalLevelSegmentMap = new HashMap<>(); // holds references to all Hierarchical Level Segments for easy
                                                                     // access
        List<LoopHl856> allItems = new ArrayList<>();
        List<LoopHl856> rootSegments = new ArrayList<>();

        // get all Hl856 Segments
        for (LoopHl856 loopHl : ediTransaction.getLoopHl856s()) {
        	// Item loops are collected separately so that the check after the tree walk can find
        	// items that were not reached through it.
        	if (HlSegment.LevelCode.ITEM.getLevelCode().equals(loopHl.getHierarchicalLevelCode())) {
				allItems.add(loopHl);
			}

        	if (hierarchicalLevelSegmentMap.put(loopHl.getHierarchicalIdNumber(), loopHl) != null) {
                LOGGER.error("invalid hierarchical structure for edi 856 transaction");
        	}
        }

        // link Hl856 Segments to each other
        for (LoopHl856 loopHl : hierarchicalLevelSegmentMap.values()) {
            // A loop without a parent id is a shipment and becomes its own DTO.
            if (StringUtils.isBlank(loopHl.getHierarchicalParentIdNumber())) {
                rootSegments.add(loopHl);
        		continue;
        	}

            LoopHl parentSegment = hierarchicalLevelSegmentMap.get(loopHl.getHierarchicalParentIdNumber());

        	// Linking both ways lets createPositionDtos walk down from a shipment and up from an
        	// item to its pack and order.
        	if (parentSegment != null) {
        		parentSegment.getChildrenHlSegments().add(loopHl);
        		loopHl.setParentHlSegments(parentSegment);
        		continue;
        	}
        	// A loop whose parent id is unknown is neither root nor child, so its items are picked
        	// up only by the fallback further down.
        	LOGGER.warn("invalid hierarchical structure for edi 856 transaction. Can not find parent segment {} in segment {}", loopHl.getHierarchicalParentIdNumber(), loopHl.getHierarchicalIdNumber());
        }

        // now we should hava a structure that allows us to create the position/DTOs from it
        ShipNoticeEdiDto parent = null;
        for (int i = 0; i < rootSegments.size(); i++) {
        	// The caller's DTO takes the first root, and each further root gets a new DTO.
        	// loadShipmentToDto already sets the next and previous links between them.
        	if (i == 0) {
        		// the given DTO is the first one in our linked list of ShipNotices
        		loadShipmentToDto((ShipNoticeEdiDto) shipNotice, parent, rootSegments.get(i), ediDocument, ediTransaction);
        		parent = (ShipNoticeEdiDto) shipNotice;
        	} else {
        		// create new DTO
        		ShipNoticeEdiDto child = new ShipNoticeEdiDto();
        		loadShipmentToDto(child, parent, rootSegments.get(i), ediDocument, ediTransaction);
        		child.setPreviousPubXTransaction(parent);
        		parent = child;
        	}
        }

        // check if we found all ITEM loops in the above analysis.
        if (allItems.size() > shipNotice.getTransactionPositions().size()) {
        	// we did not find all items in our tree structure so we will just add all elements that have been left behind
        	for (LoopHl856 loopHl856 : allItems) {
        		boolean found = false;
        		for (ShipNoticePositionDto transPosition : shipNotice.getTransactionPositions()) {
        			if (transPosition instanceof ShipNoticePositionEdiDto && ((ShipNoticePositionEdiDto)transPosition).getLoopHl856() == loopHl856) {

        				found = true;
        				break;
        			}
        		}
        		if (!found) {
        			shipNotice.getTransactionPositions().add(createPositionDto(shipNotice, loopHl856));
        		}
        	}
        }
	}

    private ShipNoticePositionDto createPositionDto(final ShipNoticeDto dto, final LoopHl loopHl856) {
    	// The item loop is kept on the position, which is what the identity check in loadToDto
    	// compares against.
    	ShipNoticePositionEdiDto position = new ShipNoticePositionEdiDto();
    	position.setLoopHl856((LoopHl856) loopHl856);


    	// LIN - product ids
        LinSegment linSegment = ((LoopHl856) loopHl856).getLinSegment();

        if (linSegment != null) {
			// For each qualifier, the first LIN slot (main, alt1, alt2, alt3) whose qualifier text
			// equals the enum name is used. A second slot with the same qualifier is ignored, and
			// unknown qualifiers are skipped.
			for (ProductIdQualifier qualifier : ProductIdQualifier.values()) {
				if (qualifier.name().equals(linSegment.getMainItemIdQualifier())) {
					position.addProductId(new ProductId(linSegment.getMainItemId(), qualifier));
				}
				else if (qualifier.name().equals(linSegment.getAlt1IdQualifier())) {
					position.addProductId(new ProductId(linSegment.getAlt1Id(), qualifier));
				}
				else if (qualifier.name().equals(linSegment.getAlt2IdQualifier())) {
					position.addProductId(new ProductId(linSegment.getAlt2Id(), qualifier));
				}
				else if (qualifier.name().equals(linSegment.getAlt3IdQualifier())) {
					position.addProductId(new ProductId(linSegment.getAlt3Id(), qualifier));
				}
			}
		}
        getPositionMapping().loadTitleAuthorFromIdsToDto(position);

        // SN1 - quantity shipped
	    Sn1Segment sn1Segment = ((LoopHl856) loopHl856).getSn1Segment();
	    // The ordered, shipped and to-date quantities are parsed from text, and all three report
	    // parse failures under the same line quantity attribute.
	    if (sn1Segment != null) {
	    	// ordered quantity
	    	parseAndSetQuantityOrdered(position, sn1Segment.getQuantityOrdered());
	    	// uom
	        position.setUom(sn1Segment.getUnitOfMeasure());
	        // set the quantity shipped
	        parseAndSetQuantityShipped(position, sn1Segment.getNumberOfUnitsShipped());
	        parseAndSetQuantityShippedPreviously(position, sn1Segment.getQuantityShippedToDate());
	    }

	    // PIDs for title/author details
        List<PidSegment> pidSegments = ((LoopHl856) loopHl856).getPidSegments();
        if (pidSegments != null && pidSegments.size() > 0) {
        	getPositionMapping().loadTitleAuthorToDto(pidSegments, position);
        }

    	return position;
	}

	/** Create the PositionDtos resulting in the given loop for all interesting elements
     *
     * @param dto
     *            the pubX Transaction DTO holding the whole ShipNotice (we need the references to the newly created
     *            parent DTOs too)
     * @param loopHl856
     *            our loop holding the current HL856 element
     * @return the positions found in the given loop
     */
	private List<ShipNoticePositionDto> createPositionDtos(final ShipNoticeDto dto, final LoopHl loopHl856) {
		List<ShipNoticePositionDto> retVal = new ArrayList<>();

		// Only an item loop yields a position, and its own children are not visited.
		if (HlSegment.LevelCode.ITEM.getLevelCode().equals(loopHl856.getHierarchicalLevelCode())) {
			ShipNoticePositionDto position = createPositionDto(dto, loopHl856);

			// order details
			LoopHl parent = loopHl856.getParentHlSegment();
	        LoopHl orderSegment = null;
	        // Walks up from the item until it reaches the order level. Each pack level on the way
	        // overwrites the packaging numbers with its MAN marks, so the pack closest to the
	        // order wins.
	        while (parent != null) {
	            if (HlSegment.LevelCode.ORDER.getLevelCode().equals(parent.getHierarchicalLevelCode())) {
	                orderSegment = parent;
	                break;
	            }
	            // Pack details
	            if (HlSegment.LevelCode.PACK.getLevelCode().equals(parent.getHierarchicalLevelCode())) {
	            	if (!((LoopHl856) parent).getManSegments().isEmpty()) {
	            		SortedSet<String> packagingNrs = ListUtil.newItemList();
		            	for (ManSegment manSegment : ((LoopHl856) parent).getManSegments()) {
		            		ListUtil.addToItemList(packagingNrs, manSegment.getMarksAndNumbers());
		            	}
		            	position.setPackagingNrs(ListUtil.itemListToStringList(packagingNrs));
	            	}
	            	parent = parent.getParentHlSegment();
	                continue;
	            }
	            parent = parent.getParentHlSegment();
	        }
	        if (orderSegment != null) {
		        // PRF - order
		        PrfSegment prfSegment = ((LoopHl856) orderSegment).getPrfSegment();
		        // The order's PRF number fills the position's PO only when the position has none,
		        // and the position's PO is then added to the DTO's PO numbers.
		        if (prfSegment != null && StringUtils.isNotBlank(prfSegment.getPurchaseOrderNumber())) {
		        	if (StringUtils.isBlank(position.getPoNumber())) {
		        		position.setPoNumber(prfSegment.getPurchaseOrderNumber().trim());
		        	}
		        	dto.getPoNumbers().add(position.getPoNumber());
		        }
	        }

			retVal.add(position);
			return retVal;
		}

		// not yet at the requested level so go deeper and deeper...
		for (LoopHl segments : loopHl856.getChildrenHlSegments()) {
			retVal.addAll(createPositionDtos(dto, segments));
		}
		return retVal;
	}

	private void loadShipmentToDto(final ShipNoticeEdiDto dto, final ShipNoticeEdiDto previousDto, final LoopHl856 shipmentSegment, final EdiDocument ediDocument, final EdiTransaction856 ediTransaction) {
        // Runs the base load and links this DTO to the previous one before the shipment-level
        // fields are read.
        loadShipmentToDto(dto, previousDto, ediDocument, ediTransaction);

        // ISA - edi only
        IsaSegment isaSegment = ediDocument.getIsaSegment();
        // Both mailbox names are trimmed, so the ISA segment and both names must be present.
        dto.setSupplierMailboxName(isaSegment.getSenderMailboxName().trim());
        dto.setRetailerMailboxName(isaSegment.getReceiverMailboxName().trim());

        // N1 - ship to and ship from addresses
        for (LoopN1 loopN1 : shipmentSegment.getLoopN1s()) {
        	if (loopN1.getN1Segment() != null) {
		        if (N1Segment.IDENTIFIER_CODE.ST.name().equals(loopN1.getN1Segment().getEntityIdentifierCode())) {
		        	AddressDto address = createAddressDto(loopN1);
		        	dto.setShipToAddress(address);
		        }
		        else if (N1Segment.IDENTIFIER_CODE.SF.name().equals(loopN1.getN1Segment().getEntityIdentifierCode())) {
		        	AddressDto address = createAddressDto(loopN1);
		        	dto.setShipFromAddress(address);
		        	dto.setShipFrom(loopN1.getN1Segment().getIdentificationCode());
		        }
        	}
        }

        // TD1 - we only support the first TD1 segment
        if (shipmentSegment.getTd1Segments().size() > 0) {
	        Td1Segment td1Segment = shipmentSegment.getTd1Segments().get(0);
	        dto.setPackagingType(td1Segment.getPackagingCode());
	        parseAndSetPackagingQuantity(dto, td1Segment.getLadingQuantity());
	        dto.setWeightGross(td1Segment.getWeight());
	        dto.setWeightUnit(td1Segment.getWeightMeasurementCode());

	        if (shipmentSegment.getTd1Segments().size() > 1) {
				LOGGER.warn("found more than one td1Segments");
			}
        }

        // TD5
        if (shipmentSegment.getTd5Segments().size() > 0) {
	        Td5Segment td5Segment = shipmentSegment.getTd5Segments().get(0);
	        dto.setShippingCarrierType(td5Segment.getTransportationCode());

			// Example: qualifier "2", identification code "ABCD" and routing "Carrier X" give name
			// "Carrier X" and code "ABCD". If "ABCD" is no known carrier code, it becomes the name
			// instead. Without qualifier "2" and with non-blank routing, the routing is tried as
			// the code, and failing that it becomes the name.
			String shippingCarrierCode = td5Segment.getRouting();
			String shippingCarrierName = null;
			if (StringUtils.isBlank(shippingCarrierCode) || "2".equals(td5Segment.getIdentificationCodeQualifier())) {
				shippingCarrierName = shippingCarrierCode;
				shippingCarrierCode = td5Segment.getIdentificationCode();
			}
			if (StringUtils.isNotBlank(shippingCarrierCode)) {
				if (ShippingCarrierCode.fromCodeOrNames(shippingCarrierCode) != null) {
					dto.setShippingCarrierCode(ShippingCarrierCode.fromCodeOrNames(shippingCarrierCode));
				} else {
					shippingCarrierName = shippingCarrierCode;
				}
			}
			// A carrier name already on the DTO is kept, so the TD5 name only fills a blank one.
			if (StringUtils.isBlank(dto.getShippingCarrierName()) && StringUtils.isNotBlank(shippingCarrierName)) {
				dto.setShippingCarrierName(shippingCarrierName);
			}

	        if (shipmentSegment.getTd5Segments().size() > 1) {
				LOGGER.warn("found more than one td5Segments");
			}
        }

        // REF - All (BOL) level
        for (RefSegment refSegment : shipmentSegment.getRefSegments()) {
            if ("BM".equals(refSegment.getReferenceIdentificationQualifier())) {
                dto.setLadingNr(refSegment.getReferenceIdentification());
            }
            else if ("PK".equals(refSegment.getReferenceIdentificationQualifier())) {
            	dto.setPackagingSlipNr(refSegment.getReferenceIdentification());
            }
        }

		// add all sub DTOs for this shipmentSegment to the DTO we just created
		loadPositionsToDto(dto, createPositionDtos(dto, shipmentSegment));
	}

    /** load the HL856 transaction information to the given DTO
     *
     * @param current
     *            the current PubXTransDto
     * @param previous
     *            the previous PubXTransDto
     * @param ediDocument
     *            the EDI document
     * @param ediTransaction
     *            the EDI transaction 856
     */
	protected void loadShipmentToDto(
			final ShipNoticeEdiDto current, final ShipNoticeEdiDto previous,
			final EdiDocument ediDocument, final EdiTransaction856 ediTransaction) {
		// The previous DTO, when present, gets this one as its next, and this one always gets the
		// previous link, which is null for the first shipment.
		super.loadToDto(current, ediTransaction);
		if (previous != null) {
			previous.setNextPubXTransaction(current);
		}
		current.setPreviousPubXTransaction(previous);
	}

	/**
	 * Returns the first transaction whose document identification equals the given one, using a
	 * null-tolerant comparison, or null when none matches. The match is cast to the 856 type.
	 */
	@Override
	protected EdiTransaction856 getEdiTransaction(final EdiDocument ediDocument, final Transaction transaction) {
		EdiTransaction856 ediTransaction = null;
		for (FileTransaction et : ediDocument.getTransactions()) {
	    	if (Objects.equals(et.getDocumentIdentification(), transaction.getDocumentIdentification())) {
	    		ediTransaction = (EdiTransaction856) et;
	    		break;
	    	}
	    }
		return ediTransaction;
	}

	/**
	 * The DTO is passed both as the target and as the owner of additional data, together with the
	 * attribute the parent helper receives for an unparsable shipping date.
	 */
	protected void parseAndSetShippingDate(final ShipNoticeDto dto,final BiConsumer<ShipNoticeDto, Calendar> setter, final String date) {
		parseAndSetDate(dto, dto, setter, date, AddDataAttributeShipNotice.UNPARSABLE_SHIPPING_DATE);
	}

	/**
	 * This helper and the two below all report under the same line-level UNPARSABLE_QUANTITY
	 * attribute, so failures for ordered, shipped and to-date quantities share one key.
	 */
	protected void parseAndSetQuantityOrdered(final ShipNoticePositionDto dto, final String quantity) {
		parseAndSetInteger(dto, dto, AbstractBusinessTransactionPositionDto::setQuantityOrdered, quantity,
				AddDataAttributeShipNoticeLine.UNPARSABLE_QUANTITY);
	}

	protected void parseAndSetQuantityShipped(final ShipNoticePositionDto dto, final String quantity) {
		parseAndSetInteger(dto, dto, ShipNoticePositionDto::setQuantityShipped, quantity,
				AddDataAttributeShipNoticeLine.UNPARSABLE_QUANTITY);
	}

	protected void parseAndSetQuantityShippedPreviously(final ShipNoticePositionDto dto, final String quantity) {
		parseAndSetInteger(dto, dto, ShipNoticePositionDto::setQuantityShippedPreviously, quantity,
				AddDataAttributeShipNoticeLine.UNPARSABLE_QUANTITY);
	}

	/**
	 * The TD1 lading quantity is parsed into the header's packaging quantity, using the
	 * header-level quantity attribute for unparsable text.
	 */
	protected void parseAndSetPackagingQuantity(final ShipNoticeDto dto, final String quantity) {
		parseAndSetInteger(dto, dto, ShipNoticeDto::setPackagingQuantity, quantity,
				AddDataAttributeShipNotice.UNPARSABLE_QUANTITY);
	}
}
