package de.sollavex.pubx.mailbox.service.order;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.service.document.DocumentService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionStatusService;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.AcknowledgementInfoSetter;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.InvoiceInfoSetter;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.LineFieldsSetter;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.PricesInfoSetter;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.ProcessingStatusInfoSetter;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.ProductInfoSetter;
import de.sollavex.pubx.mailbox.service.order.OrderLineUtil.ShippingInfoSetter;
import de.sollavex.pubx.mailbox.util.PositionHolder;
import de.sollavex.pubx.mailbox.util.ProductIdUtil;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;
import de.sollavex.pubx.model.dto.InvoiceDto;
import de.sollavex.pubx.model.dto.InvoicePositionDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.OrderRoutedDto;
import de.sollavex.pubx.model.dto.ShipNoticeDto;
import de.sollavex.pubx.model.dto.ShipNoticePositionDto;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.OrderLine_;
import de.sollavex.pubx.model.entity.Order_;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.ProductId_;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.repository.OrderLineRepository;
import de.sollavex.pubx.repository.OrderRepository;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service to access {@link OrderLine}s
 *
 */
@Service
@ConditionalOnClass(TransactionStatusService.class)
public class OrderLineService {

	//
	// Private constants
	//
	private final static Logger LOGGER = LoggerFactory.getLogger(OrderLineService.class);

	static final int PAGE_SIZE = 10000;

	//
	// Private member variables
	//
	private final OrderLineRepository orderLineRepository;

	private final OrderRepository orderRepository;

	private final TransactionService transactionService;

	//
	// Constructor
	//
	@Autowired
	public OrderLineService(final OrderLineRepository orderLineRepository,
		final OrderRepository orderRepository, final TransactionService transactionService) {
		this.orderLineRepository = orderLineRepository;
		this.orderRepository = orderRepository;
		this.transactionService = transactionService;
	}

	//
	// Public methods
	//

	public List<OrderLine> findOrderLinesFromOrder(final String orderId) {
		return orderLineRepository.findAllByOrderId(orderId);
	}

	public OrderLine findOrderLine(final String orderLineId) {
		return orderLineRepository.findOrderLineById(orderLineId);
	}

	/**
	 * Matches on the product id string only; the qualifier is not part of the query.
	 */
	public List<OrderLine> findOrderLineByProductId(final Order order, final String productId) {
		return orderLineRepository.findOrderLinesByOrderAndProductIdProductId(order, productId);
	}

	public Page<OrderLine> findAllOrderLines(final Specification<OrderLine> spec, final PageRequest pageable) {
		return orderLineRepository.findAll(spec, pageable);
	}

	public Iterable<OrderLine> findAllOrderLines(final Collection<String> ids, final Sort sort) {
		return orderLineRepository.findAllByIdIn(ids, sort);
	}

	public List<OrderLine> findOrderLines(final Collection<ProductId> productIds, final Mailbox retailerMailbox,
		final List<Mailbox> supplierMailboxes, final Calendar intervalStart, final Calendar intervalEnd) {

		// group the productIds by qualifier
		final Map<ProductIdQualifier, Set<String>> grouped = ProductIdUtil.groupByQualifier(productIds);

		// iterate over the groups and get the order lines
		final List<OrderLine> result = new ArrayList<>();

		// One query per qualifier; empty productIds give an empty list without a query.
		for(final Map.Entry<ProductIdQualifier, Set<String>> group : grouped.entrySet()) {
			final ProductIdQualifier qualifier = group.getKey();
			final Set<String> idsByQualifier = group.getValue();

			final List<OrderLine> orderLines = orderLineRepository.findOrderLineByProductIdProductIdAndProductIdQualifierAndInterval(
				idsByQualifier, qualifier, retailerMailbox, supplierMailboxes, intervalStart, intervalEnd);
			result.addAll(orderLines);
		}

		return result;
	}

	/**
	 * Returns order lines of the given mailboxes. Only the first
	 * {@link #PAGE_SIZE} entities will be returned.
	 *
	 * @param retailerMailbox
	 *            Mailbox to filter on the retailerMailbox.id of the order
	 * @param supplierMailbox
	 *            Mailbox to filter on the supplierMailbox.id of the order
	 * @param orderReference
	 *            Reference to filter on the orderKey
	 * @param orderRetailerReference
	 *            Reference to filter on the orderRetailerRef of the order
	 * @param orderLineReference
	 *            Reference to filter on the orderLineKey of the order line
	 * @param orderLineRetailerReference
	 *            Reference to filter on the orderLineRetailerRef of the order
	 *            line
	 * @param orderDateFrom
	 *            If not null, fetches only order-lines with an order date
	 *            greater than or equal to orderDateFrom
	 * @param orderDateTo
	 *            If not null, fetches only order-lines with an order date less
	 *            than or equal to orderDateTo
	 * @param isbn
	 *            Isbn to filter on the productId.productId of the order line
	 * @param searchRetailerRestrictionsAsOr
	 *            If true, all restrictions containing orderRetailerReference,
	 *            orderLineRetailerRef are combined with a logical OR
	 *            expression.
	 * @return List of {@link OrderLine}s
	 */
	public List<OrderLine> findRetailerOrderLines(final Mailbox retailerMailbox,
		final Mailbox supplierMailbox, final String orderReference,
		final String orderRetailerReference, final String orderLineReference,
		final String orderLineRetailerReference, final Calendar orderDateFrom,
		final Calendar orderDateTo, final String isbn, final boolean searchRetailerRestrictionsAsOr) {

		// Only the first page is read and no sort is given, so when more than PAGE_SIZE lines
		// match, the database decides which ones are returned.
		final Pageable pageable = PageRequest.of(0, PAGE_SIZE);

		final Page<OrderLine> result = orderLineRepository.findAll(getOrderLinesJpaSpecification(retailerMailbox,
			supplierMailbox, orderReference, orderRetailerReference, orderLineReference,
			orderLineRetailerReference, orderDateFrom, orderDateTo, isbn, searchRetailerRestrictionsAsOr), pageable);

		return result.getContent();
	}

