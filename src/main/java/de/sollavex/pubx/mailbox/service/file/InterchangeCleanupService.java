/*
 * Archives received interchanges and deletes interchanges together with the rows that depend on
 * them. removeInterchange works from the leaves up: interchange-level error logs, then each
 * transaction through removeTransactionsForInterchange and removeTransaction, then the file-size
 * rows, and the interchange row last. removeTransaction either deletes a transaction's order lines
 * and their orders or only unlinks its orders, depending on deleteOrders. The two batch entry
 * points run their loop in a new transaction, so a batch commits or rolls back apart from its
 * caller.
 */
package de.sollavex.pubx.mailbox.service.file;

import de.sollavex.commons.storage.FileAccessService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeStatusService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.repository.ErrorLoggingRepository;
import de.sollavex.pubx.repository.InterchangeFileSizeRepository;
import de.sollavex.pubx.repository.InterchangeRepository;
import de.sollavex.pubx.repository.OrderLineRepository;
import de.sollavex.pubx.repository.OrderLineRoutingRepository;
import de.sollavex.pubx.repository.OrderRepository;
import de.sollavex.pubx.repository.RawDataRepository;
import de.sollavex.pubx.repository.TransactionPONumberRepository;
import de.sollavex.pubx.repository.TransactionRepository;

