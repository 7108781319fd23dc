/*
 * Maps one parsed EDI line item (a PO1 or IT1 segment plus CTP price segments, an IT8 segment and
 * PID description segments) onto a business transaction position DTO. loadToDto drives the flow:
 * it copies unit of measure, line number, product ids and quantity from PO1, takes title and
 * author from the product ids, then sets net price and list price and sorts CTP segments into
 * discount data or additional segments. At the end it lets non-blank PID descriptions replace
 * title and author. Subclasses create the DTO and parse line number, discount and quantity in
 * their own formats.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.edi.dto.PositionEdiDto;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.CtpSegment;
import de.sollavex.pubx.edi.segment.impl.PidSegment;
import de.sollavex.pubx.edi.segment.impl.Po1Segment;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.util.ProductIdUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base mapping shared by concrete position types; TPosition is the target DTO and TEdiPosition the
 * parsed segment group it is filled from.
 */
public abstract class AbstractBusinessTransactionPositionEdiMapping<TPosition extends AbstractBusinessTransactionPositionDto, TEdiPosition extends EdiPosition> {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractBusinessTransactionPositionEdiMapping.class);

	protected abstract TPosition createBusinessTransactionPosition();

	protected void loadToDto(TEdiPosition position, TPosition dto) {
		// Only DTOs that implement PositionEdiDto keep a reference to the raw EDI position.
		if (dto instanceof PositionEdiDto) {
			((PositionEdiDto) dto).setEdiPosition(position);
		}

		Po1Segment po1Segment = position.getPo1Segment();

		// Without a PO1 segment, as in IT1-based positions, no unit of measure, line number,
		// product ids or quantity are set, but prices are still derived from IT1 and CTPs.
		if (po1Segment != null) {
			dto.setUom(po1Segment.getUnitOfMeasure());

			parseAndSetLineNumber(dto, po1Segment.getLineNumber());

			// Each of the ten qualifier/id pairs is matched against the enum constant names, so
			// ids are added in enum declaration order rather than pair order. A pair whose
			// qualifier names no constant is dropped, and two pairs with the same qualifier both
			// add an id.
			for(ProductIdQualifier qualifier : ProductIdQualifier.values()) {

				if(qualifier.name().equals(po1Segment.getMainIdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getMainItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt1IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt1ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt2IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt2ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt3IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt3ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt4IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt4ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt5IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt5ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt6IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt6ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt7IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt7ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt8IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt8ItemId(), qualifier));
				}

				if(qualifier.name().equals(po1Segment.getAlt9IdQualifier())) {
					dto.addProductId(new ProductId(po1Segment.getAlt9ItemId(), qualifier));
				}
			}
			
			parseAndSetQuantityOrdered(dto, po1Segment.getQuantityOrdered());			
		}
		
		// Runs after the product ids are loaded so it can read B5/B6 ids; the PID step at the end
		// of this method may still overwrite the title or author it sets.
		loadTitleAuthorFromIdsToDto(dto);

		BigDecimal netPrice = calcNetPrice(position);
		dto.setPrice(netPrice);

		BigDecimal listPrice = calcListPrice(position);

		// Without a list price, the list price equals the net price and the CTP segments are not
		// examined, so no discount and no additional CTPs are recorded.
		if(listPrice == null) {
			listPrice = netPrice;
		} else {
			for (CtpSegment ctpSegment : position.getCtpSegments()) {
				// discount segments are SLP (the list price CTP the writer creates) or unqualified CTPs with a DIS
				// multiplier, everything else is kept as additional CTP
				if (!"SLP".equals(ctpSegment.getPriceIdentifierCode()) && (!StringUtils.isBlank(ctpSegment.getPriceIdentifierCode()) || !"DIS".equals(ctpSegment.getPriceMultiplierQualifier()))) {
					AbstractBusinessTransactionEdiMapping.getAdditionalCtpSegments(dto).add(ctpSegment);
				} else {

					// If several discount CTPs are present, the last one decides quantity, measure
					// and discount.
					dto.setCtpSegmentQuantity(ctpSegment.getQuantity());
					dto.setCtpSegmentMeasure(ctpSegment.getMeasure());

					parseAndSetDiscount(dto, ctpSegment.getMultiplier());
				}
			}
		}

		dto.setPriceList(listPrice);

		if (position.getIt8Segment() != null) {
			dto.setRequirementFlags(position.getIt8Segment().getSalesRequirementCode());
		}

		if (position.getPidSegments()!= null) {
			loadTitleAuthorToDto(position.getPidSegments(), dto);
		}
	}

	protected void loadTitleAuthorToDto(List<PidSegment> positions, final TPosition dto) {

		List<PidSegment> titlePidSegments = new ArrayList<>();
		List<PidSegment> authorPidSegments = new ArrayList<>();

		for (PidSegment pidSegment : positions) {

			// Codes must be non-null, since a switch on a null String throws NullPointerException.
			// Any code other than A1/A2, including blank or unknown ones, is treated as title
			// text.
			switch (pidSegment.getProductDescriptionCode()) {
				
				case "A1":
				case "A2":
					authorPidSegments.add(pidSegment);
					break;
				case "T1":
				case "T2":
				case "T3":
					titlePidSegments.add(pidSegment);
					break;
				default:
					titlePidSegments.add(pidSegment);
					break;
			}
		}
		
		// Equal codes compare as 0 and a blank first code sorts first; otherwise natural string
		// order applies. List.sort is stable, so segments with the same code keep their input
		// order.
		titlePidSegments.sort((o1, o2) -> {
			String pdc1 = o1.getProductDescriptionCode();
			String pdc2 = o2.getProductDescriptionCode();
			if (StringUtils.equals(pdc1, pdc2)) {
				return 0;
			}
			if (StringUtils.isBlank(pdc1)) {
				return -1;
			}
			return pdc1.compareTo(pdc2);
		});

		authorPidSegments.sort((o1, o2) -> {
			String pdc1 = o1.getProductDescriptionCode();
			String pdc2 = o2.getProductDescriptionCode();
			if (StringUtils.equals(pdc1, pdc2)) {
				return 0;
			}
			if (StringUtils.isBlank(pdc1)) {
				return -1;
			}
			return pdc1.compareTo(pdc2);
		});

		StringBuilder sbDesc = new StringBuilder();

		// Descriptions are joined with no separator; T1 "Part one" and T2 "Part two" give "Part
		// onePart two".
		for (PidSegment pidSegment: titlePidSegments) {
			if (StringUtils.isNotBlank(pidSegment.getDescription())) {
				sbDesc.append(pidSegment.getDescription());
			}
		}
		// The title is only replaced when the joined text is non-blank, so a title taken from
		// product ids survives empty PID segments.
		if (StringUtils.isNotBlank(sbDesc.toString())) {
			dto.setTitle(sbDesc.toString());
		}

		sbDesc = new StringBuilder();

		for (PidSegment pidSegment: authorPidSegments) {
			if (StringUtils.isNotBlank(pidSegment.getDescription())) {
				sbDesc.append(pidSegment.getDescription());
			}
		}

		if (StringUtils.isNotBlank(sbDesc.toString())) {
			dto.setAuthor(sbDesc.toString());
		}

	}

	/**
	 * A non-blank title found in the ids replaces the DTO title and removes the B5 ids; the author
	 * lookup then runs on the list after that removal, and a found author removes the B6 ids.
	 */
	protected void loadTitleAuthorFromIdsToDto(final TPosition dto) {
		String titleFromProduct = ProductIdUtil.getProductIdTitle(dto.getProductIds());
		if(StringUtils.isNotBlank(titleFromProduct)) {
			dto.setTitle(titleFromProduct);
			dto.removeProductIds(ProductIdQualifier.B5);
		}

		String authorFromProduct = ProductIdUtil.getProductIdAuthor(dto.getProductIds());
		if(StringUtils.isNotBlank(authorFromProduct)) {
			dto.setAuthor(authorFromProduct);
			dto.removeProductIds(ProductIdQualifier.B6);
		}
	}

	/**
	 * Parsing hooks for subclasses; each receives the raw segment string and decides how to parse
	 * and store it.
	 */
	protected abstract void parseAndSetLineNumber(final TPosition dto, final String lineNumber);
	protected abstract void parseAndSetDiscount(final TPosition dto, final String multiplier);
	protected abstract void parseAndSetQuantityOrdered(final TPosition dto, String quantityOrdered);

	/**
	 * Tries sources in order. First, a PO1 price (or an IT1 price when PO1 is absent) qualified NT
	 * or PE is used directly, while SR marks it as a retail list price. Next come the CTPs, then a
	 * multiplier applied to a base price, and last the raw PO1/IT1 unit price whatever its
	 * qualifier.
	 */
	protected BigDecimal calcNetPrice(final TEdiPosition position) {
		BigDecimal price = null;
		
		boolean hasPositionRetailListPrice = false;
		CtpSegment retailPriceCtpSegment = null;
		
		// detect unit price
		if (position.getPo1Segment() != null) {
			if ("NT".equals(position.getPo1Segment().getUnitPriceQualifier()) || "PE".equals(position.getPo1Segment().getUnitPriceQualifier())) {
				price = ParseUtil.parseBigDecimal(position.getPo1Segment().getUnitPrice());
			}else if ("SR".equals(position.getPo1Segment().getUnitPriceQualifier())) {
				hasPositionRetailListPrice = true;
			}
		} else if (position.getIt1Segment() != null) {
			if ("PE".equals(position.getIt1Segment().getUnitPriceQualifier()) || "NT".equals(position.getIt1Segment().getUnitPriceQualifier())) {
				price = ParseUtil.parseBigDecimal(position.getIt1Segment().getUnitPrice());
			}else if ("SR".equals(position.getIt1Segment().getUnitPriceQualifier())) {
				hasPositionRetailListPrice = true;
			}
		}
		
		// fetch from all CTP unit prices and/or multipliers; a NET price is taken directly
		if (price == null) {
			for (CtpSegment ctpSegment : position.getCtpSegments()) {
				
				// The first NET CTP ends the scan and is used as is.
				if ("NET".equals(ctpSegment.getPriceIdentifierCode())) {
					price = ParseUtil.parseBigDecimal(ctpSegment.getUnitPrice());
					break;
				}else if ("SLP".equals(ctpSegment.getPriceIdentifierCode())) {
					retailPriceCtpSegment = ctpSegment;
					continue;
				}
							
				// An unqualified DIS segment with a multiplier is taken only if no candidate
				// exists yet, so the first such segment wins unless an SLP follows.
				if ((retailPriceCtpSegment == null) && (StringUtils.isBlank(ctpSegment.getPriceIdentifierCode())) && ("DIS".equals(ctpSegment.getPriceMultiplierQualifier())) && (StringUtils.isNotBlank(ctpSegment.getMultiplier()))) {
					retailPriceCtpSegment = ctpSegment;
				}
			}
		}
			
		// when no clue for net price, calculate from multiplier
		if ((price == null) && (retailPriceCtpSegment != null) && (StringUtils.isNotBlank(retailPriceCtpSegment.getMultiplier()))) {
			BigDecimal unitPrice = null;
			if (StringUtils.isNotBlank(retailPriceCtpSegment.getUnitPrice())) {
				// base for calculation is the price of the same CTP segment
				unitPrice = ParseUtil.parseBigDecimal(retailPriceCtpSegment.getUnitPrice());
			}else if (hasPositionRetailListPrice) {
				// base for calculation is the retail list price of the position
				String positionUnitPrice = position.getPo1Segment() != null ? position.getPo1Segment().getUnitPrice() : position.getIt1Segment().getUnitPrice();
				if (StringUtils.isNotBlank(positionUnitPrice)) {
					unitPrice = ParseUtil.parseBigDecimal(positionUnitPrice);
				}
			}

			if ((unitPrice != null) && (StringUtils.isNotBlank(retailPriceCtpSegment.getMultiplier()))) {
				price = calcPrice(unitPrice, retailPriceCtpSegment);
			}
		}

		// no CTPs were used, last fallback on po1 or it1 unit price
		if (price == null) {
			if (position.getPo1Segment() != null) {
				price = ParseUtil.parseBigDecimal(position.getPo1Segment().getUnitPrice());
			} else if (position.getIt1Segment() != null) {
				price = ParseUtil.parseBigDecimal(position.getIt1Segment().getUnitPrice());
			}
		}
		
		return price;
	}
	
	private BigDecimal calcPrice(final BigDecimal unitPrice, final CtpSegment retailPriceCtpSegment) {

		try {
			BigDecimal multiplier = new BigDecimal(retailPriceCtpSegment.getMultiplier());
			BigDecimal calculatedPrice = unitPrice.multiply(multiplier);
			// RoundingMode.UP rounds away from zero at two decimals: 19.99 × 0.65 = 12.9935
			// becomes 13.00.
			return calculatedPrice.setScale(2, RoundingMode.UP);
		} catch (NumberFormatException e) {
			// A multiplier that is not a valid decimal yields null, which lets calcNetPrice fall
			// back to the raw unit price.
			return null;
		}
	}

	/**
	 * The list price is the PO1 price (or the IT1 price when PO1 is absent) qualified SR; failing
	 * that, it is the unit price of the first SLP CTP; otherwise it is null, and loadToDto then
	 * reuses the net price.
	 */
	protected BigDecimal calcListPrice(final TEdiPosition position) {
		BigDecimal price = null;

		if (position.getPo1Segment() != null) {
			if ("SR".equals(position.getPo1Segment().getUnitPriceQualifier())) {
				price = ParseUtil.parseBigDecimal(position.getPo1Segment().getUnitPrice());
			}
		} else if (position.getIt1Segment() != null) {
			if ("SR".equals(position.getIt1Segment().getUnitPriceQualifier())) {
				price = ParseUtil.parseBigDecimal(position.getIt1Segment().getUnitPrice());
			}
		}

		if (price == null) {
			for (CtpSegment ctpSegment : position.getCtpSegments()) {
				if ("SLP".equals(ctpSegment.getPriceIdentifierCode())) {
					price = ParseUtil.parseBigDecimal(ctpSegment.getUnitPrice());
					break;
				}
			}
		}

		return price;
	}
}
