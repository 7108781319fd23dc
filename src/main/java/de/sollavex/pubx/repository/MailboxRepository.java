/*
 * Spring Data JPA repository for Mailbox entities that combines derived finders,
 * Specification-based paging and hand-written JPQL over the mailbox's supplier, retailer, tags and
 * the RetailerSupplierAccount links between them. Most finders attach the named entity graph
 * "mailbox-with-supplier-retailer", so the supplier and retailer sides load in the same query. The
 * tag-oriented list queries use "mailbox-with-tags" instead. The selection searches share one
 * matching rule: the caller passes a ready-made LIKE pattern, which is compared against the
 * upper-cased mailbox name and display name.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;
import de.sollavex.pubx.model.enums.Tag;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.ListCrudRepository;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface MailboxRepository extends PagingAndSortingRepository<Mailbox, String>,
                                           JpaSpecificationExecutor<Mailbox>, ListCrudRepository<Mailbox, String> {

  /**
   * Single-result derived finders return null when nothing matches and throw when more than one
   * row matches.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  Mailbox findMailboxById(String id);

  /**
   * Names are collected into a Set, so two ids sharing a name yield one entry and unknown ids are
   * simply absent; the result can therefore be smaller than the input.
   */
  @Query("SELECT m.mailboxName FROM Mailbox m WHERE m.id IN :ids")
  Set<String> findMailboxNameByIdIn(@Param("ids") Iterable<String> ids);

  /**
   * The name comparison ignores case, so "Shop" and "SHOP" find the same mailbox, and only the one
   * given state is accepted.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  Mailbox findMailboxByMailboxNameIgnoreCaseAndActive(String mailboxName, MailboxActive active);

  /**
   * Same lookup as the single-state variant, but any of the given states is accepted through an IN
   * condition on active.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  Mailbox findMailboxByMailboxNameIgnoreCaseAndActiveIn(String mailboxName, MailboxActive[] active);

  @EntityGraph("mailbox-with-supplier-retailer")
  Mailbox findMailboxByMailboxNameIgnoreCase(String mailboxName);

  /**
   * No entity graph is attached here, so the supplier and retailer associations load as the entity
   * mapping declares them instead of being forced into this query.
   */
  Mailbox findMailboxBySupplierMnemonics(String mnemonics);

  // findAll override with additional EntityGraphs -----------------------------------------------------------

  @Override
  List<Mailbox> findAll();

  /**
   * The JPQL selects every mailbox, and the entity graph adds the tags collection to that load.
   */
  @EntityGraph("mailbox-with-tags")
  @Query("SELECT m FROM Mailbox m")
  List<Mailbox> findAllWithTags();

  /**
   * Filters with the optional Specification, where null means no filter, and applies the paging
   * and sort of the Pageable while fetching supplier and retailer.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  Page<Mailbox> findAll(@Nullable Specification<Mailbox> spec, Pageable pageable);

  @EntityGraph("mailbox-with-tags")
  List<Mailbox> findAllByActiveIn(MailboxActive[] active);

  /**
   * Counts each interchange once, even when the mailbox is both sender and receiver, because the
   * OR sits inside one row's condition.
   */
  @Transactional(readOnly = true)
  @Query("SELECT count(i) FROM Interchange i WHERE i.senderMailbox = :mailbox OR i.receiverMailbox = :mailbox")
  long getNumberOfInterchangesInMailbox(@Param("mailbox") Mailbox mailbox);

  /**
   * Excludes every mailbox whose state is in the given collection. The path
   * mb.supplier.visibleForProductSearch adds an inner join, so only mailboxes with a supplier
   * flagged visible remain.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.active NOT IN :hiddenActiveStates AND mb.supplier IS NOT NULL AND mb.supplier.visibleForProductSearch = true")
  List<Mailbox> findSearchableProductSupplierMailboxes(@Param("hiddenActiveStates") Collection<MailboxActive> hiddenActiveStates);

  /**
   * Joins the tags collection, so a mailbox qualifies as soon as one of its tags is in the array.
   * Only the literal state ACTIVE is accepted, unlike the sibling query that takes a collection of
   * hidden states.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("SELECT mb FROM Mailbox mb join mb.tags t WHERE t in :tags AND mb.active='ACTIVE' AND mb.supplier IS NOT NULL AND " +
         "mb.supplier.visibleForProductSearch = true")
  List<Mailbox> findAllVisibleProductSuppliersByTags(@Param("tags") Tag[] tags);

  /**
   * Both sides are upper-cased, so the name match ignores case. The query returns the single
   * supplier mailbox that is not in a hidden state, or null if there is none.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.active NOT IN :hiddenActiveStates AND mb.supplier IS NOT NULL AND upper(mb.mailboxName) = upper" +
         "(:mailboxName)")
  Mailbox findRetailerApiSupplierMailboxByName(@Param("mailboxName") String mailboxName,
                                               @Param("hiddenActiveStates") Collection<MailboxActive> hiddenActiveStates);

  /**
   * Only the column is upper-cased, not the parameters, so callers must pass upper-case ids: "AG1"
   * matches a stored "ag1", while "ag1" matches nothing.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE upper(mb.supplier.aggregatorId) IN :aggregatorIds")
  List<Mailbox> findSuppliersByAggregatorIds(@Param("aggregatorIds") Iterable<String> aggregatorIds);

  /**
   * Unlike the list variant, both sides are upper-cased here, so the caller's casing does not
   * matter.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE upper(mb.supplier.aggregatorId) = upper(:aggregatorId)")
  Mailbox findSupplierByAggregatorId(@Param("aggregatorId") String aggregatorId);

  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE upper(mb.supplier.homepageRoute) = upper(:homepageRoute)")
  Mailbox findSupplierByHomepageRoute(@Param("homepageRoute") String homepageRoute);

  /**
   * Compares the numeric affiliate id exactly; more than one match throws an exception instead of
   * one being picked.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.supplier.affiliateId = :affiliateId")
  Mailbox findSupplierByAffiliateId(@Param("affiliateId") long affiliateId);

  /**
   * Pairs accounts with retailer mailboxes through a cross join. The account number must identify
   * one retailer under the given supplier mailbox, or the single-result return fails.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("SELECT mr FROM RetailerSupplierAccount rsa, Mailbox mr WHERE rsa.customerAccountNr = :customerAccountNr AND " +
         "mr.retailer = rsa.retailer AND rsa.supplier.mailbox.id = :supplierMailboxId")
  Mailbox findRetailerByAccountNumber(@Param("customerAccountNr") String customerAccountNr,
                                      @Param("supplierMailboxId") String supplierMailboxId);

  /**
   * The pattern is used verbatim, so the caller supplies wildcards and upper case. For example,
   * "%SHOP%" matches a mailbox named "myshop" or displayed as "Shop One", while "%shop%" matches
   * neither because the columns are upper-cased.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE (upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb.displayName) LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesForSelection(@Param("queryParamForSearch") String queryParamForSearch);

  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.supplier IS NOT NULL AND (upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb.displayName) " +
         "LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesSupplierForSelection(@Param("queryParamForSearch") String queryParamForSearch);

  /**
   * Narrows the supplier search to suppliers with at least one RetailerSupplierAccount whose
   * retailer mailbox has exactly the given name; that comparison is case-sensitive, unlike the
   * search pattern.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.supplier IS NOT NULL AND EXISTS (SELECT rsa FROM RetailerSupplierAccount rsa WHERE " +
         "rsa.supplier = mb.supplier AND rsa.retailer.mailbox.mailboxName = :selectedMailboxName) AND " +
         "(upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb.displayName) LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesMySupplierForSelection(@Param("queryParamForSearch") String queryParamForSearch,
                                                    @Param("selectedMailboxName") String selectedMailboxName);

  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.retailer IS NOT NULL AND (upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb.displayName) " +
         "LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesRetailerForSelection(@Param("queryParamForSearch") String queryParamForSearch);

  /**
   * Mirrors the supplier variant: it returns retailers linked by an account to the supplier
   * mailbox named selectedMailboxName.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query("FROM Mailbox mb WHERE mb.retailer IS NOT NULL AND EXISTS (SELECT rsa FROM RetailerSupplierAccount rsa WHERE " +
         "rsa.retailer = mb.retailer AND rsa.supplier.mailbox.mailboxName = :selectedMailboxName) AND " +
         "(upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb.displayName) LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesMyRetailerForSelection(@Param("queryParamForSearch") String queryParamForSearch, @Param(
      "selectedMailboxName") String selectedMailboxName);

  /**
   * A supplier qualifies in one of two ways: its address requirement is in the given set, with no
   * account needed, or it requires NO_ADDRESS_NEEDED and holds an ACKNOWLEDGED account with the
   * selected retailer mailbox. If the set itself contains NO_ADDRESS_NEEDED, the first branch
   * admits those suppliers without any account. The mb.supplier paths drop mailboxes without a
   * supplier.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query(
      "FROM Mailbox mb WHERE (mb.supplier.addressRequirement IN :addressRequirements OR (mb.supplier.addressRequirement = 'NO_ADDRESS_NEEDED' AND " +
      "EXISTS (SELECT rsa FROM RetailerSupplierAccount rsa WHERE rsa.supplier = mb.supplier AND rsa.retailer.mailbox.mailboxName = " +
      ":selectedMailboxName AND rsa.status = 'ACKNOWLEDGED' ))) AND (upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb" +
      ".displayName) LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesOrderSupplierForSelection(@Param("queryParamForSearch") String queryParamForSearch, @Param
      ("addressRequirements") Set<SupplierAddressRequirement> addressRequirements, @Param("selectedMailboxName") String selectedMailboxName);

  /**
   * Stricter than the previous query. Suppliers matched through the address-requirement set must
   * also have an account, in any status, with the selected retailer mailbox. NO_ADDRESS_NEEDED
   * suppliers still need that account to be ACKNOWLEDGED.
   */
  @EntityGraph("mailbox-with-supplier-retailer")
  @Transactional(readOnly = true)
  @Query(
      "FROM Mailbox mb WHERE ((mb.supplier.addressRequirement IN :addressRequirements AND EXISTS (SELECT rsa FROM " +
      "RetailerSupplierAccount rsa WHERE rsa.supplier = mb.supplier AND " +
      "rsa.retailer.mailbox.mailboxName = :selectedMailboxName)) OR (mb.supplier.addressRequirement = 'NO_ADDRESS_NEEDED' AND EXISTS " +
      "(SELECT rsa FROM RetailerSupplierAccount rsa WHERE rsa.supplier = mb.supplier AND rsa.retailer.mailbox.mailboxName = " +
      ":selectedMailboxName AND rsa.status = 'ACKNOWLEDGED' ))) AND (upper(mb.mailboxName) LIKE :queryParamForSearch OR upper(mb" +
      ".displayName) LIKE :queryParamForSearch)")
  List<Mailbox> findMailboxesMyOrderSupplierForSelection(@Param("queryParamForSearch") String queryParamForSearch,
                                                         @Param("addressRequirements") Set<SupplierAddressRequirement> addressRequirements,
                                                         @Param("selectedMailboxName") String selectedMailboxName);
}
