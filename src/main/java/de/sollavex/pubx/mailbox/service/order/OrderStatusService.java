/*
 * Refreshes order status data from supplier web services, either for one order or for the order
 * lists of a retailer's active supplier accounts. Both paths pick a handler in
 * getOrderStatusUpdateService. The supplier mailbox's active SOAP ORDER_STATUS connection names a
 * protocol version, and that version is the key into statusUpdateServices, which
 * setOrderStatusUpdateServices fills by setter injection. The public list methods filter accounts
 * by the supplier's order-update flag, an optional mailbox name and the
 * ROLE_MAILBOX_ORDER_STATUS_CHECK role. They then delegate to the private per-account method,
 * which logs failures and reports success as a boolean instead of throwing.
 */
package de.sollavex.pubx.mailbox.service.order;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.auth.service.impl.SecurityService;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.order.orderstatus.OrderStatusUpdateService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.model.enums.WebserviceVersionOrderStatus;
import de.sollavex.pubx.repository.OrderLineRepository;
import de.sollavex.pubx.repository.OrderRepository;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;

import jakarta.transaction.Transactional;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderStatusService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OrderStatusService.class);

    private final MailboxConnectionService mailboxConnectionService;

    private final OrderRepository orderRepository;

    private final OrderLineRepository orderLineRepository;

    private final RetailerSupplierAccountRepository retailerSupplierAccountRepository;

    private final MailboxAccessService mailboxAccessService;

    /**
     * Handlers keyed by protocol version. When no handler beans exist the setter is never called,
     * the map stays empty and every lookup ends in InvalidConfigurationException.
     */
    private Map<WebserviceVersionOrderStatus, OrderStatusUpdateService> statusUpdateServices = new HashMap<>();

    @Autowired
    public OrderStatusService(final MailboxConnectionService mailboxConnectionService, final OrderRepository orderRepository, final OrderLineRepository orderLineRepository,
                              final RetailerSupplierAccountRepository retailerSupplierAccountRepository, final MailboxAccessService mailboxAccessService) {
        this.mailboxConnectionService = mailboxConnectionService;
        this.orderRepository = orderRepository;
        this.orderLineRepository = orderLineRepository;
        this.retailerSupplierAccountRepository = retailerSupplierAccountRepository;
        this.mailboxAccessService = mailboxAccessService;
    }

    /**
     * Runs in its own new transaction, suspending any caller transaction, so this status update
     * commits or rolls back on its own. An id with no matching order is ignored without error.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void updateOrderStatus(final String orderId) {
        Order order = orderRepository.findOrderById(orderId);
        if (order != null) {
            updateOrderStatus(order);
        }
    }

    /**
     * Returns whatever the resolved handler returns. Unlike the list path, lookup failures from
     * getOrderStatusUpdateService are not caught here and reach the caller. The order must carry a
     * supplier mailbox.
     */
    public Order updateOrderStatus(final Order order) {
        final Mailbox supplierMailbox = mailboxAccessService.getSupplierMailboxForOrderStatus(order.getSupplierMailbox().getId());
        final OrderStatusUpdateService orderStatusUpdateService = getOrderStatusUpdateService(supplierMailbox);
        return orderStatusUpdateService.updateOrderStatus(order);
    }

    /**
     * Returns true if at least one account was updated, and false when the retailer has no
     * matching accounts or every update was skipped or failed.
     */
    public boolean updateOrderLists(final Mailbox retailerMailbox, final String supplierMailboxNameFilter, final Calendar startDate, final Calendar endDate,
                                    final String orderRetailerRef, final String orderLineRetailerRef, final String ean) {
        final List<RetailerSupplierAccount> accounts = retailerSupplierAccountRepository.findAllActiveRetailerSupplierAccountByRetailerMailboxId(retailerMailbox.getId());
        boolean result = false;
        for (final RetailerSupplierAccount account : accounts) {
            if (account.getSupplier().isOrderUpdate()) {
                final Mailbox accountSupplierMailbox = account.getSupplier().getMailbox();
                // A blank filter matches every supplier mailbox; otherwise the mailbox name must
                // match exactly, case included.
                if ((StringUtils.isBlank(supplierMailboxNameFilter) || supplierMailboxNameFilter.equals(accountSupplierMailbox.getMailboxName()))
                        && SecurityService.hasGrantedRoleForMailboxId(retailerMailbox, accountSupplierMailbox.getId(), RoleName.ROLE_MAILBOX_ORDER_STATUS_CHECK)) {
                    // The call is placed before "|| result" so it runs for every account; with the
                    // operands swapped, short-circuiting would skip all accounts after the first
                    // success.
                    result = updateOrderLists(retailerMailbox, accountSupplierMailbox, startDate, endDate, orderRetailerRef, orderLineRetailerRef, ean, account) || result;
                }
            }
        }
        return result;
    }

    /**
     * Applies the same checks to a single supplier mailbox, looked up as one active account. A
     * null supplier mailbox widens the request to all suppliers of the retailer.
     */
    public boolean updateOrderLists(final Mailbox retailerMailbox, final Mailbox supplierMailbox, final Calendar startDate, final Calendar endDate,
                                    final String orderRetailerRef, final String orderLineRetailerRef, final String ean) {
        final boolean result;
        if (supplierMailbox != null) {
            final RetailerSupplierAccount account = retailerSupplierAccountRepository.findActiveRetailerSupplierAccountBySupplierMailboxId(retailerMailbox.getId(), supplierMailbox.getId());
            if (account != null && account.getSupplier().isOrderUpdate() &&
                    SecurityService.hasGrantedRoleForMailboxId(retailerMailbox, supplierMailbox.getId(), RoleName.ROLE_MAILBOX_ORDER_STATUS_CHECK)) {
                result = updateOrderLists(retailerMailbox, supplierMailbox, startDate, endDate, orderRetailerRef, orderLineRetailerRef, ean, account);
            } else {
                result = false;
            }
        } else {
            // The cast selects the String-filter overload, and a null filter counts as blank, so
            // no supplier is excluded by name.
            result = updateOrderLists(retailerMailbox, (String) null, startDate, endDate, orderRetailerRef, orderLineRetailerRef, ean);
        }
        return result;
    }

    /**
     * Asks the repository whether any line of the order still has a processing status outside
     * OrderLineProcessingStatus.FINAL_STATUS.
     */
    public boolean hasIncompleteOrderLines(final String orderId) {
        return orderLineRepository.existsByOrderIdAndProcessingStatusNotIn(orderId, OrderLineProcessingStatus.FINAL_STATUS);
    }

    /**
     * Per-account worker shared by both public list methods. Runtime failures in the handler
     * lookup or in the fetch are logged and turned into false, so one broken supplier does not
     * stop the loop over the others.
     */
    private boolean updateOrderLists(final Mailbox retailerMailbox, final Mailbox supplierMailbox,
                                     final Calendar startDate, final Calendar endDate,
                                     final String orderRetailerRef, final String orderLineRetailerRef,
                                     final String ean, final RetailerSupplierAccount account) {
        boolean result = false;
        final OrderStatusUpdateService orderStatusUpdateService;
        try {
            orderStatusUpdateService = getOrderStatusUpdateService(supplierMailbox);
        } catch (final RuntimeException ex) {
            // Reached for a missing connection, for a protocol version that names no enum
            // constant, or for a version with no registered handler.
            LOGGER.error("Unable to update order lists from '{}' for '{}' ('{}'): {}", supplierMailbox.getMailboxName(), retailerMailbox.getMailboxName(),
                    account.getCustomerAccountNr(), ex.getMessage(), ex);
            return false;
        }
        final Calendar ordersUpdatedAt = account.getOrdersUpdatedAt();
        // The handler decides whether a fetch may run, using the filters and the account's last
        // orders-update time. If it declines, nothing is logged and false is returned.
        if (orderStatusUpdateService.canDoUpdate(startDate, endDate, orderRetailerRef, orderLineRetailerRef, ean, ordersUpdatedAt)) {
            try {
                orderStatusUpdateService.updateOrderList(supplierMailbox, retailerMailbox, account.getCustomerAccountNr(), startDate, endDate, orderRetailerRef, orderLineRetailerRef,
                        ean);
                // Only a completely unfiltered fetch, with no dates, refs or EAN, refreshes the
                // account's updated date. Any filter leaves that date unchanged.
                if (startDate == null && endDate == null && StringUtils.isBlank(orderRetailerRef) && StringUtils.isBlank(orderLineRetailerRef) && StringUtils.isBlank(ean)) {
                    retailerSupplierAccountRepository.doUpdateUpdatedDate(account.getId());
                }
                result = true;
            } catch (final RuntimeException ex) {
                // On failure, result stays false and the account date is not touched, because the
                // stamping line comes after the call that threw.
                LOGGER.error("Unable to update order lists from '{}' for '{}' ('{}', {}, {}, '{}', '{}' , '{}'): {}", supplierMailbox.getMailboxName(), retailerMailbox.getMailboxName(),
                        account.getCustomerAccountNr(), CalendarUtil.getDisplayString(startDate), CalendarUtil.getDisplayString(endDate), orderRetailerRef, orderLineRetailerRef, ean,
                        ex.getMessage(), ex);
            }
        }
        return result;
    }

    /**
     * Throws InvalidConfigurationException when the supplier has no active SOAP ORDER_STATUS
     * connection or when no handler is registered for its version. Each failure is logged just
     * before the throw.
     */
    private OrderStatusUpdateService getOrderStatusUpdateService(final Mailbox supplier) {
        OrderStatusUpdateService orderStatusUpdateService = null;
        final MailboxConnection connection = mailboxConnectionService.findActiveByConnectionType(supplier, MailboxConnectionDataType.ORDER_STATUS, MailboxConnectionType.SOAP);
        if (connection != null) {
            // The stored protocol version must equal an enum constant name exactly. Any other
            // string makes valueOf throw IllegalArgumentException, and a null version throws
            // NullPointerException.
            final WebserviceVersionOrderStatus serviceVersion = WebserviceVersionOrderStatus.valueOf(connection.getProtocolVersion());
            orderStatusUpdateService = statusUpdateServices.get(serviceVersion);
            if (orderStatusUpdateService == null) {
                LOGGER.error("Unable to find order status update service for '{}'", serviceVersion);
                throw new InvalidConfigurationException("Unable to find order status update service for '{}'", serviceVersion);
            }

            return orderStatusUpdateService;
        }
        LOGGER.error("Unable to find order status update configuration for mailbox '{}' ('{}').", supplier.getMailboxName(), supplier.getId());
        throw new InvalidConfigurationException("Unable to find order status update configuration for mailbox '{}' ('{}').", supplier.getMailboxName(), supplier.getId());
    }

    /**
     * Spring skips this optional setter when no handler beans exist. Handlers reporting the same
     * version overwrite each other, so the later one in the injected list wins.
     */
    @Autowired(required = false)
    public void setOrderStatusUpdateServices(final List<OrderStatusUpdateService> orderStatusUpdateServices) {
        for (final OrderStatusUpdateService orderStatusUpdateService : orderStatusUpdateServices) {
            this.statusUpdateServices.put(orderStatusUpdateService.getVersion(), orderStatusUpdateService);
        }
    }
}
