/*
 * Collects timing statistics for a code section that many threads may run at once. start() stores
 * the current time in a thread-local, the optional stopPreperation() records the time spent so far
 * as preparation, and stop() or stopWithError() counts the outcome and folds the elapsed time into
 * shared atomic min, max and sum counters. The counters start over when no start() happened within
 * the reset period, and each run gets a number derived from the time of day. A stop may log a
 * debug line for that execution, a warning when the maximum time is exceeded, and an info summary
 * every N executions.
 */
package de.sollavex.commons.performance;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * Usage for a single execution:
 * <pre>
 * {@code
 * MeasuredSection section = new MeasuredSection("Section name");
 * section.start();
 * // Do something
 * section.stopWithError(); // in case of function returns with an error
 * }
 * </pre>
 * Or:
 * <pre>
 * {@code
 * MeasuredSection section = new MeasuredSection("Section name");
 * section.start();
 * // Do something
 * section.stop(); // in case of function returns with success
 * }
 * </pre>
 *
 * Usage with a preparation phase:
 * <pre>
 * {@code
 * MeasuredSection section = new MeasuredSection("Section name");
 * section.start();
 * // Do something
 * section.stopPreperation();
 * // Call another section or service...
 * section.stopWithError(); // in case of function returns with an error
 * }
 * </pre>
 * Or:
 * <pre>
 * {@code
 * MeasuredSection section = new MeasuredSection("Section name");
 * section.start();
 * // Do something
 * section.stopPreperation();
 * // Call another section or service...
 * section.stop(); // in case of function returns with success
 * }
 * </pre>
 * By default every 1000 executions the aggregated results are logged, and if no execution was started for 60 seconds
 * the section starts over:
 * <pre>
 * {@code
 * Section 'Section name' run 123 aggregated: 1000 excutions in 15536 ms, preparation 10 ms (0%). Min call time: 3 ms. Max call time: 236 ms. Average call time: 15 ms.
 * }
 * </pre>
 */
public class MeasuredSection {
    /**
     * All output goes to the single "PERFORMANCE" logger category rather than a per-class one.
     * Summaries are logged at info, single executions at debug, and slow executions and errors at
     * warn.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("PERFORMANCE");

    private final String name;

    /**
     * Idle period in milliseconds: a start() more than this long after the previous start() resets
     * all counters. It also sizes the slots used to number runs.
     */
    private final long resetTimeMs;

    /**
     * Emit a summary whenever the total execution count is a multiple of this value; zero or a
     * negative value disables summaries.
     */
    private final int logSumResultsEveryExecutions;

    /**
     * Null disables the slow-execution check entirely, so no time-exceeded callback is ever
     * invoked.
     */
    private final Long maxExecutionTimeMs;

    private final AtomicLong timeMaxMs = new AtomicLong(0);

    /**
     * Starts at Long.MAX_VALUE so the first sample always replaces it; with no executions,
     * getTimeMinMs returns Long.MAX_VALUE.
     */
    private final AtomicLong timeMinMs = new AtomicLong(Long.MAX_VALUE);

    private final AtomicLong timeSumMs = new AtomicLong(0);

    private final AtomicLong preparationTimeMaxMs = new AtomicLong(0);

    private final AtomicLong preparationTimeMinMs = new AtomicLong(Long.MAX_VALUE);

    private final AtomicLong preparationTimeSumMs = new AtomicLong(0);

    /**
     * Successful and failed executions are counted separately; their sum is the execution number
     * used in logs and in the summary interval.
     */
    private final AtomicInteger excecutionsOk = new AtomicInteger(0);

    private final AtomicInteger excecutionsError = new AtomicInteger(0);

    /**
     * Time of the most recent start() or reset(), shared by all threads and compared against
     * resetTimeMs on each start().
     */
    private volatile long lastExecution = 0;

    private volatile int runNr = 0;

    /**
     * Start times are kept per thread, so overlapping executions on different threads can share
     * one instance without overwriting each other's start time.
     */
    private final ThreadLocal<Long> starttimeThreadLocal = new ThreadLocal<>();

    /**
     * Last preparation time recorded on this thread; it is read for the debug line and to decide
     * whether summaries include preparation figures.
     */
    private final ThreadLocal<Long> preparationTimeMsThreadLocal = new ThreadLocal<>();

