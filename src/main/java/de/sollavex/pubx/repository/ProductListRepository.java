/*
 * Looks up product lists by owner, type and credential with paging, stamps a list's modification
 * time, and reads shopping-cart reference values stored as AddData rows attached to a list by
 * entityId. The derived finders take their limit and order from the PageRequest. Both
 * shopping-cart queries join AddData to ProductList by hand and fix the list type to
 * SHOPPING_CART; the JPQL lookup also matches the credential and the AddData index, and it throws
 * if more than one value matches.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.ProductList;
import de.sollavex.pubx.model.enums.ProductListType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeProductList;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface ProductListRepository extends CrudRepository<ProductList, String>, JpaSpecificationExecutor<ProductList> {

    ProductList findProductListById(String id);

    List<ProductList> findByOwnerIdAndListTypeAndCredentialId(String ownerId, ProductListType listType, String credentialId, final PageRequest pageable);

    List<ProductList> findByOwnerIdAndListType(String ownerId, ProductListType listType, final PageRequest pageable);

    /**
     * Returns lists of one type across all owners, newest first, one page at a time.
     */
    List<ProductList> findByListTypeOrderByCreatedAtDesc(ProductListType listType, final PageRequest pageable);

    List<ProductList> findByOwnerIdInAndListType(Collection<String> ownerIds, ProductListType listType, final PageRequest pageable);

    /**
     * The database clock sets updated_at, so a ProductList already loaded in the current
     * persistence context keeps its old value until it is reloaded. The method has no transaction
     * annotation, so it runs in the caller's transaction.
     */
    @Modifying
    @Query(value = "UPDATE product_list SET updated_at = now() where id = :productListId", nativeQuery = true)
    void doUpdateLastModificationDate(@Param("productListId") String productListId);

    //Shopping cart
    @Query("SELECT ad.value FROM AddData ad, ProductList pl " +
            "WHERE pl.listType = 'SHOPPING_CART' "
            + "AND pl.owner.id = :retailerMailboxId "
            + "AND pl.credentialId = :credentialId "
            + "AND pl.id = ad.entityId "
            + "AND ad.attribute = :attribute "
            + "AND ad.index = :partner")
    String findShoppingCartRetailerRefFor(@Param("retailerMailboxId") String retailerMailboxId,
                                          @Param("credentialId") String credentialId,
                                          @Param("attribute") AddDataAttributeProductList attribute,
                                          @Param("partner") String partner);

    /**
     * Uses the PostgreSQL ~ operator, so pattern is a regular expression. MAX compares values as
     * text, so 'R9' beats 'R10'. Unlike the lookup above, it ignores credentials, and it returns
     * null when nothing matches.
     */
    @Query(value = "SELECT MAX(ad.value) FROM add_data ad, product_list pl " +
            "WHERE pl.list_type = 'SHOPPING_CART' "
            + "AND pl.owner_id = :retailerMailboxId "
            + "AND pl.id = ad.entity_id "
            + "AND ad.entity_type = 'PRODUCT_LIST' "
            + "AND ad.attribute = :attribute "
            + "AND ad.value ~ :pattern", nativeQuery = true)
    String findShoppingCartRetailerRefLikeRegexp(@Param("retailerMailboxId") String retailerMailboxId,
                                                 @Param("attribute") String attribute,
                                                 @Param("pattern") String pattern);

}
