/*
 * Queries over TransactionPONumber rows, which tie a transaction to a purchase-order number scoped
 * by an allocator and a consumer. The lookups upper-case the stored allocator, consumer and number
 * but compare them to the parameters unchanged, so callers must pass upper-case values to get
 * matches. The documentType array splits rows into purchase orders (IN) and other documents
 * referencing them (NOT IN). The "Last" variants sort by orderDate descending so the newest row
 * comes first.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.entity.TransactionPONumber;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface TransactionPONumberRepository extends JpaRepository<TransactionPONumber, String> {
	/**
	 * REQUIRES_NEW suspends any caller transaction and reads in a separate one, so changes the
	 * caller has not committed are not seen under the usual isolation levels.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	List<TransactionPONumber> findByTransactionId(String transactionId);

	/**
	 * Rows with a null orderDate match any date. For example, number "PO1" with date D returns
	 * non-order rows for PO1 dated D as well as those stored without a date.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("from TransactionPONumber where upper(poNumberAllocator) = :poNumberAllocator and upper(poNumberConsumer) = :poNumberConsumer"
		+ " and upper(poNumber) = :purchaseOrderNumber and (orderDate = :orderDate or orderDate is null) and not documentType IN :orderDocumentTypes")
	List<TransactionPONumber> findAllNonPOByPurchaseOrderNumber(@Param("purchaseOrderNumber") String purchaseOrderNumber,
																@Param("poNumberAllocator") String poNumberAllocator,
																@Param("poNumberConsumer") String poNumberConsumer,
																@Param("orderDate") String orderDate,
																@Param("orderDocumentTypes") DocumentType[] orderDocumentTypes);

	/**
	 * Requires an exact orderDate match, so a null date argument matches no rows because SQL
	 * equality with null is never true.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("from TransactionPONumber where upper(poNumberAllocator) = :poNumberAllocator and upper(poNumberConsumer) = :poNumberConsumer"
		+ " and upper(poNumber) = :purchaseOrderNumber and orderDate = :orderDate and documentType IN :orderDocumentTypes")
	List<TransactionPONumber> findAllPOByPurchaseOrderNumber(@Param("purchaseOrderNumber") String purchaseOrderNumber,
															 @Param("poNumberAllocator") String poNumberAllocator,
															 @Param("poNumberConsumer") String poNumberConsumer,
															 @Param("orderDate") String orderDate,
															 @Param("orderDocumentTypes") DocumentType[] orderDocumentTypes);

	/**
	 * Has no date filter, and the first element is the row with the latest orderDate. Where rows
	 * with a null orderDate sort depends on the database's null ordering.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("from TransactionPONumber where upper(poNumberAllocator) = :poNumberAllocator and upper(poNumberConsumer) = :poNumberConsumer"
		+ " and upper(poNumber) = :purchaseOrderNumber and not documentType IN :orderDocumentTypes order by orderDate desc")
	List<TransactionPONumber> findLastNonPOByPurchaseOrderNumber(@Param("purchaseOrderNumber") String purchaseOrderNumber,
																 @Param("poNumberAllocator") String poNumberAllocator,
																 @Param("poNumberConsumer") String poNumberConsumer,
																 @Param("orderDocumentTypes") DocumentType[] orderDocumentTypes);

	/**
	 * Same as the non-order variant but restricted to the order document types, giving the newest
	 * matching purchase-order row first.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("from TransactionPONumber where upper(poNumberAllocator) = :poNumberAllocator and upper(poNumberConsumer) = :poNumberConsumer"
		+ " and upper(poNumber) = :purchaseOrderNumber and documentType IN :orderDocumentTypes order by orderDate desc")
	List<TransactionPONumber> findLastPOByPurchaseOrderNumber(@Param("purchaseOrderNumber") String purchaseOrderNumber,
															  @Param("poNumberAllocator") String poNumberAllocator,
															  @Param("poNumberConsumer") String poNumberConsumer,
															  @Param("orderDocumentTypes") DocumentType[] orderDocumentTypes);

	/**
	 * Returns 0 when no row of the given types uses this allocator, consumer and number
	 * combination. Parameters are not upper-cased here either, so they must arrive in upper case.
	 */
	@Query("select count(*)" +
		" from TransactionPONumber tran" +
		" where" +
		" upper(poNumberAllocator) = :documentIdentifierValuespaceOwner" +
		" and upper(poNumberConsumer) = :documentIdentifierReceiver" +
		" and upper(poNumber) = :documentIdentification" +
		" and documentType IN :documentTypes")
	long countOrderNumber(@Param("documentTypes") final DocumentType[] documentTypes,
						  @Param("documentIdentifierValuespaceOwner") String documentIdentifierValuespaceOwner,
						  @Param("documentIdentifierReceiver") String documentIdentifierReceiver,
						  @Param("documentIdentification") String documentIdentification);

	@Modifying
	@Query(value = "DELETE FROM transaction_po_numbers WHERE transaction_id = :id", nativeQuery = true)
	void deleteByTransactionId(@Param("id") String id);
}
