package de.sollavex.pubx.mailbox.service.upload.stream;

import de.sollavex.commons.exception.BusinessException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This implementation of a {@link PipedOutputStream} is a generic approach to handle the data written to it
 * in another thread.
 * The internal implementation consists mainly of a {@link Future} of an {@link ExecutorService} that reads
 * the piped data in {@link #handleInputStream(InputStream)}.
 *
 * @param <TException> An implementation of {@link BusinessException}
 */
public abstract class AbstractOutputStreamPipe<TException extends BusinessException> extends PipedOutputStream {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractOutputStreamPipe.class);

    /**
     * The size of the {@link #pipedInputStream} buffer. It provides a mechanism to compensate
     * for speed differences between a reader and a writer with a buffer.
     */
    private static final int BUFFER_SIZE = 262_144; // = 256 * 1024 = 256kb

    /**
     * A {@link PipedInputStream} that is filled by this stream to be used in the {@link #executor}
     */
    private final PipedInputStream pipedInputStream;

    /**
     * the {@link Future} that is executed in the background as long the {@link #executor} is open.
     */
    private Future<Throwable> writeInputStreamFuture;

    /**
     * An {@link ExecutorService} used to run the {@link #writeInputStreamFuture}.
     */
    private final ExecutorService executor;

    private final TimeUnit timeUnitWaitInputStreamAction;

    private final int timeWaitInputStreamAction;

    private final TimeUnit timeUnitWaitExecutorTermination;

    private final int timeWaitExecutorTermination;

    /**
     * Defaults: wait up to one hour for the reader's result and five minutes for executor
     * termination.
     */
    protected AbstractOutputStreamPipe() throws IOException {
        this(1, TimeUnit.HOURS, 5, TimeUnit.MINUTES);
    }

    protected AbstractOutputStreamPipe(final int timeWaitInputStreamAction,
                                       final TimeUnit timeUnitWaitInputStreamAction,
                                       final int timeWaitExecutorTermination,
                                       final TimeUnit timeUnitWaitExecutorTermination) throws IOException {
        // The pipe is connected at construction with a 256 KiB buffer. Writers block when it is
        // full until handleInputStream reads.
        this.pipedInputStream = new PipedInputStream(this, BUFFER_SIZE);
        // A single thread means exactly one reader of the pipe.
        this.executor = Executors.newSingleThreadExecutor();
        this.timeWaitInputStreamAction = timeWaitInputStreamAction;
        this.timeUnitWaitInputStreamAction = timeUnitWaitInputStreamAction;
        this.timeWaitExecutorTermination = timeWaitExecutorTermination;
        this.timeUnitWaitExecutorTermination = timeUnitWaitExecutorTermination;
    }

    /**
     * Subclasses call this once before data is written. close reads the Future it sets.
     */
    protected void startProcessing() {
        // Runtime and business exceptions are returned as the Future's value rather than thrown,
        // so close can rethrow them on the writer's thread. Anything else surfaces as
        // ExecutionException.
        writeInputStreamFuture = executor.submit(() -> {
            Throwable exceptionThrownInInputStreamThread = null;
            try {
                handleInputStream(pipedInputStream);
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                exceptionThrownInInputStreamThread = e;
            } catch (BusinessException e) {
                LOGGER.error(e.getMessage(), e);
                exceptionThrownInInputStreamThread = e;
            } finally {
                // Closing the reader side lets a writer still waiting for buffer space fail instead of blocking.
                pipedInputStream.close();
            }

            return exceptionThrownInInputStreamThread;
        });
    }

    protected abstract void handleInputStream(InputStream inputStream) throws TException;

    protected TimeUnit getTimeUnitWaitInputStreamAction() {
        return this.timeUnitWaitInputStreamAction;
    }

    protected int getTimeWaitInputStreamAction() {
        return this.timeWaitInputStreamAction;
    }

    protected TimeUnit getTimeUnitWaitExecutorTermination() {
        return this.timeUnitWaitExecutorTermination;
    }

    protected int getTimeWaitExecutorTermination() {
        return this.timeWaitExecutorTermination;
    }

    @Override
    public void close() throws IOException {
        // After a first close the executor has shut down, so a repeated close normally does
        // nothing.
        if (!executor.isTerminated()) {
            // The output side is closed first so the reader sees end-of-stream. Otherwise get
            // below would wait for the full timeout.
            super.close();
            this.executor.shutdown();
            try {
                // A reader still busy after the wait time raises TimeoutException, which becomes
                // an IOException.
                Throwable exceptionThrownInWriteZip = this.writeInputStreamFuture.get(
                        getTimeWaitInputStreamAction(), getTimeUnitWaitInputStreamAction());
                this.executor.awaitTermination(getTimeWaitExecutorTermination(), getTimeUnitWaitExecutorTermination());
                pipedInputStream.close();
                // RuntimeExceptions are rethrown unchanged. A BusinessException is wrapped in an
                // IOException, since close may only throw IOException.
                if (exceptionThrownInWriteZip != null) {
                    if (exceptionThrownInWriteZip instanceof RuntimeException) {
                        throw (RuntimeException) exceptionThrownInWriteZip;
                    } else {
                        throw new IOException(exceptionThrownInWriteZip.getMessage(), exceptionThrownInWriteZip);
                    }
                }
            } catch (InterruptedException e) {
                // On interruption no exception is thrown and the interrupt flag is restored.
                LOGGER.error("Thread was interrupted", e);
                Thread.currentThread().interrupt();
            } catch (ExecutionException | TimeoutException e) {
                LOGGER.error("Thread was interrupted", e);
                throw new IOException(e.getMessage(), e);
            }
        }
    }

}
