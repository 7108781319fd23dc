/*
 * Finds retailer-supplier accounts by id, by retailer and supplier entity ids or mailbox ids, or
 * by supplier aggregator id, often limited to accounts whose status is ACKNOWLEDGED. Custom
 * methods come from RetailerSupplierAccountRepositoryCustom, mixed into the same bean. The
 * single-result finders throw if a retailer and supplier pair matches more than one account. The
 * orders_updated_at stamp commits in its own new transaction, so it persists even if the caller's
 * transaction later rolls back, and entities already loaded keep the old value.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.enums.RetailerSupplierConnectionStatus;
import de.sollavex.pubx.repository.impl.RetailerSupplierAccountRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface RetailerSupplierAccountRepository extends PagingAndSortingRepository<RetailerSupplierAccount, String>, RetailerSupplierAccountRepositoryCustom,
        JpaRepository<RetailerSupplierAccount, String>, JpaSpecificationExecutor<RetailerSupplierAccount> {

    RetailerSupplierAccount findRetailerSupplierAccountById(String id);

    RetailerSupplierAccount findRetailerSupplierAccountByIdAndStatus(String id, RetailerSupplierConnectionStatus status);

    /**
     * "Active" here means the account status is ACKNOWLEDGED; compare the mailbox-based filter
     * further down.
     */
    @Transactional(readOnly = true)
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.mailbox.id = :retailerMailboxId AND rsa.status = 'ACKNOWLEDGED'")
    List<RetailerSupplierAccount> findAllActiveRetailerSupplierAccountByRetailerMailboxId(@Param("retailerMailboxId") String retailerMailboxId);

    /**
     * The rsa-with-supplier-retailer entity graph fetches the associations it names in the same
     * query, which avoids a lazy load for each account.
     */
    @EntityGraph("rsa-with-supplier-retailer")
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.mailbox.id = :retailerMailboxId")
    List<RetailerSupplierAccount> findAllRetailerSupplierAccountsByRetailerMailboxId(@Param("retailerMailboxId") String retailerMailboxId);

    /**
     * Here "active" filters on the retailer mailbox's active field equalling 'ACTIVE', not on the
     * account status, so accounts in any status are returned.
     */
    @EntityGraph("rsa-with-supplier-retailer")
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.mailbox.id = :retailerMailboxId AND rsa.retailer.mailbox.active = 'ACTIVE'")
    List<RetailerSupplierAccount> findActiveRetailerSupplierAccountsByRetailerMailboxId(@Param("retailerMailboxId") String retailerMailboxId);

    @Transactional(readOnly = true)
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.supplier.mailbox.id = :supplierMailboxId")
    List<RetailerSupplierAccount> findAllRetailerSupplierAccountsBySupplierMailboxId(@Param("supplierMailboxId") String supplierMailboxId);

    /**
     * Matches on the entity ids of retailer and supplier rather than on their mailboxes.
     */
    @Transactional(readOnly = true)
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.id = :retailerId AND rsa.supplier.id = :supplierId")
    RetailerSupplierAccount findRetailerSupplierAccountByRetailerIdAndSupplierId(@Param("retailerId") String retailerId, @Param("supplierId") String supplierId);

    @Transactional(readOnly = true)
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.mailbox.id = :retailerMailboxId AND rsa.supplier.mailbox.id = :supplierMailboxId")
    RetailerSupplierAccount findRetailerSupplierAccountBySupplierMailboxId(@Param("retailerMailboxId") String retailerMailboxId,
            @Param("supplierMailboxId") String supplierMailboxId);

    @Transactional(readOnly = true)
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.mailbox.id = :retailerMailboxId AND rsa.supplier.mailbox.id = :supplierMailboxId "
            + "AND rsa.status = 'ACKNOWLEDGED'")
    RetailerSupplierAccount findActiveRetailerSupplierAccountBySupplierMailboxId(@Param("retailerMailboxId") String retailerMailboxId,
            @Param("supplierMailboxId") String supplierMailboxId);

    /**
     * upper() on both sides makes the aggregator comparison case-insensitive, so 'abc' matches a
     * stored 'ABC'.
     */
    @Transactional(readOnly = true)
    @Query("FROM RetailerSupplierAccount rsa WHERE rsa.retailer.mailbox.id = :retailerMailboxId AND upper(rsa.supplier.aggregatorId) = upper(:aggregatorId) "
            + "AND rsa.status = 'ACKNOWLEDGED'")
    RetailerSupplierAccount findActiveRetailerSupplierAccountByAggregator(@Param("retailerMailboxId") String retailerMailboxId,
            @Param("aggregatorId") String aggregatorId);

    /**
     * Sets orders_updated_at of the account to now in a new transaction.
     */
    @Modifying
    @Query(value = "UPDATE retailer_supplier_account SET orders_updated_at = now() where id = :id", nativeQuery = true)
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    void doUpdateUpdatedDate(@Param("id") String id);
}
