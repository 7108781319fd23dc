/*
 * Recomputes the order status of purchase-order transactions from the acknowledgement, shipping
 * and invoice transactions filed under the same normalized PO number, retailer and supplier
 * mailbox names and order date. A caller can start from one PO, or from a non-PO transaction to
 * recompute every PO it references. Each PO goes through the overload that opens its own
 * transaction, called through the self reference. One document cache is shared across the POs of a
 * run. Status is rebuilt from an early state by running the acknowledgement, shipping and invoice
 * stages in that order, and it is written and announced to the status service only when it differs
 * from the stored value.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.service.document.DocumentService;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionStatusService;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.entity.TransactionPONumber;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.OrderStatus;

import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnBean(TransactionStatusService.class)
public class DocumentOrderStatusService {
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentOrderStatusService.class);

	/**
	 * Per-PO working set. It holds the ids of the related non-PO transactions grouped by business
	 * type, plus a caller-owned map of loaded documents keyed by transaction id.
	 */
	private static class TransactionHolder {
		/**
		 * Owned by the caller and only added to here, so documents loaded while handling one PO
		 * are reused for later POs in the same run.
		 */
		private final Map<String, BusinessTransaction> cache;
		/**
		 * Iteration follows insertion order, because both LinkedHashMap and LinkedHashSet are
		 * used.
		 */
		private final Map<BusinessTransactionType, Set<String>> map;

		public TransactionHolder(final Map<String, BusinessTransaction> cache) {
			map = new LinkedHashMap<>();
			this.cache = cache;
		}

		public TransactionHolder(final List<TransactionPONumber> nonPoTransactionNumbers,
				final Map<String, BusinessTransaction> cache) {
			// Groups the matching non-PO transactions once, so each stage can ask for its ids by
			// type.
			map = groupNonPoTransactionsByBusinessTransactionType(nonPoTransactionNumbers);
			this.cache = cache;
		}

		public void add(final String transactionId, final BusinessTransactionType type) {
			getDocumentIdsByType(type).add(transactionId);
		}

		public void add(final List<TransactionPONumber> nonPoTransactionNumbers) {
			for (Map.Entry<BusinessTransactionType, Set<String>> entry : groupNonPoTransactionsByBusinessTransactionType(nonPoTransactionNumbers)
					.entrySet()) {
				getDocumentIdsByType(entry.getKey()).addAll(entry.getValue());
			}
		}

		/**
		 * Get-or-create. A missing type stores and returns an empty set, so adds always land in
		 * the map and callers never see null.
		 */
		public Set<String> getDocumentIdsByType(final BusinessTransactionType type) {
			Set<String> result;
			result = map.get(type);
			if (result == null) {
				result = new LinkedHashSet<>();
				map.put(type, result);
			}
			return result;
		}

		public boolean hasDocumentIdsOfType(final BusinessTransactionType type) {
			return !getDocumentIdsByType(type).isEmpty();
		}

		/**
		 * Widens the lookup for later stages. INVOICE returns acknowledgement, shipping and
		 * invoice ids, SHIPPING returns acknowledgement and shipping ids, and any other type
		 * returns only its own ids. Completeness checks for a stage therefore also see the earlier
		 * documents.
		 */
		public Set<String> getDocumentIdsForType(final BusinessTransactionType type) {
			Set<String> result;
			result = new LinkedHashSet<>();

			BusinessTransactionType[] typesToToAdd;
			if (BusinessTransactionType.INVOICE.equals(type)) {
				typesToToAdd = new BusinessTransactionType[] { BusinessTransactionType.ACKNOWLEDGEMENT,
						BusinessTransactionType.SHIPPING, type };
			}
			else if (BusinessTransactionType.SHIPPING.equals(type)) {
				typesToToAdd = new BusinessTransactionType[] { BusinessTransactionType.ACKNOWLEDGEMENT, type };
			}
			else {
				typesToToAdd = new BusinessTransactionType[] { type };
			}

			for (var typeToAdd : typesToToAdd) {
				result.addAll(getDocumentIdsByType(typeToAdd));
			}

			return result;
		}

		public BusinessTransaction getTransaction(final String transactionId) {
			return cache.get(transactionId);
		}

		public void putTransaction(final String transactionId, final BusinessTransaction result) {
			cache.put(transactionId, result);
		}

		/**
		 * Groups by the transaction type of each entry's document type. A transaction id repeated
		 * under one type is kept once.
		 */
		private Map<BusinessTransactionType, Set<String>> groupNonPoTransactionsByBusinessTransactionType(
				final List<TransactionPONumber> otherNonPoTransactions) {
			Map<BusinessTransactionType, Set<String>> result;
			Set<String> set;
			BusinessTransactionType type;

			result = new LinkedHashMap<>();
			for (TransactionPONumber otherNonPoTransaction : otherNonPoTransactions) {
				type = otherNonPoTransaction.getDocumentType().getTransactionType();
				set = result.get(type);
				if (set == null) {
					set = new LinkedHashSet<>();
					result.put(type, set);
				}

				set.add(otherNonPoTransaction.getTransactionId());
			}

			return result;
		}
	}

	private final DocumentService documentService;
	private final BusinessTransactionAccessService businessTransactionAccessService;
	private final TransactionService transactionService;
	private final TransactionStatusService transactionStatusService;

	/**
	 * Calls made through this field reach the container bean rather than the raw instance, so the
	 * REQUIRES_NEW transaction on the two-argument calculateOrderStatus takes effect. A plain
	 * self-call would skip the transactional proxy.
	 */
	@Autowired
	private DocumentOrderStatusService self;

	public DocumentOrderStatusService(final DocumentService documentService,
			final BusinessTransactionAccessService businessTransactionAccessService,
			final TransactionService transactionService, final TransactionStatusService transactionStatusService) {
		// Gives self a usable value when the object is built outside the container. Field
		// injection then overwrites it.
		this.self = this;
		this.documentService = documentService;
		this.businessTransactionAccessService = businessTransactionAccessService;
		this.transactionService = transactionService;
		this.transactionStatusService = transactionStatusService;
	}

	/**
	 * a PO is uploaded -- calculate all relevant states
	 * @param transactionId
	 */
	public void calculateOrderStatus(final String transactionId) {
		long startTime, endTime;
		int countPOs, countNonPOs;
		Map<String, BusinessTransaction> cache;

		cache = new LinkedHashMap<>();
		startTime = System.currentTimeMillis();
		// Goes through self so that this PO is handled in a new transaction.
		self.calculateOrderStatus(transactionId, cache);
		endTime = System.currentTimeMillis();

		countPOs = 1;
		// Counts every cached document except the PO itself. For example, a PO plus three loaded
		// related documents leaves a cache of size 4 and logs 3.
		countNonPOs = cache.size() - 1;
		LOGGER.info("Calculated status of {} POs connected to {} transactions in {} ms", countPOs, countNonPOs,
				endTime - startTime);
	}

	/**
	 * recalculate the states of all POs referenced by the given transaction
	 * @param transactionId
	 */
	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void calculateReferencedOrderStatus(final String transactionId) {
		Transaction transaction;
		long startTime, endTime;
		int countPOs, countNonPOs;
		Map<String, BusinessTransaction> cache;

		startTime = System.currentTimeMillis();
		transaction = transactionService.findById(transactionId);
		// Does nothing for an unknown id, for a transaction with no document type, and for
		// CONFIRMATION transactions.
		if (transaction != null //
				&& transaction.getDocumentType() != null //
				&& transaction.getDocumentType().getTransactionType() != BusinessTransactionType.CONFIRMATION) {
			cache = new LinkedHashMap<>();

			Set<String> relatedPOs = transaction.getRelatedPOTransactionIds();
			// Each PO runs in its own new transaction, but all of them share one cache. A document
			// referenced by several of these POs is loaded only once.
			for (String poId : relatedPOs) {
				self.calculateOrderStatus(poId, cache);
			}
			endTime = System.currentTimeMillis();

			countPOs = relatedPOs.size();
			// Assumes every PO was cached along with its documents. With two POs and five cache
			// entries, this logs 3 related transactions.
			countNonPOs = cache.size() - countPOs;
			LOGGER.info("Calculated status of {} POs connected to {} transactions in {} ms", countPOs, countNonPOs,
					endTime - startTime);
		}
	}

	/**
	 * a PO is uploaded -- calculate all relevant states
	 * @param transactionId
	 */
	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void calculateOrderStatus(final String transactionId, final Map<String, BusinessTransaction> cache) {
		Transaction transaction;
		String poNumberAllocator, poNumberConsumer, poNumber, orderDate;
		List<TransactionPONumber> nonPoTransactionNumbers;

		transaction = transactionService.findById(transactionId);

		poNumberAllocator = null;
		// Prefers the name on the linked mailbox entity and falls back to the stored mailbox name
		// when no entity is linked. The same rule applies to the supplier side below.
		if (transaction.getInterchange().getRetailerMailbox() != null) {
			poNumberAllocator = transaction.getInterchange().getRetailerMailbox().getMailboxName();
		}
		else {
			poNumberAllocator = transaction.getInterchange().getRetailerMailboxName();
		}

		poNumberConsumer = null;
		if (transaction.getInterchange().getSupplierMailbox() != null) {
			poNumberConsumer = transaction.getInterchange().getSupplierMailbox().getMailboxName();
		}
		else {
			poNumberConsumer = transaction.getInterchange().getSupplierMailboxName();
		}

		poNumber = transaction.getPurchaseOrderNumber();
		orderDate = transaction.getOrderDate();
		// check if conditions are ok to calculate status
		if (transaction.getDocumentType() != null //
				&& BusinessTransactionType.ORDER.equals(transaction.getDocumentType().getTransactionType()) //
				&& StringUtils.isNotBlank(poNumberAllocator) //
				&& StringUtils.isNotBlank(poNumberConsumer) //
				&& StringUtils.isNotBlank(poNumber)) {
			// Trimmed and upper-cased with the project default locale before the lookup. " po-1 "
			// and "PO-1" therefore find the same related documents.
			poNumberAllocator = poNumberAllocator.trim().toUpperCase(Constants.DEFAULT_LOCALE);
			poNumberConsumer = poNumberConsumer.trim().toUpperCase(Constants.DEFAULT_LOCALE);
			poNumber = poNumber.trim().toUpperCase(Constants.DEFAULT_LOCALE);

			nonPoTransactionNumbers = transactionService.findAllNonPOByPurchaseOrderNumber(poNumber, poNumberAllocator,
					poNumberConsumer, orderDate);
			recalcOrderStatus(transaction, nonPoTransactionNumbers, cache);
		}
	}

	/**
	 * Works out the new status in memory and stores it on the passed entity only if it changed.
	 * Without related documents, the only change made is NONE to NEW.
	 */
	protected void recalcOrderStatus(final Transaction poTransaction,
			final List<TransactionPONumber> nonPoTransactionNumbers, final Map<String, BusinessTransaction> cache) {
		String poTransactionId;
		OrderStatus status;
		TransactionHolder holder;
		Set<String> poaTransactionIds;
		Iterable<Transaction> poas;

		poTransactionId = poTransaction.getId();
		status = poTransaction.getOrderStatus();
		if (nonPoTransactionNumbers != null && !nonPoTransactionNumbers.isEmpty()) {
			// Rebuilds from scratch rather than continuing from the stored value. NONE and NEW
			// restart at NEW, and every other stored value restarts at VIEWED. A PO stored as
			// SHIPPED is therefore re-derived from VIEWED through all three stages.
			if (status != OrderStatus.NONE && status != OrderStatus.NEW) {
				status = OrderStatus.VIEWED;
			}
			else {
				status = OrderStatus.NEW;
			}

			// A new holder per PO, backed by the shared document cache.
			holder = new TransactionHolder(nonPoTransactionNumbers, cache);
			status = calculateOrderStatus(poTransactionId, status, holder,
					BusinessTransactionType.ACKNOWLEDGEMENT);
			// Copies the upload time of each related acknowledgement's interchange onto the PO.
			// The helper keeps the latest of them.
			if (status == OrderStatus.ACKNOWLEDGED || status == OrderStatus.ACKNOWLEDGED_PARTIALLY
					|| status == OrderStatus.COMPLETE) {
				poaTransactionIds = holder.getDocumentIdsByType(BusinessTransactionType.ACKNOWLEDGEMENT);
				poas = transactionService.findAll(poaTransactionIds);
				for (Transaction poa : poas) {
					setAcknowledgedDateIfAck(poTransaction, status, poa.getInterchange().getUploadedAt());
				}
			}

			// The order matters because each stage only acts on the states the previous stage can
			// produce. Running invoice before shipping would see the acknowledgement result, not
			// the shipping one.
			status = calculateOrderStatus(poTransactionId, status, holder, BusinessTransactionType.SHIPPING);
			status = calculateOrderStatus(poTransactionId, status, holder, BusinessTransactionType.INVOICE);
		}
		else {
			if (status == OrderStatus.NONE) {
				status = OrderStatus.NEW;
			}
		}

		// Enum identity comparison. When nothing changed, the PO is not touched and no status
		// notification is sent.
		if (status != poTransaction.getOrderStatus()) {
			poTransaction.setOrderStatus(status);
			transactionStatusService.triggerTransactionStatus(poTransactionId, status);
		}
	}

	/**
	 * Returns false when the PO could not be loaded or when no ids exist for the widened type set.
	 * Otherwise it passes every document that loaded to the document service's completeness check
	 * for the given target status.
	 */
	private boolean checkHasCompleteDocumentsOfType(final OrderDto orderDto, final OrderStatus checkedStatus,
			final TransactionHolder cache, final BusinessTransactionType nonPoTransactionType) {
		boolean result;
		Set<String> nonPoTransactionIds;
		List<BusinessTransaction> nonPoDocuments;
		BusinessTransaction document;

		result = false;
		nonPoTransactionIds = cache.getDocumentIdsForType(nonPoTransactionType);
		if (orderDto != null && nonPoTransactionIds != null && !nonPoTransactionIds.isEmpty()) {
			nonPoDocuments = new ArrayList<>();
			for (String nonPoTransactionId : nonPoTransactionIds) {
				// Documents that fail to load are left out instead of aborting the check.
				// Completeness is then judged on the rest.
				document = buildBusinessTransaction(nonPoTransactionId, cache);
				if (document != null) {
					nonPoDocuments.add(document);
				}
			}

			result = documentService.checkIsComplete(orderDto, nonPoDocuments, checkedStatus);
		}

		return result;
	}

	/**
	 * Cache-first loader. Only non-null results are stored, so a failed or empty load is attempted
	 * again on the next request for the same id.
	 */
	private BusinessTransaction buildBusinessTransaction(final String transactionId, final TransactionHolder cache) {
		BusinessTransaction result;

		result = cache.getTransaction(transactionId);
		if (result == null) {
			try {
				result = businessTransactionAccessService.loadBusinessTransactionById(transactionId, false);
				if (result != null) {
					cache.putTransaction(transactionId, result);
				}
			} catch (BusinessTransactionException e) {
				// The load error is logged and null is returned. Callers treat null as a missing
				// document.
				LOGGER.error("Unable to load transaction {}: {}", transactionId, e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Runs one stage of the status machine, chosen by nonPoTransactionType. The type flags make
	 * only one of the three blocks below able to change the result. If no ids exist for that exact
	 * type, the incoming status is returned unchanged.
	 */
	private OrderStatus calculateOrderStatus(final String poTransactionId, final OrderStatus status,
			final TransactionHolder cache, final BusinessTransactionType nonPoTransactionType) {
		boolean isAcknowledgement;
		boolean isNotYetCompleteAcknowledgement;
		boolean isCompleteAcknowledgement;
		boolean isShippingNotice;
		boolean isNotYetCompleteShipping;

		boolean isInvoice;
		boolean isNotYetCompleteInvoice;

		OrderDto po;

		OrderStatus result;

		result = status;
		try {
			if (cache.hasDocumentIdsOfType(nonPoTransactionType)) {
				// The PO is loaded through the same cache. A loaded object that is not an OrderDto
				// throws in the cast and lands in the catch below.
				po = (OrderDto) buildBusinessTransaction(poTransactionId, cache);

				// Processing continues with a null PO. Every completeness check then returns
				// false, so a NEW order with acknowledgements becomes ACKNOWLEDGED_PARTIALLY.
				if (po == null) {
					LOGGER.error(
							"OrderDto was not found in transaction with id '{}'. Check the transactionSetControlNumbers!",
							poTransactionId);
				}

				isAcknowledgement = BusinessTransactionType.ACKNOWLEDGEMENT.equals(nonPoTransactionType);
				isNotYetCompleteAcknowledgement = Set
						.of(OrderStatus.NEW, OrderStatus.VIEWED, OrderStatus.ACKNOWLEDGED_PARTIALLY)
						.contains(result);
				// Example: from VIEWED, acknowledgements that are complete against ACKNOWLEDGED
				// but not against COMPLETE give ACKNOWLEDGED. If they are not complete against
				// ACKNOWLEDGED, the result is ACKNOWLEDGED_PARTIALLY.
				if (isNotYetCompleteAcknowledgement && isAcknowledgement) {
					isCompleteAcknowledgement = checkHasCompleteDocumentsOfType(po, OrderStatus.ACKNOWLEDGED, cache,
							nonPoTransactionType);
					if (isCompleteAcknowledgement) {
						if (checkHasCompleteDocumentsOfType(po, OrderStatus.COMPLETE, cache, nonPoTransactionType)) {
							result = OrderStatus.COMPLETE;
						}
						else {
							result = OrderStatus.ACKNOWLEDGED;
						}
					}
					else {
						result = OrderStatus.ACKNOWLEDGED_PARTIALLY;
					}
				}

				isShippingNotice = BusinessTransactionType.SHIPPING.equals(nonPoTransactionType);
				isNotYetCompleteShipping = Set
						.of(OrderStatus.ACKNOWLEDGED, OrderStatus.SHIPPED_PARTIALLY, OrderStatus.INVOICED_SHIPPED)
						.contains(result);
				if (isNotYetCompleteShipping && isShippingNotice) {
					// An order that is already INVOICED_SHIPPED and whose shipments are complete
					// drops to INVOICED_PARTIALLY. If it fails both checks it becomes
					// SHIPPED_PARTIALLY, and if it passes only the INVOICED_SHIPPED check it stays
					// as it is.
					if (result == OrderStatus.INVOICED_SHIPPED) {
						if (checkHasCompleteDocumentsOfType(po, OrderStatus.SHIPPED, cache, nonPoTransactionType)) {
							result = OrderStatus.INVOICED_PARTIALLY;
						}
						else if (!checkHasCompleteDocumentsOfType(po, OrderStatus.INVOICED_SHIPPED, cache,
								nonPoTransactionType)) {
							result = OrderStatus.SHIPPED_PARTIALLY;
						}
					}
					else if (checkHasCompleteDocumentsOfType(po, OrderStatus.SHIPPED, cache, nonPoTransactionType)) {
						result = OrderStatus.SHIPPED;
					}
					else {
						result = OrderStatus.SHIPPED_PARTIALLY;
					}
				}

				isInvoice = BusinessTransactionType.INVOICE.equals(nonPoTransactionType);
				isNotYetCompleteInvoice = Set.of(OrderStatus.ACKNOWLEDGED, OrderStatus.SHIPPED_PARTIALLY,
						OrderStatus.SHIPPED, OrderStatus.INVOICED_PARTIALLY, OrderStatus.INVOICED_SHIPPED)
						.contains(result);
				// During the invoice stage, isNotYetCompleteShipping is recomputed from the
				// incoming status. The last branch therefore fires only from SHIPPED or
				// INVOICED_PARTIALLY. For example, ACKNOWLEDGED with incomplete invoices stays
				// ACKNOWLEDGED, while SHIPPED becomes INVOICED_PARTIALLY.
				if (isNotYetCompleteInvoice && isInvoice) {
					if (checkHasCompleteDocumentsOfType(po, OrderStatus.COMPLETE, cache, nonPoTransactionType)) {
						result = OrderStatus.COMPLETE;
					}
					else if (checkHasCompleteDocumentsOfType(po, OrderStatus.INVOICED_SHIPPED, cache,
							nonPoTransactionType)) {
						result = OrderStatus.INVOICED_SHIPPED;
					}
					else if (!isNotYetCompleteShipping) { // update to INVOICED_PARTIALLY if shipping is complete
						result = OrderStatus.INVOICED_PARTIALLY;
					}
				}
			}
		} catch (RuntimeException ex) {
			LOGGER.error("Unable to calculate or update status of transaction {}. {}", poTransactionId,
					ExceptionUtils.getRootCauseMessage(ex), ex);
		}

		return result;
	}

	/**
	 * Treats every OrderStatus constant declared at or after ACKNOWLEDGED_PARTIALLY as
	 * acknowledged, so it depends on the enum's declaration order. A stored date is replaced only
	 * by a later one. With two acknowledgements uploaded at different times, the later time stays
	 * whatever order they are visited in.
	 */
	private void setAcknowledgedDateIfAck(final Transaction poTransaction, final OrderStatus status,
			final Calendar acknowledgeDate) {
		if (acknowledgeDate != null //
				&& status != null //
				&& status.ordinal() >= OrderStatus.ACKNOWLEDGED_PARTIALLY.ordinal()
				&& (poTransaction.getAcknowledgedAt() == null // otherwise we keep the set key date
						|| poTransaction.getAcknowledgedAt().before(acknowledgeDate))) {
			poTransaction.setAcknowledgedAt(acknowledgeDate);
		}
	}
}
