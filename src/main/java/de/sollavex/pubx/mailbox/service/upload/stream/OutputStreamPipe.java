/*
 * Adapts a plain Consumer to the background pipe of AbstractOutputStreamPipe, so the consumer
 * reads on the executor thread while the caller writes and close waits for it. By default the wait
 * is one hour for the consumer and five minutes for executor shutdown.
 */
package de.sollavex.pubx.mailbox.service.upload.stream;

import de.sollavex.commons.exception.BusinessException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class OutputStreamPipe<TException extends BusinessException> extends AbstractOutputStreamPipe<TException> {

    private final Consumer<InputStream> handleInputStreamFunction;

    public OutputStreamPipe(final Consumer<InputStream> handleInputStreamFunction) throws IOException {
        this(handleInputStreamFunction, 1, TimeUnit.HOURS, 5, TimeUnit.MINUTES);
    }

    public OutputStreamPipe(final Consumer<InputStream> handleInputStreamFunction, final int timeWaitInputStreamAction,
                            final TimeUnit timeUnitWaitInputStreamAction,
                            final int timeWaitExecutorTermination,
                            final TimeUnit timeUnitWaitExecutorTermination) throws IOException {
        super(timeWaitInputStreamAction, timeUnitWaitInputStreamAction,
                timeWaitExecutorTermination, timeUnitWaitExecutorTermination);
        this.handleInputStreamFunction = handleInputStreamFunction;
        // Called last, after the consumer field is set, because the background task calls
        // handleInputStream at once.
        startProcessing();
    }

    @Override
    protected void handleInputStream(final InputStream inputStream) {
        // Unchecked exceptions from the consumer are caught by the base class and rethrown from
        // close.
        handleInputStreamFunction.accept(inputStream);
    }

}
