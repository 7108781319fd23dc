/*
 * Spring Data JPA repository for Interchange entities keyed by a String id. It combines derived
 * finders, JPQL and native SQL with the InterchangeRepositoryCustom fragment and specification
 * queries. The mailbox listing queries split by side: sender listings cut by a date, while
 * receiver listings filter on interchangeStatus and are mostly paged. Every such listing skips
 * rows whose fileId is null, and all but the archive listing sort by uploadedAt then
 * serviceReferenceNumber. Aggregates return per-document-type counts as StringLongPair rows, and
 * the native statements unlink raw data or delete rows outside the JPA entity lifecycle.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.commons.dto.StringLongPair;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.repository.impl.InterchangeRepositoryCustom;

import java.util.Calendar;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface InterchangeRepository extends JpaRepository<Interchange, String>, InterchangeRepositoryCustom,
		JpaSpecificationExecutor<Interchange> {

	/**
	 * Derived lookup by primary key that returns the entity itself, or null when no row has that
	 * id, instead of the Optional given by findById.
	 */
	Interchange findInterchangeById(String id);

	/**
	 * Lists a sender's interchanges with a file that were delivered after afterDate or not yet
	 * delivered; the explicit null check is needed because a plain comparison against a null
	 * deliveredAt would drop those rows. serviceReferenceNumber breaks ties between equal
	 * uploadedAt values so the order repeats.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.senderMailbox.id = :senderMailboxId and i.fileId is not null "
			+ "and (i.deliveredAt > :afterDate or i.deliveredAt is null) ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	List<Interchange> findAllBySenderMailboxId(@Param("senderMailboxId") String senderId,
			@Param("afterDate") Calendar afterDate);

	/**
	 * Any validationResult other than INTERCHANGE_IS_DELIVERABLE counts as an error, and the cut
	 * is on createdAt, not deliveredAt; a null validationResult fails the inequality under SQL
	 * null rules, so such rows are not returned.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.senderMailbox.id = :senderMailboxId and "
			+ "i.validationResult!='INTERCHANGE_IS_DELIVERABLE' and i.fileId is not null and i.createdAt > :afterDate ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	List<Interchange> findAllErrorBySenderMailboxId(@Param("senderMailboxId") String senderId,
			@Param("afterDate") Calendar afterDate);

	/**
	 * Receiver-side listing of DELIVERED and RETRIEVED rows together, returned one page at a time
	 * as the Pageable asks.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId and "
			+ "(i.interchangeStatus='DELIVERED' or i.interchangeStatus='RETRIEVED') and i.fileId is not null ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	Page<Interchange> findAllDownloadableByReceiverMailboxId(@Param("receiverMailboxId") String receiverId,
			Pageable pageable);
	
	/**
	 * The aprf pattern is bound as given, so the caller supplies any wildcards: ORD% matches every
	 * aprf starting with ORD, while ORD alone matches only an exact ORD.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId and "
			+ "(i.interchangeStatus='DELIVERED' or i.interchangeStatus='RETRIEVED') and i.fileId is not null and i.aprf LIKE :aprf ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	Page<Interchange> findAllDownloadableByReceiverMailboxIdAndAprfLike(
			@Param("receiverMailboxId") String receiverId, @Param("aprf") String aprf, Pageable pageable);

	/**
	 * DELIVERED status only, so RETRIEVED rows are left out; the AndAprfLike variant that follows
	 * adds the same caller-built LIKE pattern.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId "
			+ "and i.interchangeStatus='DELIVERED' and i.fileId is not null ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	Page<Interchange> findAllNewByReceiverMailboxId(@Param("receiverMailboxId") String receiverId, Pageable pageable);

	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId "
			+ "and i.interchangeStatus='DELIVERED' and i.fileId is not null and i.aprf LIKE :aprf ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	Page<Interchange> findAllNewByReceiverMailboxIdAndAprfLike(@Param("receiverMailboxId") String receiverId,
			@Param("aprf") String aprf, Pageable pageable);

	/**
	 * RETRIEVED status only, the other half of the downloadable set; the following variant adds a
	 * LIKE pattern on aprf.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId "
			+ "and i.interchangeStatus='RETRIEVED' and i.fileId is not null ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	Page<Interchange> findAllDownloadedByReceiverMailboxId(@Param("receiverMailboxId") String receiverId,
			Pageable pageable);
	
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId "
			+ "and i.interchangeStatus='RETRIEVED' and i.fileId is not null and i.aprf LIKE :aprf ORDER BY i.uploadedAt ASC, i.serviceReferenceNumber ASC")
	Page<Interchange> findAllDownloadedByReceiverMailboxIdAndAprfLike(
			@Param("receiverMailboxId") String receiverId, @Param("aprf") String aprf, Pageable pageable);

	/**
	 * ARCHIVED rows as one unpaged list, most recent archivedAt first.
	 */
	@Transactional(readOnly = true)
	@Query("select i from Interchange i where i.receiverMailbox.id = :receiverMailboxId "
			+ "and i.interchangeStatus='ARCHIVED' and i.fileId is not null order by i.archivedAt DESC")
	List<Interchange> findAllArchivedByReceiverMailboxId(@Param("receiverMailboxId") String receiverId);

	/**
	 * This and the next two derived lookups return null when nothing matches and fail with
	 * IncorrectResultSizeDataAccessException when more than one row matches.
	 */
	Interchange findOneByReceiverMailboxIdAndServiceReferenceNumber(String receiverId,
			String serviceReferenceNumber);

	Interchange findOneByReceiverMailboxIdAndReceiverFileName(String receiverId, String receiverFileName);

	Interchange findOneBySenderMailboxIdAndServiceReferenceNumber(String senderId, String serviceReferenceNumber);
	
	/**
	 * The mailbox name is reached through the sender association and compared ignoring case.
	 */
	List<Interchange> findAllBySenderMailboxNameIgnoreCase(String senderMailboxName);

	List<Interchange> findAllByReceiverMailboxNameIgnoreCase(String receiverMailboxName);
	
	List<Interchange> findAllByReceiverMailboxId(String mailboxId);
	
	/**
	 * Strict less-than on archivedAt, so rows archived exactly at date are excluded, and rows with
	 * no archivedAt never match.
	 */
	List<Interchange> findAllByReceiverMailboxIdAndArchivedAtBefore(String mailboxId, Calendar date);
	
	/**
	 * Equality on all five properties; Spring Data turns a null argument into an IS NULL condition
	 * for that property instead of skipping it.
	 */
	List<Interchange> findAllByRetailerMailboxAndSupplierMailboxAndDocumentTypeAndSourceAndInterchangeStatus(
			Mailbox retailerMailbox, Mailbox supplierMailbox, DocumentType documentType, SourceSystem source, InterchangeStatus interchangeStatus);
	
	/**
	 * return number of existing interchange with the same InterchangeSender
	 * InterchangeReceiver InterchangeAPRF InterchangeControlNumber
	 * InterchangeDate InterchangeTime InterchangeVersion FunctionID
	 * 
	 * @param interchangeSender
	 * @param interchangeReceiver
	 * @param interchangeAprf
	 * @param interchangeControlNumber
	 * @param interchangeDate
	 * @param interchangeTime
	 * @param interchangeVersion
	 * @param functionId
	 * @return
	 */
	int countAllByInterchangeSenderAndInterchangeReceiverAndAndInterchangeAprfAndInterchangeControlNumberAndInterchangeDateAndInterchangeTimeAndInterchangeVersionAndFunctionId(
			String interchangeSender, String interchangeReceiver, String interchangeAprf,
			String interchangeControlNumber, String interchangeDate, String interchangeTime,
			String interchangeVersion, String functionId);

	/**
	 * return list of existing interchanges (that have a raw data) with the same
	 * InterchangeSender InterchangeReceiver InterchangeAPRF
	 * InterchangeControlNumber InterchangeDate InterchangeTime
	 * InterchangeVersion FunctionID
	 * 
	 * @param interchangeSender
	 * @param interchangeReceiver
	 * @param interchangeAprf
	 * @param interchangeControlNumber
	 * @param interchangeDate
	 * @param interchangeTime
	 * @param interchangeVersion
	 * @param functionId
	 * @return
	 */
	@Query("SELECT i FROM Interchange i WHERE i.rawData = "
			+ "(SELECT first.rawData FROM Interchange first WHERE "
			+ "first.interchangeSender = :interchangeSender AND " + "first.interchangeReceiver = :interchangeReceiver AND "
			+ "first.interchangeAprf = :interchangeAprf AND " + "first.interchangeControlNumber = :interchangeControlNumber AND "
			+ "first.interchangeDate = :interchangeDate AND " + "first.interchangeTime = :interchangeTime AND "
			+ "first.interchangeVersion = :interchangeVersion AND " + "first.functionId = :functionId)")
	List<Interchange> findAllByInterchangeSenderAndInterchangeReceiverAndAndInterchangeAprfAndInterchangeControlNumberAndInterchangeDateAndInterchangeTimeAndInterchangeVersionAndFunctionId(
			@Param("interchangeSender") String interchangeSender, @Param("interchangeReceiver") String interchangeReceiver,
			@Param("interchangeAprf") String interchangeAprf,
			@Param("interchangeControlNumber") String interchangeControlNumber,
			@Param("interchangeDate") String interchangeDate, @Param("interchangeTime") String interchangeTime,
			@Param("interchangeVersion") String interchangeVersion, @Param("functionId") String functionId);

	/**
	 * A JPQL constructor expression builds one StringLongPair per documentType, counting rows
	 * whose createdAt lies between from and to, both ends inclusive. Types with no rows are
	 * absent, not zero: three rows of type A and one of type B in range yield (A, 3) and (B, 1).
	 */
	@Query("SELECT     new de.sollavex.pubx.commons.dto.StringLongPair(  "
			+ "     i.documentType, COUNT(i)) " + "FROM     Interchange i " + "WHERE i.createdAt >= ?1 AND i.createdAt <= ?2 "
			+ "GROUP BY     i.documentType")
	List<StringLongPair> countUploadsByDocumentType(Calendar from, Calendar to);

	/**
	 * Same grouping over deliveredAt; undelivered rows have a null deliveredAt and fall outside
	 * every range.
	 */
	@Query("SELECT     new de.sollavex.pubx.commons.dto.StringLongPair(  "
			+ "     i.documentType, COUNT(i)) " + "FROM     Interchange i " + "WHERE i.deliveredAt >= ?1 AND i.deliveredAt <= ?2 "
			+ "GROUP BY     i.documentType")
	List<StringLongPair> countDeliveredByDocumentType(Calendar from, Calendar to);

	@Query("SELECT     new de.sollavex.pubx.commons.dto.StringLongPair(  "
			+ "     i.documentType, COUNT(i)) " + "FROM     Interchange i "
			+ "WHERE i.downloadedAt >= ?1 AND i.downloadedAt <= ?2 " + "GROUP BY     i.documentType")
	List<StringLongPair> countDownloadsByDocumentType(Calendar from, Calendar to);

	/**
	 * Counts interchanges that point at this raw data record; zero means none reference it.
	 */
	long countByRawData(RawData rawData);

	
	/**
	 * Native bulk update that clears the link on every row referencing the id; it bypasses the
	 * persistence context, so Interchange entities already loaded keep the old rawData until
	 * reloaded.
	 */
	@Modifying
    @Query(value = "UPDATE interchange SET raw_data_id = NULL WHERE raw_data_id = :raw_data_id", nativeQuery = true)
    void unlinkRawData(@Param("raw_data_id") String raw_data_id);

	
	/**
	 * Replaces the inherited deleteById with a native DELETE of the row alone: the entity is not
	 * loaded, so JPA cascades and entity callbacks on Interchange do not run, and an unknown id
	 * just removes nothing.
	 */
	@Override
	@Modifying
    @Query(value = "DELETE FROM interchange WHERE id = :id", nativeQuery = true)
	void deleteById(@Param("id") String id);
	
	

}
