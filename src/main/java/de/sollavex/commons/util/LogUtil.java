/*
 * Keeps a request identifier in the SLF4J MDC of the calling thread and adds small logging helpers
 * around it. A value is generated or put explicitly, can be extended with '/'-separated suffixes,
 * and is read back whole or as its leading 32-character part; clearRequestInfo removes it. Each
 * single-argument overload delegates to its keyed variant with the key requestInfo. Apart from
 * that, the class formats SLF4J-style messages, flattens exception cause chains, temporarily
 * switches Logback loggers off, and renders millisecond durations as clock text.
 */
package de.sollavex.commons.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import de.sollavex.commons.IdGenerator;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public final class LogUtil {

    public static final String MDC_REQUEST_INFO = "requestInfo";

    private static final char REQUEST_INFO_APPEND_SEPARATOR = '/';

    /**
     * Length that getGeneratedRequestInfo treats as the generated part. A value of exactly this
     * length counts as generated, and so does a longer value with the separator directly after it.
     */
    private static final int LENGTH_GENERATED_ID = 32;

    private LogUtil() {
        // hide
    }

    public static void generateRequestInfo() {
        generateRequestInfo(MDC_REQUEST_INFO);
    }

    public static void generateRequestInfo(final String mdcName) {
        // Overwrites any value already stored under mdcName with a new id from IdGenerator.
        putRequestInfo(mdcName, IdGenerator.createId());
    }

    public static void putRequestInfo(final String requestInfo) {
        putRequestInfo(MDC_REQUEST_INFO, requestInfo);
    }

    public static void putRequestInfo(final String mdcName, final String requestInfo) {
        // MDC values are bound to the calling thread, so on a reused thread a value stays visible
        // until clearRequestInfo removes it.
        MDC.put(mdcName, requestInfo);
    }

    /**
     * Appends the given {@code appendedRequestInfo} to the existing request info
     * using {@value REQUEST_INFO_APPEND_SEPARATOR} as separator.
     * 
     * @param appendedRequestInfo The request info to append
     * @see #appendRequestInfo(String, String)
     */
    public static void appendRequestInfo(final String appendedRequestInfo) {
        appendRequestInfo(MDC_REQUEST_INFO, appendedRequestInfo);
    }

    /**
     * Appends the given {@code appendedRequestInfo} to the existing request info
     * using {@value REQUEST_INFO_APPEND_SEPARATOR} as separator.
     * 
     * @param mdcName The MDC key holding the request info
     * @param appendedRequestInfo The request info to append
     */
    public static void appendRequestInfo(final String mdcName, final String appendedRequestInfo) {
        // A blank suffix leaves the MDC untouched. With no current value the suffix becomes the
        // whole value; otherwise "abc" plus "step2" gives "abc/step2".
        if (StringUtils.isNotBlank(appendedRequestInfo)) {
            String requestInfo = appendedRequestInfo;
            String oldRequestInfo = getRequestInfo(mdcName);
            if (StringUtils.isNotBlank(oldRequestInfo)) {
                requestInfo = oldRequestInfo + REQUEST_INFO_APPEND_SEPARATOR + appendedRequestInfo;
            }
            LogUtil.putRequestInfo(mdcName, requestInfo);
        }
    }

    public static String getRequestInfo() {
        return getRequestInfo(MDC_REQUEST_INFO);
    }

    public static String getRequestInfo(final String mdcName) {
        return MDC.get(mdcName);
    }

    public static String getGeneratedRequestInfo() {
        return getGeneratedRequestInfo(MDC_REQUEST_INFO);
    }

    public static String getGeneratedRequestInfo(final String mdcName) {
        // Example with a 32-character id X: "X" and "X/step2" both give X. "short", a 33-character
        // value without '/' at index 32, and a blank value all give null.
        String result = getRequestInfo(mdcName);
        if (StringUtils.isBlank(result)) {
            result = null;
        } else if ((result.length() > LENGTH_GENERATED_ID) && (result.charAt(LENGTH_GENERATED_ID) == REQUEST_INFO_APPEND_SEPARATOR)) {
            result = result.substring(0, LENGTH_GENERATED_ID);
        } else if (result.length() != LENGTH_GENERATED_ID) {
            result = null;
        }
        return result;
    }

    public static void clearRequestInfo() {
        clearRequestInfo(MDC_REQUEST_INFO);
    }

    public static void clearRequestInfo(final String mdcName) {
        MDC.remove(mdcName);
    }

    public static String formatMessage(final String message, final Object... params) {
        // Substitutes SLF4J {} placeholders with params in order and returns only the formatted
        // text.
        FormattingTuple tuple = MessageFormatter.arrayFormat(message, params, null);
        return tuple.getMessage();
    }

    public static String buildLogErrorMessage(final Throwable e) {
        // Walks the cause chain from e outward and joins the messages with " / ". A wrapper "load
        // failed" around "file missing" yields "load failed / file missing"; a null e gives an
        // empty string.
        StringBuilder sb = new StringBuilder();
        Throwable cause = e;
        while (cause != null) {
            if (sb.length() > 0) {
                sb.append(" / ");
            }
            String message = cause.getMessage();
            if (!StringUtils.isBlank(message)) {
                sb.append(message);
            }

            // Stops when a throwable reports itself as its cause, which would otherwise loop
            // forever.
            if (cause == cause.getCause()) {
                cause = null;
            } else {
                cause = cause.getCause();
            }
        }

        return sb.toString();
    }

    /**
     * Switches the named loggers off, runs action, and restores each saved level in the finally
     * block even when action throws. The cast requires Logback as the SLF4J backend. Levels change
     * on shared logger objects, so other threads logging through these loggers are silenced as
     * well while the action runs.
     */
    public static <T, E extends Exception> T withoutLogging(final ThrowingCallable<T, E> action, final String... loggerNames) throws E {
        final Logger[] loggers = new Logger[loggerNames.length];
        final Level[] originalLevels = new Level[loggerNames.length];

        // Save the original logger levels
        for (int i = 0; i < loggerNames.length; ++i) {
            loggers[i] = (Logger) LoggerFactory.getLogger(loggerNames[i]);
            originalLevels[i] = loggers[i].getLevel();

            // Turn off logging
            loggers[i].setLevel(Level.OFF);
        }

        T result;
        try {
            try {
                result = action.call();
            } catch (final Exception e) {
                // The cast is unchecked at runtime, so any Exception from action is rethrown
                // unchanged even if it is not an E.
                throw (E) e;
            }
        } finally {
            // Restore the orginal logger levels
            for (int i = 0; i < loggers.length; ++i) {
                loggers[i].setLevel(originalLevels[i]);
            }
        }

        return result;
    }

    public static <T, E extends Exception> T withoutLogging(final ThrowingCallable<T, E> action, final Class<?>... loggers) throws E {

        // Logger names are taken from class names, as returned by Class.getName().
        return withoutLogging(action, Arrays.stream(loggers).map(Class::getName).toArray(String[]::new));
    }

    @FunctionalInterface
    public interface ThrowingCallable<T, E extends Exception> {

        T call() throws E;
    }

    public static String printTime(final long startTime, final long endTime) {
        return printTime(endTime - startTime);
    }

    public static String printTime(final long runTime) {

        long time = runTime;
        String res = "";
        long days = TimeUnit.MILLISECONDS.toDays(time);
        // Each unit is the total truncated to that unit minus what the next larger unit already
        // holds. For 90061000 ms this gives 1 day, 1 hour, 1 minute and 1 second.
        long hours = TimeUnit.MILLISECONDS.toHours(time) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(time));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time));

        // Below one day the result is "HH:MM:SS", so 3723000 ms gives "01:02:03". Otherwise the
        // days are prefixed, giving "1d01:01:01" for the example above.
        if (days == 0) {
            res = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            res = String.format("%dd%02d:%02d:%02d", days, hours, minutes, seconds);
        }

        return res;
    }
}