import jakarta.inject.Named;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InterchangeCleanupService {

	private static final Logger LOGGER = LoggerFactory.getLogger(InterchangeCleanupService.class);

	protected final InterchangeRepository interchangeRepository;
	private final TransactionRepository transactionRepository;
	private final InterchangeStatusService interchangeStatusService;
	private final InterchangeFileSizeRepository interchangeFileSizeRepository;
	private final TransactionPONumberRepository transactionPONumberRepository;
	private final OrderRepository orderRepository;
	private final OrderLineRepository orderLineRepository;
	private final OrderLineRoutingRepository orderLineRoutingRepository;
	protected final RawDataCleanupService rawDataCleanupService;
	protected final ErrorLoggingRepository errorLoggingRepository;
	@Named("fileAccessService")
	protected final FileAccessService fileAccessService;
	protected final RawDataRepository rawDataRepository;

	public InterchangeCleanupService(final InterchangeRepository interchangeRepository, final TransactionRepository transactionRepository,
			final InterchangeStatusService interchangeStatusService, final InterchangeFileSizeRepository interchangeFileSizeRepository,
			final TransactionPONumberRepository transactionPONumberRepository, final OrderRepository orderRepository,
			final OrderLineRepository orderLineRepository, final OrderLineRoutingRepository orderLineRoutingRepository,
			final RawDataCleanupService rawDataCleanupService, final ErrorLoggingRepository errorLoggingRepository,
			@Named("fileAccessService") final FileAccessService fileAccessService, final RawDataRepository rawDataRepository) {
		this.interchangeRepository = interchangeRepository;
		this.transactionRepository = transactionRepository;
		this.interchangeStatusService = interchangeStatusService;
		this.interchangeFileSizeRepository = interchangeFileSizeRepository;
		this.transactionPONumberRepository = transactionPONumberRepository;
		this.orderRepository = orderRepository;
		this.orderLineRepository = orderLineRepository;
		this.orderLineRoutingRepository = orderLineRoutingRepository;
		this.rawDataCleanupService = rawDataCleanupService;
		this.errorLoggingRepository = errorLoggingRepository;
		this.fileAccessService = fileAccessService;
		this.rawDataRepository = rawDataRepository;
	}

	/**
	 * Returns the row count reported by the repository's bulk archive. The log line calls
	 * before.getTime(), so a null cutoff fails before any query runs.
	 */
	@Transactional
	public int archiveAllReceivedInterchanges(final String receiverMailboxId, final InterchangeStatus interchangeStatus, final Calendar before) {
		LOGGER.info("archiveAllReceivedInterchanges of receiver mailbox with id {} {} before {}", receiverMailboxId, interchangeStatus, before.getTime());
		return this.interchangeRepository.archiveReceiversReceivedInterchanges(receiverMailboxId, interchangeStatus, before);
	}

	/**
	 * An unknown receiver/reference pair finds no interchange and is skipped without error.
	 * Archiving a found one is left to InterchangeStatusService, keyed by the interchange id.
	 */
	@Transactional
	public void archiveInterchange(final String receiverMailboxId, final String serviceReferenceNumber) {
		LOGGER.info("archiveInterchange {} of receiver mailbox with id {}", serviceReferenceNumber, receiverMailboxId);
		Interchange interchange = this.interchangeRepository.findOneByReceiverMailboxIdAndServiceReferenceNumber(receiverMailboxId, serviceReferenceNumber);
		if (interchange != null) {
			this.interchangeStatusService.archiveInterchange(interchange.getId());
		}
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction. A runtime exception on any id rolls back every
	 * removal in this batch, not just the failing one.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void removeInterchanges(final Iterable<String> interchangeIds) {
		for (String interchangeId : interchangeIds) {
			removeInterchange(interchangeId, false);
		}
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void removeInterchangesAndDeleteOrders(final Iterable<String> interchangeIds) {
		for (String interchangeId : interchangeIds) {
			removeInterchange(interchangeId, true);
		}
	}

	/**
	 * Has no transaction annotation of its own, so it runs inside whatever transaction the caller
	 * holds. Error logs with no transaction id are deleted outright, and the rest go through
	 * unlinkDeletedInterchange before the transaction rows they point to are handled.
	 */
	public void removeInterchange(final String interchangeId, final boolean deleteOrders) {
		this.errorLoggingRepository.deleteByInterchangeIdAndTransactionIdIsNull(interchangeId);
		this.errorLoggingRepository.unlinkDeletedInterchange(interchangeId);

		removeTransactionsForInterchange(interchangeId, deleteOrders);

		this.interchangeFileSizeRepository.deleteByInterchangeId(interchangeId);

		// The interchange row goes last, after its error logs, transactions and file-size rows are
		// gone.
		this.interchangeRepository.deleteById(interchangeId);
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void removeTransactionsForInterchange(final String interchangeId, final boolean deleteOrders) {
		List<Transaction> transactions = this.transactionRepository.findByInterchangeId(interchangeId);
		for (Transaction transaction : transactions) {
			removeTransaction(transaction.getId(), deleteOrders);
		}
	}

	/**
	 * Clears one transaction and the rows that hang off it, deleting children before the
	 * transaction row itself. With deleteOrders true, each order line loses its routings and is
	 * deleted, and the distinct orders of those lines are deleted afterwards. With false, orders
	 * are kept and only unlinked from the transaction.
	 */
	private void removeTransaction(final String transactionId, final boolean deleteOrders) {
		this.errorLoggingRepository.deleteByTransactionId(transactionId);

		if (deleteOrders) {
			// A set, so an order shared by several lines is deleted once. For example, three lines
			// of one order give a single removeOrder call.
			Set<String> orderIds = new HashSet<>();
			List<OrderLine> orderLines = this.orderLineRepository.findAllByTransactionId(transactionId);
			for (OrderLine orderLine : orderLines) {
				Order order = orderLine.getOrder();
				// Lines without an order are still deleted but add no id to the set.
				if (order != null) {
					orderIds.add(order.getId());
				}
				this.orderLineRoutingRepository.deleteByOrderLineId(orderLine.getId());
				this.orderLineRepository.deleteById(orderLine.getId());
			}

			// Orders are removed only after every line of this transaction that pointed at them
			// has been deleted.
			removeOrders(orderIds);
		} else {
			this.orderRepository.unlinkTransaction(transactionId);
		}

		// Routings sourced from this transaction, transaction references and PO numbers are
		// cleared before the transaction row is deleted.
		this.orderLineRoutingRepository.deleteBySourceTransactionId(transactionId);
		this.transactionRepository.deleteTransactionRefsById(transactionId);
		this.transactionPONumberRepository.deleteByTransactionId(transactionId);
		this.transactionRepository.deleteById(transactionId);
	}

	private void removeOrders(final Iterable<String> orderIds) {
		for (String orderId : orderIds) {
			removeOrder(orderId);
		}
	}

	private void removeOrder(final String orderId) {
		this.orderRepository.deleteById(orderId);
	}
}
