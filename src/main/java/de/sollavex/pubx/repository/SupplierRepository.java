/*
 * Read-only JPQL lookups of supplier mailboxes, plus two lookups by mnemonic. Most queries start
 * from Mailbox, reach the owning supplier through m.supplier, and project mailbox id, mailbox
 * name, display name, aggregator id and homepage route into SupplierAggregatorDto. The listing
 * queries keep only ACTIVE mailboxes whose supplier is visibleForProductSearch and sort them by
 * display name. Each method runs as an independent query with no shared state.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.dto.SupplierAggregatorDto;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.Tag;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface SupplierRepository extends CrudRepository<Supplier, String> {

    /**
     * Joins Supplier and Mailbox by listing both in FROM and linking them through m.supplier = s.
     * Names are matched exactly, without case folding, and neither the active status nor
     * visibility is checked.
     */
    @Transactional(readOnly = true)
    @Query("SELECT new de.sollavex.pubx.model.dto.SupplierAggregatorDto(m.id, m.mailboxName, m.displayName, s.aggregatorId, s.homepageRoute) FROM Supplier s, Mailbox m WHERE m.mailboxName in :mailboxNames and m.supplier = s")
    List<SupplierAggregatorDto> findAggregatorByMailboxNames(@Param("mailboxNames") Iterable<String> mailboxNames);

    @Transactional(readOnly = true)
    @Query("select new de.sollavex.pubx.model.dto.SupplierAggregatorDto"
            + "(m.id, m.mailboxName, m.displayName, m.supplier.aggregatorId, m.supplier.homepageRoute) "
            + "from Mailbox m where m.active = 'ACTIVE' and m.supplier.visibleForProductSearch = true order by m.displayName asc")
    List<SupplierAggregatorDto> findAllActive();

    /**
     * Joining m.tags yields one row per matching tag and there is no distinct, so a mailbox
     * carrying two of the requested tags appears twice.
     */
    @Transactional(readOnly = true)
    @Query("select new de.sollavex.pubx.model.dto.SupplierAggregatorDto"
            + "(m.id, m.mailboxName, m.displayName, m.supplier.aggregatorId, m.supplier.homepageRoute) "
            + "from Mailbox m join m.tags t where t in :tags and m.active = 'ACTIVE' and m.supplier.visibleForProductSearch = true order by m.displayName asc")
    List<SupplierAggregatorDto> findAllActiveByTags(@Param("tags") Tag[] tags);

    /**
     * A supplier qualifies only through an ACKNOWLEDGED RetailerSupplierAccount whose retailer
     * mailbox id is in the array. Each such account gives one row, so a supplier linked to two
     * listed retailers appears twice.
     */
    @Transactional(readOnly = true)
    @Query("select new de.sollavex.pubx.model.dto.SupplierAggregatorDto"
            + "(m.id, m.mailboxName, m.displayName, m.supplier.aggregatorId, m.supplier.homepageRoute) "
            + "from Mailbox m join RetailerSupplierAccount rsa on rsa.supplier = m.supplier "
            + "where rsa.retailer.mailbox.id in :retailerMailboxIds and m.active = 'ACTIVE' and m.supplier.visibleForProductSearch = true and rsa.status = 'ACKNOWLEDGED' order by m.displayName asc")
    List<SupplierAggregatorDto> findAllActiveByLinkedRetailerMailbox(@Param("retailerMailboxIds") String[] retailerMailboxIds);

    /**
     * Compares the single given route by equality, checks only the active status and not
     * visibleForProductSearch, and applies no ordering.
     */
    @Transactional(readOnly = true)
    @Query("select new de.sollavex.pubx.model.dto.SupplierAggregatorDto"
            + "(m.id, m.mailboxName, m.displayName, m.supplier.aggregatorId, m.supplier.homepageRoute)"
            + " from Mailbox m where m.supplier.homepageRoute = :homepageRoutes and m.active = 'ACTIVE'")
    List<SupplierAggregatorDto> findAllActiveByHomepageRoute(@Param("homepageRoutes") String homepageRoutes);

    /**
     * No status filter is applied, and the list is empty when no mailbox has that id.
     */
    @Transactional(readOnly = true)
    @Query("select new de.sollavex.pubx.model.dto.SupplierAggregatorDto"
            + "(m.id, m.mailboxName, m.displayName, m.supplier.aggregatorId, m.supplier.homepageRoute) "
            + "from Mailbox m where m.id = :mailboxId")
    List<SupplierAggregatorDto> findByMailboxId(@Param("mailboxId") String mailboxId);

    /**
     * Collects mailbox names of suppliers, other than ignoredSupplierId, holding any of the given
     * mnemonics, with the Set dropping duplicate names. Mnemonics are compared as passed, without
     * upper-casing.
     */
    @Query("select s.mailbox.mailboxName from Supplier s join s.mnemonics m where m in :mnemonics and s.id <> :ignoredSupplierId")
    Set<String> findMailboxNamesByMnemonicsIgnoreSupplierId(@Param("mnemonics") Set<String> mnemonics,
                                                            @Param("ignoredSupplierId") String ignoredSupplierId);

    /**
     * Only the argument is upper-cased, so stored mnemonics must already be upper case to match.
     * With a single Mailbox return type, Spring Data returns null when nothing matches and throws
     * when more than one supplier matches.
     */
    @Query("select s.mailbox from Supplier s join s.mnemonics m where m = upper(:mnemonic) and s.mailbox.active = :mailboxActive")
    Mailbox findSupplierMailboxByMnemonic(@Param("mnemonic") String mnemonic, @Param("mailboxActive")
    MailboxActive mailboxActive);

}
