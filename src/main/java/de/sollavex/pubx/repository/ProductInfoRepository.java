/*
 * Spring Data CRUD repository for ProductInfo, looked up by id or by a retailer-supplier account
 * together with one or more product ids.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.ProductInfo;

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
public interface ProductInfoRepository extends CrudRepository<ProductInfo, String> {

  ProductInfo findProductInfoById(String id);

  /**
   * Returns a single result: if more than one of the given product ids has an entry for the
   * account, Spring Data throws an exception instead of choosing one, and no match returns null.
   */
  @Transactional(readOnly = true)
  @Query("FROM ProductInfo pi WHERE pi.retailerSupplierAccountId = :retailerSupplierAccountId AND pi.mdsProductId IN :mdsProductId")
  ProductInfo findProductInformation(@Param("retailerSupplierAccountId") String retailerSupplierAccountId, @Param("mdsProductId") Set<String> mdsProductId);

  /**
   * List variant of the set lookup, returning every entry of the account whose product id is in
   * the set.
   */
  @Transactional(readOnly = true)
  @Query("FROM ProductInfo pi WHERE pi.retailerSupplierAccountId = :retailerSupplierAccountId AND pi.mdsProductId IN :mdsProductIds")
  List<ProductInfo> findProductInformations(@Param("retailerSupplierAccountId") String retailerSupplierAccountId, @Param("mdsProductIds") Set<String> mdsProductIds);

  /**
   * Overload for one product id, matched exactly; unlike the set-based queries, it declares no
   * read-only transaction.
   */
  @Query("FROM ProductInfo pi WHERE pi.retailerSupplierAccountId = :retailerSupplierAccountId AND pi.mdsProductId = :mdsProductId")
  ProductInfo findProductInformation(@Param("retailerSupplierAccountId") String retailerSupplierAccountId, @Param("mdsProductId") String mdsProductId);

}
