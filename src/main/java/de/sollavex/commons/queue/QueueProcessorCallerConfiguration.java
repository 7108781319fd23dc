/*
 * Configuration that supplies the factory used to build a ProcessorQueue from it.
 */
package de.sollavex.commons.queue;

import java.io.Serializable;

public interface QueueProcessorCallerConfiguration<TCommand extends Serializable, TMessage> {

    QueueProcessorCallerFactory<TCommand, TMessage> getFactory();

}
