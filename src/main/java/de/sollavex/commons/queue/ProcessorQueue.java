/*
 * Contract for sending a command with a message, priority and await flag to a queue, and for
 * shutting it down.
 */
package de.sollavex.commons.queue;

import java.io.Serializable;

public interface ProcessorQueue<TCommand extends Serializable, TMessage> {

    Integer QUEUE_PRIORITY_MAX = 10;

    Integer QUEUE_PRIORITY_HIGH = 5;

    void sendMessage(final TCommand command, final TMessage message, final Integer priority, final boolean await);

    void shutdown();

}
