/*
 * Rebuilds the monthly statistic rows of one StatisticDataType from a per-type source repository.
 * getStatisticsCalculationStartDate picks the first date to recalculate, and
 * calculateStatisticsDataForMonth handles one month in a new transaction. That method pulls
 * aggregated records, and importStatisticData updates or inserts each one after working out its
 * direction, billing mailbox and retailer-supplier account. For ORDER, a StatisticDataHolder loads
 * all stored currency rows of a key group at once, and rows no incoming record claims are deleted.
 * The type-to-repository map is filled by setter injection, and the list of unresolved pairs grows
 * across every call until printUnknownBillingEDIPairs logs it.
 */
package de.sollavex.pubx.mailbox.service.report;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.util.StatsCounterUpdateUtil;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.TransactionDirectionType;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;
import de.sollavex.pubx.repository.StatisticDataRepository;
import de.sollavex.pubx.repository.StatisticDataTypeRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StatisticDataService {

	private static final Logger LOGGER = LoggerFactory.getLogger(StatisticDataService.class);

	private final StatisticDataRepository statisticDataRepository;

	private final MailboxAccessService mailboxAccessService;

	/**
	 * Used to attach the account between a row's retailer and supplier mailboxes to that row.
	 */
	private final RetailerSupplierAccountRepository retailerSupplierAccountRepository;

	/** HELPER METHODS */

	private static final class StatisticDataHolder extends StatisticData {

		/**
		 * Stored rows of the current group, keyed by currency. Each row leaves the map once a
		 * record claims it, so whatever is left is deleted by cleanUpCache.
		 */
		private final Map<Currency, StatisticData> values = new HashMap<Currency, StatisticData>();

		/**
		 * Type and month stay fixed for the holder's whole life; putAll sets the other keys for
		 * each group.
		 */
		private StatisticDataHolder(final StatisticDataType type, final int month) {
			super();
			this.setType(type);
			this.setMonth(month);
		}

		/** Checks if any grouping key has changed */
		private boolean isOtherGroup(final StatisticData other) {
			// Compares type, month and the five name keys, but not currency, so records that
			// differ only in currency share one group. A fresh holder has null name keys, so the
			// first record with a non-null sender already counts as another group and triggers a
			// load.
			boolean result = true;
			result = result && this.equals(this.getType(), other.getType());
			result = result && this.getMonth() == other.getMonth();
			result = result && this.equals(this.getSenderMailboxName(), other.getSenderMailboxName());
			result = result && this.equals(this.getReceiverMailboxName(), other.getReceiverMailboxName());
			result = result && this.equals(this.getDocumentType(), other.getDocumentType());
			result = result && this.equals(this.getSource(), other.getSource());
			result = result && this.equals(this.getTarget(), other.getTarget());
			return !result;
		}

		/** Helper method for equals conditions */
		private <T> boolean equals(final T first, final T second) {
			// Null-safe equality in which two nulls count as equal.
			return (first == null && second == null) || (first != null && first.equals(second));
		}

		/** Get remaining entities to delete */
		private Collection<StatisticData> getRemaining() {
			// Copies the map before clearing it so the returned rows survive the clear.
			final Collection<StatisticData> result = new ArrayList<StatisticData>(this.values.values());
			this.values.clear();
			return result;
		}

		/** Fetch an entry from the entries */
		private StatisticData fetchWithCurrency(final Currency currencyCode) {
			// Uses remove, not get, so each stored row is claimed at most once and unclaimed rows
			// remain for deletion.
			final StatisticData result = this.values.remove(currencyCode);
			return result;
		}

		/** Store the entries of one group by currency */
		private void putAll(final StatisticData group, final List<StatisticData> entries) {
			// The keys of the incoming record, the ones the lookup used, so isOtherGroup compares
			// later records against this group even when the database holds no row of it yet.
			this.setSenderMailboxName(group.getSenderMailboxName());
			this.setReceiverMailboxName(group.getReceiverMailboxName());
			this.setDocumentType(group.getDocumentType());
			this.setSource(group.getSource());
			this.setTarget(group.getTarget());
			// A null or empty result leaves the map empty, so every record of this group is then
			// inserted as a new row.
			if (entries != null && !entries.isEmpty()) {
				final StatisticData entry = entries.get(0);
				// Type and month come from construction, not from the group, so a mismatch means
				// the query returned rows of another type or month.
				if (this.getType() != entry.getType()) {
					throw new InvalidConfigurationException("First entry doesn't match type {}: {}", this.getType(), entry);
				}
				if (this.getMonth() != entry.getMonth()) {
					throw new InvalidConfigurationException("First entry doesn't match month {}: {}", this.getMonth(), entry);
				}
				// Every row must match all group keys. Two rows with the same currency raise an
				// exception rather than one replacing the other, and a null currency takes a
				// single slot.
				for (final StatisticData e : entries) {
					if (this.isOtherGroup(e)) {
						throw new InvalidConfigurationException("Keys of entry are not matching: {}", e);
					} else {
						if (this.values.containsKey(e.getCurrencyCode())) {
							throw new InvalidConfigurationException("Duplicate entry with currency {}: {} and {}", e.getCurrencyCode(), e, this.values.get(e.getCurrencyCode()));
						} else {
							this.values.put(e.getCurrencyCode(), e);
						}
					}
				}
			}
		}

	}

	/**
	 * Lines of the form "sender (isSupplier) - receiver (isSupplier)" for skipped records; nothing
	 * in this class clears it.
	 */
	private final List<String> unknownBillingEDIPairs = new LinkedList<String>();

	/**
	 * Filled by setOrderStatusUpdateServices; for a type with no entry, both recalculation methods
	 * only log an error.
	 */
	private final Map<StatisticDataType, StatisticDataTypeRepository> statisticDataTypeRepositories = new HashMap<StatisticDataType, StatisticDataTypeRepository>();

	/** CONSTRUCTOR */

	public StatisticDataService(final StatisticDataRepository statisticDataRepository, final MailboxAccessService mailboxAccessService,
			final RetailerSupplierAccountRepository retailerSupplierAccountRepository) {
		super();
		this.statisticDataRepository = statisticDataRepository;
		this.mailboxAccessService = mailboxAccessService;
		this.retailerSupplierAccountRepository = retailerSupplierAccountRepository;
	}

	/** SERVICE METHODS */

	/** Paged search with grouping and sorting */
	public Page<StatisticData> findAllWithGrouping(final Specification<StatisticData> spec, final Map<String, Boolean> squashedCols, final PageRequest pageable) {
		return this.statisticDataRepository.findAllWithGrouping(spec, squashedCols, pageable);
	}

	/**
	 * Sums per currency for the given specification
	 *
	 * @param spec
	 *
	 */
	public Map<Currency, Number[]> getStatisticsDataSums(final Specification<StatisticData> spec) {
		return this.statisticDataRepository.getStatisticsDataSums(spec);
	}

	/* RECALCULATION */

	public Calendar getStatisticsCalculationStartDate(final StatisticDataType type, final int calculateMonthsInPast) {
		final Calendar result;

		// A missing repository makes this return null, which callers have to handle.
		final StatisticDataTypeRepository statisticDataTypeRepository = this.statisticDataTypeRepositories.get(type);
		if (statisticDataTypeRepository == null) {
			LOGGER.error("No repository for type {}", type);
			result = null;
		} else {
			LOGGER.info("Starting statistic calculation process for {}", type);

			final Calendar now = CalendarUtil.getNow();
			LOGGER.info("Now is: {}", CalendarUtil.getDisplayString(now));
			LOGGER.info("Actual month is: {}", StatsCounterUpdateUtil.getMonthCode(now));

			final Calendar lastStatisticDataDate = this.statisticDataRepository.getLastStatisticDataDate(type);
			LOGGER.info("Last statisticdata date for {} is: {}", type, CalendarUtil.getDisplayString(lastStatisticDataDate));

			final Calendar firstDate = statisticDataTypeRepository.getFirstDate();
			LOGGER.info("First date for {} is: {}", type, CalendarUtil.getDisplayString(firstDate));

			final Calendar lastDate = statisticDataTypeRepository.getLastDate();
			LOGGER.info("Last date for {} is: {}", type, CalendarUtil.getDisplayString(lastDate));

			// No stored statistics yet for this type means a full rebuild from the source's first
			// date.
			if (lastStatisticDataDate == null) {
				result = firstDate;
			} else {
				// Make sure we always recalculate a few months if we have any new data
				final Calendar timeInPast = CalendarUtil.getTodayAnd(Calendar.MONTH, -calculateMonthsInPast);
				timeInPast.set(Calendar.DATE, 1);
				// If the source data begins inside that window, the start is midnight on day 1 of
				// firstDate's month.
				if (firstDate.after(timeInPast)) {
					final Calendar firstDateMonthStart = CalendarUtil.newInstance(firstDate);
					CalendarUtil.resetTime(firstDateMonthStart);
					firstDateMonthStart.set(Calendar.DATE, 1);
					result = firstDateMonthStart;
				} else if (lastStatisticDataDate.before(timeInPast)) {
					result = lastStatisticDataDate;
				} else {
					result = timeInPast;
				}
			}
			LOGGER.info("Starting (re)calculation for {} since: {}", type, CalendarUtil.getDisplayString(result));
		}

		return result;
	}

	/* IMPORT */

	// Each month runs in its own transaction
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void calculateStatisticsDataForMonth(final StatisticDataType type, final Calendar month) {
		// Basic setup
		final int monthCode = StatsCounterUpdateUtil.getMonthCode(month);
		LOGGER.info("Running calculation for type {} and month {}", type, monthCode);

		// For a month of 17 Mar, start is the first of March and end the first of April, both from
		// getMonthStart.
		final Calendar start = this.getMonthStart(month);
		final Calendar end = this.getMonthStart(CalendarUtil.newInstanceAnd(month, Calendar.MONTH, 1));

		// One timestamp shared by every existing row updated in this run.
		final Calendar updateDate = CalendarUtil.getNow();

		final StatisticDataTypeRepository statisticDataTypeRepository = this.statisticDataTypeRepositories.get(type);
		// Non-null only for ORDER, and created even when the repository is missing; an unloaded
		// holder then deletes nothing in cleanUpCache.
		final StatisticDataHolder cache = this.createCache(type, monthCode);

		// Import
		if (statisticDataTypeRepository == null) {
			LOGGER.error("No repository for type {}", type);
		} else {
			// Clean up entries with unknown target
			this.statisticDataRepository.deleteTargetUnkown(type.name(), monthCode);

			final List<StatisticData> aggregatedStatisticDataList = statisticDataTypeRepository.findAggregatedStatisticDataBetween(monthCode, start, end);

			LOGGER.info("Getting aggregated statistic data between: {} and {} for type {}", CalendarUtil.getDisplayString(start), CalendarUtil.getDisplayString(end), type);
			LOGGER.info("Found {} aggregations for type {}", aggregatedStatisticDataList.size(), type);
			int i = 0;
			// For cached types, each change of group keys from one record to the next deletes the
			// previous group's unclaimed rows and loads the next group from the database.
			for (final StatisticData statisticData : aggregatedStatisticDataList) {
				i++;
				// Progress is logged every 100 records.
				if (i % 100 == 0) {
					LOGGER.info("Processed {} / {} for {} and type {}", i, aggregatedStatisticDataList.size(), monthCode, type);
				}
				// Force the month code of the calculated month
				statisticData.setMonth(monthCode);
				this.importStatisticData(statisticData, updateDate, cache);
			}
		}

		// Deletes the last group's unclaimed rows, which no later group switch would reach. Groups
		// that received no record at all are never loaded, so their rows are not deleted here.
		this.cleanUpCache(cache);
	}

	/**
	 * Works on a copy from CalendarUtil.newInstance, so the caller's Calendar keeps its day and
	 * time.
	 */
	public Calendar getMonthStart(final Calendar date) {
		final Calendar cal = CalendarUtil.newInstance(date);
		cal.set(Calendar.DATE, 1);
		CalendarUtil.resetTime(cal);
		return cal;
	}

	public void printUnknownBillingEDIPairs() {

		// Covers every pair collected since this service instance was created, across all months
		// and types.
		LOGGER.info("UNKNOWN BILLING EDI PAIRS ({}):", this.unknownBillingEDIPairs.size());
		for (final String line : this.unknownBillingEDIPairs) {
			LOGGER.info(line);
		}
		LOGGER.info("END UNKNOWN BILLING EDI PAIRS ({}):", this.unknownBillingEDIPairs.size());
	}

	private void importStatisticData(final StatisticData statisticData, final Calendar updateDate, final StatisticDataHolder cache) {

		// Set before the lookup so that the query and the saved row both use NONE.
		if (statisticData.getTarget() == null) {
			// Entries without target are stored as 'none'
			statisticData.setTarget(TargetSystem.NONE);
		}

		StatisticData entry = this.getEntryFromDb(statisticData, cache);

		// An unmatched record is saved as the new row itself; only an existing row gets updatedAt
		// set here, and its key fields are kept.
		if (entry == null) {
			entry = statisticData;
		} else {
			// Use the scanned data to update the existing entity
			entry.setKilocharacter(statisticData.getKilocharacter());
			entry.setCount(statisticData.getCount());
			entry.setQuantity(statisticData.getQuantity());

			entry.setQuantityPrice(statisticData.getQuantityPrice());
			entry.setQuantityPriceList(statisticData.getQuantityPriceList());

			entry.setValue(statisticData.getValue());
			entry.setValueList(statisticData.getValueList());

			entry.setUpdatedAt(updateDate);
		}

		final String senderMailboxName = entry.getSenderMailboxName();
		Mailbox sender = null;
		// A blank name skips the lookup, and an unknown name is logged; in both cases the mailbox
		// stays null.
		if (StringUtils.isNotBlank(senderMailboxName)) {
			sender = this.mailboxAccessService.findAnyMailboxByName(senderMailboxName);
			if (sender == null) {
				LOGGER.error("Sender mailbox is null: {}", senderMailboxName);
			}
		}

		final String receiverMailboxName = entry.getReceiverMailboxName();
		Mailbox receiver = null;
		if (StringUtils.isNotBlank(receiverMailboxName)) {
			receiver = this.mailboxAccessService.findAnyMailboxByName(receiverMailboxName);
			if (receiver == null) {
				LOGGER.error("Receiver mailbox is null: {}", receiverMailboxName);
			}
		}

		// When both sides are suppliers, ORDER documents go retailer to supplier. Otherwise a
		// sender that is not a retailer makes the direction supplier to retailer, a non-retailer
		// receiver makes it retailer to supplier, and two retailers fall back to supplier to
		// retailer. Example: a sender that is both supplier and retailer, a receiver that is
		// supplier only, and a non-order document give RETAILER_SUPPLIER. If neither side is a
		// supplier, an existing row keeps its stored direction.
		if (sender != null && sender.isSupplier() && receiver != null && receiver.isSupplier()) {
			if (entry.getDocumentType() != null && BusinessTransactionType.ORDER.equals(entry.getDocumentType().getTransactionType())) {
				entry.setDirection(TransactionDirectionType.RETAILER_SUPPLIER);
			} else {
				// List the other as retailer or assume that the second is the retailer as fallback
				final boolean senderIsRetailer = sender.isRetailer();
				if (!senderIsRetailer) {
					entry.setDirection(TransactionDirectionType.SUPPLIER_RETAILER);
				} else {
					final boolean receiverIsRetailer = receiver.isRetailer();
					if (!receiverIsRetailer) {
						entry.setDirection(TransactionDirectionType.RETAILER_SUPPLIER);
					} else {
						entry.setDirection(TransactionDirectionType.SUPPLIER_RETAILER);
					}
				}
			}
		} else if (sender != null && sender.isSupplier()) {
			entry.setDirection(TransactionDirectionType.SUPPLIER_RETAILER);
		} else if (receiver != null && receiver.isSupplier()) {
			entry.setDirection(TransactionDirectionType.RETAILER_SUPPLIER);
		}

		Mailbox retailerMailbox = null;
		Mailbox supplierMailbox = null;

		// The supplier side is the billing mailbox
		if (sender != null && TransactionDirectionType.SUPPLIER_RETAILER.equals(entry.getDirection())) {
			entry.setBillingMailboxName(sender.getMailboxName());
			retailerMailbox = receiver;
			supplierMailbox = sender;
		} else if (receiver != null && TransactionDirectionType.RETAILER_SUPPLIER.equals(entry.getDirection())) {
			entry.setBillingMailboxName(receiver.getMailboxName());
			retailerMailbox = sender;
			supplierMailbox = receiver;
		}

		if (retailerMailbox != null && supplierMailbox != null) {
			// The retailer's id goes first and the supplier's second; with no account found, the
			// row keeps any account id it already had.
			final RetailerSupplierAccount rsa = this.retailerSupplierAccountRepository.findRetailerSupplierAccountBySupplierMailboxId(retailerMailbox.getId(), supplierMailbox.getId());
			if (rsa != null) {
				entry.setRetailerSupplierAccountId(rsa.getId());
			}
		}

		// Save result
		if (entry.getBillingMailboxName() == null) {
			LOGGER.error("We could not determine billing EDI Adrress - skipping import for: {} ({})-> {} ({})", senderMailboxName, sender == null ? "?" : sender.isSupplier(), receiverMailboxName, receiver == null ? "?" : receiver.isSupplier());
			this.unknownBillingEDIPairs.add(senderMailboxName + " (" + (sender == null ? "?" : sender.isSupplier()) + ") - " + receiverMailboxName + " (" + (receiver == null ? "?" : receiver.isSupplier()) + ")");
		} else {
			this.statisticDataRepository.save(entry);
		}
	}

	/** HELPER METHODS */

	/**
	 * Cache results for certain types
	 */
	private StatisticDataHolder createCache(final StatisticDataType type, final int monthCode) {
		// A null holder makes getEntryFromDb query per record and makes cleanUpCache do nothing.
		StatisticDataHolder result = null;
		if (type == StatisticDataType.ORDER) {
			result = new StatisticDataHolder(type, monthCode);
		}
		return result;
	}

	/**
	 * Either get the first matching result from the cache or the database.
	 * All other entries will be deleted.
	 */
	private StatisticData getEntryFromDb(final StatisticData statisticData, final StatisticDataHolder cache) {
		StatisticData result;
		if (cache != null) {
			// On a group change, the old group's leftovers are deleted first, then every currency
			// row of the new group is loaded in one query.
			if (cache.isOtherGroup(statisticData)) {
				this.cleanUpCache(cache);
				// Get the entries, populate all and then fetch the first
				final List<StatisticData> entries = this.statisticDataRepository.findByTypeAndMonthAndSenderMailboxNameAndReceiverMailboxNameAndDocumentTypeAndSourceAndTarget(statisticData.getType(),
						statisticData.getMonth(), statisticData.getSenderMailboxName(), statisticData.getReceiverMailboxName(), statisticData.getDocumentType(), statisticData.getSource(),
						statisticData.getTarget());
				cache.putAll(statisticData, entries);
			}
			// Null if the group has no row for this currency or one was already claimed, in which
			// case the record is inserted as new.
			result = cache.fetchWithCurrency(statisticData.getCurrencyCode());
		} else {
			// Without a cache, one row per currency is looked up directly, and stale rows of other
			// currencies are not deleted on this path.
			result = this.statisticDataRepository.findByTypeAndMonthAndSenderMailboxNameAndReceiverMailboxNameAndDocumentTypeAndSourceAndTargetAndCurrencyCode(statisticData.getType(),
					statisticData.getMonth(), statisticData.getSenderMailboxName(), statisticData.getReceiverMailboxName(), statisticData.getDocumentType(), statisticData.getSource(),
					statisticData.getTarget(), statisticData.getCurrencyCode());
		}
		return result;
	}

	/**
	 * Delete remaining values as they are not matched anymore by the import code.
	 */
	private void cleanUpCache(final StatisticDataHolder cache) {
		if (cache != null) {
			// The holder supplies the fixed type and month, and each remaining row supplies its
			// own name keys and currency.
			this.deleteRemaining(cache.getType(), cache.getMonth(), cache.getRemaining());
		}
	}

	/**
	 * Helper to delete all the passed in entries
	 *
	 * @param statisticDataType
	 * @param month
	 * @param list
	 */
	private void deleteRemaining(final StatisticDataType statisticDataType, final int month, final Iterable<StatisticData> list) {
		// Issues one delete per row, matched by its full key rather than by entity.
		for (final StatisticData e : list) {
			this.statisticDataRepository.deleteByTypeAndMonthAndSenderMailboxNameAndReceiverMailboxNameAndDocumentTypeAndSourceAndTargetAndCurrencyCode(statisticDataType, month,
					e.getSenderMailboxName(), e.getReceiverMailboxName(), e.getDocumentType(), e.getSource(), e.getTarget(), e.getCurrencyCode());
		}
	}

	/** DEPENDENCY INJECTION METHODS */

	@Autowired(required = false)
	public void setOrderStatusUpdateServices(final List<StatisticDataTypeRepository> statisticDataTypeRepositoies) {
		// Keys each repository by its own getType(), so a later repository of the same type
		// replaces an earlier one. Because injection is optional, the map stays empty when this
		// setter is not called.
		for (final StatisticDataTypeRepository statisticDataTypeRepository : statisticDataTypeRepositoies) {
			this.statisticDataTypeRepositories.put(statisticDataTypeRepository.getType(), statisticDataTypeRepository);
		}
	}

}