	public OrderLine findOrderLine(final String orderId, final String lineKey, final int lineNr,
		final ProductId productId, final int quantity, final String lineRetailerRef) {
		OrderLine result = null;

		// First try to find the order line using the concatenation of orderId
		// and order line number
		if(StringUtils.isNotBlank(lineKey)) {
			// The key lookup ignores case.
			result = orderLineRepository.findOrderLineByOrderLineKeyIgnoreCase(lineKey);
			if(result == null) {
				LOGGER.warn("Unable to find order line with order line key '{}'", lineKey);
			} else if(StringUtils.isNotBlank(orderId) && result.getOrder() != null
				&& !orderId.equals(result.getOrder().getId())) {
				// The line does not belong to the given order, so clear the
				// search result
				LOGGER.error("Order line with order line key '{}' belongs to order '{}' instead of order '{}'.", lineKey, result.getOrder().getId(), orderId);
				result = null;
			}
		}

		// Also runs when the key lookup found a line of another order and discarded it.
		if(result == null && StringUtils.isNotBlank(orderId)) {
			result = orderLineRepository.findOrderLineByOrderIdAndOrderLineNr(orderId, lineNr);
			if(result == null) {
				LOGGER.warn("Unable to find order line '{}' in order '{}'", lineNr, orderId);
			}
		}

		// when the order line is not found, try to find it using the orderId,
		// productId and the quantity ordered
		if(result == null && StringUtils.isNotBlank(orderId) && productId != null) {
			final List<OrderLine> lines = orderLineRepository.findOrderLineByProductIdProductIdAndProductIdQualifier(
				orderId, Collections.singleton(productId.getProductId()), productId.getQualifier());

			// Candidates need a non-null ordered quantity equal to the given one, and either both
			// retailer refs blank or an exact match.
			final List<OrderLine> lineCandidates = lines
				.stream().filter(line -> (line.getQuantityOrdered() != null
					&& line.getQuantityOrdered().intValue() == quantity))
				.filter(line -> (StringUtils.isBlank(lineRetailerRef)
					&& StringUtils.isBlank(line.getOrderLineRetailerRef()))
					|| (StringUtils.isNotBlank(lineRetailerRef) && lineRetailerRef.equals(line.getOrderLineRetailerRef())))
				.toList();

			// None or several candidates leave the result null instead of picking one.
			if(lineCandidates.size() == 0) {
				LOGGER.warn("Unable to find order line with productId '{}', quantity {} and lineRetailerRef '{}' in order '{}'", productId, quantity, lineRetailerRef, orderId);
			} else if(lineCandidates.size() == 1) {
				result = lineCandidates.get(0);
			} else {
				LOGGER.warn("Found multiple order lines with productId '{}', quantity {} and lineRetailerRef '{}' in order '{}'",
					productId, quantity, lineRetailerRef, orderId);
			}
		}

		return result;
	}

