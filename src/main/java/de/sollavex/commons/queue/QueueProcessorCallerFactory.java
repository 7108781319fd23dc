/*
 * Builds a ProcessorQueue from a caller configuration, which exposes this factory itself through
 * getFactory.
 */
package de.sollavex.commons.queue;

import java.io.Serializable;

public interface QueueProcessorCallerFactory<TCommand extends Serializable, TMessage> {

    ProcessorQueue<TCommand, TMessage> createCaller(QueueProcessorCallerConfiguration<TCommand, TMessage> callerConfiguration);

}
