/*
 * Wraps a FileAccessService to read and write interchange and raw-data files, timing the
 * interchange and raw-data reads and retrying writes through Spring Retry.
 * updateInterchangeContent rewrites an interchange's file. It first picks a file id: a new id and
 * directory when none exists, otherwise an id that differs from the original upload. It then
 * optionally changes the document types on the interchange and matching transactions, writes the
 * content through the proxied self reference, and finally records size and receiver file name on
 * the entity. The entity changes are made inside a new transaction started for that call.
 */
package de.sollavex.pubx.mailbox.service.file;

import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.storage.FileAccessService;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.repository.TransactionRepository;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FileService {

	private static final Logger LOGGER = LoggerFactory.getLogger(BusinessTransactionAccessService.class);

	private static final MeasuredSection MEASURED_SECTION_INTERCHANGE_LOAD = new MeasuredSection("pubx.interchange.loadInputStream");
	private static final MeasuredSection MEASURED_SECTION_RAWDATA_LOAD = new MeasuredSection("pubx.rawData.loadInputStream");

	// proxied self reference so that @Retryable applies to internal calls
	@Autowired
	private FileService self = this;
	
	private final FileAccessService fileAccessService;
	private final InterchangeService interchangeService;
	private final TransactionRepository transactionRepository;

	public FileService(@Qualifier("fileAccessService") FileAccessService fileAccessService, final InterchangeService interchangeService, final TransactionRepository transactionRepository) {
		this.fileAccessService = fileAccessService;
		this.interchangeService = interchangeService;
		this.transactionRepository = transactionRepository;
	}

	public InputStream retrieveInputStreamForRawData(String rawDataFileDirectory, String rawDataFileId) throws StorageException {
		MEASURED_SECTION_RAWDATA_LOAD.start();
		InputStream result = fileAccessService.read(rawDataFileDirectory, rawDataFileId);
		MEASURED_SECTION_RAWDATA_LOAD.stop();
		return result;
	}

	/**
	 * Timed read of an interchange file; the caller must close the returned stream.
	 */
	public InputStream retrieveInputStreamForInterchange(String interchangeFileDirectory, String interchangeFileId) throws StorageException {
		MEASURED_SECTION_INTERCHANGE_LOAD.start();
		InputStream result = fileAccessService.read(interchangeFileDirectory, interchangeFileId);
		MEASURED_SECTION_INTERCHANGE_LOAD.stop();
		return result;
	}

	/**
	 * Same read as above but without timing, for files that are not tied to an interchange or raw
	 * data.
	 */
	public InputStream read(String fileDirectory, String fileId) throws StorageException {
		return fileAccessService.read(fileDirectory, fileId);
	}

	public long fetchSize(String fileDirectory, String fileId) throws StorageException {
		return fileAccessService.fetchSize(fileDirectory, fileId);
	}

	/**
	 * Loads the content of the specified interchange file as String.
	 * 
	 * @param interchangeFileDirectory
	 * @param interchangeFileId
	 * @return the complete file content as String or <code>null</code> if the file does not exist or could not be read.
	 */
	public String loadInterchangeContentAsString(String interchangeFileDirectory, String interchangeFileId) {

		// Remains null unless the whole file is read and decoded as UTF-8. Storage errors, IO
		// errors and a missing stream are all logged and swallowed rather than thrown.
		String content = null;

		try (InputStream is = retrieveInputStreamForInterchange(interchangeFileDirectory, interchangeFileId)) {
			if (is != null) {
				content = IOUtils.toString(is, StandardCharsets.UTF_8);
			} else {
				LOGGER.error("Unable to read content of interchange with file id '{}'", interchangeFileId);
			}
		} catch (StorageException | IOException ex) {
			LOGGER.error("Unable to read content of interchange with file id '{}'", interchangeFileId, ex);
		}

		return content;
	}

	/**
	 * With the defaults, the write is attempted up to 3 times in total, 1000 ms apart. Because the
	 * multiplier is 0, the delay does not grow between attempts. Retry only takes effect when the
	 * call goes through the Spring proxy.
	 */
	@Retryable(maxAttemptsExpression = "${fileAccessService.retryProperties.maxRetryAttempts:3}", listeners = "loggingRetryListener", backoff = @Backoff(delayExpression = "${fileAccessService.retryProperties.delay:1000}", maxDelayExpression = "${fileAccessService.retryProperties.maxDelay:0}", multiplierExpression = "${fileAccessService.retryProperties.multiplier:0}"))
	public void writeInterchange(String interchangeFileDirectory, String interchangeFileId, String content) throws StorageException {
		fileAccessService.write(interchangeFileDirectory, interchangeFileId, content);
	}

	@Retryable(maxAttemptsExpression = "${fileAccessService.retryProperties.maxRetryAttempts:3}", listeners = "loggingRetryListener", backoff = @Backoff(delayExpression = "${fileAccessService.retryProperties.delay:1000}", maxDelayExpression = "${fileAccessService.retryProperties.maxDelay:0}", multiplierExpression = "${fileAccessService.retryProperties.multiplier:0}"))
	public void write(String fileDirectory, String fileId, InputStream inputStream) throws StorageException {
		fileAccessService.write(fileDirectory, fileId, inputStream);
	}

	/**
	 * Passes null for receiver file name and source document type, which leaves both unchanged on
	 * the interchange.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void updateInterchangeContent(String interchangeId, String newContent, DocumentType newDocumentType) throws BusinessTransactionException {
		updateInterchangeContent(interchangeId, newContent, null, newDocumentType, null);
	}

	/**
	 * Steps run in order: choose the file id, update the document types, write the content, then
	 * record size and receiver file name. A write failure throws after the id and types have
	 * already been changed on the entity.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void updateInterchangeContent(String interchangeId, String newContent, String newReceiverFilename, DocumentType newDocumentType, DocumentType newSourceDocumentType)
			throws BusinessTransactionException {

		Interchange interchange = interchangeService.findById(interchangeId);

		// An interchange without a file id gets a freshly created id and directory. An existing id
		// is only adjusted so that the original upload is not overwritten.
		if (StringUtils.isBlank(interchange.getFileId())) {
			interchange.setFileId(InterchangeService.createFileId(interchange));
			interchange.setFileDirectory(InterchangeService.createFileDirectory(interchange));
		} else {
			updateInterchangeFileId(interchange);
		}

		if (newDocumentType != null) {
			// The interchange always takes the new type; its transactions follow only under the
			// condition stated below.
			interchange.setDocumentType(newDocumentType);

			List<Transaction> transactions = transactionRepository.findByInterchangeId(interchangeId);
			for (Transaction transaction : transactions) {
				// only transactions without a known document type or with the same transaction type are updated
				if (transaction.getDocumentType() == null || transaction.getDocumentType() == DefaultDocumentType.UNKNOWN
						|| transaction.getDocumentType().getTransactionType() == newDocumentType.getTransactionType()) {
					transaction.setDocumentType(newDocumentType);
				}
			}
		}

		if (newSourceDocumentType != null) {
			interchange.setSourceDocumentType(newSourceDocumentType);
		}

		try {
			// Retries are exhausted before the StorageException reaches this catch and is wrapped.
			self.writeInterchange(interchange.getFileDirectory(), interchange.getFileId(), newContent);
		} catch (StorageException ex) {
			throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(), interchange.getFileDirectory(), ex);
		}

		// Stores the string's character count, not its encoded byte length; for example, "Müller"
		// gives 6 although it takes 7 bytes in UTF-8.
		interchange.setFileSize(newContent.length());
		if (StringUtils.isNotBlank(newReceiverFilename)) {
			interchange.setReceiverFileName(newReceiverFilename);
		}
	}

	/**
	 * Updates the FileId of the interchange so that it is different from the originalFileId.
	 */
	public void updateInterchangeFileId(Interchange interchange) {
		// Appends "_mod" only while the id still equals the original id. For example, "abc" with
		// original "abc" becomes "abc_mod", and a second call leaves "abc_mod" unchanged, so later
		// edits overwrite the same modified file. The directory is not changed, and a null file id
		// would fail here.
		String fileId = interchange.getFileId();
		if (fileId.equals(interchange.getFileOriginalId())) {
			fileId = fileId + "_mod";
			interchange.setFileId(fileId);
		}
	}
}
