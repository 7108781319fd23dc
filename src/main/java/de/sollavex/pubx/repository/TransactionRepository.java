/*
 * Queries and deletes for Transaction entities, each belonging to an Interchange that carries
 * sender, receiver and document type. JPQL lookups list an interchange's transactions in order,
 * count them, find the highest document identification a sender has issued, and list orders not
 * yet acknowledged. Native SQL does regex matching and the deletions, which bypass JPA cascades.
 * deleteTransactionRefsById clears the transaction_po_refs rows, while deleteById removes only the
 * transaction row.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.entity.Transaction;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface TransactionRepository extends JpaRepository<Transaction, String>, JpaSpecificationExecutor<Transaction> {
    /**
     * Derived finder returning null when no transaction has the id.
     */
    Transaction findTransactionById(String id);

    /**
     * positionInInterchange gives the order, and createdAt breaks ties between transactions at the
     * same position.
     */
    @Query("from Transaction t where t.interchange.id = :interchangeId order by positionInInterchange asc, createdAt asc")
    List<Transaction> findByInterchangeId(@Param("interchangeId") String interchangeId);

    /**
     * Reads from TransactionPONumber by transactionId, with the Set collapsing repeated numbers.
     */
    @Query("select poNumber from TransactionPONumber where transactionId = :transactionId")
    Set<String> findPurchaseOrderNumbersForTransaction(@Param("transactionId") String transactionId);

    @Query("select count(*) from Transaction tran where tran.interchange.id = :interchangeId")
    long getNumberOfTransactionsForInterchangeId(@Param("interchangeId") String interchangeId);

    /**
     * The subquery finds the newest interchange createdAt for this sender, receiver and types. The
     * outer query takes the max documentIdentification among transactions of interchanges with
     * exactly that timestamp, comparing case-insensitively on mailbox names. For example,
     * interchanges at t1 holding "5" and "7" and at t2 holding "3" give "3". The max is a string
     * comparison, and null is returned when nothing matches.
     */
    @Query("select    "
        + "max(tran.documentIdentification)"
        + " from Transaction tran "
        + "  inner join tran.interchange inte where "
        + "  upper(inte.senderMailboxName) = upper(:documentIdentifierValuespaceOwner) "
        + "  and upper(inte.receiverMailboxName) = upper(:partner) "
        + "  and inte.documentType IN :documentTypes "
        + "  and inte.createdAt = (" +
        "     select max(createdAt) from Interchange inte2 where " +
        "       upper(inte2.senderMailboxName) = upper(:documentIdentifierValuespaceOwner) " +
        "       and upper(inte2.receiverMailboxName) = upper(:partner) " +
        "       and inte2.documentType IN :documentTypes " +
        "  )")
    String findLastDocumentIdentifier(@Param("documentTypes") DocumentType[] documentTypes,
                                      @Param("documentIdentifierValuespaceOwner") String documentIdentifierValuespaceOwner,
                                      @Param("partner") String partner);

    /**
     * Native query using the PostgreSQL ~ regex operator on document_identification. Document
     * types come as String[] to compare with the stored column text. Unlike the lookup above,
     * receiver is not filtered and every interchange of the sender is searched, not only the
     * newest.
     */
    @Query(value = "select    "
        + "max(tran.document_identification)"
        + " from Transaction tran "
        + "  inner join Interchange inte ON (inte.id = tran.interchange_id) where "
        + "  upper(inte.sender_mailbox_name) = upper(:documentIdentifierValuespaceOwner) "
        + " and inte.document_type IN :documentTypes "
        + "  and tran.document_identification ~ :pattern", nativeQuery = true)
    String findMaxDocumentIdentifierLikeRegexp(@Param("documentTypes") String[] documentTypes,
                                               @Param("documentIdentifierValuespaceOwner") String documentIdentifierValuespaceOwner,
                                               @Param("pattern") String pattern);

    /**
     * Matches documentIdentification exactly and case-sensitively across all receivers of the
     * sender; 0 means the identifier is unused for those types.
     */
    @Query("select    "
        + "count(*)"
        + " from Transaction tran "
        + "  inner join tran.interchange inte where "
        + "  tran.documentIdentification = :documentIdentification "
        + "  and upper(inte.senderMailboxName) = upper(:documentIdentifierValuespaceOwner) "
        + "  and inte.documentType IN :documentTypes")
    long countDocumentIdentifier(@Param("documentTypes") DocumentType[] documentTypes,
                                 @Param("documentIdentifierValuespaceOwner") String documentIdentifierValuespaceOwner,
                                 @Param("documentIdentification") String documentIdentification);

    /**
     * Returns orders sent from the mailbox whose interchange is RETRIEVED and whose orderStatus is
     * still VIEWED or ACKNOWLEDGED_PARTIALLY.
     */
    @Query("from Transaction t " +
        "where t.interchange.senderMailbox.id = :senderMailboxId and " +
        "t.interchange.interchangeStatus='RETRIEVED' and " +
        "t.documentType IN :orderDocumentTypes and (t.orderStatus='VIEWED' or t.orderStatus='ACKNOWLEDGED_PARTIALLY')")
    List<Transaction> findNotAcknowledgedPOs(@Param("senderMailboxId") String senderMailboxId,
                                              @Param("orderDocumentTypes") DocumentType[] orderDocumentTypes);

    /**
     * Ids with no matching row are skipped, so the result can be shorter than the input.
     */
    List<Transaction> findAllByIdIn(Collection<String> ids, Sort sort);

    /**
     * Matching on either column removes links where the transaction is the referenced order as
     * well as where it is the referencing document.
     */
    @Modifying
    @Query(value = "DELETE FROM transaction_po_refs WHERE purchase_order_id = :id OR transaction_id = :id", nativeQuery = true)
    void deleteTransactionRefsById(@Param("id") String id);

    /**
     * Overrides the inherited deleteById with a native delete that does not load the entity or run
     * cascades or lifecycle callbacks. An absent id deletes zero rows without error.
     */
    @Override
    @Modifying
    @Query(value = "DELETE FROM transaction WHERE id = :id", nativeQuery = true)
    void deleteById(@Param("id") String id);
}
