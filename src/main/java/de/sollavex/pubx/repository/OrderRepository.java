/*
 * Spring Data JPA repository for Order entities. Lookups by retailer mailbox, supplier mailbox and
 * a retailer reference come in three variants: with both date bounds, with only a start date, or
 * without dates. Each variant exists once for the order's own reference and once, through
 * OrderLine, for a line-level reference. These lookups run in REQUIRES_NEW read-only transactions
 * and return the newest orders first. Native statements on the quoted "order" table update the
 * modification date, detach orders from a transaction and delete orders.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Order;

import java.util.Calendar;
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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface OrderRepository extends JpaRepository<Order, String>, JpaSpecificationExecutor<Order> {

  Order findOrderById(String id);

  Order findOrderByTransactionId(String id);

  List<Order> findAllByIdIn(Collection<String> ids, Sort sort);

  Order findByRetailerMailboxAndOrderKey(Mailbox retailerMailbox, String orderKey);

  List<Order> findByOrderKeyAndRetailerMailboxIdIn(String orderKey, Collection<String> retailerMailboxId);

  /**
   * The date range is half-open, start inclusive and end exclusive, so a start at midnight of one
   * day and an end at midnight of the next select exactly that day.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  List<Order> findByRetailerMailboxAndSupplierMailboxAndOrderRetailerRefAndOrderDateGreaterThanEqualAndOrderDateLessThanOrderByOrderDateDesc(
      Mailbox retailerMailbox, Mailbox supplierMailbox, String orderRetailerRef, Calendar orderDateStart, Calendar orderDateEnd);

  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  List<Order> findByRetailerMailboxAndSupplierMailboxAndOrderRetailerRefAndOrderDateGreaterThanEqualOrderByOrderDateDesc
      (Mailbox retailerMailbox, Mailbox supplierMailbox, String orderRetailerRef, Calendar orderDateStart);

  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  List<Order> findByRetailerMailboxAndSupplierMailboxAndOrderRetailerRefOrderByOrderDateDesc(Mailbox retailerMailbox,
                                                                                             Mailbox supplierMailbox,
                                                                                             String orderRetailerRef);

  /**
   * Selects orders through their lines; DISTINCT keeps an order with several matching lines from
   * appearing more than once.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  @Query("SELECT DISTINCT ol.order FROM OrderLine ol WHERE ol.order.retailerMailbox = :retailer AND ol.order.supplierMailbox = " +
         ":supplier AND ol.orderLineRetailerRef = :orderLineRetailerRef AND ol.order.orderDate >= :orderDateStart AND ol.order.orderDate " +
         "< :orderDateEnd ORDER BY ol.order.orderDate DESC")
  List<Order> findByRetailerMailboxAndSupplierMailboxAndOrderLineRetailerRefAndOrderDateGreaterThanEqualAndOrderDateLessThanOrderByOrderDateDesc(
      @Param("retailer") Mailbox retailerMailbox,
      @Param("supplier") Mailbox supplierMailbox,
      @Param("orderLineRetailerRef") String orderLineRetailerRef,
      @Param("orderDateStart") Calendar orderDateStart,
      @Param("orderDateEnd") Calendar orderDateEnd);

  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  @Query("SELECT DISTINCT ol.order FROM OrderLine ol WHERE ol.order.retailerMailbox = :retailer AND ol.order.supplierMailbox = " +
         ":supplier AND ol.orderLineRetailerRef = :orderLineRetailerRef AND ol.order.orderDate >= :orderDateStart " +
         "ORDER BY ol.order.orderDate DESC")
  List<Order> findByRetailerMailboxAndSupplierMailboxAndOrderLineRetailerRefAndOrderDateGreaterThanEqualOrderByOrderDateDesc(
      @Param("retailer") Mailbox retailerMailbox,
      @Param("supplier") Mailbox supplierMailbox,
      @Param("orderLineRetailerRef") String orderLineRetailerRef,
      @Param("orderDateStart") Calendar orderDateStart);

  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  @Query("SELECT DISTINCT ol.order FROM OrderLine ol WHERE ol.order.retailerMailbox = :retailer AND ol.order.supplierMailbox = " +
         ":supplier AND ol.orderLineRetailerRef = :orderLineRetailerRef ORDER BY ol.order.orderDate DESC")
  List<Order> findByRetailerMailboxAndSupplierMailboxAndOrderLineRetailerRefOrderByOrderDateDesc(
      @Param("retailer") Mailbox retailerMailbox,
      @Param("supplier") Mailbox supplierMailbox,
      @Param("orderLineRetailerRef") String orderLineRetailerRef);

  /**
   * Returns the same result as the derived findOrderByTransactionId, written as explicit JPQL;
   * more than one order per transaction throws an exception.
   */
  @Query("SELECT o from Order o WHERE o.transaction.id = :transactionId")
  Order findByTransactionId(@Param("transactionId") String transactionId);

  /**
   * The table name is quoted because ORDER is an SQL reserved word. The update writes the column
   * directly, so an Order already loaded in the current persistence context keeps its old
   * updatedAt until refreshed.
   */
  @Modifying
  @Query(value = "UPDATE \"order\" SET updated_at = :now WHERE id = :id", nativeQuery = true)
  void doUpdateLastModificationDate(@Param("id") String id, @Param("now") Calendar now);

  /**
   * Clears the link on every order that points at the transaction and keeps the orders themselves.
   */
  @Modifying
  @Query(value = "UPDATE \"order\" SET transaction_id = NULL WHERE transaction_id = :id",
         nativeQuery = true)
  void unlinkTransaction(@Param("id") String transactionId);

  /**
   * Native delete of the order row alone; JPA cascades defined on Order do not run for this
   * statement, and any loaded Order stays in the persistence context.
   */
  @Modifying
  @Query(value = "DELETE FROM \"order\" WHERE id = :id", nativeQuery = true)
  @Override
  void deleteById(@Param("id") String id);
}
