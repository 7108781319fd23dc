/*
 * Turns a queue-caller configuration into a RabbitMQ publisher. A subclass names the exchange and
 * may name a converter bean. getFactory hands out a factory that, once it has the application
 * context, builds a RabbitTemplate and wraps it in a ProcessorQueue. Each sendMessage publishes to
 * that exchange with the command's text as routing key and with the given priority, and shutdown
 * destroys the template.
 */
package de.sollavex.commons.amqp.publisher;

import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.queue.QueueProcessorCallerConfiguration;
import de.sollavex.commons.queue.QueueProcessorCallerFactory;

import java.io.Serializable;
import java.util.Objects;

import org.springframework.amqp.core.Exchange;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Configuration whose queue publishes each message to the exchange of the subclass: the command is
 * the routing key and the priority the message priority.
 */
public abstract class AbstractRabbitPublisherConfiguration<TCommand extends Serializable, TMessage>
    implements QueueProcessorCallerConfiguration<TCommand, TMessage> {

    /**
     * Only the exchange's name is used, read once per caller when createCaller builds the queue.
     */
    public abstract Exchange getExchange();

    /**
     * Name of the MessageConverter bean that writes the messages; null keeps the template's default
     * converter.
     */
    public String getMessageConverterName() {
        return null;
    }

    @Override
    public QueueProcessorCallerFactory<TCommand, TMessage> getFactory() {
        // A fresh factory on every call, so each one holds its own application context.
        return new RabbitPublisherFactory<>();
    }

    /**
     * Needs the application context, which AbstractQueueProcessorCaller hands in before createCaller.
     */
    private static class RabbitPublisherFactory<TCommand extends Serializable, TMessage>
        implements QueueProcessorCallerFactory<TCommand, TMessage>, ApplicationContextAware {

        /**
         * Null until setApplicationContext runs; createCaller fails with a NullPointerException
         * before that.
         */
        private ApplicationContext applicationContext;

        @Override
        public void setApplicationContext(final ApplicationContext applicationContext) {
            this.applicationContext = applicationContext;
        }

        @Override
        public ProcessorQueue<TCommand, TMessage> createCaller(final QueueProcessorCallerConfiguration<TCommand, TMessage> config) {
            // The factory is private and only created by getFactory here, so config is expected to
            // be a subclass of this configuration; any other type throws ClassCastException.
            final AbstractRabbitPublisherConfiguration<TCommand, TMessage> rabbitConfig = (AbstractRabbitPublisherConfiguration<TCommand, TMessage>) config;
            // Every caller gets its own template over the one ConnectionFactory bean; several such
            // beans without a primary one make getBean fail.
            final RabbitTemplate template = new RabbitTemplate(this.applicationContext.getBean(ConnectionFactory.class));
            if (rabbitConfig.getMessageConverterName() != null) {
                template.setMessageConverter(this.applicationContext.getBean(rabbitConfig.getMessageConverterName(), MessageConverter.class));
            }
            // Read once here, so every message of this caller goes to the same exchange.
            final String exchangeName = rabbitConfig.getExchange().getName();
            return new ProcessorQueue<TCommand, TMessage>() {

                /**
                 * Returns once the message is handed to the broker, whatever await says.
                 */
                @Override
                public void sendMessage(final TCommand command, final TMessage message, final Integer priority, final boolean await) {
                    // The routing key is the command's toString, e.g. INTERCHANGE_PROCESSING for
                    // that enum constant; a null command gives the empty key.
                    template.convertAndSend(exchangeName, Objects.toString(command, ""), message, m -> {
                        // A null priority leaves the message without a priority.
                        m.getMessageProperties().setPriority(priority);
                        return m;
                    });
                }

                @Override
                public void shutdown() {
                    template.destroy();
                }
            };
        }
    }
}
