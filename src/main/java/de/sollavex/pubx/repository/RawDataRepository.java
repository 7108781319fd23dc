/*
 * Finds raw data records by id, hash, file, sender mailbox or owning Interchange, detects
 * duplicates by hash, and deletes records by id. The orphan search and the interchange lookup both
 * navigate from Interchange to its rawData reference. An orphan must also belong to the given
 * sender and have been created strictly before the given date.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.RawDataStatus;

import java.util.Calendar;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface RawDataRepository extends JpaRepository<RawData, String>, JpaSpecificationExecutor<RawData> {

    RawData findRawDataById(String id);

    /**
     * Checks whether another raw data record with the same hash exists.
     *
     * @return true, if exists
     */
    boolean existsByIdNotAndHash(String id, String hash);

    /**
     * Narrows the duplicate check to the same sender and file name, and ignores records whose
     * status is in the given array.
     */
    boolean existsByIdNotAndHashAndSenderMailboxIdAndFileNameAndStatusNotIn(String id, String hash, String senderMailboxId, String fileName,
                                                                            RawDataStatus[] status);

    /**
     * The inner join returns null when the interchange does not exist or has no raw data.
     */
    @Query("select rada from Interchange inte join inte.rawData rada where inte.id = :interchangeId")
    RawData findOneByInterchangeId(@Param("interchangeId") String interchangeId);

    /**
     * Find RawData without reference to interchange.
     */
    @Query("select rd from RawData rd where not exists (select 1 from Interchange inte where inte.rawData = rd) "
            + "and rd.senderMailbox.id = :senderMailboxId and rd.createdAt < :date")
    List<RawData> findOrphanBySenderMailboxIdAndCreatedAtBefore(@Param("senderMailboxId") String senderMailboxId,
                                                                @Param("date") Calendar date);

    /**
     * Find the most recently created raw data for a file.
     */
    RawData findFirstByFileIdOrderByCreatedAtDesc(String fileId);

    /**
     * This native delete replaces the inherited deleteById, so no entity is loaded first and a
     * missing id removes nothing without error. Instances already loaded stay in the persistence
     * context, and the method carries no transaction annotation of its own.
     */
    @Override
    @Modifying
    @Query(value = "DELETE FROM raw_data WHERE id = :id", nativeQuery = true)
    public void deleteById(@Param("id") String id);

    public List<RawData> findRawDataBySenderMailboxId(String senderMailboxId);
}