	/**
	 * REQUIRES_NEW commits independently of the caller, so a later rollback of the caller does not
	 * undo the new line. The order must exist, since its addresses are read below.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public OrderLine createOrderLine(final String orderId, final String lineReference,
		final String lineRetailerReference, final int lineNumber, final ProductId productId,
		final Integer quantityOrdered, final LineFieldsSetter<?>... setters) {
		final Order order = orderRepository.findOrderById(orderId);

		final OrderLine result = createOrderLine(order, lineReference, lineRetailerReference, lineNumber, productId,
			quantityOrdered, setters);

		// load the lazy addresses of the order before the transaction ends
		Hibernate.initialize(result.getOrder().getShipToAddress());
		// Initialized inside the transaction so callers can read both addresses after it has
		// ended.
		Hibernate.initialize(result.getOrder().getBillToAddress());

		return result;
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public OrderLine updateOrderLine(final String lineId, final LineFieldsSetter<?>... setters) {
		OrderLine line = orderLineRepository.findOrderLineById(lineId);

		// An unknown id returns null and changes nothing.
		if(line != null) {
			OrderLineUtil.setLineFields(line, setters);

			// The order and the line get the same timestamp.
			final Calendar now = CalendarUtil.getNow();
			orderRepository.doUpdateLastModificationDate(line.getOrder().getId(), now);
			line.setUpdatedAt(now);

			// load the lazy addresses of the order before the transaction ends
			Hibernate.initialize(line.getOrder().getShipToAddress());
			Hibernate.initialize(line.getOrder().getBillToAddress());

		}
		return line;
	}

	public void createOrderLinesForOrder(final Order order, final String poNumber,
		final List<? extends OrderLineDto> positions, final OrderLineProcessingStatus processingStatus) {
		// Line numbers start at 1 and follow the list order of positions, so the position order
		// defines the keys.
		int lineNr = 1;
		for(final OrderLineDto position : positions) {
			// Example: order "O1", third position gives "O1#3".
			final String orderLineKey = generateOrderLineKey(order.getId(), lineNr);

			String orderLineRetailerRef = position.getOrderLineRetailerRef();
			if(StringUtils.isBlank(orderLineRetailerRef)) {
				orderLineRetailerRef = generateOrderLineRetailerRef(poNumber, lineNr);
			}

			final Integer quantity = position.getQuantityOrdered();
			// The position's offer code is cut to 50 characters; a blank one falls back to the
			// order's offer code.
			String offerCode = EntityUtil.restrictLength(position.getOfferCode(), 50);
			if(StringUtils.isBlank(offerCode) && StringUtils.isNotBlank(order.getOfferCode())) {
				offerCode = order.getOfferCode();
			}
			final OrderLineProductStatus productStatus = null;
			final ProductId productId = ProductIdUtil.getNormalizedProductId(position.getMostSignificantProductId());
			final String title = EntityUtil.restrictLength(position.getTitle(), 250);
			final String author = EntityUtil.restrictLength(position.getAuthor(), 250);
			// A blank flag string is stored as null.
			final String requirementFlags = StringUtils.trimToNull(position.getRequirementFlags());
			final PricesInfoSetter priceInfoSetter = createPriceInfoSetter(position);

			createOrderLine(
				order, orderLineKey, orderLineRetailerRef, lineNr,
				productId, quantity,
				OrderLineUtil.createOrderInfoSetter(offerCode, requirementFlags),
				OrderLineUtil.createProductInfoSetter(author, title),
				priceInfoSetter,
				OrderLineUtil.createProcessingStatusInfoSetter(quantity, productStatus, processingStatus)
			);

			lineNr++;
		}
	}

	/**
	 * Updates the referenced order lines of a given transaction id.
	 *
	 * @param transactionId
	 *            The transaction id that for which the documents will be loaded
	 *            and used to update the order
	 * @param document
	 *            The document transaction dto that contains the needed data to
	 *            update the order
	 * @throws InvalidConfigurationException
	 *             If no transaction is found for the transactionId or the
	 *             document is null or of an unsupported type
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void updateReferencedOrderLines(final String transactionId, final BusinessTransaction document) {
		final Transaction transaction = transactionService.findById(transactionId);
		// A missing transaction fails before the document is looked at.
		if(transaction == null) {
			throw new InvalidConfigurationException("Expected to find a nonPO with transaction id '" + transactionId
				+ "' but didn't find the transaction.");
		}

		// Collect the order positions from all related PO transactions
		final String poNumber = transaction.getPurchaseOrderNumber();
		final PositionHolder<OrderLine> orderLinesHolder = new PositionHolder<>();
		final Set<String> poTransactionIds = transaction.getRelatedPOTransactionIds();
		for(final String poTransactionId : poTransactionIds) {
			final List<OrderLine> orderLines = orderLineRepository.findAllByTransactionId(poTransactionId);
			for(final OrderLine orderLine : orderLines) {
				// Only order lines with a product ID are collected
				if(orderLine.getProductId() != null) {
					// Keyed by this transaction's PO number and the line's product id.
					orderLinesHolder.addPosition(poNumber, orderLine.getProductId(), orderLine);
				}
			}
		}

		// and use the given document to update them
		if(document instanceof AcknowledgementDto acknowledgement) {
			updateOrderInformationFromAcknowledgement(orderLinesHolder, poNumber,
				acknowledgement.getDocumentIdentification(), acknowledgement.getAcknowledgementDate(),
				acknowledgement.getTransactionPositions());
		} else if(document instanceof ShipNoticeDto shipNotice) {
			updateOrderInformationFromShipNotice(orderLinesHolder, poNumber, shipNotice.getShipmentIdentification(),
				shipNotice.getPackagingSlipNr(), shipNotice.getShipDate(), shipNotice.getTransactionPositions());
		} else if(document instanceof InvoiceDto invoice) {
			updateOrderInformationFromInvoice(orderLinesHolder, poNumber, invoice.getInvoiceNumber(),
				invoice.getInvoiceDate(), invoice.getShipDate(), invoice.getTransactionPositions());
		} else if(document instanceof OrderRoutedDto) {
		    // Routed orders need no order line update; do nothing
		} else if(document == null) {
			// Reachable because instanceof is false for null.
			throw new InvalidConfigurationException("Expected to load a nonPO with transaction id '" + transactionId
				+ "' but got null.");
		} else {
			throw new InvalidConfigurationException("Expected to load a nonPO with transaction id '" + transactionId
				+ "' but got class '" + document.getClass().getName() + "'.");
		}
	}

	@Async
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public CompletableFuture<List<OrderLine>> setOrderLineAwait(final Set<String> orderLineIds) {
		final List<OrderLine> orderLines = orderLineRepository.findAllById(orderLineIds);
		for(final OrderLine orderLine : orderLines) {
			// Only lines with no status or RETRIEVED become AWAIT; the others are returned
			// unchanged. Ids without a line are absent from the result.
			if(orderLine.getProcessingStatus() != null && orderLine.getProcessingStatus() != OrderLineProcessingStatus.RETRIEVED) {
				continue;
			}
			orderLine.setProcessingStatus(OrderLineProcessingStatus.AWAIT);
		}
		return CompletableFuture.completedFuture(orderLines);
	}

	//
	// Static methods
	//

	public static String generateOrderLineKey(final String orderId, final int lineNr) {
		// findOrderLine looks up lines by keys of this form.
		return orderId + '#' + lineNr;
	}

	public static String generateOrderLineRetailerRef(final String poNumber, final int lineNr) {
		String result;
		if(StringUtils.isBlank(poNumber)) {
			result = Integer.toString(lineNr);
		} else {
			// The PO number is cut to 40 characters before the suffix is added, so the suffix
			// itself is never cut.
			result = EntityUtil.restrictLength(poNumber, 40) + '#' + lineNr;
		}

		return result;
	}

	//
	// Helper methods
	//

	/**
	 * Checks all order lines and determines the order status based on the
	 * processing status of the order lines. If all lines have a processing
	 * status higher than AWAIT, the order status is ACKNOWLEDGED. If at least
	 * one line has a processing status higher than AWAIT, the order status is
	 * ACKNOWLEDGED_PARTIALLY. Otherwise, the order status is NEW.
	 *
	 * @param orderLines
	 *            Order lines to evaluate
	 * @return The determined order status
	 */
	OrderStatus determineOrderStatus(final Iterable<OrderLine> orderLines) {
		boolean allLinesAfterAwait = true;
		boolean atLeastOneLineAfterAwait = false;

		for(final OrderLine line : orderLines) {
			// Relies on the declaration order of OrderLineProcessingStatus. A null status never
			// counts as past AWAIT. An empty input yields ACKNOWLEDGED because allLinesAfterAwait
			// stays true.
			allLinesAfterAwait = allLinesAfterAwait && (line.getProcessingStatus() != null
				&& line.getProcessingStatus().ordinal() > OrderLineProcessingStatus.AWAIT.ordinal());
			atLeastOneLineAfterAwait = atLeastOneLineAfterAwait
				|| (line.getProcessingStatus() != null
					&& line.getProcessingStatus().ordinal() > OrderLineProcessingStatus.AWAIT.ordinal());
		}

		if(allLinesAfterAwait) {
			return OrderStatus.ACKNOWLEDGED;
		} else if(atLeastOneLineAfterAwait) {
			return OrderStatus.ACKNOWLEDGED_PARTIALLY;
		} else {
			return OrderStatus.NEW;
		}
	}

