/*
 * Reads a zip stream entry by entry and hands each entry's name and data to a consumer, which may
 * return a producer that writes output. For each such producer, an output processor creates a
 * stream, the producer fills it and the stream is closed. The stream is post-processed only after
 * the write succeeds. An archive with no entries is reported as an IOException.
 */
package de.sollavex.pubx.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.input.CloseShieldInputStream;

public class ZipUtil {
  public static <T_OutputStream extends OutputStream, T_Throwable extends Throwable> void consumeOutputStream(String fileName,
                                                                                                              OutputStreamProducer<T_Throwable> produceFunction,
                                                                                                              OutputStreamsProcessor<T_OutputStream> streamProcessor)
  throws T_Throwable, IOException
  {
    T_OutputStream outputStream = streamProcessor.createUploadStream(fileName);
    
    try {
      produceFunction.produce(fileName, outputStream);
      
    } finally {
      // Closing in finally releases the stream even when producing throws, and post-processing is
      // then skipped because the exception propagates.
      outputStream.close();
    }
    
    streamProcessor.postProcessUploadStream(outputStream);
  }
  
  public static long consumeZipFile(final InputStream zipFileStream, InputStreamConsumer<IOException> zipInputStreamConsumer) throws IOException {
    // Without a processor, any producers the consumer returns are ignored.
    return consumeZipFile(zipFileStream, zipInputStreamConsumer, null);
  }
  
  public static <T_Throwable extends Throwable, T_OutputStream extends OutputStream>
  long consumeZipFile(final InputStream zipInputStream,
                      InputStreamConsumer<T_Throwable> zipInputStreamConsumer,
                      OutputStreamsProcessor<T_OutputStream> outputStreamProcessor)
  throws T_Throwable, IOException
  {
    int fileCountExtracted = 0;
    
    try (ZipInputStream zis = new ZipInputStream(zipInputStream)) {
      ZipEntry entry;
      
      while ((entry = zis.getNextEntry()) != null) {
        fileCountExtracted++;
        String zipFileName = entry.getName();
        
        // The shield keeps a consumer that closes its stream from closing the zip stream. The data
        // stays the current entry's until the next getNextEntry call, which comes after any output
        // writing.
        InputStream shieldedStream = CloseShieldInputStream.wrap(zis);
        
        OutputStreamProducer<T_Throwable> outputProduceFunction
          = zipInputStreamConsumer.consume(zipFileName, shieldedStream);
        
        if (outputProduceFunction != null && outputStreamProcessor != null) {
          consumeOutputStream(zipFileName, outputProduceFunction, outputStreamProcessor);
        }
      }
    }
    
    // This check runs after the try, so the zip stream, and with it the caller's stream, is
    // already closed.
    if (fileCountExtracted == 0) {
      throw new IOException("No files where found inside zip stream.");
    }
    
    return fileCountExtracted;
  }
  
  @FunctionalInterface
  public interface InputStreamConsumer<T_Throwable extends Throwable> {
    OutputStreamProducer<T_Throwable> consume(String fileName, final InputStream inputStream) throws T_Throwable;
  }
  
  @FunctionalInterface
  public interface OutputStreamProducer<T_Throwable extends Throwable> {
    public void produce(String zipFileName, OutputStream outputStream) throws T_Throwable, IOException;
  }
  
  public interface OutputStreamsProcessor<T_OutputStream extends OutputStream> {
    T_OutputStream createUploadStream(final String fileName);
    
    void postProcessUploadStream(T_OutputStream stream);
    
    void finishProcessing();
  }
}
