/*
 * Reads and writes product list entries. Each save through saveEntryAndUpdateSuggestList first
 * mirrors the entry into the list owner's suggest list. It then normalizes the quantity for the
 * list type, updates the list's last modification date and stores the entry. Suggest-list failures
 * are only logged and never block the main save.
 */
package de.sollavex.pubx.mailbox.service.product;

import de.sollavex.pubx.mailbox.util.ProductIdUtil;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.ProductList;
import de.sollavex.pubx.model.entity.ProductListEntry;
import de.sollavex.pubx.model.enums.ProductListType;
import de.sollavex.pubx.repository.ProductListEntryRepository;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductListEntryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductListEntryService.class);

    private final ProductListEntryRepository productListEntryRepository;

    private final ProductListService productListService;

    public ProductListEntryService(final ProductListEntryRepository productListEntryRepository, final ProductListService productListService) {
        this.productListEntryRepository = productListEntryRepository;
        this.productListService = productListService;
    }

    public ProductListEntry findProductListEntryById(final String id) {
        return productListEntryRepository.findProductListEntryById(id);
    }

    public List<ProductListEntry> findProductListEntriesByIds(final Iterable<String> ids) {
        return productListEntryRepository.findAllById(ids);
    }

    /**
     * Entries come back sorted by title, then by product id.
     */
    public List<ProductListEntry> findProductListEntriesByListId(final String productListId) {
        return productListEntryRepository.findProductListEntryByListIdOrderByTitleAscProductIdProductIdAsc(productListId);
    }

    public List<ProductListEntry> findProductListEntriesByIdAndListId(final String productListId, final List<String> productListEntryIds) {
        return productListEntryRepository.findProductListEntriesById(productListId, productListEntryIds);
    }

    /**
     * Order matters: the suggest list is updated before the entry is saved. Because
     * tryUpdateSuggestList swallows runtime exceptions, the entry is still saved when mirroring
     * fails.
     */
    public ProductListEntry saveEntryAndUpdateSuggestList(final ProductListEntry entry, final ProductList productList) {
        tryUpdateSuggestList(entry, productList.getOwner());
        return save(entry, productList);
    }

    private ProductListEntry save(final ProductListEntry entry, final ProductList productList) {
        final ProductListType listType = productList.getListType();
        // Catalog entries never keep a quantity. Order lists and shopping carts need at least 1,
        // so null, 0 or -2 become 1 while 5 stays 5. Other list types are saved as given.
        if (ProductListType.CATALOG.equals(listType)) {
            entry.setQuantity(null);
        } else if ((ProductListType.ORDER_LIST.equals(listType) || ProductListType.SHOPPING_CART.equals(listType)) && (entry.getQuantity() == null || entry.getQuantity() <= 0)) {
            entry.setQuantity(1);
        }
        // The modification date is updated on every entry save, so saveBulk updates it once per
        // entry.
        productListService.updateProductListsLastModificationDate(productList.getId());
        return productListEntryRepository.save(entry);
    }

    /**
     * Finds the owner's suggest list, creating it if needed, and looks there for an entry with the
     * same product id. If none exists, it creates one with the list id, product id and
     * mdsProductId. Author, title, price list, discount and supplier mailbox name are then copied
     * over, replacing earlier values; quantity is not copied.
     */
    private void tryUpdateSuggestList(final ProductListEntry productListEntry, final Mailbox mailbox) {
        try {
            final ProductList suggestList = productListService.getSuggestListCreateIfNotExist(mailbox);
            final List<ProductListEntry> suggestListEntries = productListEntryRepository.findProductListEntryByListIdOrderByTitleAscProductIdProductIdAsc(suggestList.getId());
            final Map<ProductId, ProductListEntry> suggestListEntriesByProductId = ProductIdUtil.mapByProductId(suggestListEntries, ProductListEntry::getProductId);

            ProductListEntry suggestListProduct = suggestListEntriesByProductId.get(productListEntry.getProductId());
            if (suggestListProduct == null) {
                suggestListProduct = new ProductListEntry();
                suggestListProduct.setListId(suggestList.getId());
                suggestListProduct.setProductId(productListEntry.getProductId());
                suggestListProduct.setMdsProductId(productListEntry.getMdsProductId());
            }
            suggestListProduct.setAuthor(productListEntry.getAuthor());
            suggestListProduct.setTitle(productListEntry.getTitle());
            suggestListProduct.setPriceList(productListEntry.getPriceList());
            suggestListProduct.setDiscount(productListEntry.getDiscount());
            suggestListProduct.setSupplierMailboxName(productListEntry.getSupplierMailboxName());
            productListEntryRepository.save(suggestListProduct);

        } catch (final RuntimeException ex) {
            // Any runtime failure is only logged, so the caller goes on to save the entry.
            LOGGER.error("Adding productListEntry to suggest list failed.", ex);
        }
    }

    /**
     * All entries are saved in one transaction, and each takes the full save path, including the
     * suggest-list update.
     */
    @Transactional
    public void saveBulk(final ProductList productList, final List<ProductListEntry> entries) {
        for (final ProductListEntry entry : entries) {
            saveEntryAndUpdateSuggestList(entry, productList);
        }
    }

    /**
     * Unlike saves, neither delete method updates the list's last modification date.
     */
    @Transactional
    public void deleteEntriesById(final ProductList productList, final List<String> productListEntryIds) {
        productListEntryRepository.deleteEntriesById(productList.getId(), productListEntryIds);
    }

    @Transactional
    public void deleteEntryById(final String productListEntryId) {
        productListEntryRepository.deleteById(productListEntryId);
    }
}
