/*
 * Builds and owns one ProcessorQueue for a Spring bean. Spring calls setConfig with the
 * configuration and the application context, and setConfig gets a factory from the configuration,
 * passes it the context if it implements ApplicationContextAware, and stores the queue the factory
 * creates. Subclasses reach that queue through getQueueProcessorCaller, and shutdownQueue stops it
 * when the context closes.
 */
package de.sollavex.commons.spring.queue;

import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.queue.QueueProcessorCallerConfiguration;
import de.sollavex.commons.queue.QueueProcessorCallerFactory;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;

public abstract class AbstractQueueProcessorCaller<TCommand extends Serializable, TMessage> {

    private ProcessorQueue<TCommand, TMessage> queueProcessorCaller;


    public ProcessorQueue<TCommand, TMessage> getQueueProcessorCaller() {
        return queueProcessorCaller;
    }


    @Autowired
    public void setConfig(
        final QueueProcessorCallerConfiguration<TCommand, TMessage> config, final ApplicationContext applicationContext) {
        QueueProcessorCallerFactory<TCommand, TMessage> factory = config.getFactory();
        // The context is handed over before createCaller, so a context-aware factory already has
        // it while it builds the queue.
        if (factory instanceof ApplicationContextAware) {
            ((ApplicationContextAware) factory).setApplicationContext(applicationContext);
        }
        queueProcessorCaller = factory.createCaller(config);
    }

    /**
     * Stops the queue when its context closes, before the beans it hands messages to are destroyed.
     */
    @EventListener(ContextClosedEvent.class)
    public void shutdownQueue() {
        // The field stays null until Spring has called setConfig, so a close event that arrives
        // before injection is ignored.
        if (queueProcessorCaller != null) {
            queueProcessorCaller.shutdown();
        }
    }
}
