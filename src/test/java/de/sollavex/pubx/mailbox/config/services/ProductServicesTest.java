/*
 * Exercises the product services in the full context with the host plug-ins of its base class.
 * Each test builds fresh mailboxes with inherited helpers and calls the list, entry or info
 * service. It checks results through those services and, for additional data, straight in the
 * add_data table. The private helpers at the end build entries, ISBN product ids and
 * order-reference data, so each test reads as a sequence of calls and assertions.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.mailbox.service.product.ProductInfoService;
import de.sollavex.pubx.mailbox.service.product.ProductListEntryService;
import de.sollavex.pubx.mailbox.service.product.ProductListService;
import de.sollavex.pubx.model.dto.SupplierQuanitityDto;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.ProductInfo;
import de.sollavex.pubx.model.entity.ProductList;
import de.sollavex.pubx.model.entity.ProductListEntry;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ProductListType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeProductList;
import de.sollavex.pubx.repository.MailboxConnectionRepository;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

/**
 * The product jobs: lists of an owner with its suggest list, entries mirrored into the suggest list
 * and counted per supplier, and personal product information through the host's update service.
 */
class ProductServicesTest extends HostPluginsTestSupport {

    @Autowired
    private ProductListService listService;
    @Autowired
    private ProductListEntryService entryService;
    @Autowired
    private ProductInfoService infoService;
    @Autowired
    private MailboxConnectionRepository connectionRepository;

    @Test
    void listsOfAnOwnerComeWithOneSuggestListAndAreFoundUpdatedAndDeleted() {
        // A new owner per test keeps its lists apart from those of other tests and runs.
        final Mailbox owner = createRetailer();

        // Creating a list also ensures the owner's suggest list. The single suggest list found
        // below shows that the second creation and getSuggestListCreateIfNotExist reuse it.
        final ProductList orderList = listService.createNewListAndCreateSuggestList("Spring", ProductListType.ORDER_LIST, owner, "C1",
                Set.of(refAddData("PO-1")));
        final ProductList cart = listService.createNewListAndCreateSuggestList("Cart", ProductListType.SHOPPING_CART, owner, "C1", Set.of());
        final ProductList suggestList = listService.getSuggestListCreateIfNotExist(owner);

        // Order lists are found under C2 though created with C1, while shopping carts are found
        // only under their own credential, as the next assertions require.
        assertThat(lists(owner, ProductListType.SUGGEST, null)).containsExactly(suggestList.getId());
        assertThat(lists(owner, ProductListType.ORDER_LIST, "C2")).containsExactly(orderList.getId());
        assertThat(lists(owner, ProductListType.SHOPPING_CART, "C1")).containsExactly(cart.getId());
        assertThat(lists(owner, ProductListType.SHOPPING_CART, "C2")).isEmpty();
        // Additional data is stored as rows whose entity_id is the list id.
        assertThat(jdbc.queryForList("select value from add_data where entity_id = ?", String.class, orderList.getId())).containsExactly("PO-1");

        // Updating replaces the additional data, so PO-1 goes and only PO-2 remains; the empty set
        // below removes all rows.
        listService.updateExistingList(orderList.getId(), "Autumn", "C2", Set.of(refAddData("PO-2")));
        assertThat(listService.findProductListById(orderList.getId())).extracting(ProductList::getName, ProductList::getCredentialId)
                .containsExactly("Autumn", "C2");
        assertThat(jdbc.queryForList("select value from add_data where entity_id = ?", String.class, orderList.getId())).containsExactly("PO-2");
        listService.updateExistingList(orderList.getId(), "Autumn", "C2", Set.of());
        assertThat(jdbc.queryForList("select value from add_data where entity_id = ?", String.class, orderList.getId())).isEmpty();
        listService.deleteProductList(cart.getId());
        assertThat(lists(owner, ProductListType.SHOPPING_CART, "C1")).isEmpty();
    }

