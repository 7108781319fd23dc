/*
 * Spring Data JPA repository for OrderLine rows, reached by id, key, parent order, transaction,
 * interchange or product id. Several lookups run in REQUIRES_NEW read-only transactions, which
 * suspend the caller's transaction and read in a separate one. The JPQL list queries sort by
 * orderLineNr, so lines come back in line-number order. Deletion goes through a native statement
 * instead of the entity manager.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.ProductIdQualifier;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.data.domain.Sort;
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
public interface OrderLineRepository extends JpaRepository<OrderLine, String>, JpaSpecificationExecutor<OrderLine> {

  OrderLine findOrderLineById(String id);

  /**
   * Matches the key case-insensitively; more than one match throws an exception and no match
   * returns null.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  OrderLine findOrderLineByOrderLineKeyIgnoreCase(String orderLineKey);

  /**
   * productId is navigated as a nested property, so ProductIdProductId refers to the productId
   * field inside productId.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  List<OrderLine> findOrderLinesByOrderAndProductIdProductId(Order order, String productId);

  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  OrderLine findOrderLineByOrderIdAndOrderLineNr(String orderId, int orderLineNr);

  List<OrderLine> findAllByIdIn(Collection<String> ids, Sort sort);

  /**
   * Returns true if at least one line of the order has a status outside the given set. Returns
   * false if every line's status is in the set or the order has no lines.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  boolean existsByOrderIdAndProcessingStatusNotIn(@Param("orderId") String orderId,
                                                  @Param("status") Set<OrderLineProcessingStatus> status);

  /**
   * Matches any of the given product ids, but only under the single given qualifier and only
   * within one order.
   */
  @Query("select ol from OrderLine ol where ol.order.id = :orderId and ol.productId.productId in :productId and ol.productId" +
         ".qualifier = :qualifier order by ol.orderLineNr ASC")
  List<OrderLine> findOrderLineByProductIdProductIdAndProductIdQualifier(@Param("orderId") String orderId,
                                                                         @Param("productId") Collection<String> productId, @Param
                                                                             ("qualifier") ProductIdQualifier qualifier);

  /**
   * Both date bounds are inclusive, unlike the half-open range of the streaming query below, so an
   * order dated exactly orderToDate is still included.
   */
  @Query("select ol from OrderLine ol " +
         "where ol.productId.productId in :productId and ol.productId.qualifier = :qualifier " +
         "and ol.order.retailerMailbox = :retailerMailbox and ol.order.supplierMailbox in :supplierMailboxes " +
         "and ol.order.orderDate >= :orderFromDate and ol.order.orderDate <= :orderToDate " +
         "order by ol.order.orderDate, ol.orderLineNr ASC")
  List<OrderLine> findOrderLineByProductIdProductIdAndProductIdQualifierAndInterval(
      @Param("productId") Collection<String> productId,
      @Param("qualifier") ProductIdQualifier qualifier,
      @Param("retailerMailbox") Mailbox retailerMailbox,
      @Param("supplierMailboxes") Collection<Mailbox> supplierMailboxes,
      @Param("orderFromDate") Calendar orderFromDate,
      @Param("orderToDate") Calendar orderToDate);

  @Query("select ol from OrderLine ol where ol.order.id = :orderId order by ol.orderLineNr ASC")
  List<OrderLine> findAllByOrderId(@Param("orderId") String orderId);

  @Query("select ol from OrderLine ol where ol.order.transaction.id = :transactionId order by ol.orderLineNr ASC")
  List<OrderLine> findAllByTransactionId(@Param("transactionId") String transactionId);

  @Query("select ol from OrderLine ol where ol.order.transaction.interchange.id = :interchangeId order by ol.order.transaction.id, ol" +
         ".orderLineNr ASC")
  List<OrderLine> findAllByInterchangeId(@Param("interchangeId") String interchangeId);

  /**
   * Returns a Stream, so Spring Data requires an open transaction while it is consumed, and the
   * caller must close it. The createdAt range is half-open, so consecutive calls that reuse one
   * end as the next start never return an order twice. Sorting by order date, order id and line
   * number keeps the lines of one order together.
   */
  @Query("select ol from OrderLine ol " +
         "where ol.order.supplierMailbox.id = :supplierMailboxId " +
         "and ol.order.createdAt >= :orderDateStart " +
         "and ol.order.createdAt < :orderDateEnd " +
         "order by ol.order.orderDate ASC, ol.order.id ASC, ol.orderLineNr ASC")
  Stream<OrderLine> findBySupplierMailboxAndCreatedDateRange(@Param("supplierMailboxId") String supplierMailboxId,
                                                             @Param("orderDateStart") Calendar orderDateStart,
                                                             @Param("orderDateEnd") Calendar orderDateEnd);

  /**
   * The native delete removes only the order_line row. As a bulk statement it skips JPA cascades
   * and leaves any OrderLine already loaded in the persistence context untouched.
   */
  @Modifying
  @Query(value = "DELETE FROM order_line WHERE id = :id", nativeQuery = true)
  @Override
  void deleteById(@Param("id") String id);

}
