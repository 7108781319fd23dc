/*
 * Sends two commands to a queue whose processMessage counts down a latch of two, and checks that
 * both are processed within five seconds.
 */
package de.sollavex.commons.spring.queue.local;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AbstractLocalProcessorQueueTest {

    @Test
    void everyCommandIsServedWithOneConsumerConfigured() throws Exception {
        final CountDownLatch processed = new CountDownLatch(2);
        final AbstractLocalProcessorQueue<String, String> queue = new AbstractLocalProcessorQueue<>() {
            @Override
            protected void processMessage(final String processCommand, final String message) {
                processed.countDown();
            }
        };
        queue.init();
        try {
            queue.sendMessage("FIRST", "a", null, false);
            queue.sendMessage("SECOND", "b", null, false);
            assertTrue(processed.await(5, TimeUnit.SECONDS));
        } finally {
            // Runs in finally, so the queue is shut down even when the wait or assertion fails.
            queue.shutdown();
        }
    }
}
