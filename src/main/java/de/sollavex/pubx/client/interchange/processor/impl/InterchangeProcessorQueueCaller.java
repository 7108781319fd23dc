/*
 * Implements the interchange triggers by turning each one into a command plus an interchange id
 * and handing it to the queue built by the active nested configuration. The bean exists whenever
 * pubx.processor.interchange.trigger is set to anything but false. Each of the three nested
 * configurations matches one value: rabbit, nullQueue or localQueue. With localQueue the message
 * comes back to handleReceivedMessage, which calls the processorImpl bean; the qualifier remote
 * tells this bean apart from that implementation.
 */
package de.sollavex.pubx.client.interchange.processor.impl;

import de.sollavex.commons.amqp.publisher.AbstractRabbitPublisherConfiguration;
import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.spring.queue.AbstractQueueProcessorCaller;
import de.sollavex.commons.spring.queue.local.AbstractLocalQueueConfiguration;
import de.sollavex.commons.spring.queue.local.AbstractNullQueueConfiguration;
import de.sollavex.pubx.client.interchange.processor.InterchangeProcessor;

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
 * Sends each trigger as a command with the interchange id to the interchange processor, through the
 * queue that "pubx.processor.interchange.trigger" chooses ("rabbit", "nullQueue" or "localQueue").
 */
@Component
@Qualifier("remote")
@ConditionalOnProperty(name = "pubx.processor.interchange.trigger")
public class InterchangeProcessorQueueCaller extends AbstractQueueProcessorCaller<InterchangeProcessorQueueCaller.Command, String> implements InterchangeProcessor {

    /**
     * The command names are the routing keys. A type of its own keeps this caller's queue
     * configuration apart from the other callers' when Spring injects it by its type arguments.
     */
    public enum Command {
        /**
         * The names travel as routing keys, so renaming a constant changes where rabbit messages
         * are routed.
         */
        INTERCHANGE_PROCESSING, INTERCHANGE_REPROCESSING, INTERCHANGE_DOWNLOADED
    }

    @Override
    public void triggerInterchangeProcessing(final String interchangeId, final boolean highPriority) {
        send(Command.INTERCHANGE_PROCESSING, interchangeId, highPriority);
    }

    @Override
    public void triggerInterchangeReprocessing(final String interchangeId, final boolean highPriority) {
        send(Command.INTERCHANGE_REPROCESSING, interchangeId, highPriority);
    }

    @Override
    public void triggerInterchangeDownloaded(final String interchangeId) {
        // Downloads are always sent without high priority.
        send(Command.INTERCHANGE_DOWNLOADED, interchangeId, false);
    }

    private void send(final Command command, final String interchangeId, final boolean highPriority) {
        // High priority maps to QUEUE_PRIORITY_HIGH, and anything else to null, which leaves the
        // priority unset; await is always passed as true.
        getQueueProcessorCaller().sendMessage(command, interchangeId, highPriority ? ProcessorQueue.QUEUE_PRIORITY_HIGH : null, true);
    }

    /**
     * Publishes to the direct exchange named by "pubx.rabbitmq.interchange.exchange", the command as
     * routing key.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.interchange.trigger", havingValue = "rabbit")
    public static class InterchangeRabbitPublisherConfiguration extends AbstractRabbitPublisherConfiguration<Command, String> {

        /**
         * Bean name under which the exchange is registered.
         */
        public static final String BEAN_NAME_EXCHANGE = "pubxInterchangeProcessorExchange";

        /**
         * No default: if rabbit is chosen and the property is missing, the context fails to start.
         */
        @Value("${pubx.rabbitmq.interchange.exchange}")
        private String exchangeName;

        @Override
        @Bean(name = BEAN_NAME_EXCHANGE)
        public DirectExchange getExchange() {
            // Registered as a bean, and also read by the publisher for its name when the caller is
            // built.
            return new DirectExchange(this.exchangeName);
        }
    }

    /**
     * With "nullQueue" every trigger is only logged.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.interchange.trigger", havingValue = "nullQueue")
    public static class InterchangeNullQueueConfiguration extends AbstractNullQueueConfiguration<Command, String> {

    }

    /**
     * With "localQueue" each command is carried out in this process by the bean qualified
     * "processorImpl".
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.interchange.trigger", havingValue = "localQueue")
    public static class InterchangeLocalQueueConfiguration extends AbstractLocalQueueConfiguration<Command, String> {

        @Lazy
        @Autowired
        @Qualifier("processorImpl")
        private InterchangeProcessor processorImpl;

        @Override
        public void handleReceivedMessage(final Command command, final String interchangeId) {
            // A constant without a case does nothing here.
            switch (command) {
                case INTERCHANGE_PROCESSING -> this.processorImpl.triggerInterchangeProcessing(interchangeId, false);
                case INTERCHANGE_REPROCESSING -> this.processorImpl.triggerInterchangeReprocessing(interchangeId, false);
                case INTERCHANGE_DOWNLOADED -> this.processorImpl.triggerInterchangeDownloaded(interchangeId);
            }
        }
    }
}
