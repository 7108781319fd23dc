/*
 * Reads and deletes entries of product lists, either by their own id or scoped to a containing
 * list id, and adds up per-supplier entry counts and quantities across lists. Finder queries run
 * in read-only transactions, and each delete opens a read-write transaction of its own. The
 * deletes are JPQL bulk statements, so they skip entity callbacks and cascades and leave entries
 * already loaded in the persistence context untouched.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.dto.SupplierQuanitityDto;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.ProductListEntry;
import de.sollavex.pubx.model.enums.ProductListType;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface ProductListEntryRepository extends CrudRepository<ProductListEntry, String> {

    ProductListEntry findProductListEntryById(String id);

    /**
     * Sorts by title first, then by the nested productId.productId value to break ties.
     */
    List<ProductListEntry> findProductListEntryByListIdOrderByTitleAscProductIdProductIdAsc(String listId);

    @Override
    List<ProductListEntry> findAllById(Iterable<String> ids);

    /**
     * Matches only ids that also belong to the given list, so ids from other lists are silently
     * left out of the result.
     */
    @Transactional(readOnly = true)
    @Query("SELECT e FROM ProductListEntry e WHERE e.id in :productListEntryIds and e.listId = :productListId")
    List<ProductListEntry> findProductListEntriesById(@Param("productListId") String productListId, @Param("productListEntryIds") List<String> productListEntryIds);

    /**
     * Joins through the listId column rather than a mapped relation; if more than one entry
     * matches, Spring Data throws instead of picking one.
     */
    @Transactional(readOnly = true)
    @Query("SELECT p FROM ProductListEntry p, ProductList list WHERE list.owner = ?1 AND list.listType = ?2 AND p.listId = list.id AND p.productId = ?3")
    ProductListEntry findByProductIdListTypeAndOwner(Mailbox owner, ProductListType listType, ProductId productId);

    /**
     * Entries without a supplier name are excluded. For example, list L holding three entries for
     * supplier A with quantities 2, 5 and 1 yields one DTO (A, L, 3, 8).
     */
    @Transactional(readOnly = true)
    @Query("select new de.sollavex.pubx.model.dto.SupplierQuanitityDto(p.supplierMailboxName, p.listId, count(p), sum (p.quantity)) from ProductListEntry p where p.listId in :listIds and p.supplierMailboxName is not null group by p.listId, p.supplierMailboxName")
    List<SupplierQuanitityDto> findSupplierQuantity(@Param("listIds") Iterable<String> listIds);

    @Transactional
    @Modifying
    @Query("DELETE FROM ProductListEntry e WHERE e.listId = :productListId")
    void deleteByListId(@Param("productListId") String productListId);

    @Transactional
    @Modifying
    @Query("DELETE FROM ProductListEntry e WHERE e.listId = :productListId AND e.id in :entryIds")
    void deleteEntriesById(@Param("productListId") String productListId, @Param("entryIds") Iterable<String> entryIds);

    @Override
    @Transactional
    @Modifying
    @Query("DELETE FROM ProductListEntry e WHERE e.id = :entryId")
    void deleteById(@Param("entryId") String entryId);
}
