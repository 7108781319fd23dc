/*
 * Checks that notifications and data updates reach a RabbitMQ broker on this machine. Dynamic
 * properties point the application at exchanges named for this run. Each test binds a temporary
 * queue to one exchange, triggers the service under test, pulls exactly the expected number of
 * messages and then checks that nothing more arrives. Notification bodies are Java-serialized
 * Notification objects read by reflection. Data-update bodies are decoded with the application's
 * JSON converter, and after all tests both exchanges are deleted.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import de.sollavex.pubx.client.notification.dto.Notification;
import de.sollavex.pubx.mailbox.client.realtime.DataUpdateListener;
import de.sollavex.pubx.mailbox.client.realtime.DataUpdateListenerCache;
import de.sollavex.pubx.mailbox.client.realtime.DataUpdateRabbitConfiguration;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.notification.ErrorLoggingEnrichService;
import de.sollavex.pubx.mailbox.service.notification.NotificationService;
import de.sollavex.pubx.mailbox.service.notification.UnsubscribeService;
import de.sollavex.pubx.model.entity.ErrorLogging;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.SupplierCandidate;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.model.enums.UploadValidationResult;
import de.sollavex.pubx.repository.OrderLineRepository;
import de.sollavex.pubx.repository.OrderRepository;
import de.sollavex.pubx.repository.SupplierCandidateRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Sort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Notifications and data updates published to RabbitMQ on this machine (triggers "rabbit") and
 * read back from queues bound to their exchanges, which have new names and are deleted after.
 */
class RabbitQueueCallersTest extends MailboxServicesTestSupport {

    /**
     * The random UUID suffix makes both exchange names unique per run, so runs against the same
     * broker never share exchanges or see each other's leftover messages.
     */
    private static final String NAME = "pubx-test-" + UUID.randomUUID();
    private static final String NOTIFICATIONS = NAME + "-notification";
    private static final String DATA_UPDATES = NAME + "-dataupdate";

    @Autowired
    private RabbitAdmin rabbitAdmin;
    @Autowired
    private RabbitTemplate rabbitTemplate;
    @Autowired
    private NotificationService notificationService;
    @Autowired
    private UnsubscribeService unsubscribeService;
    @Autowired
    private SupplierCandidateRepository supplierCandidateRepository;
    @Autowired
    private ErrorLoggingService errorLoggingService;
    @Autowired
    private ErrorLoggingEnrichService errorLoggingEnrichService;
    @Autowired
    private OrderRepository orderRepository;
    @Autowired
    private OrderLineRepository orderLineRepository;
    /**
     * The converter registered under the data-update configuration's JSON bean name; it turns
     * data-update message bodies back into Order or OrderLine objects for the id comparison.
     */
    @Autowired
    @Qualifier(DataUpdateRabbitConfiguration.BEAN_NAME_JSON_CONVERTER)
    private MessageConverter dataUpdateConverter;
    @Autowired
    private ApplicationContext context;
    @Autowired
    private PlatformTransactionManager transactionManager;

    @DynamicPropertySource
    static void rabbit(final DynamicPropertyRegistry registry) {
        registry.add("spring.rabbitmq.host", () -> "127.0.0.1");
        registry.add("pubx.processor.notification.trigger", () -> "rabbit");
        registry.add("pubx.rabbitmq.notification.exchange", () -> NOTIFICATIONS);
        registry.add("pubx.processor.dataupdate.trigger", () -> "rabbit");
        registry.add("pubx.rabbit.enabled", () -> "true");
        registry.add("pubx.rabbitmq.dataupdate.exchange", () -> DATA_UPDATES);
    }