	Specification<OrderLine> getOrderLinesJpaSpecification(final Mailbox retailerMailbox,
		final Mailbox supplierMailbox, final String orderReference,
		final String orderRetailerReference, final String orderLineReference,
		final String orderLineRetailerReference, final Calendar orderDateFrom,
		final Calendar orderDateTo, final String isbn, final boolean searchRetailerRestrictionsAsOr) {
		// The intersection cast makes the lambda serializable.
		return (Specification<OrderLine> & Serializable) (root, criteriaQuery, cb) -> {

			// Build restrictions for filtering
			final List<Predicate> restrictions = new ArrayList<>();
			// The retailer reference group is ANDed with all other restrictions; only the two
			// references inside it are ORed.
			final Join<OrderLine, Order> joinedOrder = root.join(OrderLine_.order, JoinType.LEFT);

			addOrderRestrictions(joinedOrder, cb, restrictions, retailerMailbox, supplierMailbox,
				orderReference, orderDateFrom, orderDateTo);

			addOrderLineRestrictions(root, cb, restrictions, isbn, orderLineReference);

			// Build the retailer references restrictions using a logical AND or
			// OR expression, depending on the value of
			// searchRetailerRestrictionsAsOr
			if(searchRetailerRestrictionsAsOr) {
				final List<Predicate> restrictionsOr = new ArrayList<>();

				addOrderRetailerRestrictions(joinedOrder, cb, restrictionsOr, orderRetailerReference);

				addOrderLineRetailerRestrictions(root, cb, restrictionsOr, orderLineRetailerReference);

				// Nothing is added when both references are blank, because an OR over no
				// predicates is false and would match no line.
				if(restrictionsOr.size() > 0) {
					restrictions.add(cb.or(restrictionsOr.toArray(new Predicate[restrictionsOr.size()])));
				}
			} else {
				addOrderRetailerRestrictions(joinedOrder, cb, restrictions, orderRetailerReference);

				addOrderLineRetailerRestrictions(root, cb, restrictions, orderLineRetailerReference);
			}

			// With no restrictions at all, an AND over no predicates is true and every order line
			// matches.
			return cb.and(restrictions.toArray(new Predicate[restrictions.size()]));
		};
	}

	//
	// Private methods
	//

	private OrderLine createOrderLine(final Order order, final String lineRef, final String lineRetailerRef,
		final int lineNumber, final ProductId productId, final Integer quantity, final LineFieldsSetter<?>... setters) {
		OrderLine line = new OrderLine();
		line.setOrder(order);
		line.setOrderLineKey(lineRef);
		line.setOrderLineRetailerRef(lineRetailerRef);
		line.setOrderLineNr(lineNumber);
		line.setProductId(productId);

		// initially set all values from the setters
		OrderLineUtil.setLineFields(line, setters);

		// Set after the setters, so no setter can override the ordered quantity.
		line.setQuantityOrdered(quantity);

		// The instance returned by save is the one handed back.
		line = orderLineRepository.save(line);
		return line;
	}

	private void updateOrderInformationFromAcknowledgement(final PositionHolder<OrderLine> orderLines,
		final String poNumber, final String acknowledgedmentNr, final Calendar acknowledgementDate,
		final List<AcknowledgementPositionDto> positions) {
		for(final AcknowledgementPositionDto position : positions) {
			DocumentService.processAllOrderLines(orderLines, poNumber, position.getQuantityOrdered(),
				position.getQuantityAcknowledged(), position,
				(orderLine, quantitySkip) -> {
					// updatedAt is taken per line, so lines of one document may differ slightly.
					orderLine.setUpdatedAt(CalendarUtil.getNow());

					final ProductInfoSetter productInfoSetter = OrderLineUtil.createProductInfoSetter(position.getAuthor(),
						position.getTitle());

					final PricesInfoSetter priceInfoSetter = createPriceInfoSetter(position);

					final AcknowledgementInfoSetter acknowledgementInfoSetter = createAcknowledgementInfoSetter(orderLine, acknowledgedmentNr,
						acknowledgementDate, position.getPubXAcknowledgeds());

					final ProcessingStatusInfoSetter processingStatusInfoSetter = createProcessingStatusInfoSetterFromAcknowledgement(position,
						orderLine, quantitySkip);

					OrderLineUtil.setLineFields(orderLine, productInfoSetter, priceInfoSetter,
						acknowledgementInfoSetter, processingStatusInfoSetter);
				});
		}
	}

