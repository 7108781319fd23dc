/*
 * Manages product lists owned by mailboxes: creating, renaming, deleting and paging them, and
 * making sure each owner has a suggest list. Queries go through JPA Specifications. Catalog lists
 * are filtered by supplier mailboxes derived from the selected mailbox, while other lists are
 * filtered by owner and, for shopping carts, by credential. Supplier quantity summaries come from
 * entry-repository rows grouped per list, can be merged into one row per list, and are then
 * enriched in place with aggregator data loaded in a single batch. Deletion always removes a
 * list's entries before the list row.
 */
package de.sollavex.pubx.mailbox.service.product;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.auth.service.impl.CredentialAuthenticationService;
import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.commons.adddata.util.AddDataUtil;
import de.sollavex.pubx.model.dto.SupplierAggregatorDto;
import de.sollavex.pubx.model.dto.SupplierQuanitityDto;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.ProductList;
import de.sollavex.pubx.model.entity.ProductListEntry;
import de.sollavex.pubx.model.entity.ProductList_;
import de.sollavex.pubx.model.enums.ProductListType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeProductList;
import de.sollavex.pubx.repository.ProductListEntryRepository;
import de.sollavex.pubx.repository.ProductListRepository;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;
import de.sollavex.pubx.repository.SupplierRepository;

