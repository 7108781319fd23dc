/*
 * Configures the in-process queue. getFactory returns a factory whose createCaller builds an
 * AbstractLocalProcessorQueue that takes its core thread count from this configuration and
 * forwards each message to the subclass's handleReceivedMessage, and the factory initializes that
 * queue before returning it.
 */
package de.sollavex.commons.spring.queue.local;

import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.queue.QueueProcessorCallerConfiguration;
import de.sollavex.commons.queue.QueueProcessorCallerFactory;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractLocalQueueConfiguration<TCommand extends Serializable, TMessage>
    implements QueueProcessorCallerConfiguration<TCommand, TMessage> {

    /**
     * Read from processor.localQueue.numberOfConsumers, default 1; it sets the pool's core size
     * only, and the pool still starts one thread per command.
     */
    @Value("${processor.localQueue.numberOfConsumers:1}")
    private int numberOfConsumers = 1;

    public abstract void handleReceivedMessage(final TCommand command, final TMessage message);

    public int getNumberOfConsumers() {
        return this.numberOfConsumers;
    }

    @Override
    public QueueProcessorCallerFactory<TCommand, TMessage> getFactory() {
        return new LocalQueueProcessorCallerFactory<>();
    }

    private static class LocalQueueProcessorCallerFactory<TCommand extends Serializable, TMessage>
        implements QueueProcessorCallerFactory<TCommand, TMessage> {

        LocalQueueProcessorCallerFactory() {
        }

        public ProcessorQueue<TCommand, TMessage> createCaller(final QueueProcessorCallerConfiguration<TCommand, TMessage> config) {
            // The configuration passed in must be an AbstractLocalQueueConfiguration, or this cast
            // throws ClassCastException.
            final AbstractLocalQueueConfiguration<TCommand, TMessage> localQueueConfig = (AbstractLocalQueueConfiguration<TCommand, TMessage>) config;
            AbstractLocalProcessorQueue<TCommand, TMessage> result = new AbstractLocalProcessorQueue<TCommand, TMessage>() {
                protected int getNumberOfConsumers() {
                    return localQueueConfig.getNumberOfConsumers();
                }

                protected void processMessage(final TCommand command, final TMessage message) {
                    localQueueConfig.handleReceivedMessage(command, message);
                }
            };
            // The queue is created with new here and not by Spring, so its PostConstruct init has
            // to be called by hand.
            result.init();
            return result;
        }
    }
}