	private ProcessingStatusInfoSetter createProcessingStatusInfoSetterFromAcknowledgement(
		final AcknowledgementPositionDto position, final OrderLine orderLine, Integer quantitySkip) {

		Integer quantityAcknowledged = orderLine.getQuantityAcknowledged();
		Integer quantityAcknowledgedShipping = orderLine.getQuantityAcknowledgedShipping();
		Integer quantityAcknowledgedBackordered = orderLine.getQuantityAcknowledgedBackordered();
		Integer quantityAcknowledgedCanceled = orderLine.getQuantityAcknowledgedCanceled();

		OrderLineProductStatus productStatus = null;
		OrderLineProductStatus productStatusShipped = orderLine.getProductStatusShipped();
		OrderLineProcessingStatus processingStatusShipped = orderLine.getProcessingStatusShipped();
		OrderLineProductStatus productStatusBackordered = orderLine.getProductStatusBackordered();
		OrderLineProcessingStatus processingStatusBackordered = orderLine.getProcessingStatusBackordered();
		OrderLineProductStatus productStatusCanceled = orderLine.getProductStatusCanceled();
		OrderLineProcessingStatus processingStatusCanceled = orderLine.getProcessingStatusCanceled();

		Integer quantityNotAcknowledged = orderLine.getQuantityOrdered();
		// A missing or non-positive ordered quantity is treated as 1, so the cap used below starts
		// at 1 or more.
		if(quantityNotAcknowledged == null || quantityNotAcknowledged <= 0) {
			quantityNotAcknowledged = 1;
		}

		// Spreads the acknowledged quantities of this position over the line. quantitySkip is the
		// part of the position that this line must not count: whole acks that fit into it are
		// skipped and reduce it, and the first larger ack is cut by what remains. Example: skip 3,
		// acks of 2 and 4 give a skipped first ack (skip becomes 1) and a second ack that counts
		// as 3. Once quantityNotAcknowledged reaches zero, the remaining acks are skipped.
		for(final AcknowledgementPositionAcknowledgedDto ack : position.getPubXAcknowledgeds()) {
			Integer quantity = ack.getQuantity();
			if((quantityNotAcknowledged != null && quantityNotAcknowledged <= 0)
				|| (quantitySkip != null && quantity != null && quantity <= quantitySkip)) {
				if(quantitySkip != null && quantity != null && quantitySkip >= quantity) {
					quantitySkip -= quantity;
				}
				continue;
			} else if(quantitySkip != null && quantity != null && quantitySkip < quantity) {
				quantity -= quantitySkip;
				quantitySkip = 0;
			}
			productStatus = OrderLineProductStatus.fromCode(ack.getIndustryCode());

			// Fall back to the line item status code if the industry code
			// gives no product status
			if(productStatus == null) {
				productStatus = OrderLineProductStatus.fromCode(ack.getLineItemStatusCode());
			}

			if(ack.isAcknowledged()) {
				// The sum is capped at the quantity still unacknowledged on this line (see
				// addValue).
				quantityAcknowledged = addValue(quantityAcknowledged, quantity, quantityNotAcknowledged);
				if(productStatus == null) {
					// An acknowledged ack whose codes give no product status falls back to AC.
					productStatus = OrderLineProductStatus.AC;
				}
			}

			if(ack.isShipping()) {
				quantityAcknowledgedShipping = addValue(quantityAcknowledgedShipping, quantity, quantityNotAcknowledged);
				// Adding 0 turns a null bucket into 0, so after any counted ack all three bucket
				// quantities are non-null. The ship notice cap later adds the shipping and
				// backordered buckets.
				quantityAcknowledgedBackordered = addValue(quantityAcknowledgedBackordered, 0);
				quantityAcknowledgedCanceled = addValue(quantityAcknowledgedCanceled, 0);
				processingStatusShipped = OrderLineProcessingStatus.PROGRESS;
				productStatusShipped = productStatus;
			} else if(ack.isBackorder()) {
				quantityAcknowledgedShipping = addValue(quantityAcknowledgedShipping, 0);
				quantityAcknowledgedBackordered = addValue(quantityAcknowledgedBackordered, quantity,
					quantityNotAcknowledged);
				quantityAcknowledgedCanceled = addValue(quantityAcknowledgedCanceled, 0);
				processingStatusBackordered = OrderLineProcessingStatus.BACKORDERED;
				productStatusBackordered = productStatus;
				orderLine.setExpectedShippingDateBackordered(ack.getShipDate());
			} else {
				quantityAcknowledgedShipping = addValue(quantityAcknowledgedShipping, 0);
				quantityAcknowledgedBackordered = addValue(quantityAcknowledgedBackordered, 0);
				quantityAcknowledgedCanceled = addValue(quantityAcknowledgedCanceled, quantity,
					quantityNotAcknowledged);
				processingStatusCanceled = OrderLineProcessingStatus.NOT_SUPPLIED;
				productStatusCanceled = productStatus;
			}

			// Later acks of the same position see a smaller remaining quantity, and at zero they
			// are skipped.
			if(quantity != null && quantityNotAcknowledged != null) {
				quantityNotAcknowledged -= quantity;
			}
		}

		// A product status already stored for the shipped part takes precedence over the one
		// derived from these acks.
		if(orderLine.getProductStatusShipped() != null) {
			productStatus = orderLine.getProductStatusShipped();
		}

		return OrderLineUtil.createProcessingStatusInfoSetter(productStatus, productStatusShipped,
			processingStatusShipped, quantityAcknowledgedShipping, productStatusBackordered,
			processingStatusBackordered, quantityAcknowledgedBackordered, productStatusCanceled,
			processingStatusCanceled, quantityAcknowledgedCanceled);
	}

