/*
 * Hands out pending supplier queries in batches capped per type and affiliate, and stores the
 * results sent back for them. getMaxRecords reads a per-affiliate limit from the subclass map or
 * falls back to the subclass default; a limit of zero or less turns counting and fetching off for
 * that affiliate. getQueryData stamps each returned query with queriedAt, and saveQueryResult
 * writes result text onto the query found by its number. Neither method calls save, so these
 * entity changes persist only while the entities are managed within a transaction; getQueryData
 * declares one itself.
 */
package de.sollavex.pubx.ws.legacy;

import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;
import de.sollavex.pubx.ws.legacy.repository.LegacySupplierQueryRepository;

import jakarta.transaction.Transactional;

import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLegacySupplierQueryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLegacySupplierQueryService.class);

    /**
     * One timing section per public method, each started at entry and stopped just before return.
     */
    private static final MeasuredSection MEASURED_SECTION_COUNT_QUERY_DATA = new MeasuredSection("pubx.ws.legacy.supplier.countQuery");
    private static final MeasuredSection MEASURED_SECTION_GET_QUERY_DATA = new MeasuredSection("pubx.ws.legacy.supplier.getQueryData");
    private static final MeasuredSection MEASURED_SECTION_SAVE_QUERY_RESULT = new MeasuredSection("pubx.ws.legacy.supplier.saveQueryResult");

    private final LegacySupplierQueryRepository legacySupplierQueryRepository;

    protected AbstractLegacySupplierQueryService(final LegacySupplierQueryRepository legacySupplierQueryRepository) {
        this.legacySupplierQueryRepository = legacySupplierQueryRepository;
    }

    public long countQueries(final LegacySupplierQueryType type, final long affiliateId, final boolean alreadyQueried) {
        MEASURED_SECTION_COUNT_QUERY_DATA.start();
        long result;

        final int maxRecordsService = getMaxRecords(type, affiliateId);
        // A non-positive limit, whether set for the affiliate or taken from the default, yields a
        // count of zero without querying the repository.
        if (maxRecordsService > 0) {
            if (alreadyQueried) {
                result = legacySupplierQueryRepository.countByTypeAndAffiliateIdAndQueryResultIsNullAll(type, affiliateId);
            } else {
                result = legacySupplierQueryRepository.countByTypeAndAffiliateIdAndQueryResultIsNullNew(type, affiliateId);
            }
            LOGGER.debug("count for {} affiliateId {} is {}", type, affiliateId, result);
        } else {
            result = 0;
        }
        MEASURED_SECTION_COUNT_QUERY_DATA.stop();
        return result;
    }

    @Transactional
    public List<LegacySupplierQuery> getQueryData(final LegacySupplierQueryType type, final long affiliateId, final Integer supplierMaxRecords, final boolean alreadyQueried) {
        MEASURED_SECTION_GET_QUERY_DATA.start();
        // createdAfter starts at the current time and is moved backward below to widen the search
        // window.
        final Calendar createdAfter = CalendarUtil.getNow();
        List<LegacySupplierQuery> result;

        final int maxRecordsService = getMaxRecords(type, affiliateId);
        if (maxRecordsService > 0) {
            int maxRecords = maxRecordsService;
            // The caller's limit applies only when it is positive and strictly below the service
            // limit. Example: service 100 with supplier 30 gives 30, while supplier 150, 0 or null
            // keeps 100.
            if (supplierMaxRecords != null && supplierMaxRecords > 0 && supplierMaxRecords < maxRecords) {
                maxRecords = supplierMaxRecords;
            }
            // Equality here means no smaller supplier limit applied.
            if (maxRecords == maxRecordsService) {
                // search all queries since 2000 in one go
                createdAfter.set(2000, 0, 1);
                result = legacySupplierQueryRepository.findQueryData(type, affiliateId, createdAfter, maxRecords, alreadyQueried);
            } else {
                // widen the time window stepwise until enough queries are found
                createdAfter.add(Calendar.MINUTE, -1);
                // The window widens cumulatively: one minute, then one hour more, then one day
                // more, since DAY_OF_WEEK arithmetic moves the date by a day, and finally back to
                // January 2000 at the current time of day. Each search starts over with the wider
                // window and replaces the earlier result. Example: with limit 30, if 10 rows fall
                // in the last minute and 30 in the last hour, the search stops after the hour
                // step.
                result = legacySupplierQueryRepository.findQueryData(type, affiliateId, createdAfter, maxRecords, alreadyQueried);

                if (result.size() < maxRecords) {
                    createdAfter.add(Calendar.HOUR, -1);
                    result = legacySupplierQueryRepository.findQueryData(type, affiliateId, createdAfter, maxRecords, alreadyQueried);

                    if (result.size() < maxRecords) {
                        createdAfter.add(Calendar.DAY_OF_WEEK, -1);
                        result = legacySupplierQueryRepository.findQueryData(type, affiliateId, createdAfter, maxRecords, alreadyQueried);

                        if (result.size() < maxRecords) {
                            createdAfter.set(2000, 0, 1);
                            result = legacySupplierQueryRepository.findQueryData(type, affiliateId, createdAfter, maxRecords, alreadyQueried);
                        }
                    }
                }

                // cut off results beyond maxRecords
                if (result.size() > maxRecords) {
                    // subList returns a view backed by the repository's list, not a copy.
                    result = result.subList(0, maxRecords);
                }
            }

            for (final LegacySupplierQuery query : result) {
                // Each row gets its own getNow() timestamp, so stamps within one batch can differ
                // slightly.
                query.setQueriedAt(CalendarUtil.getNow());
            }
        } else {
            result = Collections.emptyList();
        }
        MEASURED_SECTION_GET_QUERY_DATA.stop();
        return result;
    }

    public LegacySupplierQuery saveQueryResult(final long affiliateId, final EnumSet<LegacySupplierQueryType> types, final long queryNumber, final String queryResult,
        final boolean append) {
        MEASURED_SECTION_SAVE_QUERY_RESULT.start();
        // Returns null when no query of the given types has this number for the affiliate;
        // otherwise it returns the updated entity.
        final LegacySupplierQuery result = legacySupplierQueryRepository.findByAffiliateIdAndTypeInAndQueryNumber(affiliateId, types, queryNumber);
        if (result != null) {
            if (result.getLockQueryNumber() != null) {
                // load the locking query within this transaction
                legacySupplierQueryRepository.findByAffiliateIdAndTypeInAndQueryNumber(affiliateId, EnumSet.of(LegacySupplierQueryType.ORDER_STATUS, LegacySupplierQueryType.ORDER_LIST),
                    result.getLockQueryNumber());
            }
            final String existingQueryResult = result.getQueryResult();
            // Appending happens only for ORDER_LIST and BACKORDER_LIST rows whose existing text is
            // non-blank. Existing "A" plus new "B" gives "AB" with no separator; any other type,
            // or blank existing text, is overwritten.
            if (append && StringUtils.isNotBlank(existingQueryResult) && (LegacySupplierQueryType.ORDER_LIST.equals(result.getType()) || LegacySupplierQueryType.BACKORDER_LIST.equals(result.getType()))) {
                result.setQueryResult(existingQueryResult + queryResult);
            } else {
                result.setQueryResult(queryResult);
            }
            result.setUpdatedAt(CalendarUtil.getNow());
        }
        MEASURED_SECTION_SAVE_QUERY_RESULT.stop();
        return result;
    }

    protected int getMaxRecords(final LegacySupplierQueryType type, final long affiliateId) {
        Integer result = null;
        // A map entry for the affiliate wins over the default, even when it is 0 or negative. A
        // null map or a missing key uses getDefaultMaxRecords. Example: map {"7"=50} gives 50 for
        // affiliate 7 and the default for affiliate 8.
        final Map<String, Integer> supplierMap = getSupplierMap(type);
        if (supplierMap != null) {
            result = supplierMap.get(Long.toString(affiliateId));
        }
        if (result != null) {
            return result;
        } else {
            return getDefaultMaxRecords(type);
        }
    }

    protected abstract int getDefaultMaxRecords(final LegacySupplierQueryType type);

    protected abstract Map<String, Integer> getSupplierMap(final LegacySupplierQueryType type);
}
