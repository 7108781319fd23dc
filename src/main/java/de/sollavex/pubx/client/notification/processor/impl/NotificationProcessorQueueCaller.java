/*
 * Implements NotificationProcessor by passing the receiver as command and the Notification as
 * message to the queue caller inherited from AbstractQueueProcessorCaller. The nested
 * configuration that matches the property value supplies the transport. Unlike the transaction
 * caller there is no local-queue configuration, so notifications are never handled inside this
 * process.
 */
package de.sollavex.pubx.client.notification.processor.impl;

import de.sollavex.commons.amqp.publisher.AbstractRabbitPublisherConfiguration;
import de.sollavex.commons.spring.queue.AbstractQueueProcessorCaller;
import de.sollavex.commons.spring.queue.local.AbstractNullQueueConfiguration;
import de.sollavex.pubx.client.notification.dto.Notification;
import de.sollavex.pubx.client.notification.processor.NotificationProcessor;
import de.sollavex.pubx.model.enums.NotificationReceiver;

import org.springframework.amqp.core.DirectExchange;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Hands each notification, with its receivers as the command, to the notification service through
 * the queue that "pubx.processor.notification.trigger" chooses ("rabbit" or "nullQueue").
 */
@Component
@ConditionalOnProperty(name = "pubx.processor.notification.trigger")
public class NotificationProcessorQueueCaller extends AbstractQueueProcessorCaller<NotificationReceiver, Notification> implements NotificationProcessor {

    @Override
    public void sendNotification(final NotificationReceiver receiver, final Notification notification) {
        // Notifications carry no priority; null is always passed, and receiver and notification go
        // out unchanged.
        getQueueProcessorCaller().sendMessage(receiver, notification, null, true);
    }

    /**
     * Publishes to the direct exchange named by "pubx.rabbitmq.notification.exchange", the receiver
     * as routing key.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.notification.trigger", havingValue = "rabbit")
    public static class NotificationRabbitPublisherConfiguration extends AbstractRabbitPublisherConfiguration<NotificationReceiver, Notification> {

        /**
         * Name under which the exchange bean is registered; anything that looks the bean up by
         * name depends on this value.
         */
        public static final String BEAN_NAME_EXCHANGE = "pubxNotificationExchange";

        /**
         * The placeholder has no default, so with "rabbit" chosen the context fails to start if
         * this property is missing.
         */
        @Value("${pubx.rabbitmq.notification.exchange}")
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
     * With "nullQueue" every notification is only logged.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.notification.trigger", havingValue = "nullQueue")
    public static class NotificationNullQueueConfiguration extends AbstractNullQueueConfiguration<NotificationReceiver, Notification> {

    }
}