    public MeasuredSection(final String name) {
        // Defaults: a reset after 60 seconds without a start, a summary every 1000 executions, and
        // no maximum execution time.
        this(name, 60, 1000, null);
    }

    public MeasuredSection(final String name, final int resetTimeS) {
        this(name, resetTimeS, 1000, null);
    }

    public MeasuredSection(final String name, final int resetTimeS,
                           final int logSumResultsEveryExecutions) {
        this(name, resetTimeS, logSumResultsEveryExecutions, null);
    }

    public MeasuredSection(final String name,
                           final Integer resetTimeS, final Integer logSumResultsEveryExecutions,
                           final Long maxExecutionTimeInMs) {
        // Null boxed arguments fall back to the same defaults as the shorter constructors, 60
        // seconds and 1000 executions.
        this(name,
                resetTimeS == null ? 60 : resetTimeS,
                logSumResultsEveryExecutions == null ? 1000 : logSumResultsEveryExecutions,
                maxExecutionTimeInMs);
    }

    private MeasuredSection(final String name, final int resetTimeS,
                           final int logSumResultsEveryExecutions, final Long maxExecutionTimeInMs) {
        this.name = name;
        // Multiplies as long, so large second values do not overflow int before widening; for
        // example, 60 becomes 60000.
        this.resetTimeMs = resetTimeS * 1000L;
        this.logSumResultsEveryExecutions = logSumResultsEveryExecutions;
        this.maxExecutionTimeMs = maxExecutionTimeInMs;

        // Calling reset() here sets lastExecution and runNr, so the first start() does not
        // immediately trigger another reset.
        reset();
    }

    public void reset() {
        timeMaxMs.set(0);
        timeMinMs.set(Long.MAX_VALUE);
        timeSumMs.set(0);
        preparationTimeMaxMs.set(0);
        preparationTimeMinMs.set(Long.MAX_VALUE);
        preparationTimeSumMs.set(0);
        excecutionsOk.set(0);
        excecutionsError.set(0);
        lastExecution = System.currentTimeMillis();
        // Run number is the millisecond offset within the UTC day divided by the reset period. For
        // example, 10:30:00 is 37,800,000 ms into the day, which divided by 60000 gives run 630.
        runNr = (int) ((lastExecution % 86_400_000) / resetTimeMs);
    }

    public void start() {
        long starttime = System.currentTimeMillis();
        // Idle longer than the reset period means a new run: the statistics are cleared before
        // this execution is timed.
        if (lastExecution + resetTimeMs < starttime) {
            reset();
            // The clock is read again after reset() so this execution's start is not earlier than
            // the new run's lastExecution.
            starttime = System.currentTimeMillis();
        }
        starttimeThreadLocal.set(starttime);
        // Only start() refreshes lastExecution, so the idle period is measured between starts, not
        // from the last stop.
        lastExecution = starttime;
    }

    public void stop() {
        stop(this::logSlowExecution);
    }

    public void stop(final String timeExceededMessagePattern,
                     final Object... arguments) {
        stop(timeMs -> logSlowExecution(timeMs, timeExceededMessagePattern, arguments));
    }

    /**
     * Call this if the execution was successful.
     *
     * @param timeExceededFunction called with the execution time if the maximum execution time is exceeded
     */
    public void stop(final Consumer<Long> timeExceededFunction) {
        // The counter is incremented before timing, so the execution number in the logs and the
        // summary modulo already includes this call.
        excecutionsOk.incrementAndGet();
        stopTime(timeExceededFunction);
    }

    public void stopWithError() {
        stopWithError(this::logSlowExecution);
    }

    public void stopWithError(final String timeExceededMessagePattern,
                              final Object... arguments) {
        stopWithError(timeMs -> logSlowExecution(timeMs, timeExceededMessagePattern, arguments));
    }

    /**
     * Call this instead of {@link #stop(Consumer)} in case of an error result.
     *
     * @param timeExceededFunction called with the execution time if the maximum execution time is exceeded
     */
    public void stopWithError(final Consumer<Long> timeExceededFunction) {
        excecutionsError.incrementAndGet();
        stopTime(timeExceededFunction);
    }

