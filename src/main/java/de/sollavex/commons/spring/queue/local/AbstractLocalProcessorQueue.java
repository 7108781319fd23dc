/*
 * Runs an in-process queue with one blocking deque and one long-running consumer task for each
 * distinct command. init must run before sendMessage, because it creates the executor. The first
 * time a command appears, sendMessage creates its deque and submits its consumer, then appends the
 * message. Each consumer polls its own deque and passes messages to the subclass's processMessage
 * until shutdown clears the running flag, and shutdown then waits for the consumers to end.
 */
package de.sollavex.commons.spring.queue.local;

import de.sollavex.commons.queue.ProcessorQueue;

import jakarta.annotation.PostConstruct;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLocalProcessorQueue<TCommand extends Serializable, TMessage> implements ProcessorQueue<TCommand, TMessage> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLocalProcessorQueue.class);
    /**
     * Volatile so that consumer threads see the flag that shutdown clears from another thread;
     * each consumer notices it within about one poll timeout.
     */
    private volatile boolean running = false;

    private ExecutorService executor;

    /**
     * Map mit Messagequeue pro process command
     */
    private final Map<TCommand, BlockingDeque<TMessage>> dequeMap = new ConcurrentHashMap<>();


    @PostConstruct
    public void init() {
        this.running = true;
        // Core size from getNumberOfConsumers; further threads are added so every command's consumer runs.
        this.executor = new ThreadPoolExecutor(getNumberOfConsumers(), Integer.MAX_VALUE,
            0L, TimeUnit.MILLISECONDS, new SynchronousQueue<>());
    }

    @Override
    public void sendMessage(
        final TCommand processCommand, final TMessage message, final Integer priority, final boolean swallowExceptions) {
        // A one-element array lets the mapping lambda report whether it ran; ConcurrentHashMap
        // applies it at most once per key, so concurrent first sends for one command start only
        // one consumer.
        boolean[] isNew = { false };
        BlockingDeque<TMessage> deque = this.dequeMap.computeIfAbsent(processCommand, cmd -> {
            isNew[0] = true;
            return new LinkedBlockingDeque<>();
        });
        // start one consumer per newly seen process command
        if (isNew[0]) {
            this.executor.submit(() -> this.consumer(processCommand));
        }
        // One consumer drains each deque, so messages for the same command are handled in the
        // order they are added.
        deque.add(message);
    }

    @Override
    public void shutdown() {
        this.running = false;
        if (this.executor != null) {
            LOGGER.info("Shutting down executor.");
            this.executor.shutdown();
            try {
                // There is no practical time limit here; consumers leave their loop within about a
                // second of running turning false.
                this.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                LOGGER.info("Exception while waiting for termination of executor.", e);
                Thread.currentThread().interrupt();
            }
            LOGGER.info("Executor shutdown.");
        }
    }

    protected abstract void processMessage(final TCommand processCommand, final TMessage message);

    /**
     * Runs until shutdown and keeps its pool thread the whole time, so the pool needs one thread per
     * command.
     */
    protected void consumer(final TCommand processCommand) {
        while (this.running) {
            try {
                BlockingDeque<TMessage> deque = this.dequeMap.get(processCommand);
                // The one-second timeout lets the loop recheck running even when no messages
                // arrive.
                TMessage message = deque.poll(1, TimeUnit.SECONDS);

                if (message != null) {
                    this.processMessage(processCommand, message);
                    LOGGER.info("consumerUpload -> blocking queue size is {}", deque.size());
                }
            } catch (InterruptedException e) {
                LOGGER.error("Consumer interrupted", e);
                Thread.currentThread().interrupt();
                break;
            } catch (RuntimeException e) {
                // Runtime failures from processMessage are logged and the loop keeps going, so one
                // failing message does not stop that command's consumer.
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    protected int getNumberOfConsumers() {
        return 1;
    }

}
