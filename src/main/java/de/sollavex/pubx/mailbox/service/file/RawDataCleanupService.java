/*
 * Deletes raw-data rows after first detaching the interchanges and error logs that refer to them.
 * removeRawDatas wraps a batch in its own transaction; removeRawData does the steps for one id
 * inside the caller's transaction.
 */
package de.sollavex.pubx.mailbox.service.file;

import de.sollavex.pubx.repository.ErrorLoggingRepository;
import de.sollavex.pubx.repository.InterchangeRepository;
import de.sollavex.pubx.repository.RawDataRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RawDataCleanupService {

	private static final Logger LOGGER = LoggerFactory.getLogger(RawDataCleanupService.class);

	protected final ErrorLoggingRepository errorLoggingRepository;
	protected final RawDataRepository rawDataRepository;
	private final InterchangeRepository interchangeRepository;

	public RawDataCleanupService(final ErrorLoggingRepository errorLoggingRepository, final RawDataRepository rawDataRepository, final InterchangeRepository interchangeRepository) {
		this.errorLoggingRepository = errorLoggingRepository;
		this.rawDataRepository = rawDataRepository;
		this.interchangeRepository = interchangeRepository;
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction, and a runtime exception on any id rolls back
	 * the whole batch.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void removeRawDatas(final Iterable<String> rawDataIds) {
		for (String rawDataId : rawDataIds) {
			removeRawData(rawDataId);
		}
	}

	/**
	 * Order matters here. Interchanges are unlinked first, then error logs tied to neither an
	 * interchange nor a transaction are deleted, and the remaining ones are unlinked, so the
	 * raw-data row is deleted last.
	 */
	public void removeRawData(final String rawDataId) {
		this.interchangeRepository.unlinkRawData(rawDataId);

		this.errorLoggingRepository.deleteByRawDataIdAndInterchangeIdIsNullAndTransactionIdIsNull(rawDataId);
		this.errorLoggingRepository.unlinkDeletedRawData(rawDataId);

		this.rawDataRepository.deleteById(rawDataId);
	}
}
