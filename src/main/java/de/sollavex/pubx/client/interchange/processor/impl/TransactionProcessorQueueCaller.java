/*
 * Turns each TransactionProcessor call into a message of a Command and a Tuple and hands it to the
 * queue caller inherited from AbstractQueueProcessorCaller, so callers never see which transport
 * is active. One nested configuration matches each property value. With "localQueue" the message
 * comes back to TransactionLocalQueueConfiguration, which dispatches it to
 * TransactionProcessorImpl. The "remote" qualifier lets this bean and the "processorImpl" bean
 * both exist as TransactionProcessor in that mode.
 */
package de.sollavex.pubx.client.interchange.processor.impl;

import de.sollavex.commons.amqp.publisher.AbstractRabbitPublisherConfiguration;
import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.spring.queue.AbstractQueueProcessorCaller;
import de.sollavex.commons.spring.queue.local.AbstractLocalQueueConfiguration;
import de.sollavex.commons.spring.queue.local.AbstractNullQueueConfiguration;
import de.sollavex.pubx.client.interchange.processor.TransactionProcessor;
import de.sollavex.pubx.model.enums.OrderStatus;

import org.springframework.amqp.core.DirectExchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Sends each trigger as a command with the transaction id (and, for a status, the status) to the
 * transaction processor, through the queue that "pubx.processor.transaction.trigger" chooses
 * ("rabbit", "nullQueue" or "localQueue").
 */
@Component
@Qualifier("remote")
@ConditionalOnProperty(name = "pubx.processor.transaction.trigger")
public class TransactionProcessorQueueCaller extends AbstractQueueProcessorCaller<TransactionProcessorQueueCaller.Command, Tuple<String, OrderStatus>>
        implements TransactionProcessor {

    /**
     * The command names are the routing keys; see InterchangeProcessorQueueCaller.Command.
     */
    public enum Command {
        /**
         * Each constant needs a matching case in
         * TransactionLocalQueueConfiguration.handleReceivedMessage; the switch there has no
         * default, so a new constant without a case would be received and silently ignored.
         */
        TRANSACTION_PO_PROCESSING, TRANSACTION_NON_PO_PROCESSING, TRANSACTION_STATUS
    }

    @Override
    public void triggerTransactionPOProcessing(final String transactionId, final boolean highPriority) {
        send(Command.TRANSACTION_PO_PROCESSING, transactionId, null, highPriority);
    }

    @Override
    public void triggerTransactionNonPOProcessing(final String transactionId, final boolean highPriority) {
        send(Command.TRANSACTION_NON_PO_PROCESSING, transactionId, null, highPriority);
    }

    @Override
    public void triggerTransactionStatus(final String poTransactionId, final OrderStatus status) {
        // Status messages are always sent without high priority, whatever the caller's urgency.
        send(Command.TRANSACTION_STATUS, poTransactionId, status, false);
    }

    private void send(final Command command, final String transactionId, final OrderStatus status, final boolean highPriority) {
        // The tuple keeps the id as key and the status as value, null for both processing
        // commands; for example triggerTransactionPOProcessing("T1", true) sends
        // TRANSACTION_PO_PROCESSING with ("T1", null) and QUEUE_PRIORITY_HIGH, while highPriority
        // false passes null as the priority.
        getQueueProcessorCaller().sendMessage(command, new Tuple<>(transactionId, status), highPriority ? ProcessorQueue.QUEUE_PRIORITY_HIGH : null, true);
    }

    /**
     * Publishes to the direct exchange named by "pubx.rabbitmq.transaction.exchange", the command as
     * routing key.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.transaction.trigger", havingValue = "rabbit")
    public static class TransactionRabbitPublisherConfiguration extends AbstractRabbitPublisherConfiguration<Command, Tuple<String, OrderStatus>> {

        /**
         * Name under which the exchange bean is registered; anything that looks the bean up by
         * name depends on this value.
         */
        public static final String BEAN_NAME_EXCHANGE = "pubxTransactionProcessorExchange";

        /**
         * The placeholder has no default, so with "rabbit" chosen the context fails to start if
         * this property is missing.
         */
        @Value("${pubx.rabbitmq.transaction.exchange}")
        private String exchangeName;

        @Override
        @Bean(name = BEAN_NAME_EXCHANGE)
        public DirectExchange getExchange() {
            // Built from the name alone, so the Spring AMQP defaults apply: durable and not
            // auto-deleted.
            return new DirectExchange(this.exchangeName);
        }
    }

    /**
     * With "nullQueue" every trigger is only logged.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.transaction.trigger", havingValue = "nullQueue")
    public static class TransactionNullQueueConfiguration extends AbstractNullQueueConfiguration<Command, Tuple<String, OrderStatus>> {

    }

    /**
     * With "localQueue" each command is carried out in this process by the bean qualified
     * "processorImpl".
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.transaction.trigger", havingValue = "localQueue")
    public static class TransactionLocalQueueConfiguration extends AbstractLocalQueueConfiguration<Command, Tuple<String, OrderStatus>> {

        @Lazy
        @Autowired
        @Qualifier("processorImpl")
        private TransactionProcessor processorImpl;

        @Override
        public void handleReceivedMessage(final Command command, final Tuple<String, OrderStatus> message) {
            // The priority does not travel through this handler: both processing calls pass false,
            // so a high-priority trigger runs here like any other.
            switch (command) {
                case TRANSACTION_PO_PROCESSING -> this.processorImpl.triggerTransactionPOProcessing(message.getKey(), false);
                case TRANSACTION_NON_PO_PROCESSING -> this.processorImpl.triggerTransactionNonPOProcessing(message.getKey(), false);
                case TRANSACTION_STATUS -> this.processorImpl.triggerTransactionStatus(message.getKey(), message.getValue());
            }
        }
    }
}
