/*
 * Creates, finds, loads back and acknowledges orders passed between a retailer mailbox and a
 * supplier mailbox, using OrderRepository for headers and OrderLineService for lines. An order
 * arriving through a web service resolves its sender (the retailer) and receiver (the supplier).
 * It then joins or opens an interchange waiting for delivery and adds a transaction with its PO
 * number entry. Only then are the order, its addresses and its lines saved. For a transaction
 * received earlier, createOrderLines skips the interchange step and only fills gaps in the lines
 * before the same order-building step. The only field not set in the constructor is the optional
 * line complement service, which createOrderLines checks for null before use.
 */
package de.sollavex.pubx.mailbox.service.order;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.mailbox.exceptions.UnknownMailboxException;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionStatusService;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;
import de.sollavex.pubx.model.dto.OrderPositionProcessedDto;
import de.sollavex.pubx.model.dto.OrderProcessedDto;
import de.sollavex.pubx.model.entity.Address;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.OrderLine_;
import de.sollavex.pubx.model.entity.Order_;
import de.sollavex.pubx.model.entity.ProductId_;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.entity.mapper.AddressEntityMapper;
import de.sollavex.pubx.model.entity.mapper.OrderEntityMapper;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeSupplier;
import de.sollavex.pubx.repository.OrderRepository;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manages orders in MailPubx.
 */

