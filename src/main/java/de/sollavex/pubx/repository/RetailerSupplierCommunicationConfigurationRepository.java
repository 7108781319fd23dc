/*
 * Finds communication configurations of retailer-supplier accounts by account id and business
 * transaction type, by retailer and supplier entity ids, or by a mailbox on either side, and
 * records when a configuration was last used. The queries link configurations to accounts through
 * the plain retailerSupplierAccountId column rather than a mapped relation. The last-used update
 * runs in its own transaction with a ten-second timeout, so it commits even if the caller rolls
 * back, and a slow lock wait ends in failure rather than blocking for long.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.RetailerSupplierCommunicationConfiguration;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface RetailerSupplierCommunicationConfigurationRepository extends JpaRepository<RetailerSupplierCommunicationConfiguration, String>,
        JpaSpecificationExecutor<RetailerSupplierCommunicationConfiguration> {

    RetailerSupplierCommunicationConfiguration findRetailerSupplierCommunicationConfigurationById(String id);

    /**
     * Expects at most one configuration per account and transaction type; a duplicate makes this
     * lookup throw.
     */
    RetailerSupplierCommunicationConfiguration findRetailerSupplierCommunicationConfigurationByRetailerSupplierAccountIdAndBusinessTransactionType(
            String retailerSupplierAccountId, BusinessTransactionType businessTransactionType);

    List<RetailerSupplierCommunicationConfiguration> findAllByRetailerSupplierAccountId(String retailerSupplierAccountId);

    /**
     * Either the retailer or the supplier mailbox must equal the id. Accounts where the mailbox
     * sits on either side match.
     */
    @Transactional(readOnly = true)
    @Query("SELECT rscc FROM RetailerSupplierCommunicationConfiguration rscc, RetailerSupplierAccount rsa "
            + "WHERE (rsa.retailer.mailbox.id = :mailboxId OR rsa.supplier.mailbox.id = :mailboxId) "
            + "AND rsa.id = rscc.retailerSupplierAccountId")
    List<RetailerSupplierCommunicationConfiguration> findAllByMailbox(@Param("mailboxId") String mailboxId);

    /**
     * Returns the same kind of result as the lookup above, but reaches it through the retailer and
     * supplier ids instead of the account id.
     */
    @Transactional(readOnly = true)
    @Query("SELECT rscc FROM RetailerSupplierCommunicationConfiguration rscc, RetailerSupplierAccount rsa "
            + "WHERE rsa.retailer.id = :retailerId AND rsa.supplier.id = :supplierId "
            + "AND rsa.id = rscc.retailerSupplierAccountId AND rscc.businessTransactionType = :businessTransactionType")
    RetailerSupplierCommunicationConfiguration findRetailerSupplierCommunicationConfigurationByRetailerIdAndSuppierIdAndBusinessTransactionType(
            @Param("retailerId") String retailerId, @Param("supplierId") String supplierId,
            @Param("businessTransactionType") BusinessTransactionType businessTransactionType);

    /**
     * Sets last_used_at of the configuration to now in a new transaction.
     */
    @Modifying
    @Query(value = "UPDATE retailer_supplier_communication_configuration SET last_used_at = now() where id = :id", nativeQuery = true)
    @Transactional(propagation = Propagation.REQUIRES_NEW, timeout = 10)
    void doUpdateLastUsed(@Param("id") String id);

    /**
     * Lets callers check whether any configuration still references a file format setting.
     */
    boolean existsByFileFormatSettingId(String fileFormatSettingId);
}
