/*
 * Checks that, with the rabbit trigger selected by property, the InterchangeProcessor bean from
 * InterchangeProcessorClientConfiguration publishes a reprocessing trigger to the exchange named
 * by pubx.rabbitmq.interchange.exchange. The message body must be the interchange id, and the
 * message must carry high priority. Only Rabbit autoconfiguration and that configuration are
 * started in an ApplicationContextRunner. The test binds a queue for the reprocessing routing key,
 * fires one processing and one reprocessing trigger, and reads back the message that was routed. A
 * broker must be reachable with the spring.rabbitmq settings given.
 */
package de.sollavex.pubx.client.interchange.processor.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.pubx.client.interchange.processor.InterchangeProcessor;
import de.sollavex.pubx.mailbox.config.services.InterchangeProcessorClientConfiguration;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.boot.amqp.autoconfigure.RabbitAutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

/**
 * The remote interchange processor publishes its triggers through the RabbitMQ broker on
 * 127.0.0.1:5672 (guest/guest).
 */
class InterchangeProcessorQueueCallerTest {

    @Test
    void publishesTriggersToTheInterchangeExchange() {
        // The random suffix keeps this run's exchange and queue apart from other runs on the same
        // broker; one string names the exchange property, the queue and the binding.
        final String name = "interchange-processor-test-" + UUID.randomUUID();
        new ApplicationContextRunner()
                .withPropertyValues("spring.rabbitmq.host=127.0.0.1", "pubx.processor.interchange.trigger=rabbit",
                        "pubx.rabbitmq.interchange.exchange=" + name)
                .withConfiguration(AutoConfigurations.of(RabbitAutoConfiguration.class))
                .withUserConfiguration(InterchangeProcessorClientConfiguration.class)
                .run(context -> {
                    final RabbitAdmin admin = context.getBean(RabbitAdmin.class);
                    // Non-durable, non-exclusive and auto-delete. The queue and binding must exist
                    // before the triggers fire, because RabbitMQ drops messages that an exchange
                    // cannot route to any queue.
                    final Queue queue = new Queue(name, false, false, true);
                    admin.declareQueue(queue);
                    admin.declareBinding(BindingBuilder.bind(queue).to(new DirectExchange(name))
                            .with(InterchangeProcessorQueueCaller.Command.INTERCHANGE_REPROCESSING.name()));
                    try {
                        final InterchangeProcessor processor = context.getBean(InterchangeProcessor.class);
                        // The processing trigger is published too, so the test can show that it
                        // does not reach a queue bound only to the reprocessing command.
                        processor.triggerInterchangeProcessing("i-1", false);
                        processor.triggerInterchangeReprocessing("i-2", true);

                        // Waits up to 5000 ms and returns null on timeout, which the next
                        // assertion reports.
                        final Message received = new RabbitTemplate(context.getBean(ConnectionFactory.class)).receive(name, 5000);
                        assertNotNull(received);
                        // The first message read must be "i-2", which holds only if the "i-1"
                        // processing trigger went out under a routing key this binding does not
                        // match.
                        assertEquals("i-2", new String(received.getBody()));
                        // The true flag passed with "i-2" is expected to come out as
                        // ProcessorQueue.QUEUE_PRIORITY_HIGH in the message properties.
                        assertEquals(ProcessorQueue.QUEUE_PRIORITY_HIGH, received.getMessageProperties().getPriority());
                    } finally {
                        // Cleanup runs in finally, so a failed assertion does not leave the queue
                        // and exchange on the broker.
                        admin.deleteQueue(name);
                        admin.deleteExchange(name);
                    }
                });
    }
}
