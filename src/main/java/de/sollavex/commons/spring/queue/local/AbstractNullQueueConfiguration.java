/*
 * Configures a queue that discards everything. getFactory returns a factory whose createCaller
 * builds a ProcessorQueue whose sendMessage only logs the dropped command and message, and whose
 * shutdown does nothing. The routing key from getRoutingKey, which subclasses may override, names
 * the logger, so log levels can be set per command.
 */
package de.sollavex.commons.spring.queue.local;

import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.queue.QueueProcessorCallerConfiguration;
import de.sollavex.commons.queue.QueueProcessorCallerFactory;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractNullQueueConfiguration<TCommand extends Serializable, TMessage>
    implements QueueProcessorCallerConfiguration<TCommand, TMessage> {

    /**
     * The package name of this class, used as the parent of every per-command logger name.
     */
    private static final String NULL_QUEUE_LOG_PREFIX = AbstractNullQueueConfiguration.class.getPackage().getName();

    private static class NullQueueProcessorCallerFactory<TCommand extends Serializable, TMessage>
        implements QueueProcessorCallerFactory<TCommand, TMessage> {

        NullQueueProcessorCallerFactory() {
        }

        @Override
        public ProcessorQueue<TCommand, TMessage> createCaller(final QueueProcessorCallerConfiguration<TCommand, TMessage> config) {

            // Throws ClassCastException unless the configuration passed in is an
            // AbstractNullQueueConfiguration.
            @SuppressWarnings("unchecked") AbstractNullQueueConfiguration<TCommand, TMessage> nullConfig = (AbstractNullQueueConfiguration<TCommand, TMessage>) config;
            ProcessorQueue<TCommand, TMessage> result = new ProcessorQueue<TCommand, TMessage>() {
                @Override
                public void sendMessage(
                    final TCommand processCommand, final TMessage message, final Integer priority, final boolean swallowExceptions) {

                    String processCommandString = nullConfig.getRoutingKey(processCommand);

                    // result of getRoutingKey() may contain dots and will be interpreted as logger hierarchy;
                    // use prefix in any case, null value is replaced with "empty"
                    String logKey;
                    if (processCommandString != null) {
                        // Example: key "orders.create" gives logger
                        // "de.sollavex.commons.spring.queue.local.orders.create", so log levels
                        // can be set per command under the package logger.
                        logKey = AbstractNullQueueConfiguration.NULL_QUEUE_LOG_PREFIX + "." + processCommandString;
                    } else {
                        logKey = AbstractNullQueueConfiguration.NULL_QUEUE_LOG_PREFIX + ".empty";
                    }

                    Logger LOGGER = LoggerFactory.getLogger(logKey);
                    if (LOGGER.isInfoEnabled()) {
                        // The message is only logged, never delivered, and nothing is kept after
                        // this call.
                        LOGGER.info("Throwing away command '{}' in Null-Queue with message '{}'", processCommandString, message);
                    }
                }

                @Override
                public void shutdown() {
                    // not implemented
                }
            };
            return result;
        }
    }

    /**
     * A String command is trimmed, and a blank one becomes null, e.g. " orders " gives "orders"
     * and "  " gives null. Other commands use toString, and a null command gives null, which
     * sendMessage logs under the ".empty" logger.
     */
    protected String getRoutingKey(final TCommand processCommand) {
        String result = null;
        if (processCommand instanceof String) {
            result = StringUtils.trimToNull((String) processCommand);
        } else if (processCommand != null) {
            result = processCommand.toString();
        }
        return result;
    }

    @Override
    public QueueProcessorCallerFactory<TCommand, TMessage> getFactory() {
        return new NullQueueProcessorCallerFactory<>();
    }
}