    /**
     * Call this if the preperation is finished. The time since {@link #start()} is recorded as preparation time.
     */
    public void stopPreperation() {
        long preparationTime = System.currentTimeMillis();
        Long startTimeValue = starttimeThreadLocal.get();
        // Without a start() on this thread there is nothing to measure, so no preparation time is
        // recorded.
        if (startTimeValue == null) {
            return;
        }
        long starttime = startTimeValue.longValue();

        long preparationTimeMs = preparationTime - starttime;

        // Set min and max values. This approach is lock-free and thread save
        for (long dummyTimeMax = preparationTimeMaxMs.get(); preparationTimeMs > dummyTimeMax; dummyTimeMax = preparationTimeMaxMs.get()) {
            // The CAS succeeds only if no other thread changed the max since it was read. On
            // failure the loop re-reads the value and retries while this time is still larger. For
            // example, with a stored 200 and a time of 236, it swaps 200 for 236, re-reads 236 and
            // exits.
            preparationTimeMaxMs.compareAndSet(dummyTimeMax, preparationTimeMs);
        }
        for (long dummyTimeMin = preparationTimeMinMs.get(); preparationTimeMs < dummyTimeMin; dummyTimeMin = preparationTimeMinMs.get()) {
            // Same retry pattern for the minimum: it keeps trying while this time is below the
            // stored value.
            preparationTimeMinMs.compareAndSet(dummyTimeMin, preparationTimeMs);
        }
        preparationTimeSumMs.addAndGet(preparationTimeMs);

        // Stored per thread so the later stop on this thread can include it in the debug line.
        preparationTimeMsThreadLocal.set(preparationTimeMs);
    }

    public void logSumResults() {
        Long preparationTimeSumMs = null;
        // Preparation totals are printed only when the calling thread has recorded a preparation
        // time; otherwise the shorter summary format is used.
        if (preparationTimeMsThreadLocal.get() != null) {
            preparationTimeSumMs = getPreparationTimeSumMs();
        }
        logSumResult(getName(), getRunNr(), getExcecutions(), getTimeSumMs(), preparationTimeSumMs, getTimeMinMs(), getTimeMaxMs(), getExcecutionsError());
    }

    public void logSlowExecution(final long timeMs) {
        // Uses an empty message so the warning line ends with the colon and nothing after it.
        logTimeExceeded(getName(), getRunNr(), getExcecutions(), timeMs, maxExecutionTimeMs, "");
    }

    public void logSlowExecution(final long timeMs,
                                 final String messagePattern, final Object... arguments) {
        // SLF4J formatting replaces each {} in the pattern with the next argument; the null third
        // argument means no throwable is attached.
        FormattingTuple tuple = MessageFormatter.arrayFormat(messagePattern, arguments, null);
        String message = tuple.getMessage();
        logTimeExceeded(getName(), getRunNr(), getExcecutions(), timeMs, maxExecutionTimeMs, message);
    }

    private void stopTime(final Consumer<Long> timeExceededFunction) {
        long stoptime = System.currentTimeMillis();
        Long startTimeValue = starttimeThreadLocal.get();
        // If this thread never called start(), it returns without recording time or logging
        // anything.
        if (startTimeValue == null) {
            return;
        }
        long starttime = startTimeValue.longValue();

        // Wall-clock difference in milliseconds since this thread's start().
        long timeMs = stoptime - starttime;

        // Set min and max values. This approach is lock-free and thread save
        for (long dummyTimeMax = timeMaxMs.get(); timeMs > dummyTimeMax; dummyTimeMax = timeMaxMs.get()) {
            // Lock-free max update: it retries until the stored max is at least timeMs, even while
            // other threads are writing concurrently.
            timeMaxMs.compareAndSet(dummyTimeMax, timeMs);
        }
        for (long dummyTimeMin = timeMinMs.get(); timeMs < dummyTimeMin; dummyTimeMin = timeMinMs.get()) {
            // Lock-free min update with the same retry loop; the first sample always wins against
            // the initial Long.MAX_VALUE.
            timeMinMs.compareAndSet(dummyTimeMin, timeMs);
        }
        timeSumMs.addAndGet(timeMs);

        // The guard avoids reading the thread-local and building log arguments when debug output
        // is off.
        if (LOGGER.isDebugEnabled()) {
            Long preparationTimeMs = preparationTimeMsThreadLocal.get();
            logSingleExecution(getName(), getRunNr(), getExcecutions(), timeMs, preparationTimeMs);
        }

        // Only a configured maximum triggers the callback, and only for times strictly greater
        // than it; equal times do not count as slow.
        if (maxExecutionTimeMs != null && timeMs > maxExecutionTimeMs) {
            timeExceededFunction.accept(timeMs);
        }

        // With the default 1000, the 1000th, 2000th and later stops each log a summary.
        if ((logSumResultsEveryExecutions > 0) && (getExcecutions() % logSumResultsEveryExecutions) == 0) {
            logSumResults();
        }
    }