	private AcknowledgementInfoSetter createAcknowledgementInfoSetter(final OrderLine orderLine,
		String acknowledgedmentNr, Calendar acknowledgementDate, final List<AcknowledgementPositionAcknowledgedDto> list) {
		// A different acknowledgement number from an earlier document turns the stored number into
		// "".
		acknowledgedmentNr = EntityUtil
			.restrictLength(setValueOrEmpty(orderLine.getAcknowledgementNr(), acknowledgedmentNr), 50);

		// Falls back to now only when neither the document nor the line carries a date.
		if(acknowledgementDate == null && orderLine.getShippingDate() == null) {
			acknowledgementDate = CalendarUtil.getNow();
		}

		Calendar expectedShippingDateBackordered = null;
		// The first non-null ship date among the backorder acks is used.
		for(final AcknowledgementPositionAcknowledgedDto ack : list) {
			final Integer quantity = ack.getQuantity();
			if(ack.isBackorder() && expectedShippingDateBackordered == null) {
				expectedShippingDateBackordered = ack.getShipDate();
			}
		}

		return OrderLineUtil.createAcknowledgementInfoSetter(acknowledgedmentNr, acknowledgementDate,
			expectedShippingDateBackordered);
	}

	/**
	 * Creates the price info setter for an order line or another document
	 * position. Order lines overwrite the prices, other positions calculate
	 * them.
	 *
	 * @param position
	 *            Order-line or acknowledgement position.
	 * @return A new {@link PricesInfoSetter} for the given position.
	 */
	private PricesInfoSetter createPriceInfoSetter(final AbstractBusinessTransactionPositionDto position) {
		PricesInfoSetter priceInfoSetter;
		// Order lines take the given prices as they are; all other positions compute them.
		if(position instanceof OrderLineDto) {
			priceInfoSetter = OrderLineUtil.createPricesInfoSetterOverwriting(
				position.getCurrencyCode(),
				position.getPrice(),
				null,
				position.getPriceList(),
				position.getPriceListType(),
				position.getDiscount()
			);
		} else {
			priceInfoSetter = OrderLineUtil.createPricesInfoSetterCalculating(
				position.getCurrencyCode(),
				position.getPrice(),
				null,
				position.getPriceList(),
				position.getPriceListType(),
				position.getDiscount()
			);
		}
		return priceInfoSetter;
	}


	private void updateOrderInformationFromShipNotice(final PositionHolder<OrderLine> orderLines,
		final String poNumber, final String shippingNoticeNr, final String packagingSlipNr,
		final Calendar shippingDate, final List<ShipNoticePositionDto> positions) {

		for(final ShipNoticePositionDto position : positions) {
			DocumentService.processAllOrderLines(orderLines, poNumber, position.getQuantityOrdered(),
				position.getQuantityShipped(), position, (orderLine, quantitySkip) -> {
					orderLine.setUpdatedAt(CalendarUtil.getNow());

					final ShippingInfoSetter shippingInfoSetter = createShippingInfoSetter(orderLine,
						shippingNoticeNr, packagingSlipNr, shippingDate, position.getPackagingNrs());

					final ProcessingStatusInfoSetter processingStatusInfoSetter = createProcessingStatusInfoSetterFromShipNotice(position, quantitySkip);

					OrderLineUtil.setLineFields(orderLine, shippingInfoSetter, processingStatusInfoSetter);
				});
		}
	}

	private ProcessingStatusInfoSetter createProcessingStatusInfoSetterFromShipNotice(final ShipNoticePositionDto position, Integer quantitySkip) {
		Integer quantity = position.getQuantityShipped();
		// Example: 5 shipped with a skip of 2 counts 3 for this line.
		if(quantitySkip != null && quantity != null && quantitySkip < quantity) {
			quantity -= quantitySkip;
		}
		final Integer quantityShipped = quantity;

		return orderLine -> {
			// Cap for the shipped total: the sum of acknowledged shipping and backordered if both
			// are set, otherwise whichever one is set; with neither, the total is not capped.
			Integer maxQuantityShipped = null;
			if(orderLine.getQuantityAcknowledgedShipping() != null
				&& orderLine.getQuantityAcknowledgedBackordered() != null) {
				maxQuantityShipped = orderLine.getQuantityAcknowledgedShipping()
					+ orderLine.getQuantityAcknowledgedBackordered();
			} else if(orderLine.getQuantityAcknowledgedShipping() != null) {
				maxQuantityShipped = orderLine.getQuantityAcknowledgedShipping();
			} else if(orderLine.getQuantityAcknowledgedBackordered() != null) {
				maxQuantityShipped = orderLine.getQuantityAcknowledgedBackordered();
			}

			orderLine.setQuantityShipped(addValue(orderLine.getQuantityShipped(),
				quantityShipped, maxQuantityShipped));

			// The status only moves forward to SHIPPED, compared by enum ordinal, and a later
			// status is kept. The threshold is the quantity acknowledged for shipping, not the
			// ordered quantity.
			if(orderLine.getQuantityShipped() != null && orderLine.getQuantityAcknowledgedShipping() != null
				&& orderLine.getQuantityShipped() >= orderLine.getQuantityAcknowledgedShipping()
				&& ((orderLine.getProcessingStatus() == null)
					|| orderLine.getProcessingStatus().ordinal() < OrderLineProcessingStatus.SHIPPED.ordinal())) {
				orderLine.setProcessingStatus(OrderLineProcessingStatus.SHIPPED);
			}
		};
	}