@SuppressWarnings("serial")
@Service
@ConditionalOnClass({ TransactionStatusService.class })
public class OrderService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OrderService.class);

    private final OrderRepository orderRepository;

    private final OrderLineService orderLineService;

    private final TransactionService transactionService;

    private final InterchangeService interchangeService;

    private final MailboxAccessService mailboxAccessService;

    private final AddressService addressService;

    private final TransactionStatusService transactionStatusService;

    /**
     * This is an optional service that can determine values for order lines that were created with a transaction. These values can be anything that is not given in the EDI document and is normally determined by the user. A typical example is the retail price which must be added after download before sales can start
     */
    private OrderLineComplementService orderLineCompletmentService;

    // All collaborators except the optional line complement service come in through this
    // constructor; that one is injected later by its setter, so code here has to allow it to be
    // null.
    @Autowired
    public OrderService(final OrderRepository orderRepository, final OrderLineService orderLineService, final InterchangeService interchangeService,
            final TransactionService transactionService, final MailboxAccessService mailboxAccessService, final AddressService addressService,
            final TransactionStatusService transactionStatusService) {
        this.orderRepository = orderRepository;
        this.orderLineService = orderLineService;
        this.transactionService = transactionService;
        this.interchangeService = interchangeService;
        this.mailboxAccessService = mailboxAccessService;
        this.addressService = addressService;
        this.transactionStatusService = transactionStatusService;
    }

    // Plain lookup passed straight to OrderRepository; a missing order comes back as whatever the
    // repository returns.
    public Order findOrder(final String orderId) {
        return orderRepository.findOrderById(orderId);
    }

    // Matches the order key only among orders whose retailer mailbox id is in the given
    // collection.
    public List<Order> findOrdersByOrderKeyForRetailerMailboxes(final String orderKey, final Collection<String> retailerMailboxIds) {
        return orderRepository.findByOrderKeyAndRetailerMailboxIdIn(orderKey, retailerMailboxIds);
    }

    public Order findOrderByTransactionId(final String transactionId) {
        return orderRepository.findOrderByTransactionId(transactionId);
    }

    // Runs a caller-built specification with the caller's paging, unlike findRetailerOrders, which
    // builds its own and fixes the page.
    public Page<Order> findAllOrders(final Specification<Order> spec, final Pageable pageable) {
        return orderRepository.findAll(spec, pageable);
    }

    public List<Order> findAllOrders(final Collection<String> ids, final Sort sort) {
        return orderRepository.findAllByIdIn(ids, sort);
    }

    public Order findOrderByRetailerMailboxAndOrderKey(final Mailbox retailer, final String orderKey) {
        return orderRepository.findByRetailerMailboxAndOrderKey(retailer, orderKey);
    }

    // Picks one of three repository queries by which date bounds are present. Both bounds give a
    // range with the start included and the end excluded, and a start alone gives an open-ended
    // range. Otherwise no date filter is used, so an end date without a start is ignored. Each
    // query sorts by order date descending, so the newest matching order is returned, or null when
    // nothing matches.
    public Order findOrderByOrderRetailerRef(final Mailbox retailer, final Mailbox supplierMailbox, final String orderRetailerRef,
            final Calendar orderDateStart, final Calendar orderDateEnd) {

        Order result = null;
        List<Order> orders;
        if ((orderDateStart != null) && (orderDateEnd != null)) {
            orders = orderRepository.findByRetailerMailboxAndSupplierMailboxAndOrderRetailerRefAndOrderDateGreaterThanEqualAndOrderDateLessThanOrderByOrderDateDesc(
                    retailer, supplierMailbox, orderRetailerRef, orderDateStart, orderDateEnd);
        } else if (orderDateStart != null) {
            orders = orderRepository.findByRetailerMailboxAndSupplierMailboxAndOrderRetailerRefAndOrderDateGreaterThanEqualOrderByOrderDateDesc(retailer,
                    supplierMailbox, orderRetailerRef, orderDateStart);
        } else {
            orders = orderRepository.findByRetailerMailboxAndSupplierMailboxAndOrderRetailerRefOrderByOrderDateDesc(retailer, supplierMailbox, orderRetailerRef);
        }
        if (!orders.isEmpty()) {
            result = orders.get(0);
        }
        return result;
    }

    // Same choice of queries as findOrderByOrderRetailerRef, but the reference is matched against
    // an order line's retailer reference instead of the order's, so an order is found through any
    // one of its lines.
    public Order findOrderByOrderLineRetailerRef(final Mailbox retailer, final Mailbox supplierMailbox, final String orderRetailerRef,
            final Calendar orderDateStart, final Calendar orderDateEnd) {
        Order result = null;
        List<Order> orders;
        if ((orderDateStart != null) && (orderDateEnd != null)) {
            orders = orderRepository.findByRetailerMailboxAndSupplierMailboxAndOrderLineRetailerRefAndOrderDateGreaterThanEqualAndOrderDateLessThanOrderByOrderDateDesc(
                    retailer, supplierMailbox, orderRetailerRef, orderDateStart, orderDateEnd);
        } else if (orderDateStart != null) {
            orders = orderRepository.findByRetailerMailboxAndSupplierMailboxAndOrderLineRetailerRefAndOrderDateGreaterThanEqualOrderByOrderDateDesc(retailer,
                    supplierMailbox, orderRetailerRef, orderDateStart);
        } else {
            orders = orderRepository.findByRetailerMailboxAndSupplierMailboxAndOrderLineRetailerRefOrderByOrderDateDesc(retailer, supplierMailbox,
                    orderRetailerRef);
        }
        if (!orders.isEmpty()) {
            result = orders.get(0);
        }

        return result;
    }

    public List<Order> findRetailerOrders(final Mailbox retailerMailbox, final Mailbox supplierMailbox, final String orderReference,
            final String orderRetailerReference, final String orderLineReference, final String orderLineRetailerReference, final Calendar orderDateFrom,
            final Calendar orderDateTo, final String isbn) {
        // Only the first page of at most 10000 orders is fetched, so a search matching more
        // returns just that first slice.
        Pageable pageable = PageRequest.of(0, 10000);

        Page<Order> result = orderRepository
                .findAll(getOrdersJpaSpecification(retailerMailbox, supplierMailbox, orderReference, orderRetailerReference, orderLineReference,
                        orderLineRetailerReference, orderDateFrom, orderDateTo, isbn), pageable);
        return result.getContent();
    }

    // REQUIRES_NEW runs the whole creation in its own transaction, suspending any caller
    // transaction, so interchange, transaction, order and lines commit or roll back together and
    // apart from the caller. The sender is looked up by id here, the receiver by the name in the
    // DTO. An unknown mailbox ends the call with UnknownMailboxException before anything is
    // written.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Order createOrderWithInterchange(final String senderMailboxId, final AbstractOrderDto<?> order, final SourceSystem source)
            throws UnknownMailboxException {

        Mailbox senderMailbox = getSenderMailboxById(senderMailboxId);

        Mailbox receiverMailbox = getReceiverMailboxByName(order.getReceiverMailboxName());

        return createOrderWithInterchange(senderMailbox, receiverMailbox, order, source);
    }

    // Variant that resolves both mailboxes by the names carried in the DTO; the sender is checked
    // first, and a blank or unknown name for either throws UnknownMailboxException before any data
    // is created.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Order createOrderWithInterchange(final AbstractOrderDto<?> order, final SourceSystem source) throws UnknownMailboxException {

        Mailbox senderMailbox = getSenderMailboxByName(order.getSenderMailboxName());

        Mailbox receiverMailbox = getReceiverMailboxByName(order.getReceiverMailboxName());

        return createOrderWithInterchange(senderMailbox, receiverMailbox, order, source);
    }

    /**
     * Create an order without an interchange. Can be used for example in the retailer to create an order Keep in mind, that if you add order lines, the total price is not included in the order. This can manually be done but it takes place after the order lines were created.
     * 
     * @param supplierMailbox
     *            sender mailbox
     * @param retailerMailbox
     *            receiver mailbox
     * @param orderReference
     *            the order reference
     * @param orderRetailerReference
     *            possibly mapped order reference
     * @param orderDate
     *            the date of the order
     * @param customerAccountNr
     *            retailer account number
     * @return Order object that was created.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Order createOrderWithoutInterchange(final Mailbox supplierMailbox, final Mailbox retailerMailbox, final String orderReference,
            final String orderRetailerReference, final Calendar orderDate, final String customerAccountNr) {
        // The reference becomes the order key and the retailer reference the order's retailer
        // reference, both restricted to 50 characters. The type is fixed to EXTORDER and no
        // transaction is linked. The account number is set on the order after createOrder has
        // already saved it.
        Order result = createOrder(supplierMailbox, retailerMailbox, orderReference, orderRetailerReference, orderDate, OrderType.EXTORDER, null);
        result.setCustomerAccountNr(customerAccountNr);
        return result;
    }

    /**
     * Use this method when the transaction was already received in the framework but the application wants to just use a service to create the order lines From the order lines, the list of ISBN is automatically complemented with currency and prices.
     * 
     * @param transactionId
     *            id of transaction that was received before
     * @param order
     *            the full order information
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void createOrderLines(final String transactionId, final AbstractOrderDto<?> order) {
        // A missing transaction is treated as a configuration error and throws. A missing sender
        // or receiver mailbox on its interchange only logs a warning and returns without creating
        // anything.
        Transaction transaction = transactionService.findById(transactionId);
        if (transaction == null) {
            throw new InvalidConfigurationException("Expected to find a PO with transaction id '" + transactionId + "' but didn't find the transaction.");
        } else {
            Interchange interchange = transaction.getInterchange();

            Mailbox senderMailbox = interchange.getSenderMailbox();
            if (senderMailbox == null) {
                LOGGER.warn("Unable to create order for transaction '{}' because sender mailbox '{}' is not known.", transactionId,
                        interchange.getSenderMailboxName());
            } else {
                Mailbox receiverMailbox = interchange.getReceiverMailbox();
                if (receiverMailbox == null) {
                    LOGGER.warn("Unable to create order for transaction '{}' because receiver mailbox '{}' is not known.", transactionId,
                            interchange.getReceiverMailboxName());
                } else {
                    // The receiver is reloaded through the mailbox service before its supplier
                    // data is read for the aggregator lookup.
                    receiverMailbox = mailboxAccessService.findMailboxById(receiverMailbox.getId());
                    // Add price information if any service is defined
                    String aggregatorId = getAggregatorIdForProductInfoIfAvailable(receiverMailbox, mailboxAccessService);
                    // Country and currency stay null when the sender has no retailer, and are
                    // handed to the complement service as they are.
                    Country retailerCountry = null;
                    Currency retailerCurrency = null;
                    if (senderMailbox.getRetailer() != null) {
                        retailerCountry = senderMailbox.getRetailer().getCountry();
                        retailerCurrency = senderMailbox.getRetailer().getPreferredCurrency();
                    }
                    // Lines are changed in place on the DTO, so the completed positions are
                    // exactly what createOrderInformation receives below.
                    for (OrderLineDto orderLine : order.getTransactionPositions()) {
                        // Without a complement service, lines keep only what the document carried.
                        if (orderLineCompletmentService != null) {
                            orderLineCompletmentService.fillMissingOrderLineInformation(orderLine, retailerCountry, retailerCurrency, aggregatorId);
                        }
                        // A line with a price or a price list but no currency gets the retailer's
                        // preferred currency; a line without any price is left alone. If the
                        // sender has no retailer, the currency is still null afterwards.
                        if (((orderLine.getPriceList() != null) || (orderLine.getPrice() != null)) && (orderLine.getCurrencyCode() == null)) {
                            orderLine.setCurrencyCode(retailerCurrency);
                        }
                    }
                    // Lines are stored with status RETRIEVED, the same status the web service path
                    // uses.
                    createOrderInformation(transaction, order, order.getTransactionPositions(), OrderLineProcessingStatus.RETRIEVED);
                }
            }
        }
    }

    /**
     * Reloads order that was already created with the given transaction.
     * 
     * @param transactionId
     *            id of a transaction
     * @return already existing order
     */
    public OrderProcessedDto loadOrderFromDBByTransaction(final String transactionId) {
        // Returns null when no order belongs to the transaction. Otherwise same-named properties
        // are copied first with BeanUtils, then fields whose names or shapes differ are set
        // explicitly. The PO number comes from the order's retailer reference, the sender is the
        // retailer mailbox and the receiver the supplier mailbox, matching how orders are created
        // from incoming documents.
        OrderProcessedDto result = null;
        Order order = orderRepository.findByTransactionId(transactionId);
        if (order != null) {
            result = new OrderProcessedDto();
            BeanUtils.copyProperties(order, result);
            result.setPoNumber(order.getOrderRetailerRef());

            // Control number, position in the interchange and document type are taken from the
            // transaction the order belongs to.
            Transaction transaction = order.getTransaction();

            result.setTransactionSetControlNumber(transaction.getTransactionSetControlNumber());
            result.setPositionInInterchange(transaction.getPositionInInterchange());
            result.setDocumentType(transaction.getDocumentType());

            // Each date is set only when present, so a null here leaves whatever the property copy
            // put into the DTO.
            if (order.getOrderDate() != null) {
                result.setOrderDate(order.getOrderDate());
            }
            if (order.getRetailerMailbox() != null) {
                result.setSenderMailboxName(order.getRetailerMailbox().getMailboxName());
            }
            if (order.getSupplierMailbox() != null) {
                result.setReceiverMailboxName(order.getSupplierMailbox().getMailboxName());
            }
            if (order.getDelayedBillingDate() != null) {
                result.setDelayedBillingDate(order.getDelayedBillingDate());
            }
            if (order.getCancellationDate() != null) {
                result.setCancellationDate(order.getCancellationDate());
            }
            if (order.getShippingHoldoffDate() != null) {
                result.setShippingHoldoffDate(order.getShippingHoldoffDate());
            }
            if (order.getShippingRequestedDeliveryDate() != null) {
                result.setShippingRequestedDeliveryDate(order.getShippingRequestedDeliveryDate());
            }
            if (order.getValueDate() != null) {
                result.setValueDate(order.getValueDate());
            }

            // Each stored line becomes one position. Its single product id is wrapped in a
            // one-element set, its line number is copied under the DTO's name and prices go
            // through OrderLineUtil. The ordered quantity is overwritten only when it is not null.
            List<OrderLine> lines = orderLineService.findOrderLinesFromOrder(order.getId());
            for (final OrderLine line : lines) {
                final OrderPositionProcessedDto position = new OrderPositionProcessedDto();
                BeanUtils.copyProperties(line, position);
                position.setProductIds(Collections.singleton(line.getProductId()));
                position.setLineNr(line.getOrderLineNr());
                OrderLineUtil.updatePricesIfSet(position, line);
                if (line.getQuantityOrdered() != null) {
                    position.setQuantityOrdered(line.getQuantityOrdered());
                }
                result.getTransactionPositions().add(position);
            }

            // Stored addresses are mapped back to DTOs; a missing address leaves the DTO field as
            // the property copy set it.
            Address shipToAddress = order.getShipToAddress();
            if (shipToAddress != null) {
                result.setShipToAddress(AddressEntityMapper.INSTANCE.fromEntitiy(shipToAddress));
            }

            Address billToAddress = order.getBillToAddress();
            if (billToAddress != null) {
                result.setBillToAddress(AddressEntityMapper.INSTANCE.fromEntitiy(billToAddress));
            }
        }
        return result;

    }

    // Loads the order and its lines and hands them to the overload below, inside a transaction of
    // its own.
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void acknowledgeOrder(final String orderId, final Calendar acknowledgeDate) {
        Order order = findOrder(orderId);
        acknowledgeOrder(acknowledgeDate, order.getTransaction(), orderLineService.findOrderLinesFromOrder(order.getId()));
    }

    // Acts only when there is a PO transaction whose status is unset or earlier than ACKNOWLEDGED
    // in enum order. Acknowledging twice, or after the order has moved past that status, changes
    // nothing. The status written is derived from the lines by OrderLineService and stored
    // together with the given date.
    public void acknowledgeOrder(final Calendar acknowledgeDate, final Transaction poTransaction, final List<OrderLine> lines) {
        if ((poTransaction != null) && ((poTransaction.getOrderStatus() == null) || (poTransaction.getOrderStatus().ordinal() < OrderStatus.ACKNOWLEDGED.ordinal()))) {
            // set the order status depending on the status of the order lines
            OrderStatus orderStatus = orderLineService.determineOrderStatus(lines);
            transactionStatusService.setAcknowledged(poTransaction, orderStatus, acknowledgeDate);

        }

    }

    // Finds the aggregator id used for product and price information. The supplier's own id wins
    // when it is not blank. Otherwise the mailbox named in the supplier's
    // ORDER_STATUS_UPDATE_REPLACE_MAILBOX_NAME data is looked up and its supplier's id is used. A
    // mailbox without supplier, a blank or unknown name, or a blank id on the named mailbox all
    // give null. Being static, it uses only the mailbox service passed in.
    public static String getAggregatorIdForProductInfoIfAvailable(final Mailbox supplierMailbox, final MailboxAccessService mailboxAccessService) {
        String result = null;
        if ((supplierMailbox.getSupplier() != null) && (StringUtils.isNotBlank(supplierMailbox.getSupplier().getAggregatorId()))) {
            result = supplierMailbox.getSupplier().getAggregatorId();
        } else if (supplierMailbox.getSupplier() != null) {
            final String priceInfoMailboxName = (String) supplierMailbox.getSupplier().getAddDataValue(
                    AddDataAttributeSupplier.ORDER_STATUS_UPDATE_REPLACE_MAILBOX_NAME);
            if (StringUtils.isNotBlank(priceInfoMailboxName)) {
                final Mailbox priceInfoMailbox = mailboxAccessService.findAnyMailboxByName(priceInfoMailboxName);
                if ((priceInfoMailbox != null) && (priceInfoMailbox.getSupplier() != null) && (StringUtils.isNotBlank(priceInfoMailbox.getSupplier()
                        .getAggregatorId()))) {
                    result = priceInfoMailbox.getSupplier().getAggregatorId();
                }
            }
        }
        return result;
    }

    // ##############################################
    // helper methods for jpa restrictions
    // ##############################################

    private Specification<Order> getOrdersJpaSpecification(final Mailbox retailerMailbox, final Mailbox supplierMailbox, final String orderReference,
            final String orderRetailerReference, final String orderLineReference, final String orderLineRetailerReference, final Calendar orderDateFrom,
            final Calendar orderDateTo, final String isbn) {
        // the intersection cast makes the lambda serializable
        return (Specification<Order> & Serializable) (root, criteriaQuery, cb) -> {
            // Builds one AND over all filters that are present. With no filters the list stays
            // empty, and an empty conjunction matches every order. Order-level filters are always
            // checked; the extra OrderLine root is added only when an isbn or a line reference is
            // given.
            final List<Predicate> restrictions = new ArrayList<>();

            addOrderRestrictions(root, cb, restrictions, retailerMailbox, supplierMailbox, orderReference, orderDateFrom, orderDateTo);
            addOrderRetailerRestrictions(root, cb, restrictions, orderRetailerReference);

            // The second root turns the query into a pairing of orders and lines, tied together by
            // the equality on the order id added next; without that predicate every line would
            // pair with every order.
            if (StringUtils.isNotBlank(isbn) || StringUtils.isNotBlank(orderLineReference) || StringUtils.isNotBlank(orderLineRetailerReference)) {
                // Here we create an implicit join for the parent relationship, as the orders have to contain
                // the order lines
                final Root<OrderLine> joinedOrderLine = criteriaQuery.from(OrderLine.class);
                restrictions.add(cb.equal(joinedOrderLine.get(OrderLine_.order).get(AbstractPersistentObject_.id), root.get(AbstractPersistentObject_.id)));

                addOrderLineRestrictions(joinedOrderLine, cb, restrictions, isbn, orderLineReference);
                addOrderLineRetailerRestrictions(joinedOrderLine, cb, restrictions, orderLineRetailerReference);
            }

            return cb.and(restrictions.toArray(new Predicate[restrictions.size()]));
        };
    }

    // Adds equality on mailbox ids and the order key, and an order date range with both bounds
    // inclusive. Null mailboxes or dates and a blank key add nothing.
    private void addOrderRestrictions(final From<?, Order> root, final CriteriaBuilder cb, final List<Predicate> restrictions, final Mailbox retailerMailbox,
            final Mailbox supplierMailbox, final String orderReference, final Calendar orderDateFrom, final Calendar orderDateTo) {

        if (retailerMailbox != null) {
            restrictions.add(cb.equal(root.get(Order_.retailerMailbox).get(AbstractPersistentObject_.id), retailerMailbox.getId()));
        }
        if (supplierMailbox != null) {
            restrictions.add(cb.equal(root.get(Order_.supplierMailbox).get(AbstractPersistentObject_.id), supplierMailbox.getId()));
        }

        if (StringUtils.isNotBlank(orderReference)) {
            restrictions.add(cb.equal(root.get(Order_.orderKey), orderReference));
        }

        if (orderDateFrom != null) {
            restrictions.add(cb.greaterThanOrEqualTo(root.get(Order_.orderDate), orderDateFrom));
        }

        if (orderDateTo != null) {
            restrictions.add(cb.lessThanOrEqualTo(root.get(Order_.orderDate), orderDateTo));
        }

    }

    // Matches the order's retailer reference exactly, and only when one is given.
    private void addOrderRetailerRestrictions(final From<?, Order> root, final CriteriaBuilder cb, final List<Predicate> restrictions,
            final String orderRetailerReference) {

        if (StringUtils.isNotBlank(orderRetailerReference)) {
            restrictions.add(cb.equal(root.get(Order_.orderRetailerRef), orderRetailerReference));
        }
    }

    // The isbn is compared with the productId value of the line's product id, and the line
    // reference with the line key. Blank values add no restriction.
    private void addOrderLineRestrictions(final From<?, OrderLine> root, final CriteriaBuilder cb, final List<Predicate> restrictions, final String isbn,
            final String orderLineReference) {

        if (StringUtils.isNotBlank(isbn)) {
            restrictions.add(cb.equal(root.get(OrderLine_.productId).get(ProductId_.productId), isbn));
        }

        if (StringUtils.isNotBlank(orderLineReference)) {
            restrictions.add(cb.equal(root.get(OrderLine_.orderLineKey), orderLineReference));
        }

    }

    // Matches a line's retailer reference exactly, and only when one is given.
    private void addOrderLineRetailerRestrictions(final From<?, OrderLine> root, final CriteriaBuilder cb, final List<Predicate> restrictions,
            final String orderLineRetailerReference) {

        if (StringUtils.isNotBlank(orderLineRetailerReference)) {
            restrictions.add(cb.equal(root.get(OrderLine_.orderLineRetailerRef), orderLineRetailerReference));
        }
    }

    // Sender is the retailer and receiver the supplier. createOrderTransaction takes the supplier
    // first, so the receiver is passed first there.
    private Order createOrderWithInterchange(final Mailbox senderMailbox, final Mailbox receiverMailbox, final AbstractOrderDto<?> order,
            final SourceSystem source) {

        // The retailer-supplier account, when one exists, supplies the customer account number on
        // the DTO before the order is built from it.
        RetailerSupplierAccount rsa = mailboxAccessService.findRetailerSupplierAccountBySupplier(senderMailbox, receiverMailbox);
        if (rsa != null) {
            order.setCustomerAccountNr(rsa.getCustomerAccountNr());
        }

        // The SANs stored on the transaction are the identification codes of the ship-to and
        // bill-to addresses, or null when an address or its code is missing or blank.
        String shipToSan = null;
        if ((order.getShipToAddress() != null) && (StringUtils.isNotBlank(order.getShipToAddress().getIdentificationCode()))) {
            shipToSan = order.getShipToAddress().getIdentificationCode();
        }

        String billToSan = null;
        if ((order.getBillToAddress() != null) && (StringUtils.isNotBlank(order.getBillToAddress().getIdentificationCode()))) {
            billToSan = order.getBillToAddress().getIdentificationCode();
        }

        LOGGER.info("Creating order transaction for order '{}'.", order.getDocumentIdentification());
        // The line count stored on the transaction is the number of positions in the DTO; for
        // example, three positions give three line items.
        Transaction transaction = createOrderTransaction(receiverMailbox,
                senderMailbox,
                order.getPoNumber(),
                order.getOrderDate(),
                order.getTransactionPositions().size(),
                shipToSan,
                billToSan,
                source);
        LOGGER.info("Creating order '{}', transaction id is '{}'.", order.getDocumentIdentification(), transaction.getId());
        Order result = createOrderInformation(transaction, order, order.getTransactionPositions(), OrderLineProcessingStatus.RETRIEVED);
        LOGGER.info("Finished creating order '{}', order id is '{}'.", order.getDocumentIdentification(), result.getId());
        return result;
    }

    // The order is saved first, with the transaction id as its key and the PO number as its
    // retailer reference, both restricted to 50 characters. The DTO is then mapped onto it and the
    // addresses are resolved. The lines are created last, with the saved order passed in.
    private Order createOrderInformation(final Transaction transaction, final AbstractOrderDto<?> orderDto, final List<? extends OrderLineDto> positions,
            final OrderLineProcessingStatus processingStatus) {
        Calendar orderDate = orderDto.getOrderDate();
        String poNumber = orderDto.getPoNumber();

        Mailbox supplierMailbox = transaction.getInterchange().getSupplierMailbox();
        Mailbox retailerMailbox = transaction.getInterchange().getRetailerMailbox();

        Order order = createOrder(supplierMailbox, retailerMailbox, transaction.getId(), poNumber, orderDate, orderDto.getOrderType(), transaction);
        OrderEntityMapper.INSTANCE.updateEntity(orderDto, order, false);
        // Addresses are set after the mapping step, so the resolved entities, possibly null, are
        // what the order holds when this method returns.
        Address shipToAddress = findOrCreateAddress(orderDto.getShipToAddress());
        order.setShipToAddress(shipToAddress);
        Address billToAddress = findOrCreateAddress(orderDto.getBillToAddress());
        order.setBillToAddress(billToAddress);

        orderLineService.createOrderLinesForOrder(order, poNumber, positions, processingStatus);

        return order;
    }

    // Every order created here uses the WEBSERVICE_ORDER document type. An interchange for the
    // same retailer, supplier, type and source that is still waiting for delivery is reused, so
    // several orders can travel together; otherwise a new one is opened.
    private Transaction createOrderTransaction(final Mailbox supplierMailbox, final Mailbox retailerMailbox, final String poNumber, final Calendar orderDate,
            final Integer lineItems, final String shipToSan, final String billToSan, final SourceSystem source) {
        DocumentType documentType = DefaultDocumentType.WEBSERVICE_ORDER;

        Interchange interchange = interchangeService.findInterchangeWaitingForDelivery(retailerMailbox, supplierMailbox, documentType, source);
        Integer positionInInterchange = null;
        // A new interchange gives position 0 and one envelope. A reused one with 3 envelopes gives
        // the new transaction position 3 and is raised to 4, so positions count from zero in order
        // of arrival.
        if (interchange == null) {
            interchange = interchangeService.createInterchange(retailerMailbox, supplierMailbox, documentType, source, CalendarUtil.getNow());
            positionInInterchange = 0;
            interchange.setNumberOfGsEnvelopes(1);
        } else {
            // Setting the status date to now marks the reused interchange as changed at this
            // moment.
            interchange.setInterchangeStatusDate(CalendarUtil.getNow());
            positionInInterchange = interchange.getNumberOfGsEnvelopes();
            interchange.setNumberOfGsEnvelopes(interchange.getNumberOfGsEnvelopes() + 1);
        }
        // The date is made plausible before formatting, so the transaction, the PO number entry
        // and, through createOrder, the order itself are all corrected by the same rule.
        final String orderDateString = ParseUtil.formatDateLong(getPlausibleOrderDate(orderDate));
        // The PO number is passed as both references of the transaction. Its status starts as NEW,
        // which acknowledgeOrder later compares against ACKNOWLEDGED.
        final Transaction transaction = transactionService.createTransaction(interchange, documentType, poNumber, poNumber, orderDateString,
                positionInInterchange, lineItems);
        transaction.setShipTo(shipToSan);
        transaction.setBillTo(billToSan);
        transaction.setOrderStatus(OrderStatus.NEW);

        // The interchange's retailer mailbox is recorded as allocating the PO number and its
        // supplier mailbox as consuming it. Exactly one number and date pair is registered per
        // transaction.
        final String poNumberAllocator = interchange.getRetailerMailbox().getMailboxName();
        final String poNumberConsumer = interchange.getSupplierMailbox().getMailboxName();
        final Set<OrderNumberDatePair> orderNumberDatePairs = Collections.singleton(new OrderNumberDatePair(poNumber, orderDateString));
        transactionService.createPONumberEntries(transaction.getId(), orderNumberDatePairs, poNumberAllocator, poNumberConsumer, documentType);

        return transaction;
    }

    // Builds and saves an order header. A blank reference or retailer reference falls back to the
    // order's own id, read before saving; a non-blank one is restricted to 50 characters by
    // EntityUtil. The transaction is null for orders created without an interchange.
    private Order createOrder(final Mailbox supplierMailbox, final Mailbox retailerMailbox, final String orderReference, final String orderRetailerReference,
            final Calendar orderDate, final OrderType orderType, final Transaction transaction) {
        Order order = new Order();
        if (transaction == null) {
            LOGGER.info("Create order {} without transaction", order.getId());
        } else {
            LOGGER.info("Create order {} for transaction {}", order.getId(), transaction.getId());
        }

        if (StringUtils.isBlank(orderReference)) {
            order.setOrderKey(order.getId());
        } else {
            order.setOrderKey(EntityUtil.restrictLength(orderReference, 50));
        }
        if (StringUtils.isBlank(orderRetailerReference)) {
            order.setOrderRetailerRef(order.getId());
        } else {
            order.setOrderRetailerRef(EntityUtil.restrictLength(orderRetailerReference, 50));
        }
        order.setOrderDate(getPlausibleOrderDate(orderDate));

        order.setOrderType(orderType);
        order.setTransaction(transaction);
        order.setSupplierMailbox(supplierMailbox);
        order.setRetailerMailbox(retailerMailbox);

        // The instance returned by the repository replaces the local one, and callers go on
        // working with that returned object.
        order = orderRepository.save(order);
        return order;
    }

    // Lookup by id; an unknown id is logged and raised as UnknownMailboxException.
    private Mailbox getSenderMailboxById(final String senderMailboxId) throws UnknownMailboxException {
        Mailbox senderMailbox = mailboxAccessService.findMailboxById(senderMailboxId);

        if (senderMailbox == null) {
            LOGGER.info("Unknown sender mailbox {}", senderMailboxId);
            throw new UnknownMailboxException(senderMailboxId);
        }
        return senderMailbox;
    }

    // A blank name is rejected before any lookup. The sender is found with the same
    // receiving-mailbox lookup as the receiver.
    private Mailbox getSenderMailboxByName(final String senderMailboxName) throws UnknownMailboxException {

        if (StringUtils.isBlank(senderMailboxName)) {
            LOGGER.info("Missing sender mailbox name");
            throw new UnknownMailboxException("");
        }
        Mailbox senderMailbox = mailboxAccessService.findReceivingMailboxByName(senderMailboxName);
        if (senderMailbox == null) {
            LOGGER.info("Unknown sender mailbox name {}", senderMailboxName);
            throw new UnknownMailboxException(senderMailboxName);
        }
        return senderMailbox;
    }

    // Same checks as for the sender name, logged and raised for the receiver.
    private Mailbox getReceiverMailboxByName(final String receiverMailboxName) throws UnknownMailboxException {

        if (StringUtils.isBlank(receiverMailboxName)) {
            LOGGER.info("Missing receiver mailbox name");
            throw new UnknownMailboxException("");
        }
        Mailbox receiverMailbox = mailboxAccessService.findReceivingMailboxByName(receiverMailboxName);
        if (receiverMailbox == null) {
            LOGGER.info("Unknown receiver mailbox name {}", receiverMailboxName);
            throw new UnknownMailboxException(receiverMailboxName);
        }
        return receiverMailbox;
    }

    // Resolves an address DTO to an entity. With an identification code, an existing mailbox
    // address is looked up: by id when the entity identifier code is "ID", otherwise by SAN. An
    // unknown code yields null without creating anything. Without a code, a new address is created
    // only when name, first line, zip and city are non-blank and a country is set. Any other case,
    // including a null DTO, yields null.
    private Address findOrCreateAddress(final AddressDto address) {
        Address result = null;
        if (address != null) {
            if (StringUtils.isNotBlank(address.getIdentificationCode())) {
                MailboxAddress mailboxAddress = null;
                final String entityIdentifierCode = address.getEntityIdentifierCode();
                if ("ID".equals(entityIdentifierCode)) {
                    mailboxAddress = addressService.findMailboxAddressById(address.getIdentificationCode());
                } else {
                    mailboxAddress = addressService.findMailboxAddressBySan(address.getIdentificationCode());
                }
                if (mailboxAddress != null) {
                    result = mailboxAddress.getAddress();
                }
            } else if (StringUtils.isNotBlank(address.getName())
                    && StringUtils.isNotBlank(address.getAddressLine1())
                    && StringUtils.isNotBlank(address.getZip())
                    && StringUtils.isNotBlank(address.getCity())
                    && (address.getCountry() != null)) {
                result = addressService.createNewAddress(address);
            }
        }
        return result;
    }

    // a missing order date or one more than 60 days in the future is replaced by now
    private static Calendar getPlausibleOrderDate(Calendar orderDate) {
        // For example, an order dated 90 days ahead becomes now, one dated 30 days ahead or any
        // past date is kept, and null becomes now.
        if ((orderDate == null) || CalendarUtil.getNowAnd(Calendar.DATE, 60).before(orderDate)) {
            orderDate = CalendarUtil.getNow();
        }
        return orderDate;

    }

    // Optional injection: when no OrderLineComplementService bean exists, the field stays null and
    // createOrderLines skips line completion.
    @Autowired(required = false)
    public void setOrderLineCompletmentService(final OrderLineComplementService orderLineCompletmentService) {
        this.orderLineCompletmentService = orderLineCompletmentService;
    }

}
