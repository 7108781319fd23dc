/*
 * Spring Data JPA repository for OrderLineRouting records, found by id, by source transaction and
 * line number, or by supplier and routing status. Removal uses native DELETE statements keyed by
 * id, order line or source transaction, which bypass the persistence context.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.OrderLineRouting;
import de.sollavex.pubx.model.enums.OrderLineRoutingStatus;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface OrderLineRoutingRepository extends JpaRepository<OrderLineRouting, String>,
                                                    JpaSpecificationExecutor<OrderLineRouting> {

  OrderLineRouting findOrderLineRoutingById(String id);

  /**
   * Expects at most one routing per source transaction and line number; duplicates make this
   * single-result finder throw.
   */
  OrderLineRouting findOrderLineRoutingBySourceTransactionIdAndSourceOrderLineNr(String sourceTransId, int sourceOrderLineNr);

  Iterable<OrderLineRouting> findAllByIdIn(Collection<String> ids, Sort sort);

  /**
   * Deletes only when the id and the source transaction id both match, so an id paired with
   * another transaction deletes nothing. This is a separate overload, not the inherited deleteById
   * that takes the id alone.
   */
  @Modifying
  @Query(value = "DELETE FROM order_line_routing WHERE id = :id and source_transaction_id = :sourceTransactionId",
         nativeQuery = true)
  void deleteById(@Param("sourceTransactionId") String sourceTransactionId, @Param("id") String id);

  List<OrderLineRouting> findOrderLineRoutingBySupplierIdAndRoutingStatus(String supplierId, OrderLineRoutingStatus routingStatus);

  @Modifying
  @Query(value = "DELETE FROM order_line_routing WHERE order_line_id = :orderLineId",
      nativeQuery = true)
  void deleteByOrderLineId(@Param("orderLineId") String orderLineId);

  /**
   * Removes every routing created from the given source transaction in one statement.
   */
  @Modifying
  @Query(value = "DELETE FROM order_line_routing WHERE source_transaction_id = :sourceTransactionId",
      nativeQuery = true)
  void deleteBySourceTransactionId(@Param("sourceTransactionId") String sourceTransactionId);

}
