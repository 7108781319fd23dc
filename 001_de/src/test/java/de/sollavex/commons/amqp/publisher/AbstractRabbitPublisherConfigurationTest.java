package de.sollavex.commons.amqp.publisher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.spring.queue.AbstractQueueProcessorCaller;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Publishes through the RabbitMQ broker on 127.0.0.1:5672 (guest/guest).
 */
class AbstractRabbitPublisherConfigurationTest {

    @Test
    void publishesCommandAsRoutingKeyWithPriority() {
        final String name = "publisher-test-" + UUID.randomUUID();
        final DirectExchange exchange = new DirectExchange(name, false, true);
        try (GenericApplicationContext context = new GenericApplicationContext()) {
            context.registerBean(ConnectionFactory.class, () -> new CachingConnectionFactory("127.0.0.1", 5672));
            context.refresh();
            final ConnectionFactory connectionFactory = context.getBean(ConnectionFactory.class);
            final RabbitAdmin admin = new RabbitAdmin(connectionFactory);
            final Queue queue = new Queue(name, false, false, true);
            admin.declareExchange(exchange);
            admin.declareQueue(queue);
            admin.declareBinding(BindingBuilder.bind(queue).to(exchange).with("process"));
            try {
                final AbstractQueueProcessorCaller<String, String> caller = new AbstractQueueProcessorCaller<>() {
                };
                caller.setConfig(new AbstractRabbitPublisherConfiguration<String, String>() {
                    @Override
                    public DirectExchange getExchange() {
                        return exchange;
                    }
                }, context);

                caller.getQueueProcessorCaller().sendMessage("elsewhere", "lost", null, true);
                caller.getQueueProcessorCaller().sendMessage("process", "id-42", ProcessorQueue.QUEUE_PRIORITY_HIGH, true);

                final Message received = new RabbitTemplate(connectionFactory).receive(name, 5000);
                assertNotNull(received);
                assertEquals("id-42", new String(received.getBody()));
                assertEquals(ProcessorQueue.QUEUE_PRIORITY_HIGH, received.getMessageProperties().getPriority());
                caller.getQueueProcessorCaller().shutdown();
            } finally {
                admin.deleteQueue(name);
                admin.deleteExchange(name);
            }
        }
    }
}
