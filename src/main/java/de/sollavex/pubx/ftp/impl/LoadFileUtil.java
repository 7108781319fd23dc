package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.commons.util.ZipUtil;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to load a file. The file is loaded from FTP, it is not copied
 * to FTP.
 * 
 */
public final class LoadFileUtil
{
    private static final Logger                             LOGGER = LoggerFactory
            .getLogger(LoadFileUtil.class);

    /**
     * Allows to check a file before downloading.
     */
    @FunctionalInterface
    public interface FtpFileInspector {
        /**
         * The file is checked before downloading. An Exception can be thrown to
         * prevent downloading the file.
         */
        void checkFile(FTPFile ftpFile) throws FTPWorkerException;
    }

    /**
     * Holds the {@link #inputStream} and waits for the {@link #thread} to
     * finish when closed.
     * 
     */
    private static final class ThreadedInputStream implements Closeable
    {
        /**
         * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms. After this wait, close returns even if
         * the thread still runs.
         */
        private static final int MAX_WAIT_TIME = 86400000; // One day.

        private final Thread thread;
        private InputStream inputStream;

        /**
         * The thread must be started externally.
         * 
         */
        private ThreadedInputStream(final Thread thread)
        {
            super();
            this.thread = thread;
        }

        @Override
        public void close() throws IOException
        {
            // Wait until thread has been finished.
            try
            {
                this.thread.join(MAX_WAIT_TIME);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }

        public void setInputStream(final PipedInputStream inputStream)
        {
            this.inputStream = inputStream;
        }

        public InputStream getInputStream()
        {
            return this.inputStream;
        }
    }

    private LoadFileUtil()
    {
        // Only static methods.
    }

    /**
     * Load the file from the url.
     * 
     * @param uriString url of the folder and the file pattern
     * @return the content of the file
     * @throws FTPWorkerException
     */
    public static byte[] loadFile(final String uriString) throws FTPWorkerException
    {
        FTPWorker fromWorker = null;
        byte[] result;
        try
        {
            URI uri = URIUtil.convertToUri(uriString);

            URI fromUrlConnect = URIUtil.getConnectUri(uri);
            String fromFolder = URIUtil.getFolder(uri);
            String pattern = URIUtil.getPattern(uri);

            fromWorker = FTPWorker.getConnecedInstance(fromUrlConnect);

            List<FTPFile> files = fromWorker.listFiles(fromFolder, pattern);
            // Exactly one file must match; both none and several are errors rather than a choice.
            if (files.size() != 1)
            {
                throw new FTPWorkerException(
                        "Found " + files.size() + " files in folder '" + fromFolder + "' with pattern '" +
                                pattern
                                + "'.");
            }

            result = ProcessUtil.downloadFile(fromWorker, fromFolder,
                    files.get(0).getName(), null);
            if (result == null)
            {
                throw new FTPWorkerException("Unable to download file with pattern '" +
                        pattern + "' from folder '" + fromFolder + "'.");
            }
        }
        catch (URISyntaxException eFrom)
        {
            throw new FTPWorkerException("Invalid url '" + uriString + "'.");
        }
        finally
        {
            // Disconnect runs on every path, including the exceptions above.
            if (fromWorker != null)
            {
                fromWorker.disconnect();
            }
        }
        return result;
    }

    /**
     * Loads a file based on the given file URI in its own thread.
     */
    public static InputStream loadFileAsStream(final String uriString, final FtpFileInspector fileInspector)
            throws IOException
    {
        // The file name argument is unused; runInOwnThreadWithPipedStreams always passes null.
        ThreadedInputStream threadedInputStream = runInOwnThreadWithPipedStreams((fileName, outputStream) -> loadFileAsStream(uriString, outputStream, fileInspector));

        return threadedInputStream.getInputStream();
    }

    /**
     * Provides the output of the given producer, which runs in its own thread,
     * as input stream.
     */
    public static InputStream loadFileAsStream(
            final ZipUtil.OutputStreamProducer<? extends Throwable> outputStreamProducer) throws IOException
    {
        ThreadedInputStream threadedInputStream = runInOwnThreadWithPipedStreams(outputStreamProducer);

        return threadedInputStream.getInputStream();
    }

    /**
     * Loads a file based on the file URI and writes it to the output stream.
     *
     * @param uriString url of the folder and the file pattern
     */
    public static void loadFileAsStream(final String uriString, final OutputStream outputStream,
            final FtpFileInspector fileInspector) throws FTPWorkerException
    {
        FTPWorker fromWorker = null;
        try
        {
            URI uri = URIUtil.convertToUri(uriString);

            URI fromUrlConnect = URIUtil.getConnectUri(uri);
            String fromFolder = URIUtil.getFolder(uri);
            String pattern = URIUtil.getPattern(uri);

            fromWorker = FTPWorker.getConnecedInstance(fromUrlConnect);

            List<FTPFile> files = fromWorker.listFiles(fromFolder, pattern);
            if (files.size() != 1)
            {
                throw new FTPWorkerException(
                        "Found " + files.size() + " files in folder '" + fromFolder + "' with pattern '" +
                                pattern
                                + "'.");
            }

            FTPFile ftpFile = files.get(0);

            if (fileInspector != null)
            {
                fileInspector.checkFile(ftpFile);
            }

            // Download failures are logged inside ProcessUtil and rethrown as IOException.
            ProcessUtil.downloadFileAsPipedInputStream(fromWorker, fromFolder,
                    ftpFile.getName(), null, outputStream);
        }
        catch (URISyntaxException eFrom)
        {
            throw new FTPWorkerException("Invalid url '" + uriString + "'.");
        }
        catch (IOException e)
        {
            throw new FTPWorkerException(e.getMessage(), e);
        }
        finally
        {
            if (fromWorker != null)
            {
                fromWorker.disconnect();
            }
        }
    }

    private static ThreadedInputStream runInOwnThreadWithPipedStreams(
            final ZipUtil.OutputStreamProducer<? extends Throwable> outputStreamProducer) throws IOException
    {

        final PipedOutputStream outputStream = new PipedOutputStream();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        Thread thread = new Thread(() ->
        {
            try
            {
                outputStreamProducer.produce(null, outputStream);
            }
            catch (Throwable e)
            {
                // Failures of the producer are logged and reported to the reader when it reaches the
                // end of the stream.
                failure.set(e);
                LOGGER.error("Reading outputStream has failed. ", e);
            }
            finally
            {
                // Closing the writing end on every path lets the reader's read return, also
                // after a failure.
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("Closing outputStream has failed. ", e);
                }
            }
        });

        ThreadedInputStream result = new ThreadedInputStream(thread);

        // close first closes the pipe, so a producer blocked on the full pipe buffer fails and
        // releases its connection, and then waits for the producer thread. PipedInputStream's bulk
        // read takes its first byte through read(), so the end of a failed load throws there too.
        PipedInputStream inputStream = new PipedInputStream()
        {
            @Override
            public int read() throws IOException
            {
                int b = super.read();
                if (b < 0 && failure.get() != null)
                {
                    throw new IOException("Loading the file has failed.", failure.get());
                }
                return b;
            }

            @Override
            public void close() throws IOException
            {
                super.close();
                result.close();
            }
        };
        result.setInputStream(inputStream);

        // The pipe is connected before the thread starts, because writing to an unconnected
        // PipedOutputStream throws an IOException.
        outputStream.connect(inputStream);

        thread.start();

        return result;
    }
}
