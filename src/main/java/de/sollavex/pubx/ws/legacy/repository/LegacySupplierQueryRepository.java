/*
 * Spring Data repository for LegacySupplierQuery, keyed by String ids. It combines derived
 * finders, JPQL counts, a native sequence call for new query numbers, and the findQueryData method
 * inherited from LegacySupplierQueryRepositoryCustom and served by
 * LegacySupplierQueryRepositoryImpl.
 */
package de.sollavex.pubx.ws.legacy.repository;

import de.sollavex.pubx.commons.dto.StringTupleLongPair;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;
import de.sollavex.pubx.ws.legacy.repository.impl.LegacySupplierQueryRepositoryCustom;

import jakarta.persistence.LockModeType;
import jakarta.persistence.QueryHint;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.QueryHints;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface LegacySupplierQueryRepository extends CrudRepository<LegacySupplierQuery, String>, LegacySupplierQueryRepositoryCustom {
    /**
     * Takes a pessimistic write lock on the matching row and waits up to 30000 ms, as the hint is
     * in milliseconds. The return type is a single entity, so the triple is expected to match at
     * most one row, and no match yields null. The third argument binds to queryNumber by position.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @QueryHints(@QueryHint(name = "jakarta.persistence.lock.timeout", value = "30000"))
    LegacySupplierQuery findByAffiliateIdAndTypeInAndQueryNumber(long affiliateId, EnumSet<LegacySupplierQueryType> types, long querySequenceNumber);

    /**
     * The updatedAt bound is strictly earlier, regardless of whether a result exists.
     */
    List<LegacySupplierQuery> findByAffiliateIdAndTypeAndUpdatedAtBefore(long affiliateId, LegacySupplierQueryType type, Calendar updatedAt);

    /**
     * Same as the previous finder, limited to answered rows.
     */
    List<LegacySupplierQuery> findByAffiliateIdAndTypeAndQueryResultNotNullAndUpdatedAtBefore(long affiliateId, LegacySupplierQueryType type, Calendar updatedAt);

    /**
     * Same as the previous finders, limited to rows still open.
     */
    List<LegacySupplierQuery> findByAffiliateIdAndTypeAndQueryResultIsNullAndUpdatedAtBefore(long affiliateId, LegacySupplierQueryType type, Calendar updatedAt);

    List<LegacySupplierQuery> findByAffiliateIdAndTypeAndReferencedEntityId(long affiliateId, LegacySupplierQueryType type,
                                                                            String referencedEntityId);

    /**
     * Covers every type, so an affiliate shows up once it has any row.
     */
    @Query("SELECT DISTINCT lsq.affiliateId FROM LegacySupplierQuery lsq")
    List<Long> distinctAffiliateId();

    /**
     * Counts the open queries that point at one referenced entity.
     */
    @Query("SELECT count(q) FROM LegacySupplierQuery q WHERE q.type = :type AND q.affiliateId = :affiliateId AND q.referencedEntityId = :referencedEntityId AND q.queryResult is null")
    long countByTypeAndAffiliateIdAndReferencedEntityIdAndQueryResultIsNull(@Param("type") LegacySupplierQueryType type, @Param("affiliateId") long affiliateId, @Param("referencedEntityId") String referencedEntityId);

    /**
     * "New" means never handed out, matching the findQueryDataNew filter but with no creation
     * cutoff.
     */
    @Query("SELECT count(q) FROM LegacySupplierQuery q WHERE q.type = :type AND q.affiliateId = :affiliateId AND q.queryResult is null AND q.queriedAt is null")
    long countByTypeAndAffiliateIdAndQueryResultIsNullNew(@Param("type") LegacySupplierQueryType type, @Param("affiliateId") long affiliateId);

    /**
     * Counts open rows whether or not they were handed out, matching findQueryDataAll without the
     * cutoff.
     */
    @Query("SELECT count(q) FROM LegacySupplierQuery q WHERE q.type = :type AND q.affiliateId = :affiliateId AND q.queryResult is null")
    long countByTypeAndAffiliateIdAndQueryResultIsNullAll(@Param("type") LegacySupplierQueryType type, @Param("affiliateId") long affiliateId);

    /**
     * Native SQL calling the database's nextval on the sequence named by the argument. Each call
     * advances the sequence, even if the number is never used.
     */
    @Query(value = "SELECT nextval(:sequence)", nativeQuery = true)
    long getQueryNumber(@Param("sequence") String sequence);

    /**
     * Both bounds are inclusive. The result has one StringTupleLongPair per type and affiliate
     * pair, and a pair with no matching rows is absent rather than counted as zero.
     */
    @Query("SELECT " +
            "  new de.sollavex.pubx.commons.dto.StringTupleLongPair(lsq.type, lsq.affiliateId, COUNT(lsq)) " +
            "FROM " +
            "  LegacySupplierQuery lsq " +
            "WHERE lsq.createdAt >= ?1 AND lsq.createdAt <= ?2 " +
            "  AND lsq.queryResult is null " +
            "  AND lsq.queriedAt is null " +
            "  GROUP BY lsq.type, lsq.affiliateId")
    List<StringTupleLongPair> countWaitingByTypeAndAffiliateId(Calendar createdFrom, Calendar createdTo);

    /**
     * The complement of countWaitingByTypeAndAffiliateId within the same range: open rows that
     * were already handed out. Together the two queries split every open row in the window.
     */
    @Query("SELECT " +
            "  new de.sollavex.pubx.commons.dto.StringTupleLongPair(lsq.type, lsq.affiliateId, COUNT(lsq)) " +
            "FROM " +
            "  LegacySupplierQuery lsq " +
            "WHERE lsq.createdAt >= ?1 AND lsq.createdAt <= ?2 " +
            "  AND lsq.queryResult is null " +
            "  AND not lsq.queriedAt is null " +
            "  GROUP BY lsq.type, lsq.affiliateId")
    List<StringTupleLongPair> countProblemByTypeAndAffiliateId(Calendar createdFrom, Calendar createdTo);
}
