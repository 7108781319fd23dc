/*
 * Reads, finds and deletes StatisticData rows identified by type, month, sender and receiver
 * mailbox names, document type, source, target and currency, alongside custom methods from
 * StatisticDataRepositoryCustom. The single-row finder and the keyed delete share one matching
 * rule, so a row found by a key can be removed by the same key.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.repository.impl.StatisticDataRepositoryCustom;

import java.util.Calendar;
import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface StatisticDataRepository extends CrudRepository<StatisticData, String>, StatisticDataRepositoryCustom, JpaSpecificationExecutor<StatisticData> {

    /**
     * Returns the newest createdAt for the type, or null when no rows of that type exist.
     */
    @Query("select max(createdAt) from StatisticData where type=:type")
    Calendar getLastStatisticDataDate(@Param("type") StatisticDataType type);

    /**
     * Each nullable key uses "col = :p OR (:p IS NULL AND col IS NULL)" because in SQL a
     * comparison with NULL is never true. For example, a null receiverMailboxName matches only
     * rows whose receiver is null. Sender, source and target are compared plainly, so a null there
     * matches nothing. A second matching row makes this single-result lookup throw.
     */
    @Query("SELECT s FROM StatisticData s WHERE s.type = :type AND s.month = :month AND s.senderMailboxName = :senderMailboxName "
            + "AND (s.receiverMailboxName = :receiverMailboxName OR (:receiverMailboxName IS NULL AND s.receiverMailboxName IS NULL)) "
            + "AND (s.documentType = :documentType OR (:documentType IS NULL AND s.documentType IS NULL)) " + "AND s.source = :source AND s.target = :target "
            + "AND (s.currencyCode = :currencyCode OR (:currencyCode IS NULL AND s.currencyCode IS NULL))")
    StatisticData findByTypeAndMonthAndSenderMailboxNameAndReceiverMailboxNameAndDocumentTypeAndSourceAndTargetAndCurrencyCode(
            @Param("type") StatisticDataType type, @Param("month") int month, @Param("senderMailboxName") String senderMailboxName,
            @Param("receiverMailboxName") String receiverMailboxName, @Param("documentType") DocumentType documentType, @Param("source") SourceSystem source,
            @Param("target") TargetSystem target, @Param("currencyCode") Currency currencyCode);

    /**
     * Uses the same matching as above but drops the currency condition, so rows for every currency
     * of the key come back.
     */
    @Query("SELECT s FROM StatisticData s WHERE s.type = :type AND s.month = :month AND s.senderMailboxName = :senderMailboxName "
            + "AND (s.receiverMailboxName = :receiverMailboxName OR (:receiverMailboxName IS NULL AND s.receiverMailboxName IS NULL)) "
            + "AND (s.documentType = :documentType OR (:documentType IS NULL AND s.documentType IS NULL)) "
            + "AND s.source = :source AND s.target = :target")
    List<StatisticData> findByTypeAndMonthAndSenderMailboxNameAndReceiverMailboxNameAndDocumentTypeAndSourceAndTarget(@Param("type") StatisticDataType type,
            @Param("month") int month, @Param("senderMailboxName") String senderMailboxName, @Param("receiverMailboxName") String receiverMailboxName,
            @Param("documentType") DocumentType documentType, @Param("source") SourceSystem source, @Param("target") TargetSystem target);

    /**
     * In this native delete, type must be passed as the text stored in the type column, and only
     * rows whose target is the literal UNKNOWN are removed.
     */
    @Modifying
    @Query(value = "DELETE FROM statistic_data WHERE type=:type AND month=:month AND target='UNKNOWN'", nativeQuery = true)
    void deleteTargetUnkown(@Param("type") String type, @Param("month") int month);

    /**
     * This bulk JPQL delete applies exactly the key rules of the single-row finder and bypasses
     * entity callbacks. Neither delete here declares a transaction, so the caller must supply one.
     */
    @Modifying
    @Query("DELETE FROM StatisticData s WHERE s.type = :type AND s.month = :month AND s.senderMailboxName = :senderMailboxName "
            + "AND (s.receiverMailboxName = :receiverMailboxName OR (:receiverMailboxName IS NULL AND s.receiverMailboxName IS NULL)) "
            + "AND (s.documentType = :documentType OR (:documentType IS NULL AND s.documentType IS NULL)) " + "AND s.source = :source AND s.target = :target "
            + "AND (s.currencyCode = :currencyCode OR (:currencyCode IS NULL AND s.currencyCode IS NULL))")
    void deleteByTypeAndMonthAndSenderMailboxNameAndReceiverMailboxNameAndDocumentTypeAndSourceAndTargetAndCurrencyCode(@Param("type") StatisticDataType type,
            @Param("month") int month, @Param("senderMailboxName") String senderMailboxName, @Param("receiverMailboxName") String receiverMailboxName,
            @Param("documentType") DocumentType documentType, @Param("source") SourceSystem source, @Param("target") TargetSystem target,
            @Param("currencyCode") Currency currencyCode);
}
