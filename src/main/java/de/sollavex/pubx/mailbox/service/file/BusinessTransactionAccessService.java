/*
 * Loads business transactions by reading an interchange's stored file through FileService and
 * passing the stream to a format-specific loader. Loaders sit in a map keyed by
 * BusinessTransactionFileFormat, which setFileLoadServices fills at injection. A format with no
 * registered loader makes any lookup throw InvalidConfigurationException. When an order belongs to
 * a SPLIT transaction or interchange, the result can be rebuilt as an OrderRoutedDto carrying
 * per-position routing data from OrderLineRoutingRepository. Storage and IO failures are rethrown
 * as BusinessTransactionStorageException; the class also hands out raw interchange streams and can
 * mark an interchange as retrieved.
 */
package de.sollavex.pubx.mailbox.service.file;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.pubx.client.interchange.processor.InterchangeProcessor;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.file.upload.FileLoadBaseService;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeStatusService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.OrderPositionRoutedDto;
import de.sollavex.pubx.model.dto.OrderRoutedDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.OrderLineRouting;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.repository.OrderLineRoutingRepository;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessTransactionAccessService {

	private static final Logger LOGGER = LoggerFactory.getLogger(BusinessTransactionAccessService.class);

	/**
	 * Timers for the single-transaction load, the whole-file load and the per-transaction load
	 * with routing; the stop calls sit after the try blocks, so they run only when loading
	 * completes without an exception.
	 */
	private static final MeasuredSection MEASURED_SECTION_BUSINESSTRANSACTION_LOAD = new MeasuredSection("pubx.businessTransaction.loadTransaction");
	private static final MeasuredSection MEASURED_SECTION_BUSINESSTRANSACTIONS_LOAD = new MeasuredSection("pubx.businessTransaction.loadTransactions");
	private static final MeasuredSection MEASURED_SECTION_BUSINESSTRANSACTIONS_WITH_ROUTING_LOAD = new MeasuredSection("pubx.businessTransaction.loadTransactionsWithRouting");

	private final InterchangeService interchangeService;
	private final TransactionService transactionService;
	private final InterchangeStatusService interchangeStatusService;
	private final InterchangeProcessor interchangeProcessor;
	private final FileService fileService;
	private final OrderLineRoutingRepository orderLineRoutingRepository;

	/**
	 * Filled only by setFileLoadServices. It holds one loader per format, and a later loader
	 * reporting the same format replaces the earlier one.
	 */
	private final Map<BusinessTransactionFileFormat, FileLoadBaseService> fileLoadServices = new HashMap<>();

	public BusinessTransactionAccessService(final InterchangeService interchangeService, final TransactionService transactionService, final InterchangeStatusService interchangeStatusService,
			@Qualifier("remote") final InterchangeProcessor interchangeProcessor, final FileService fileService, final OrderLineRoutingRepository orderLineRoutingRepository) {
		this.interchangeService = interchangeService;
		this.transactionService = transactionService;
		this.interchangeStatusService = interchangeStatusService;
		this.interchangeProcessor = interchangeProcessor;
		this.fileService = fileService;
		this.orderLineRoutingRepository = orderLineRoutingRepository;
	}

	/**
	 * Runs in its own read-only transaction. Routing is added only when the flag is true, the
	 * loaded object is an AbstractOrderDto and the transaction's order status is SPLIT. For
	 * example, flag true with an order in any other status returns the plain loaded DTO; a blank
	 * interchange file id yields null, and the instanceof check lets that null pass through
	 * unchanged.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	public BusinessTransaction loadBusinessTransactionById(final String transactionId, final boolean showOrderRoutingInfoIfPresent) throws BusinessTransactionException {

		Transaction transaction = transactionService.findById(transactionId);

		BusinessTransaction businessTransaction = loadBusinessTransactionByTransaction(transaction);

		OrderStatus orderStatus = transaction.getOrderStatus();
		boolean addOrderRoutingInfo = showOrderRoutingInfoIfPresent && businessTransaction instanceof AbstractOrderDto && OrderStatus.SPLIT.equals(orderStatus);
		if (addOrderRoutingInfo) {
			businessTransaction = addRoutingInfo((AbstractOrderDto) businessTransaction, transactionId);
		}

		return businessTransaction;
	}

	/**
	 * Loads all business transactions for the given interchange file
	 * 
	 * @param interchangeId
	 * @param addOrderRoutingInfo - true if information about the order routing should be added to the return value
	 * @return All business transactions present in the specified interchange
	 * @throws BusinessTransactionException
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	public List<BusinessTransaction> loadBusinessTransactionsByInterchange(final String interchangeId, final boolean addOrderRoutingInfo) throws BusinessTransactionException {

		// The routing path parses the file once per transaction; the other path parses the whole
		// file in a single pass and needs a FileLoadService loader.
		if (addOrderRoutingInfo) {
			return loadBusinessTransactionsWithRoutingInfo(interchangeId);
		} else {
			return loadBusinessTransactionsWithoutRoutingInfo(interchangeId);
		}
	}

	/**
	 * Returns an immutable empty list when the interchange is not found or has no file id. It
	 * returns a new, possibly empty ArrayList when the interchange exists, even if it has no
	 * transactions.
	 */
	private List<BusinessTransaction> loadBusinessTransactionsWithRoutingInfo(final String interchangeId) throws BusinessTransactionException {
		List<BusinessTransaction> result = Collections.emptyList();
		Interchange interchange = interchangeService.findById(interchangeId);

		if (interchange != null && interchange.getFileId() != null) {
			BusinessTransactionFileFormat fileFormat = interchange.getDocumentType().getFileFormat();
			// The loader is resolved before any transaction is read, so a missing loader fails
			// before storage is touched.
			FileLoadBaseService fileLoadService = getFileLoadBaseService(fileFormat);

			MEASURED_SECTION_BUSINESSTRANSACTIONS_WITH_ROUTING_LOAD.start();

			result = new ArrayList<>();

			List<Transaction> transactions = transactionService.findByInterchangeId(interchangeId);
			if (transactions != null && !transactions.isEmpty()) {
				for (Transaction transaction : transactions) {
					// A fresh stream is opened for every transaction because building one
					// transaction consumes the stream. Try-with-resources closes each stream
					// before the next iteration, so n transactions mean n reads of the same file.
					try (InputStream inputStream = fileService.retrieveInputStreamForInterchange(interchange.getFileDirectory(), interchange.getFileId())) {

						BusinessTransaction businessTransaction = (BusinessTransaction) fileLoadService.buildBusinessTransaction(transaction, inputStream);

						// The routing decision here uses the interchange's status, whereas
						// loadBusinessTransactionById uses the transaction's order status.
						boolean split = InterchangeStatus.SPLIT.equals(interchange.getInterchangeStatus());
						if (businessTransaction instanceof AbstractOrderDto && split) {
							businessTransaction = addRoutingInfo((AbstractOrderDto) businessTransaction, transaction.getId());
						}
						result.add(businessTransaction);
					} catch (StorageException | IOException ex) {
						// The first transaction that fails aborts the whole list; transactions
						// already built are discarded with the exception.
						LOGGER.error("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
						throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
					}
				}
			}
			MEASURED_SECTION_BUSINESSTRANSACTIONS_WITH_ROUTING_LOAD.stop();
		}

		return result;
	}

	/**
	 * Hands the whole file to a FileLoadService in one pass, which splits it into transactions
	 * itself. getFileLoadService throws InvalidConfigurationException if the format's loader is
	 * only a FileLoadBaseService.
	 */
	public List<BusinessTransaction> loadBusinessTransactionsWithoutRoutingInfo(String interchangeId) throws BusinessTransactionException {
		// Stays as the immutable empty list when the interchange is missing or has no file id.
		List<BusinessTransaction> result = Collections.emptyList();
		Interchange interchange = interchangeService.findById(interchangeId);

		if (interchange != null && interchange.getFileId() != null) {
			BusinessTransactionFileFormat fileFormat = interchange.getDocumentType().getFileFormat();
			FileLoadService fileLoadService = getFileLoadService(fileFormat);

			MEASURED_SECTION_BUSINESSTRANSACTIONS_LOAD.start();

			try (InputStream inputStream = fileService.retrieveInputStreamForInterchange(interchange.getFileDirectory(), interchange.getFileId())) {

				result = fileLoadService.buildBusinessTransactions(inputStream);

			} catch (StorageException | IOException ex) {
				LOGGER.error("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
				throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
			}
			MEASURED_SECTION_BUSINESSTRANSACTIONS_LOAD.stop();
		}

		return result;
	}

	/**
	 * Opens the file of the given interchange and, if requested, marks the interchange as retrieved
	 * and triggers the download notification.
	 * 
	 * @param interchange
	 * @param retrievedBy - the system that retrieved the interchange
	 * @param markAsRetrieved - true if the interchange should be marked as retrieved
	 * @return the input stream of the interchange file
	 * @throws StorageException if the file could not be read
	 */
	@Transactional
	public InputStream retrieveInputStreamForInterchangeRetrievment(Interchange interchange, TargetSystem retrievedBy, boolean markAsRetrieved) throws StorageException {
		// The stream is opened before any status change, so a missing file never marks the
		// interchange as retrieved. The caller owns the returned stream and must close it.
		InputStream result = fileService.retrieveInputStreamForInterchange(interchange.getFileDirectory(), interchange.getFileId());

		// A null stream from storage counts as a read failure and is logged and rethrown as
		// StorageException. With markAsRetrieved false, the stream is returned with no side
		// effects.
		if (result != null) {
			if (markAsRetrieved) {
				// The status update comes first; the download notification is sent only if
				// retrieveInterchange returns without throwing.
				interchangeStatusService.retrieveInterchange(interchange.getId(), retrievedBy);

				interchangeProcessor.triggerInterchangeDownloaded(interchange.getId());
			}
		} else {
			LOGGER.error("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory());
			throw new StorageException("Error reading file '{}' from directory '{}'.", new Serializable[] { interchange.getFileId(), interchange.getFileDirectory() });
		}

		return result;
	}

	public InputStream retrieveInputStreamForInterchange(String interchangeFileDirectory, String interchangeFileId) throws StorageException {
		return fileService.retrieveInputStreamForInterchange(interchangeFileDirectory, interchangeFileId);
	}

	/**
	 * Returns null when the interchange's file id is blank. A null stream is turned into an
	 * IOException inside the try block, so it reaches the same wrapping as a real read error. Both
	 * cases end as BusinessTransactionStorageException, but only the StorageException branch logs.
	 */
	private BusinessTransaction loadBusinessTransactionByTransaction(final Transaction transaction) throws BusinessTransactionException {
		BusinessTransaction result = null;

		LOGGER.info("loadDocument for transaction id {}", transaction.getId());

		MEASURED_SECTION_BUSINESSTRANSACTION_LOAD.start();

		Interchange interchange = transaction.getInterchange();

		if (StringUtils.isNotBlank(interchange.getFileId())) {
			try (InputStream inputStream = fileService.retrieveInputStreamForInterchange(interchange.getFileDirectory(), interchange.getFileId())) {
				if (inputStream != null) {
					result = getFileLoadBaseService(interchange.getDocumentType().getFileFormat()).buildBusinessTransaction(transaction, inputStream);
				} else {
					throw new IOException("File for interchange with file id '" + interchange.getFileId() + "' not found.");
				}
			} catch (IOException ex) {
				throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
			} catch (StorageException ex) {
				LOGGER.error("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
				throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
			}
		}

		MEASURED_SECTION_BUSINESSTRANSACTION_LOAD.stop();

		return result;
	}

	/**
	 * Copies the order's properties into a new OrderRoutedDto, then builds one routed position per
	 * source position in the same order. Each position is matched by the source transaction id and
	 * its line number. Positions without a routing record get only the copied position fields. The
	 * routing fields are set before the position copy, so a readable property on the position with
	 * the same name would overwrite them.
	 */
	private OrderRoutedDto addRoutingInfo(final AbstractOrderDto<?> order, final String transactionId) {
		// copy base fields
		OrderRoutedDto orderRoutedDto = new OrderRoutedDto();
		BeanUtils.copyProperties(order, orderRoutedDto);

		// copy order positions
		List<? extends OrderLineDto> orderPositions = order.getTransactionPositions();
		// New positions are appended to the list this getter returns, so the getter must return
		// the DTO's own mutable list; otherwise the routed order ends up without positions.
		List<OrderPositionRoutedDto> routedPositions = orderRoutedDto.getTransactionPositions();
		for (int i = 0; i < orderPositions.size(); i++) {
			OrderLineDto position = orderPositions.get(i);
			// One repository query per position, so an order with 50 lines issues 50 lookups.
			OrderLineRouting routing = orderLineRoutingRepository.findOrderLineRoutingBySourceTransactionIdAndSourceOrderLineNr(transactionId, position.getLineNr());
			OrderPositionRoutedDto routingPosition = new OrderPositionRoutedDto();

			if (routing != null) {
				routingPosition.setRoutingId(routing.getId());
				routingPosition.setRoutingStatus(routing.getRoutingStatus());
				OrderLine orderLine = routing.getOrderLine();
				// A routing record without an order line leaves the routed order id and order line
				// id unset, but still carries its id, status and supplier id.
				if (orderLine != null) {
					routingPosition.setRoutedOrderId(orderLine.getOrder().getId());
					routingPosition.setRoutedOrderLineId(orderLine.getId());
				}
				routingPosition.setRoutedSupplierId(routing.getSupplierId());
			}

			// The "addData" property is excluded from the copy, so routed positions never carry
			// it.
			BeanUtils.copyProperties(position, routingPosition, "addData");

			routedPositions.add(routingPosition);
		}

		return orderRoutedDto;
	}

	/**
	 * Optional injection: if no FileLoadBaseService beans exist, the setter is not invoked and the
	 * map stays empty, so every lookup later throws InvalidConfigurationException.
	 */
	@Autowired(required = false)
	public void setFileLoadServices(final List<FileLoadBaseService<?>> fileLoadServices) {
		for (FileLoadBaseService<?> fileLoadService : fileLoadServices) {
			this.fileLoadServices.put(fileLoadService.getSupportedBusinessTransactionFileFormat(), fileLoadService);
		}
	}

	/**
	 * Resolves the loader for a format or throws InvalidConfigurationException; it never returns
	 * null.
	 */
	protected FileLoadBaseService<?> getFileLoadBaseService(final BusinessTransactionFileFormat fileFormat) {
		FileLoadBaseService<?> result = fileLoadServices.get(fileFormat);

		if (result == null) {
			LOGGER.error("Missing FileLoadService for file format '{}'", fileFormat);
			throw new InvalidConfigurationException("Missing FileLoadService for file format '{}'", new Serializable[] { fileFormat });
		}

		return result;
	}

	protected FileLoadService getFileLoadService(BusinessTransactionFileFormat fileFormat) {

		FileLoadBaseService<?> fileLoadService = getFileLoadBaseService(fileFormat);
		// Whole-file loading needs the FileLoadService subtype; a format whose loader only builds
		// single transactions is rejected here.
		if (!(fileLoadService instanceof FileLoadService)) {
			LOGGER.error("Method 'loadBusinessTransactionsWithoutRoutingInfo' should only be called for file formats supporting FileLoadService interface and not '{}'.", fileFormat);
			throw new InvalidConfigurationException("Method 'loadBusinessTransactionsWithoutRoutingInfo' should only be called for file formats supporting FileLoadService interface and not '{}'.",
					new Serializable[] { fileFormat });
		}

		return (FileLoadService) fileLoadService;
	}
}