    public static void logSumResult(final String name, final Integer runNr,
                                    final int executions, final long timeSumMsLocal, final Long preparationTimeSumMsLocal, final Long timeMinMs,
                                    final Long timeMaxMs, final Integer executionErrors) {
        if (preparationTimeSumMsLocal != null) {
            // Percentage defaults to 100 when the total time is zero, which avoids dividing by
            // zero.
            int per = 100;
            if (timeSumMsLocal > 0) {
                // Integer arithmetic truncates: 10 ms of preparation out of 15536 ms gives 1000 /
                // 15536 = 0 percent.
                per = (int) (preparationTimeSumMsLocal * 100 / timeSumMsLocal);
            }
            // Average is total time divided by executions, also truncated; 15536 ms over 1000
            // executions prints 15. It is 0 when there are no executions.
            LOGGER.info("Section '{}' run {} aggregated: {} excutions in {} ms, preparation {} ms ({}%). Min call time: {} ms. Max call time: {} ms. Average call time: {} ms.", name,
                    runNr, executions, timeSumMsLocal, preparationTimeSumMsLocal, per, timeMinMs, timeMaxMs, executions > 0 ? (timeSumMsLocal / executions) : 0);
        } else {
            LOGGER.info("Section '{}' run {} aggregated: {} excutions in {} ms. Min call time: {} ms. Max call time: {} ms. Average call time: {} ms.", name, runNr, executions,
                    timeSumMsLocal, timeMinMs, timeMaxMs, executions > 0 ? (timeSumMsLocal / executions) : 0);
        }
        // Any failed execution in the run adds a separate warning that gives the error count next
        // to the total count.
        if (executionErrors != null && executionErrors > 0) {
            LOGGER.warn("Section '{}' run {} aggregated: {} errors of {} excutions, result not correct.", name, runNr, executionErrors, executions);
        }
    }

    public static void logSingleExecution(final String name, final Integer runNr, final Integer execution, final long timeMs, final Long preparationTimeMs) {
        if (preparationTimeMs != null) {
            // The thread id lets the debug lines of concurrent executions be told apart.
            LOGGER.debug("Section '{}' run {}: Execution {} (Thread {}): {} ms, preparation {} ms.", name, runNr, execution, Thread.currentThread().getId(), timeMs,
                    preparationTimeMs.longValue());
        } else {
            LOGGER.debug("Section '{}' run {}: Execution {} (Thread {}): {} ms.", name, runNr, execution, Thread.currentThread().getId(), timeMs);
        }
    }

    public static void logTimeExceeded(final String name, final Integer runNr, final Integer execution, final Long timeMs, final Long maxExecutionTimeMs,
                                       final String message) {
        // The message argument is appended after the colon; it is empty when no pattern was given.
        LOGGER.warn("Slow execution {} (Thread {}) of section '{}' run {} with {} ms instead of max expected {} ms: {}", execution, Thread.currentThread().getId(), name, runNr, timeMs,
                maxExecutionTimeMs, message);
    }

    public String getName() {
        return name;
    }

    public long getTimeMaxMs() {
        return timeMaxMs.get();
    }

    public long getTimeMinMs() {
        return timeMinMs.get();
    }

    public long getTimeSumMs() {
        return timeSumMs.get();
    }

    public long getPreparationTimeMaxMs() {
        return preparationTimeMaxMs.get();
    }

    public long getPreparationTimeMinMs() {
        return preparationTimeMinMs.get();
    }

    public long getPreparationTimeSumMs() {
        return preparationTimeSumMs.get();
    }

    public int getExcecutions() {
        // Total executions is the sum of the two counters, read separately, so the value is not
        // one atomic snapshot.
        return excecutionsOk.get() + excecutionsError.get();
    }

    public int getExcecutionsOk() {
        return excecutionsOk.get();
    }

    public int getExcecutionsError() {
        return excecutionsError.get();
    }

    public int getRunNr() {
        return runNr;
    }

}