	private ShippingInfoSetter createShippingInfoSetter(final OrderLine orderLine, String shippingNoticeNr,
		String packagingSlipNr, Calendar shippingDate, final String packagingNr) {
		// Packaging numbers accumulate on the line itself, comma separated and cut to 250
		// characters, e.g. "P1" then "P2" gives "P1,P2". Repeated numbers are appended again.
		if(StringUtils.isNotBlank(packagingNr)) {
			if(StringUtils.isBlank(orderLine.getPackagingNrs())) {
				orderLine.setPackagingNrs(EntityUtil.restrictLength(packagingNr, 250));
			} else {
				orderLine.setPackagingNrs(
					EntityUtil.restrictLength(orderLine.getPackagingNrs() + ',' + packagingNr, 250));
			}
		}
		// Conflicting slip or notice numbers across documents become "" (see setValueOrEmpty); the
		// result is cut to 50 characters.
		packagingSlipNr = EntityUtil.restrictLength(setValueOrEmpty(orderLine.getPackagingSlipNr(), packagingSlipNr), 50);
		shippingNoticeNr = EntityUtil
			.restrictLength(setValueOrEmpty(orderLine.getShippingNoticeNr(), shippingNoticeNr), 50);
		if(orderLine.getShippingDate() == null) {
			shippingDate = CalendarUtil.getNow();
		}

		return OrderLineUtil.createShippingInfoSetter(shippingNoticeNr, shippingDate, null, null,
			packagingSlipNr, packagingNr);
	}

	private void updateOrderInformationFromInvoice(final PositionHolder<OrderLine> orderLines,
		final String poNumber, final String invoiceNr, final Calendar invoiceDate,
		final Calendar shippingDate, final List<InvoicePositionDto> positions) {

		for(final InvoicePositionDto position : positions) {
			DocumentService.processAllOrderLines(orderLines, poNumber, position.getQuantityOrdered(),
				position.getQuantityInvoiced(), position, (orderLine, quantitySkip) -> {
					orderLine.setUpdatedAt(CalendarUtil.getNow());

					final ShippingInfoSetter shippingInfoSetter = createShippingInfoSetter(orderLine,
						null, null, shippingDate, null);

					final InvoiceInfoSetter invoiceInfoSetter = createInvoiceInfoSetter(orderLine, invoiceNr,
						invoiceDate);

					final ProcessingStatusInfoSetter processingStatusInfoSetter = createProcessingStatusInfoSetterFromInvoice(position, quantitySkip);

					OrderLineUtil.setLineFields(orderLine, shippingInfoSetter, invoiceInfoSetter, processingStatusInfoSetter);
				});
		}
	}

	private ProcessingStatusInfoSetter createProcessingStatusInfoSetterFromInvoice(final InvoicePositionDto position, Integer quantitySkip) {
		Integer quantity = position.getQuantityInvoiced();
		if(quantitySkip != null && quantity != null && quantitySkip < quantity) {
			quantity -= quantitySkip;
		}
		final Integer quantityInvoiced = quantity;

		return orderLine -> {
			// The invoiced total is capped at the shipped quantity; if nothing is recorded as
			// shipped, it is not capped.
			orderLine.setQuantityInvoiced(addValue(orderLine.getQuantityInvoiced(),
				quantityInvoiced, orderLine.getQuantityShipped()));
			// Same forward-only rule as for SHIPPED: COMPLETED is set once invoiced reaches the
			// quantity acknowledged for shipping.
			if(orderLine.getQuantityInvoiced() != null && orderLine.getQuantityAcknowledgedShipping() != null
				&& orderLine.getQuantityInvoiced() >= orderLine.getQuantityAcknowledgedShipping()
				&& ((orderLine.getProcessingStatus() == null)
					|| orderLine.getProcessingStatus().ordinal() < OrderLineProcessingStatus.COMPLETED.ordinal())) {
				orderLine.setProcessingStatus(OrderLineProcessingStatus.COMPLETED);
			}
		};
	}

	private InvoiceInfoSetter createInvoiceInfoSetter(final OrderLine orderLine,
		String invoiceNr, Calendar invoiceDate) {
		invoiceNr = EntityUtil.restrictLength(setValueOrEmpty(orderLine.getInvoiceNr(), invoiceNr), 50);
		if(orderLine.getInvoiceDate() == null) {
			invoiceDate = CalendarUtil.getNow();
		}
		return OrderLineUtil.createInvoiceInfoSetter(invoiceNr, invoiceDate);
	}

	/**
	 * Adds order restrictions to the given restriction list
	 *
	 * @param root
	 *            The root entity
	 * @param cb
	 *            The Criteria builder to build the restrictions
	 * @param restrictions
	 *            Collection to add the restrictions on
	 * @param retailerMailbox
	 *            Mailbox to filter on the retailerMailbox.id of the order
	 * @param supplierMailbox
	 *            Mailbox to filter on the supplierMailbox.id of the order
	 * @param orderReference
	 *            Reference to filter on the orderKey
	 * @param orderDateFrom
	 *            If not null, fetches only order-lines with an order date
	 *            greater than or equal to orderDateFrom
	 * @param orderDateTo
	 *            If not null, fetches only order-lines with an order date less
	 *            than or equal to orderDateTo
	 */
	private void addOrderRestrictions(final From<?, Order> root, final CriteriaBuilder cb,
		final List<Predicate> restrictions, final Mailbox retailerMailbox,
		final Mailbox supplierMailbox, final String orderReference,
		final Calendar orderDateFrom, final Calendar orderDateTo) {

		if(retailerMailbox != null) {
			restrictions.add(cb.equal(root.get(Order_.retailerMailbox)
				.get(AbstractPersistentObject_.id), retailerMailbox.getId()));
		}

		if(supplierMailbox != null) {
			restrictions.add(cb.equal(root.get(Order_.supplierMailbox)
				.get(AbstractPersistentObject_.id), supplierMailbox.getId()));
		}

		if(StringUtils.isNotBlank(orderReference)) {
			restrictions.add(cb.equal(root.get(Order_.orderKey), orderReference));
		}

		if(orderDateFrom != null) {
			restrictions.add(cb.greaterThanOrEqualTo(root.get(Order_.orderDate), orderDateFrom));
		}

		if(orderDateTo != null) {
			restrictions.add(cb.lessThanOrEqualTo(root.get(Order_.orderDate), orderDateTo));
		}
	}