    @Test
    void entriesGoIntoTheSuggestListAndAreCountedPerSupplier() {
        final Mailbox owner = createRetailer();
        // Supplier mailboxes carry aggregator ids of "AGG-" plus their name, which
        // findSupplierQuantity returns.
        final String s1 = createSupplierMailbox("S").getMailboxName();
        final String s2 = createSupplierMailbox("S").getMailboxName();
        final ProductList list = listService.createNewListAndCreateSuggestList("Order", ProductListType.ORDER_LIST, owner, "C1", Set.of());
        final ProductList other = listService.createNewListAndCreateSuggestList("Other", ProductListType.ORDER_LIST, owner, "C1", Set.of());

        // Alpha is saved with quantity 0 but read back as 1, and the sums below depend on that
        // stored 1.
        entryService.saveBulk(list, List.of(entry(list, "9783161484100", "Alpha", s1, 0), entry(list, "9780306406157", "Beta", s1, 2),
                entry(list, "9781861972712", "Gamma", s2, 3)));
        // Same ISBN as Alpha, from another list and supplier. The suggest list then holds this
        // entry in Alpha's place, with title "Alpha, 2nd ed." and supplier s2.
        final ProductListEntry otherEntry = entryService.saveEntryAndUpdateSuggestList(entry(other, "9783161484100", "Alpha, 2nd ed.", s2, 5), other);

        final List<ProductListEntry> entries = entryService.findProductListEntriesByListId(list.getId());
        assertThat(entries).extracting(ProductListEntry::getTitle, ProductListEntry::getQuantity)
                .containsExactly(tuple("Alpha", 1), tuple("Beta", 2), tuple("Gamma", 3));
        assertThat(entryService.findProductListEntriesByListId(listService.getSuggestListCreateIfNotExist(owner).getId()))
                .extracting(ProductListEntry::getTitle).containsExactly("Alpha, 2nd ed.", "Beta", "Gamma");
        // Looking up the product by id in the suggest list returns the latest entry, the one of
        // s2.
        assertThat(listService.findProductFromSuggestList(owner, isbn("9783161484100")).getSupplierMailboxName()).isEqualTo(s2);

        // Per supplier, s1 has Alpha (1) and Beta (2), two entries totalling 3, and s2 has Gamma,
        // one entry of 3.
        assertThat(listService.findSupplierQuantity(List.of(list.getId()), false).get(list.getId()))
                .extracting(SupplierQuanitityDto::getSupplierMailboxName, SupplierQuanitityDto::getEntryCount, SupplierQuanitityDto::getTotalQuantity,
                        SupplierQuanitityDto::getAggregatorId)
                .containsExactlyInAnyOrder(tuple(s1, 2L, 3L, "AGG-" + s1), tuple(s2, 1L, 3L, "AGG-" + s2));
        // Combined, there is no supplier name: 3 entries and 1 + 2 + 3 = 6.
        assertThat(listService.findCombinedSupplierQuantity(list.getId()))
                .extracting(SupplierQuanitityDto::getSupplierMailboxName, SupplierQuanitityDto::getEntryCount, SupplierQuanitityDto::getTotalQuantity)
                .containsExactly(null, 3L, 6L);

        // otherEntry belongs to the other list, which still holds one entry afterwards, so only
        // ids of the given list are deleted.
        entryService.deleteEntriesById(list, List.of(entries.get(0).getId(), otherEntry.getId()));
        assertThat(entryService.findProductListEntriesByListId(list.getId())).extracting(ProductListEntry::getTitle).containsExactly("Beta", "Gamma");
        assertThat(entryService.findProductListEntriesByListId(other.getId())).hasSize(1);
    }

