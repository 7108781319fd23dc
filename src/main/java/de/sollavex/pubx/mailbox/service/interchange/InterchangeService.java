/*
 * Finds, creates and saves Interchange entities. createInterchange and createInterchangeByRawData
 * both start from createInterchangeObject, which draws the next service reference number from the
 * sequence repository. createInterchange also assigns retailer and supplier, sets the directory
 * and saves. The raw-data path uses an unknown document type and no receiver, adds file ids and
 * the raw-data link, and returns the object unsaved.
 */
package de.sollavex.pubx.mailbox.service.interchange;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.repository.InterchangeRepository;
import de.sollavex.pubx.repository.InterchangeSequenceRepository;

import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class InterchangeService {

	private static final Logger LOGGER = LoggerFactory.getLogger(InterchangeService.class);

	private final InterchangeRepository interchangeRepository;
	private final InterchangeSequenceRepository interchangeSequenceRepository;

	public Page<Interchange> findAll(final Specification<Interchange> spec, final PageRequest pageable) {
		return this.interchangeRepository.findAll(spec, pageable);
	}

	public Iterable<Interchange> findAll(final Iterable<String> ids) {
		return this.interchangeRepository.findAllById(ids);
	}

	public Interchange findById(final String id) {
		return this.interchangeRepository.findInterchangeById(id);
	}

	/**
	 * Returns the first CREATED interchange for the retailer, supplier, document type and source,
	 * or null. Only the first list element is checked. If it was created more than two days before
	 * now, the result is null; for example, one created three days ago fails the check.
	 */
	public Interchange findInterchangeWaitingForDelivery(final Mailbox retailerMailbox, final Mailbox supplierMailbox, final DocumentType documentType,
			final SourceSystem source) {
		Interchange result = null;
		List<Interchange> interchanges = this.interchangeRepository
				.findAllByRetailerMailboxAndSupplierMailboxAndDocumentTypeAndSourceAndInterchangeStatus(retailerMailbox, supplierMailbox, documentType, source,
						InterchangeStatus.CREATED);
		if (!interchanges.isEmpty()) {
			result = interchanges.get(0);
			if (CalendarUtil.getNowAnd(Calendar.DATE, -2).after(result.getCreatedAt())) {
				// Ignore interchanges created more than 2 days ago
				result = null;
			}
		}
		return result;
	}

	/**
	 * The directory is set before the single save call. The saved instance returned by the
	 * repository is what the caller gets back.
	 */
	public Interchange createInterchange(final Mailbox senderMailbox, final Mailbox receiverMailbox, final DocumentType documentType,
			final SourceSystem sourceSystem, final Calendar uploadedAt) {
		Interchange interchange = createInterchangeObject(senderMailbox, receiverMailbox, documentType, sourceSystem, uploadedAt);

		fillRetailerSupplierMailboxes(interchange);

		String fileDirectory = createFileDirectory(interchange);
		interchange.setFileDirectory(fileDirectory);

		interchange = save(interchange);

		return interchange;
	}

	/**
	 * No retailer/supplier assignment and no save happen here, so the returned entity is not yet
	 * persisted.
	 */
	public Interchange createInterchangeByRawData(final RawData rawData) {
		Interchange interchange = createInterchangeObject(rawData.getSenderMailbox(), null, DefaultDocumentType.UNKNOWN, rawData.getSource(),
				rawData.getUploadedAt());

		String fileId = createFileId(interchange);
		interchange.setFileId(fileId);
		// A fresh interchange starts with its original file id equal to its file id.
		interchange.setFileOriginalId(interchange.getFileId());

		String fileDirectory = createFileDirectory(interchange);
		interchange.setFileDirectory(fileDirectory);

		interchange.setRawData(rawData);
		interchange.setFileSize(rawData.getFileSize());

		return interchange;
	}

	public Interchange save(final Interchange interchange) {
		return this.interchangeRepository.save(interchange);
	}

	/**
	 * Builds the current time in DIRECTORY_INTERCHANGE_FILE_ID_DATE_FORMAT, then a dash, then the
	 * interchange id as it is at call time.
	 */
	public static String createFileId(final Interchange interchange) {
		StringBuilder fileId = new StringBuilder(Constants.DIRECTORY_INTERCHANGE_FILE_ID_DATE_FORMAT.format(ZonedDateTime.now()));
		fileId.append('-');
		fileId.append(interchange.getId());
		return fileId.toString();
	}

	/**
	 * Yields "interchanges/" plus the current time in
	 * DIRECTORY_INTERCHANGE_FILE_DIRECTORY_DATE_FORMAT. The folder follows the clock at creation,
	 * not uploadedAt.
	 */
	public static String createFileDirectory(final Interchange interchange) {
		StringBuilder result = new StringBuilder();

		result.append("interchanges");
		result.append("/");
		result.append(Constants.DIRECTORY_INTERCHANGE_FILE_DIRECTORY_DATE_FORMAT.format(ZonedDateTime.now()));

		return result.toString();
	}

	/**
	 * A null document type falls into the non-order branch. In both branches a missing mailbox
	 * keeps the name already stored on the interchange instead of a mailbox name.
	 */
	public static void fillRetailerSupplierMailboxes(final Interchange interchange) {
		if ((interchange.getDocumentType() != null) && BusinessTransactionType.ORDER.equals(interchange.getDocumentType().getTransactionType())) {
			// Der Sender ist der Retailer, der Empfaenger der Supplier
			interchange.setRetailerMailbox(interchange.getSenderMailbox());
			if (interchange.getRetailerMailbox() != null) {
				interchange.setRetailerMailboxName(interchange.getRetailerMailbox().getMailboxName());
			} else {
				interchange.setRetailerMailboxName(interchange.getSenderMailboxName());
			}
			interchange.setSupplierMailbox(interchange.getReceiverMailbox());
			if (interchange.getSupplierMailbox() != null) {
				interchange.setSupplierMailboxName(interchange.getSupplierMailbox().getMailboxName());
			} else {
				interchange.setSupplierMailboxName(interchange.getReceiverMailboxName());
			}
		} else {
			// Der Empfaenger ist der Retailer, der Sender der Supplier
			interchange.setRetailerMailbox(interchange.getReceiverMailbox());
			if (interchange.getRetailerMailbox() != null) {
				interchange.setRetailerMailboxName(interchange.getRetailerMailbox().getMailboxName());
			} else {
				interchange.setRetailerMailboxName(interchange.getReceiverMailboxName());
			}
			interchange.setSupplierMailbox(interchange.getSenderMailbox());
			if (interchange.getSupplierMailbox() != null) {
				interchange.setSupplierMailboxName(interchange.getSupplierMailbox().getMailboxName());
			} else {
				interchange.setSupplierMailboxName(interchange.getSenderMailboxName());
			}
		}
	}

	private Interchange createInterchangeObject(final Mailbox senderMailbox, final Mailbox receiverMailbox, final DocumentType documentType,
			final SourceSystem sourceSystem, final Calendar uploadedAt) {
		Interchange interchange = new Interchange();

		// Service reference number, zero-padded to 18 digits
		long serviceRef = this.interchangeSequenceRepository.nextServiceReferenceNumber();
		StringBuilder sbuf = new StringBuilder();
		// %018d sets a minimum width. For example, 42 becomes "000000000000000042", and a value
		// with more than 18 digits is kept whole.
		try (Formatter fmt = new Formatter(sbuf).format("%018d", serviceRef)) {
			interchange.setServiceReferenceNumber(sbuf.toString());
		}

		// Set business related data
		interchange.setSource(sourceSystem);
		interchange.setDocumentType(documentType);
		interchange.setSourceDocumentType(documentType);
		interchange.setUploadedAt(uploadedAt);

		// The sender mailbox is dereferenced, so it must not be null. The receiver is optional and
		// its fields stay unset when absent.
		interchange.setSenderMailboxName(senderMailbox.getMailboxName());
		interchange.setSenderMailbox(senderMailbox);

		if (receiverMailbox != null) {
			interchange.setReceiverMailboxName(receiverMailbox.getMailboxName());
			interchange.setReceiverMailbox(receiverMailbox);
		}

		return interchange;
	}
}
