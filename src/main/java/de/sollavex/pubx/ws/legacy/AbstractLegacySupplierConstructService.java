/*
 * Creates and deletes LegacySupplierQuery rows through the repository, and draws query numbers
 * from a database sequence chosen per query type and affiliate. Subclasses supply a default
 * sequence name per type and a map from affiliate id text to an override. getSequence prefers a
 * non-blank override, and getQueryNumber falls back to "legacy_query_seq" when the chosen name is
 * blank. The create methods do not draw a number themselves: they take the query number as a
 * parameter and store it as given.
 */
package de.sollavex.pubx.ws.legacy;

import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;
import de.sollavex.pubx.ws.legacy.repository.LegacySupplierQueryRepository;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractLegacySupplierConstructService {

    protected final LegacySupplierQueryRepository legacySupplierQueryRepository;

    public AbstractLegacySupplierConstructService(final LegacySupplierQueryRepository legacySupplierQueryRepository) {
        this.legacySupplierQueryRepository = legacySupplierQueryRepository;
    }

    public long getQueryNumber(final long affiliateId, final LegacySupplierQueryType type) {
        String sequence = getSequence(type, affiliateId);
        // Example: with no override for affiliate 42 and a blank default, the sequence name
        // becomes "legacy_query_seq".
        if (StringUtils.isBlank(sequence)) {
            sequence = "legacy_query_seq";
        }
        return legacySupplierQueryRepository.getQueryNumber(sequence);
    }

    public void createQueryIfNoOpenExist(final long affiliateId, final LegacySupplierQueryType type, final long queryNumber, final String referencedEntityId,
        final String queryData) {
        createQueryIfNoOpenExist(affiliateId, type, queryNumber, referencedEntityId, queryData, null);
    }

    public void createQueryIfNoOpenExist(final long affiliateId, final LegacySupplierQueryType type, final long queryNumber, final String referencedEntityId,
        final String queryData, final Long lockQueryNumber) {
        // A query counts as open while its result is null. A row is saved only when no open query
        // exists for the same type, affiliate and referenced entity; otherwise nothing happens and
        // the given query number is not stored.
        long existing = legacySupplierQueryRepository.countByTypeAndAffiliateIdAndReferencedEntityIdAndQueryResultIsNull(type, affiliateId, referencedEntityId);
        if (existing == 0) {
            createQuery(affiliateId, type, queryNumber, referencedEntityId, queryData, lockQueryNumber);
        }
    }

    public void removeLegacyQueryEntry(final LegacySupplierQueryType queryType, final long affiliateId, final String referencedEntityId) {
        // Matches on type, affiliate and entity regardless of result, so open and answered entries
        // are removed alike, one id at a time. An empty list deletes nothing.
        final List<LegacySupplierQuery> entries = legacySupplierQueryRepository.findByAffiliateIdAndTypeAndReferencedEntityId(affiliateId, queryType, referencedEntityId);
        for (final LegacySupplierQuery entry : entries) {
            legacySupplierQueryRepository.deleteById(entry.getId());
        }
    }

    /**
     * Returns the entity that save hands back. lockQueryNumber may be null, which is what the
     * shorter overload passes.
     */
    public LegacySupplierQuery createQuery(final long affiliateId, final LegacySupplierQueryType type, final long queryNumber, final String referencedEntityId,
        final String queryData, final Long lockQueryNumber) {
        final LegacySupplierQuery result = new LegacySupplierQuery();
        result.setType(type);
        result.setQueryNumber(queryNumber);
        result.setAffiliateId(affiliateId);
        result.setReferencedEntityId(referencedEntityId);
        result.setQueryData(queryData);
        result.setLockQueryNumber(lockQueryNumber);
        return legacySupplierQueryRepository.save(result);
    }

    protected String getSequence(final LegacySupplierQueryType type, final long affiliateId) {
        String result = getDefaultSequence(type);
        // The map is keyed by the affiliate id as decimal text, so affiliate 42 looks up "42". A
        // missing or blank value keeps the default.
        String sequenceSupplier = getSupplierMap(type).get(Long.toString(affiliateId));
        if (StringUtils.isNotBlank(sequenceSupplier)) {
            result = sequenceSupplier;
        }
        return result;
    }

    protected abstract String getDefaultSequence(final LegacySupplierQueryType type);

    protected abstract Map<String, String> getSupplierMap(final LegacySupplierQueryType type);
}