    /**
     * Runs once after every test. Because the method is static it cannot use the injected
     * RabbitAdmin, so it opens its own connection factory and destroys it at the end. Queues need
     * no cleanup here because withQueue already deletes each one.
     */
    @AfterAll
    static void deleteExchanges() {
        final CachingConnectionFactory connectionFactory = new CachingConnectionFactory("127.0.0.1");
        final RabbitAdmin admin = new RabbitAdmin(connectionFactory);
        admin.deleteExchange(NOTIFICATIONS);
        admin.deleteExchange(DATA_UPDATES);
        connectionFactory.destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    void aSupplierCandidateIsInformedOncePerAddressUntilItUnsubscribes() {
        final SupplierCandidate candidate = new SupplierCandidate();
        candidate.setName("Candidate");
        // Two addresses with a blank entry between the commas; the test expects exactly two
        // messages, one per non-blank address, so the blank entry must produce nothing.
        candidate.setEmail("one@example.org, ,two@example.org");
        final String id = supplierCandidateRepository.save(candidate).getId();

        // The only binding is the CUSTOMER_OD routing key, so this queue receives notifications
        // routed to that receiver and no others.
        withQueue(NOTIFICATIONS, List.of(NotificationReceiver.CUSTOMER_OD.name()), queue -> {
            notificationService.informSupplierCandidate("T42", candidate);
            // Waits for exactly two messages. The call is made before unsubscribing, so both
            // belong to the T42 invitation.
            final List<Message> messages = receive(queue, 2);
            // Once the candidate is unsubscribed, the T43 invitation below must publish nothing;
            // the empty receive at the end of the test checks this.
            unsubscribeService.saveSupplierCandidateUnsubscribedFromInvitationMails(id, true);
            notificationService.informSupplierCandidate("T43", candidate);

            // The referencedObjects of each message print as a single RECEIVER_MAIL entry, which
            // shows that every address received its own notification.
            assertThat(messages).extracting(m -> field(m, "template"), m -> field(m, "referencedObjects").toString())
                    .containsExactlyInAnyOrder(tuple("notification-neworder-sc", "[RECEIVER_MAIL=one@example.org]"),
                            tuple("notification-neworder-sc", "[RECEIVER_MAIL=two@example.org]"));
            // Only the first message's parameters are checked. The order link contains the T42
            // number as a path segment, and both links carry a jwtToken query parameter.
            assertThat((Map<String, String>) field(messages.get(0), "templateParameters"))
                    .hasEntrySatisfying("LINK", link -> assertThat(link).startsWith("http://localhost:8080/supplier-candidate/order/T42?jwtToken="))
                    .hasEntrySatisfying("UNSUBSCRIBE_LINK", link -> assertThat(link).startsWith(
                            "http://localhost:8080/supplier-candidate/unsubscribe?jwtToken="));
            // RabbitTemplate.receive returns null once its one-second timeout passes. A null
            // result proves that neither the blank address entry nor the call after unsubscribing
            // sent a message.
            assertThat(rabbitTemplate.receive(queue, 1000)).isNull();
        });
    }

    @Test
    void recordedErrorsAreNotifiedPerReceiverAndEnrichTheirContext() throws Exception {
        final Mailbox retailer = createMailbox("R");
        // The document is addressed to "NOBODY". The upload happens before the queue exists and
        // records its own RECIPIENT_IS_UNKNOWN row, which appears among the error rows asserted
        // below.
        final String rawDataId = upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), "NOBODY"));
        final String interchangeId = jdbc.queryForObject("select id from interchange where raw_data_id = ?", String.class, rawDataId);

        // Binding both the OD and CUSTOMER keys lets one queue collect the notifications for both
        // receivers.
        withQueue(NOTIFICATIONS, List.of(NotificationReceiver.OD.name(), NotificationReceiver.CUSTOMER.name()), queue -> {
            errorLoggingService.logInterchangeMailboxError(interchangeId, retailer.getId(), "TEST_CODE", "receiver unknown", NotificationReceiver.OD);
            errorLoggingService.logTransactionWarning(interchangeId, null, new IllegalStateException(), NotificationReceiver.CUSTOMER);
            // This error targets NOONE. It is stored, but only two messages are expected, so it
            // must not be published.
            errorLoggingService.logRawDataError(rawDataId, "TEST_SILENT", "nobody hears", NotificationReceiver.NOONE);
            final List<Message> messages = receive(queue, 2);

            // Filled while the rows are mapped, so the message assertions can look up each
            // generated error id by its code.
            final Map<String, String> idByCode = new HashMap<>();
            // Rows are matched by interchange or by raw data, so the upload's own error is
            // included. The warning was logged with an exception that has no message, and both its
            // code and its message are expected to be the exception's class name.
            assertThat(jdbc.query("select id, level, code, message from error_logging where interchange_id = ? or raw_data_id = ?", (r, i) -> {
                idByCode.put(r.getString("code"), r.getString("id"));
                return tuple(r.getString("level"), r.getString("code"), r.getString("message"));
            }, interchangeId, rawDataId)).containsExactlyInAnyOrder(
                    tuple("ERROR", UploadValidationResult.RECIPIENT_IS_UNKNOWN.toString(), UploadValidationResult.RECIPIENT_IS_UNKNOWN.toString()),
                    tuple("ERROR", "TEST_CODE", "receiver unknown"),
                    tuple("WARN", "java.lang.IllegalStateException", "java.lang.IllegalStateException"),
                    tuple("ERROR", "TEST_SILENT", "nobody hears"));
            // The received routing key equals the receiver's name. Each message references its
            // ErrorLogging row by class name and id, one message per published error.
            assertThat(messages).extracting(m -> m.getMessageProperties().getReceivedRoutingKey(), m -> field(m, "template"),
                    m -> field(m, "referencedObjects").toString())
                    .containsExactlyInAnyOrder(
                            tuple("OD", "edi-error-notification", "[" + ErrorLogging.class.getName() + "=" + idByCode.get("TEST_CODE") + "]"),
                            tuple("CUSTOMER", "edi-error-notification",
                                    "[" + ErrorLogging.class.getName() + "=" + idByCode.get("java.lang.IllegalStateException") + "]"));
            // No third message arrives within a second, which confirms that the NOONE error was
            // not published.
            assertThat(rabbitTemplate.receive(queue, 1000)).isNull();

            final Map<String, Serializable> errorContext = new HashMap<>();
            // Runs the three enrich calls in one transaction. Each call adds its entries to the
            // same errorContext map.
            new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
                errorLoggingEnrichService.enrichContextByInterchangeId(errorContext, interchangeId);
                errorLoggingEnrichService.enrichContextByRawDataId(errorContext, rawDataId);
                errorLoggingEnrichService.addErrorInformationToContext(errorContext, errorLoggingService.findById(idByCode.get("TEST_CODE")));
            });
            // The interchange, raw data and error entries all end up in one map. The ISA number,
            // timestamp and notification level are only checked as keys, not for their values.
            assertThat(errorContext).containsEntry("INTERCHANGE_ID", interchangeId).containsEntry("SENDER", retailer.getMailboxName())
                    .containsEntry("RECIEVER", "NOBODY").containsEntry("RAWDATA_ID", rawDataId).containsEntry("FILENAME", "upload.edi")
                    .containsEntry("LINK", "http://localhost:8080/rawdata/show/" + rawDataId).containsEntry("ERROR_CODE", "TEST_CODE")
                    .containsEntry("DESCRIPTION_SHORT", "receiver unknown").containsKeys("ISA_NUMBER", "TIMESTAMP", "NOTIFICATION_LEVEL");
        });
    }

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void changedOrdersAndAnOrderLineArePublishedKeyedByClassName() throws Exception {
        final Mailbox retailer = createMailbox("R");
        final Mailbox supplier = createMailbox("S");
        upload(retailer, edi("850-4010.edi", retailer.getMailboxName(), supplier.getMailboxName()));
        // Orders are created after the upload returns, so the test polls until the supplier's
        // orders hold three lines in total.
        waitFor(() -> jdbc.queryForObject("select count(*) from order_line l join \"order\" o on o.id = l.order_id where o.supplier_mailbox_id = ?",
                Integer.class, supplier.getId()) == 3);
        // Sorting by id keeps orders.get(0) and orders.get(1) in a fixed order; the assertion
        // below expects two orders.
        final List<Order> orders = orderRepository.findAllByIdIn(
                jdbc.queryForList("select id from \"order\" where supplier_mailbox_id = ?", String.class, supplier.getId()), Sort.by("id"));
        // The first line of the first order is the single OrderLine whose update is published.
        final OrderLine line = orderLineRepository.findAllByOrderId(orders.get(0).getId()).get(0);

        // An empty routing-key list makes withQueue bind with the empty key, so every update sent
        // to the data-update exchange reaches the queue.
        withQueue(DATA_UPDATES, List.of(), queue -> {
            for (final Order order : orders) {
                // The listener cache looks up the update listeners for Order in the application
                // context, and every listener is told about every order.
                for (final DataUpdateListener listener : new DataUpdateListenerCache<>(Order.class).getUpdateListeners(context)) {
                    listener.notifyUpdated(Order.class, order);
                }
            }
            for (final DataUpdateListener listener : new DataUpdateListenerCache<>(OrderLine.class).getUpdateListeners(context)) {
                listener.notifyUpdated(OrderLine.class, line);
            }
            // Expects three messages: one for each of the two orders and one for the line.
            final List<Message> messages = receive(queue, 3);

            // The routing key is the entity's class name. The converter turns the body back into
            // the entity, and its id is compared with the stored one.
            assertThat(messages).extracting(m -> m.getMessageProperties().getReceivedRoutingKey(), m -> id(dataUpdateConverter.fromMessage(m)))
                    .containsExactlyInAnyOrder(tuple(Order.class.getName(), orders.get(0).getId()), tuple(Order.class.getName(), orders.get(1).getId()),
                            tuple(OrderLine.class.getName(), line.getId()));
        });
    }

    /**
     * A new queue bound to the exchange with the routing keys (none for a fanout exchange), deleted
     * after the checks.
     */
    private void withQueue(final String exchange, final List<String> routingKeys, final Consumer<String> checks) {
        // The queue is not durable, not exclusive and not auto-delete, and it is named after the
        // exchange plus a UUID. The finally block below deletes it explicitly.
        final String queue = rabbitAdmin.declareQueue(new Queue(exchange + "-" + UUID.randomUUID(), false, false, false));
        try {
            // An empty key list is replaced by a single empty key, so the queue is always bound at
            // least once.
            for (final String routingKey : routingKeys.isEmpty() ? List.of("") : routingKeys) {
                rabbitAdmin.declareBinding(new Binding(queue, Binding.DestinationType.QUEUE, exchange, routingKey, null));
            }
            // The bindings are declared before the checks run, so only messages published inside
            // checks can reach the queue; anything published earlier is not delivered to it.
            checks.accept(queue);
        } finally {
            // Deleting in finally removes the queue even when an assertion inside checks fails.
            rabbitAdmin.deleteQueue(queue);
        }
    }

    private List<Message> receive(final String queue, final int count) {
        final List<Message> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each receive waits up to ten seconds. A missing message fails with its position, for
            // example "message 2 of 2", and the messages are kept in arrival order.
            final Message message = rabbitTemplate.receive(queue, 10000);
            assertThat(message).as("message %d of %d", i + 1, count).isNotNull();
            result.add(message);
        }
        return result;
    }

    /**
     * A field of the notification in the message (it has no getters).
     */
    private static Object field(final Message message, final String name) {
        try {
            // The body is a Java-serialized Notification. Passing true to readField forces access
            // to fields that are not public.
            return FieldUtils.readField((Notification) SerializationUtils.deserialize(message.getBody()), name, true);
        } catch (final IllegalAccessException e) {
            // IllegalAccessException is a checked exception, so it is rethrown unchecked to fit
            // the lambdas that call this method.
            throw new IllegalStateException(e);
        }
    }

    private static String id(final Object entity) {
        // Anything that is not an Order is cast to OrderLine, so an entity of any other type would
        // throw ClassCastException.
        return entity instanceof Order order ? order.getId() : ((OrderLine) entity).getId();
    }
}
