/*
 * Turns written bytes into an input stream that a subclass reads on its own thread, while the
 * writing side records the total byte count, the first bytes written and a charset guess. The
 * first write connects the pipe and starts a thread that runs consumeData. Each write then updates
 * the size, the prefix buffer and the detector before passing the bytes into the pipe. close ends
 * detection, closes the pipe so the reader sees end of stream, and waits for the thread, so
 * getSize, getEncoding and getBeginningOfStream are final only after close returns.
 */
package de.sollavex.pubx.mailbox.service.upload.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.mozilla.universalchardet.UniversalDetector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConsumingOutputStream extends PipedOutputStream {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConsumingOutputStream.class);

    private final PipedInputStream pipedInputStream;

    private final UniversalDetector charsetDetector;

    private final ByteArrayOutputStream beginningOfStreamBuffer;

    /**
     * Number of leading bytes to keep; zero or less disables the prefix buffer and leaves it null.
     */
    private final int beginningOfStreamSize;

    private long size = 0;

    /**
     * Stays null until the first write, so a stream closed without any data never starts a
     * consumer.
     */
    private Thread consumeDataThread = null;

    public AbstractConsumingOutputStream(final int beginningOfStreamSize) {
        this.beginningOfStreamSize = beginningOfStreamSize;

        if (this.beginningOfStreamSize > 0) {
            this.beginningOfStreamBuffer = new ByteArrayOutputStream(this.beginningOfStreamSize);
        } else {
            this.beginningOfStreamBuffer = null;
        }

        this.pipedInputStream = new PipedInputStream();
        this.charsetDetector = new UniversalDetector();
    }

    private void start() throws IOException {
        LOGGER.info("AbstractConsumingOutputStream.start started");
        // Connects before the thread starts, so the consumer never reads an unconnected pipe and
        // later super.write calls have a target.
        connect(pipedInputStream);

        Runnable consumer = () -> {
            try {
                consumeData(pipedInputStream);
            } finally {
                // Closing the reader side lets a writer still waiting for buffer space fail instead of blocking.
                try {
                    pipedInputStream.close();
                } catch (final IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        };

        consumeDataThread = new Thread(consumer);
        consumeDataThread.start();
        LOGGER.info("AbstractConsumingOutputStream.start finished");
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        if (consumeDataThread == null) {
            start();
        }

        // Copies into the prefix only while the count is below the limit; with a limit of 512 and
        // one 1000-byte first write, 512 bytes are kept.
        if (size < beginningOfStreamSize) {
            if (len > beginningOfStreamSize) {
                beginningOfStreamBuffer.write(b, off, beginningOfStreamSize);
            } else {
                beginningOfStreamBuffer.write(b, off, len);
            }
        }

        size += len;
        if (!charsetDetector.isDone()) {
            charsetDetector.handleData(b, off, len);
        }

        // Hands the bytes to the reader; this can block while the pipe buffer is full until
        // consumeData reads more.
        super.write(b, off, len);
    }

    @Override
    public void write(final int b) throws IOException {
        if (consumeDataThread == null) {
            start();
        }

        if (size < beginningOfStreamSize) {
            beginningOfStreamBuffer.write(b);
        }

        size++;

        if (!charsetDetector.isDone()) {
            charsetDetector.handleData(new byte[]{(byte) b});
        }

        super.write(b);
    }

    /**
     * Runs on the consumer thread and should read to end of stream; once it returns, the reader
     * side is closed and later writes fail.
     */
    protected abstract void consumeData(final InputStream is);

    public long getSize() {
        LOGGER.info("getSize is {}", size);

        return size;
    }

    public String getEncoding() {
        // May be null when the detector found no charset; subclasses adjust the name through
        // correctEncoding.
        String result = charsetDetector.getDetectedCharset();
        result = correctEncoding(result);
        LOGGER.info("getEncoding is {}", result);

        return result;
    }

    protected String correctEncoding(final String result) {
        return result;
    }

    public byte[] getBeginningOfStream() {
        byte[] result = new byte[]{};
        if (beginningOfStreamBuffer != null) {
            result = beginningOfStreamBuffer.toByteArray();
        }

        return result;
    }

    @Override
    public void close() throws IOException {
        LOGGER.info("pos close was called. File Size is {}", size);
        if (beginningOfStreamBuffer != null) {
            beginningOfStreamBuffer.close();
        }
        // Tells the detector no more data follows, so it settles on a result from what it has
        // seen.
        charsetDetector.dataEnd();

        // Closing the writer side lets the consumer read end of stream, which it needs in order to
        // finish.
        super.close();

        if (consumeDataThread != null) {
            Thread.State state = consumeDataThread.getState();
            LOGGER.debug("thread state {}", state);
            if (state != Thread.State.TERMINATED) {
                try {
                    // Waiting here makes the consumer's results complete and visible to the caller
                    // once close returns.
                    consumeDataThread.join();
                } catch (InterruptedException e) {
                    LOGGER.error("this should never happen", e);
                    Thread.currentThread().interrupt();
                }
                LOGGER.debug("thread state {}", consumeDataThread.getState());
            }
        } else {
            LOGGER.warn("consumeDataThread is null. It seems that the file size is zero.");
        }
    }

}