	/**
	 * Adds order restrictions to the given restriction list
	 *
	 * @param root
	 *            The root entity
	 * @param cb
	 *            The Criteria builder to build the restrictions
	 * @param restrictions
	 *            Collection to add the restrictions on
	 * @param orderRetailerReference
	 *            Reference to filter on the orderRetailerRef of the order
	 */
	private void addOrderRetailerRestrictions(final From<?, Order> root, final CriteriaBuilder cb,
		final List<Predicate> restrictions, final String orderRetailerReference) {

		if(StringUtils.isNotBlank(orderRetailerReference)) {
			restrictions.add(cb.equal(root.get(Order_.orderRetailerRef), orderRetailerReference));
		}
	}

	/**
	 * Adds order line restrictions to the given restriction list
	 *
	 * @param root
	 *            The root entity
	 * @param cb
	 *            The Criteria builder to build the restrictions
	 * @param restrictions
	 *            Collection to add the restrictions on
	 * @param isbn
	 *            Isbn to filter on the productId.productId of the order line
	 * @param orderLineReference
	 *            Reference to filter on the orderLineKey of the order line
	 */
	private void addOrderLineRestrictions(final From<?, OrderLine> root, final CriteriaBuilder cb,
		final List<Predicate> restrictions, final String isbn, final String orderLineReference) {

		if(StringUtils.isNotBlank(isbn)) {
			restrictions.add(cb.equal(root.get(OrderLine_.productId)
				.get(ProductId_.productId), isbn));
		}

		if(StringUtils.isNotBlank(orderLineReference)) {
			restrictions.add(cb.equal(root.get(OrderLine_.orderLineKey), orderLineReference));
		}
	}

	/**
	 * Adds order line restrictions to the given restriction list
	 *
	 * @param root
	 *            The root entity
	 * @param cb
	 *            The Criteria builder to build the restrictions
	 * @param restrictions
	 *            Collection to add the restrictions on
	 * @param orderLineRetailerReference
	 *            Reference to filter on the orderLineRetailerRef of the order
	 *            line
	 */
	private void addOrderLineRetailerRestrictions(final From<?, OrderLine> root, final CriteriaBuilder cb,
		final List<Predicate> restrictions, final String orderLineRetailerReference) {

		if(StringUtils.isNotBlank(orderLineRetailerReference)) {
			restrictions.add(cb.equal(root.get(OrderLine_.orderLineRetailerRef),
				orderLineRetailerReference));
		}
	}

	/**
	 * Returns empty if existingValue is already set and newValue is set and does
	 * not match existingValue. Returns the trimmed newValue if existingValue is
	 * null. Returns existingValue if newValue is blank or matches it.
	 *
	 * @param existingValue
	 *            Existing value
	 * @param newValue
	 *            New value
	 * @return String as described in the documentation above
	 */
	private String setValueOrEmpty(final String existingValue, final String newValue) {
		String result;
		// Two different non-blank values collapse to "", and "" then stays because it is non-null
		// and differs from any later value. Examples: null and " A " gives "A"; "A" and "A" gives
		// "A"; "A" and "B" gives "".
		if(StringUtils.isBlank(newValue) || newValue.trim().equals(existingValue)) {
			result = existingValue;
		} else {
			if(existingValue == null) {
				result = newValue.trim();
			} else {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Adds newValue to existingValue. If one of the values is null, the other
	 * one is returned.
	 *
	 * @param existingValue
	 *            Existing quantity value
	 * @param newValue
	 *            New quantity value
	 * @return Sum of existingValue and newValue.
	 */
	private Integer addValue(final Integer existingValue, final Integer newValue) {
		return addValue(existingValue, newValue, null);
	}

	/**
	 * Adds newValue to existingValue. If one of the values is null, the other
	 * one is returned.
	 *
	 * @param existingValue
	 *            Existing quantity value
	 * @param newValue
	 *            New quantity value
	 * @param maxAllowedValue
	 *            If maxAllowedValue is not null and the integer addition
	 *            existingValue + newValue is greater than maxAllowedValue,
	 *            maxAllowedValue is returned instead.
	 * @return Sum of existingValue and newValue.
	 */
	private Integer addValue(final Integer existingValue, final Integer newValue, final Integer maxAllowedValue) {
		Integer result;
		// The cap is checked before the null handling and treats a null existing value as 0.
		// Examples: existing 4, new 3, max 5 gives 5; existing null, new 3, max 5 gives 3; both
		// null gives null. A null newValue never triggers the cap.
		if(maxAllowedValue != null && newValue != null
			&& (existingValue == null ? 0 : existingValue.intValue()) + newValue.intValue() > maxAllowedValue) {
			result = maxAllowedValue;
		} else if(existingValue == null) {
			result = newValue;
		} else if(newValue == null) {
			result = existingValue;
		} else {
			result = existingValue.intValue() + newValue.intValue();
		}
		return result;
	}
}