    @Test
    void personalProductInformationComesThroughTheHostsServiceForAConnectedSupplier() {
        final Mailbox retailer = createRetailer();
        final Mailbox supplier = createSupplierMailbox("S");
        final Mailbox unconnected = createSupplierMailbox("S");
        // Only this supplier gets an active outgoing SOAP connection for personal product
        // information, version V1. The second supplier has none, which makes its calls fail below.
        final MailboxConnection connection = new MailboxConnection();
        connection.setMailbox(supplier);
        connection.setActive(true);
        connection.setDataType(MailboxConnectionDataType.PERSONAL_PRODUCT_INFORMATION);
        connection.setDirection(MailboxConnectionDirectionType.OUT);
        connection.setConnectionType(MailboxConnectionType.SOAP);
        connection.setProtocolVersion("V1");
        connectionRepository.save(connection);
        // The account ids, not the mailboxes, pick the supplier in the info calls below.
        final RetailerSupplierAccount account = createAccount(retailer, supplier);
        final RetailerSupplierAccount unconnectedAccount = createAccount(retailer, unconnected);

        // The sync call returns the information at once. The price compares by value, so 7 and
        // 7.00 both match.
        assertThat(infoService.updateProductInfoSync(account.getId(), "MDS-1", isbn("9783161484100"), null, 7).getPrice()).isEqualByComparingTo("7");
        infoService.updateProductInfoAsync(account.getId(), Mailbox.createMailboxIdentification(supplier), Mailbox.createMailboxIdentification(retailer),
                "4711", "MDS-2", isbn("9780306406157"), null, 2, false);

        // The plug-in records the request as MDS id, the "4711" argument and the quantity, joined
        // by slashes. It is checked right after the call, without waitFor.
        assertThat(productInfoPlugin.asyncRequests).contains("MDS-2/4711/2");
        // The stored information names the retailer's mailbox as agent.
        assertThat(infoService.findProductInformation(account.getId(), "MDS-1")).extracting(ProductInfo::getAgentName).isEqualTo(retailer.getMailboxName());
        // Both the sync and the async update stored information, so both MDS ids are found for the
        // account.
        assertThat(infoService.findProductInformations(account.getId(), Set.of("MDS-1", "MDS-2"))).extracting(ProductInfo::getMdsProductId)
                .containsExactlyInAnyOrder("MDS-1", "MDS-2");
        // With no connection, the sync update yields null while the async update throws
        // InvalidConfigurationException.
        assertThat(infoService.updateProductInfoSync(unconnectedAccount.getId(), "MDS-1", isbn("9783161484100"), null, 1)).isNull();
        assertThatThrownBy(() -> infoService.updateProductInfoAsync(unconnectedAccount.getId(), Mailbox.createMailboxIdentification(unconnected),
                Mailbox.createMailboxIdentification(retailer), "4711", "MDS-3", isbn("9781861972712"), null, 1, false))
                .isInstanceOf(InvalidConfigurationException.class).hasMessageContaining("Unable to find product info update configuration");
    }

    private List<String> lists(final Mailbox owner, final ProductListType type, final String credentialId) {
        // Reads the first page of at most 10 lists and keeps only their ids.
        return listService.findProductLists(owner, type, credentialId, false, PageRequest.of(0, 10)).map(ProductList::getId).getContent();
    }

    private static AddData<AddDataAttributeProductList> refAddData(final String orderRef) {
        // Only the value, the order reference, is checked against add_data.
        return new AddData<>(null, AddDataAttributeProductList.SAVED_RETAILER_ORDER_REF, "S1", orderRef);
    }

    private static ProductListEntry entry(final ProductList list, final String isbn, final String title, final String supplier, final int quantity) {
        final ProductListEntry entry = new ProductListEntry();
        entry.setListId(list.getId());
        entry.setProductId(isbn(isbn));
        // The MDS id comes from the ISBN, e.g. "MDS-9783161484100".
        entry.setMdsProductId("MDS-" + isbn);
        entry.setTitle(title);
        entry.setSupplierMailboxName(supplier);
        entry.setQuantity(quantity);
        return entry;
    }

    private static ProductId isbn(final String isbn) {
        // Every product id in these tests uses the EN qualifier.
        return new ProductId(isbn, ProductIdQualifier.EN);
    }
}
