/*
 * Registers one implementation for each plug-in interface the mailbox services pick by connection
 * type or version: a SOAP delivery, an FTP query, an FTP check and a V1 order status update. The
 * delivery, query and check transfer nothing. Each appends a line with its call and its
 * interchange or connection id to the shared CALLS list. A test calls a service, then reads CALLS
 * to see which plug-in ran and for what. createConnection saves the connections whose ids end up
 * in those lines.
 */
package de.sollavex.pubx.mailbox.config.services;

import de.sollavex.pubx.mailbox.service.connection.ConnectionCheckingService;
import de.sollavex.pubx.mailbox.service.connection.ConnectionDeliveryService;
import de.sollavex.pubx.mailbox.service.connection.QueryingConnectionDeliveryService;
import de.sollavex.pubx.mailbox.service.order.orderstatus.OrderStatusUpdateService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.WebserviceVersionOrderStatus;
import de.sollavex.pubx.repository.MailboxConnectionRepository;
import de.sollavex.pubx.repository.OrderLineRepository;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * The mailbox services with the plug-ins a host hands in: a SOAP delivery, an FTP query and an FTP
 * check per connection type, and an order status update of version V1. The delivery, query and
 * check note their calls in {@link #CALLS}; the status update completes the order's lines as a
 * supplier's answer would.
 * All classes extending this share one Spring context.
 */
@Import(MailboxPlugInTestSupport.PlugIns.class)
public abstract class MailboxPlugInTestSupport extends MailboxServicesTestSupport {

    /**
     * Static, so one list serves every test class in the shared context and keeps entries from
     * earlier tests; match entries by the ids a test created. CopyOnWriteArrayList lets plug-ins
     * called on other threads add while the test thread reads, and each iteration sees a snapshot.
     */
    protected static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @Autowired
    protected MailboxConnectionRepository mailboxConnectionRepository;

    /**
     * Saves a connection of the given data type, connection type and direction. The returned saved
     * entity carries the id that the query and check write into CALLS, e.g. "query " followed by
     * that id.
     */
    protected MailboxConnection createConnection(final Mailbox mailbox, final MailboxConnectionDataType dataType, final MailboxConnectionType type,
            final MailboxConnectionDirectionType direction, final boolean active) {
        final MailboxConnection connection = new MailboxConnection();
        connection.setMailbox(mailbox);
        connection.setDataType(dataType);
        connection.setConnectionType(type);
        connection.setDirection(direction);
        connection.setActive(active);
        return mailboxConnectionRepository.save(connection);
    }

    /**
     * No bean method calls another, so the class needs no proxy; orderStatusV1 gets its repository
     * as a parameter instead.
     */
    @TestConfiguration(proxyBeanMethods = false)
    static class PlugIns {

        @Bean
        ConnectionDeliveryService soapDelivery() {
            return new ConnectionDeliveryService() {
                @Override
                public MailboxConnectionType getMailboxConnectionType() {
                    return MailboxConnectionType.SOAP;
                }

                @Override
                public TargetSystem getTargetSystem() {
                    return TargetSystem.SOAP;
                }

                @Override
                public SourceSystem getSource() {
                    return SourceSystem.SOAP;
                }

                // Writes e.g. "deliver <interchange id> true", so a test can check both the
                // interchange and the flag passed on.
                @Override
                public void deliver(final String interchangeId, final boolean alwaysSend) {
                    CALLS.add("deliver " + interchangeId + " " + alwaysSend);
                }
            };
        }

        @Bean
        QueryingConnectionDeliveryService ftpQuery() {
            return new QueryingConnectionDeliveryService() {
                @Override
                public MailboxConnectionType getMailboxConnectionType() {
                    return MailboxConnectionType.FTP;
                }

                @Override
                public void queryConnection(final MailboxConnection connection) {
                    CALLS.add("query " + connection.getId());
                }
            };
        }

        @Bean
        ConnectionCheckingService ftpCheck() {
            return new ConnectionCheckingService() {
                @Override
                public MailboxConnectionType getMailboxConnectionType() {
                    return MailboxConnectionType.FTP;
                }

                @Override
                public boolean checkConnection(final MailboxConnection connection) {
                    // CopyOnWriteArrayList.add always returns true, so every check reports success
                    // while also noting the call.
                    return CALLS.add("check " + connection.getId());
                }
            };
        }

        /**
         * Spring passes the repository into the bean method and the anonymous class captures it.
         */
        @Bean
        OrderStatusUpdateService orderStatusV1(final OrderLineRepository orderLineRepository) {
            return new OrderStatusUpdateService() {
                @Override
                public Order updateOrderStatus(final Order order) {
                    // Every line of the order becomes COMPLETED, whatever its status before; an
                    // order without lines is returned unchanged.
                    orderLineRepository.findAllByOrderId(order.getId())
                            .forEach(line -> line.setProcessingStatus(OrderLineProcessingStatus.COMPLETED));
                    return order;
                }

                @Override
                public void updateOrderList(final Mailbox supplier, final Mailbox retailer, final String customerAccountNrSupplier,
                        final Calendar fromDate, final Calendar toDate, final String orderRefNr, final String orderLineRefNr, final String ean) {
                    // not asked for by the tests
                }

                @Override
                public boolean canDoUpdate(final Calendar fromDate, final Calendar toDate, final String orderRefNr,
                        final String orderLineRefNr, final String ean, final Calendar ordersUpdatedAt) {
                    // Allows the update for any dates, references or last update time.
                    return true;
                }

                @Override
                public WebserviceVersionOrderStatus getVersion() {
                    return WebserviceVersionOrderStatus.V1;
                }
            };
        }
    }
}