import jakarta.persistence.criteria.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductListService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductListService.class);

    private final ProductListRepository productListRepository;
    private final ProductListEntryRepository productListEntryRepository;
    private final RetailerSupplierAccountRepository retailerSupplierAccountRepository;
    private final SupplierRepository supplierRepository;
    private final CredentialAuthenticationService credentialAuthenticationService;

    public ProductListService(
                              final ProductListRepository productListRepository,
                              final ProductListEntryRepository productListEntryRepository,
                              final RetailerSupplierAccountRepository retailerSupplierAccountRepository,
                              final SupplierRepository supplierRepository,
                              final CredentialAuthenticationService credentialAuthenticationService) {
        this.productListRepository = productListRepository;
        this.productListEntryRepository = productListEntryRepository;
        this.retailerSupplierAccountRepository = retailerSupplierAccountRepository;
        this.supplierRepository = supplierRepository;
        this.credentialAuthenticationService = credentialAuthenticationService;
    }

    /**
     * Returns the first SUGGEST list the repository yields for the owner, or creates one named
     * "CUSTOMER_SUGGEST" with no creator credential and no add data. Any RuntimeException is
     * logged and turned into null, so callers must handle a null result instead of an exception.
     */
    @Transactional
    public ProductList getSuggestListCreateIfNotExist(final Mailbox ownerMailbox) {
        try {
            final List<ProductList> suggestLists = productListRepository.findByOwnerIdAndListType(ownerMailbox.getId(), ProductListType.SUGGEST, null);
            if (suggestLists == null || suggestLists.isEmpty()) {
                return createNewList("CUSTOMER_SUGGEST", ProductListType.SUGGEST, ownerMailbox, null, Collections.emptySet());
            }
            // If several suggest lists exist, only the first in repository order is used and the
            // others stay untouched.
            return suggestLists.iterator().next();
        } catch (final RuntimeException ex) {
            LOGGER.error("Creating suggest-list failed for mailboxId '{}': {}", ownerMailbox.getId(), ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * The suggest-list result is ignored. Because that method logs failures and returns null, the
     * requested list is still created even when ensuring the suggest list fails.
     */
    @Transactional
    public ProductList createNewListAndCreateSuggestList(final String listName, final ProductListType listType, final Mailbox ownerMailbox,
                                                         final String creatorCredentialId, final Set<AddData<AddDataAttributeProductList>> addData) {
        getSuggestListCreateIfNotExist(ownerMailbox);
        return createNewList(listName, listType, ownerMailbox, creatorCredentialId, addData);
    }


    /**
     * Builds a new list entity, copies the given add data into its holder, and persists it with a
     * single save. It sets no timestamps itself and has no transaction annotation of its own, so
     * it relies on the caller's transaction or on the repository.
     */
    protected ProductList createNewList(final String listName, final ProductListType listType, final Mailbox ownerMailbox,
                                        final String creatorCredentialId, final Set<AddData<AddDataAttributeProductList>> addData) {
        final ProductList productList = new ProductList();
        productList.setName(listName);
        productList.setListType(listType);
        productList.setOwner(ownerMailbox);
        productList.setCredentialId(creatorCredentialId);
        AddDataUtil.copyAddData(addData, productList.getAddDataHolder());
        return productListRepository.save(productList);
    }


    /**
     * Changes only the name, creator credential and add data, and leaves list type and owner as
     * they were. The passed credentialId replaces the stored one as given, and updatedAt is
     * stamped with the current time before saving.
     */
    @Transactional
    public ProductList updateExistingList(final String id, final String listName, final String credentialId,
                                          final Set<AddData<AddDataAttributeProductList>> addData) {
        final ProductList productList = productListRepository.findProductListById(id);
        productList.setName(listName);
        productList.setCredentialId(credentialId);
        productList.setUpdatedAt(CalendarUtil.getNow());
        AddDataUtil.copyAddData(addData, productList.getAddDataHolder());
        return productListRepository.save(productList);
    }

    public ProductList findProductListById(final String id) {
        return productListRepository.findProductListById(id);
    }

    /**
     * Looks up the entry for the product in the given mailbox's SUGGEST list, or whatever the
     * repository returns when there is none.
     */
    public ProductListEntry findProductFromSuggestList(final Mailbox mailbox, final ProductId productId) {
        final ProductListEntry result = productListEntryRepository.findByProductIdListTypeAndOwner(mailbox, ProductListType.SUGGEST, productId);
        return result;
    }


    /**
     * Entries are deleted by list id before the list itself, so no entry rows are left pointing at
     * a removed list. The same object passed in is returned.
     */
    public ProductList deleteProductList(final ProductList productList) {
        productListEntryRepository.deleteByListId(productList.getId());
        productListRepository.delete(productList);
        return productList;
    }

    /**
     * Loads the list by id and delegates to the entity-based delete.
     */
    public ProductList deleteProductList(final String id) {
        final ProductList productList = productListRepository.findProductListById(id);
        return deleteProductList(productList);
    }


    /**
     * The CATALOG check comes before the null-mailbox check. Catalogs can therefore be paged
     * without a mailbox: all catalogs when findCatalogsOfAllSuppliers is true, otherwise none,
     * because no mailbox ids can be derived. Other list types need a mailbox and yield an empty
     * page without one.
     */
    public Page<ProductList> findProductLists(final Mailbox selectedMailbox, final ProductListType listType, final String credentialId, final boolean findCatalogsOfAllSuppliers, final PageRequest pageRequest) {
        if (listType == ProductListType.CATALOG) {
            return findCatalogs(selectedMailbox, findCatalogsOfAllSuppliers, pageRequest);
        }

        if (selectedMailbox == null) {
            return Page.empty(pageRequest);
        }

        final Specification<ProductList> spec = buildSpecification(selectedMailbox.getId(), listType, credentialId);

        return productListRepository.findAll(spec, pageRequest);
    }

    /**
     * Combines list type and owner mailbox id with AND. For SHOPPING_CART it also requires the
     * creator credential, so carts are per credential while other list types are shared by
     * everyone using the mailbox. The intersection cast makes the lambda serializable.
     */
    private Specification<ProductList> buildSpecification(final String mailboxId, final ProductListType listType, final String credentialId) {
        return (Specification<ProductList> & Serializable) (root, query, cb) -> {
            final List<Predicate> predicates = new ArrayList<>();

            // Always filter by listType
            predicates.add(cb.equal(root.get(ProductList_.listType), listType));

            // For non-catalogs, filter by owner
            predicates.add(cb.equal(root.get(ProductList_.owner).get(AbstractPersistentObject_.id), mailboxId));

            // Shopping cart specific filtering
            if (listType == ProductListType.SHOPPING_CART) {
                // Example: for a SHOPPING_CART query with credential "c1", a cart in the same
                // mailbox created by "c2" is not returned.
                predicates.add(cb.equal(root.get(ProductList_.credentialId), credentialId));
            }

            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Catalog paging adds createdAt descending to the caller's sort before querying.
     */
    private Page<ProductList> findCatalogs(final Mailbox selectedMailbox, final boolean findCatalogsOfAllSuppliers, final PageRequest pageRequest) {
        final Specification<ProductList> spec = buildCatalogSpecification(selectedMailbox, findCatalogsOfAllSuppliers);

        // Create new PageRequest with additional sort
        final PageRequest sortedPageRequest = addCatalogSort(pageRequest);

        return productListRepository.findAll(spec, sortedPageRequest);
    }

    /**
     * With findCatalogsOfAllSuppliers true, only the CATALOG type restricts the result. Otherwise
     * the owner must be one of the mailboxes from determineMailboxIds.
     */
    private Specification<ProductList> buildCatalogSpecification(final Mailbox selectedMailbox, final boolean findCatalogsOfAllSuppliers) {
        return (Specification<ProductList> & Serializable) (root, query, cb) -> {
            final List<Predicate> predicates = new ArrayList<>();

            // Always filter by listType = CATALOG
            predicates.add(cb.equal(root.get(ProductList_.listType), ProductListType.CATALOG));

            if (!findCatalogsOfAllSuppliers) {
                final Collection<String> mailboxIds = determineMailboxIds(selectedMailbox);
                // An empty id collection returns a disjunction, which always evaluates to false
                // and replaces the whole predicate, so the query yields no rows instead of running
                // an IN over an empty list.
                if (mailboxIds.isEmpty()) {
                    return cb.disjunction(); // False condition
                }

                // for catalogs, filter by owner-mailboxId in case not all suppliers shall be found
                predicates.add(root.get(ProductList_.owner).get(AbstractPersistentObject_.id).in(mailboxIds));
            }

            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Keeps the caller's page number, size and sort, and appends createdAt descending as a final
     * key. Example: a request sorted by name ascending becomes name ascending, then createdAt
     * descending; an unsorted request becomes createdAt descending only.
     */
    private PageRequest addCatalogSort(final PageRequest original) {
        return PageRequest.of(
                original.getPageNumber(),
                original.getPageSize(),
                original.getSort().and(Sort.by(Sort.Direction.DESC, "createdAt"))
        );
    }

    /**
     * For a retailer, yields the supplier mailbox ids of its active retailer-supplier accounts,
     * which may be empty. Any other mailbox yields just its own id, and null yields an empty set.
     */
    private Collection<String> determineMailboxIds(final Mailbox mailbox) {
        if (mailbox == null) {
            return Collections.emptySet();
        }

        if (mailbox.isRetailer()) {
            return retailerSupplierAccountRepository.findAllActiveRetailerSupplierAccountByRetailerMailboxId(mailbox.getId())
                    .stream()
                    .map(rsa -> rsa.getSupplier().getMailbox().getId())
                    .toList();
        }

        return Collections.singleton(mailbox.getId());
    }

    /**
     * Requests the merged summary for one list and returns its single row, or null when the list
     * has no records.
     */
    public SupplierQuanitityDto findCombinedSupplierQuantity(final String productListId) {
        List<SupplierQuanitityDto> quantityDtos = findSupplierQuantity(Collections.singleton(productListId), true).get(productListId);
        if(quantityDtos != null && !quantityDtos.isEmpty()) {
            return quantityDtos.iterator().next();
        }
        return null;
    }

    /**
     * Lists without any entry records are absent from the returned map, not mapped to an empty
     * list. The DTOs returned by the repository are modified in place when aggregator info is
     * attached.
     */
    public Map<String, List<SupplierQuanitityDto>> findSupplierQuantity(final Iterable <String> productListIds, final boolean combineDifferentSuppliers) {
        final List<SupplierQuanitityDto> records = productListEntryRepository.findSupplierQuantity(productListIds);
        final Map<String, List<SupplierQuanitityDto>> recordsByProductListId = records.stream().collect(Collectors.groupingBy(SupplierQuanitityDto::getProductListId));

        final Map<String, List<SupplierQuanitityDto>> resultMap;

        // When combining, each list's rows are merged into exactly one DTO, wrapped in an
        // immutable singleton list.
        if(combineDifferentSuppliers) {
            resultMap = new HashMap<>();

            for(final Map.Entry<String, List<SupplierQuanitityDto>> entry : recordsByProductListId.entrySet()) {
                final String productListId = entry.getKey();
                final List<SupplierQuanitityDto> dtos = entry.getValue();
                final SupplierQuanitityDto supplierQuanitityDto = combineSupplierQuantityDtos(productListId, dtos);
                resultMap.put(productListId, Collections.singletonList(supplierQuanitityDto));
            }
        } else {
            resultMap = recordsByProductListId;
        }

        // Distinct non-null supplier names are gathered from all lists so that aggregators are
        // loaded in one repository call.
        final Set<String> mailboxNames = new HashSet<>();
        resultMap.values().forEach(list -> list.forEach(dto -> {
            final String supplierMailboxName = dto.getSupplierMailboxName();
            if(supplierMailboxName != null) {
                mailboxNames.add(supplierMailboxName);
            }
        }));

        // toMap requires unique keys and throws IllegalStateException if two aggregator rows share
        // a mailbox name.
        final Map<String, SupplierAggregatorDto> aggregatorDtoByMailboxName = supplierRepository.findAggregatorByMailboxNames(mailboxNames).stream().collect(Collectors.toMap(SupplierAggregatorDto::getSupplierMailboxName, x -> x));
        for(final Map.Entry<String, List<SupplierQuanitityDto>> entry : resultMap.entrySet()) {
            final List<SupplierQuanitityDto> dtos = entry.getValue();
            for(final SupplierQuanitityDto dto : dtos) {
                final String supplierMailboxName = dto.getSupplierMailboxName();
                if(supplierMailboxName == null) {
                    continue;
                }

                final SupplierAggregatorDto aggregator = aggregatorDtoByMailboxName.get(supplierMailboxName);
                // Suppliers with no aggregator row keep their DTO unchanged.
                if(aggregator == null) {
                    continue;
                }

                dto.setAggregatorInfo(aggregator.getSupplierMailboxId(), aggregator.getSupplierMailboxName(), aggregator.getDisplayName(), aggregator.getAggregatorId());
            }
        }

        return resultMap;
    }

    /**
     * A single row is returned as the same instance. Otherwise entry counts and quantities are
     * summed, with null treated as zero, and the supplier name is kept only if every non-blank
     * name is the same. Example: (A,2,5) and (A,1,3) give (A,3,8); (A,2,5) and (B,1,3) give
     * (null,3,8); (A,2,5) and (blank,1,3) give (A,3,8).
     */
    private SupplierQuanitityDto combineSupplierQuantityDtos(final String productListId, final List<SupplierQuanitityDto> dtos) {
        if(dtos.size() == 1) {
            return dtos.get(0);
        }

        String supplierMailboxName = null;
        long entryCount = 0;
        long totalQuantity = 0;
        boolean multipleSuppliers = false;

        for(SupplierQuanitityDto dto : dtos) {
            if(dto.getEntryCount() != null) {
                entryCount += dto.getEntryCount();
            }
            if(dto.getTotalQuantity() != null) {
                totalQuantity += dto.getTotalQuantity();
            }

            if(StringUtils.isNotBlank(dto.getSupplierMailboxName())) {
                // Compares each non-blank name with the last non-blank name seen. One mismatch is
                // enough to mark the list as having several suppliers.
                if(StringUtils.isNotBlank(supplierMailboxName) && !StringUtils.equals(supplierMailboxName, dto.getSupplierMailboxName())) {
                    multipleSuppliers = true;
                }

                supplierMailboxName = dto.getSupplierMailboxName();
            }
        }

        if(multipleSuppliers) {
            supplierMailboxName = null;
        }

        return new SupplierQuanitityDto(supplierMailboxName, productListId, entryCount, totalQuantity);
    }

    /**
     * Works only when exactly one list matches owner, type and credential; zero or several matches
     * give an empty list. Rows are not combined, so the result holds one DTO per supplier, and the
     * map has at most one key, which is why its first value is taken.
     */
    public List<SupplierQuanitityDto> findSupplierQuantity(final String ownerId, final ProductListType listType, final String credentialId) {
        final List<ProductList> productLists = productListRepository.findByOwnerIdAndListTypeAndCredentialId(ownerId, listType, credentialId, null);

        if(productLists != null && productLists.size() == 1) {
            final Map<String, List<SupplierQuanitityDto>> supplierQuantityByListId = findSupplierQuantity(productLists.stream().map(ProductList::getId).toList(), false);
            final Iterator<List<SupplierQuanitityDto>> iterator = supplierQuantityByListId.values().iterator();
            if(iterator.hasNext()) {
                return iterator.next();
            }
        }

        return Collections.emptyList();
    }

    /**
     * Same entries-first order as deleteProductList, but works by id without loading the entity.
     */
    public void deleteProductListById(final String productListId) {
        productListEntryRepository.deleteByListId(productListId);
        productListRepository.deleteById(productListId);
    }

    /**
     * Runs on a separate thread in its own transaction, so the caller neither waits for it nor has
     * its own transaction rolled back by a failure here. Errors are only logged, and the void
     * return gives the caller no way to see the outcome.
     */
    @Async
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void updateProductListsLastModificationDate(final String productListId) {
        try {
            productListRepository.doUpdateLastModificationDate(productListId);
        } catch (RuntimeException e) {
            LOGGER.error(String.format("Updating the attribute 'updatedAt' on productList with id '%s' has failed.", productListId), e);
        }
    }

    /**
     * Returns null when no creator credential is recorded; blank ids count as none.
     */
    public CredentialAuth findProductListCreator(ProductList productList) {
        if (StringUtils.isBlank(productList.getCredentialId())) {
            return null;
        }

        return credentialAuthenticationService.getCredentialById(productList.getCredentialId());
    }
}
