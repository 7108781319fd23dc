package de.sollavex.pubx.commons.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /**
     * Befüllt eine Nachricht mit übergebenen Parametern.
     *
     * @param message Nachrichtenvorlage
     * @param params  Parameter
     * @return Die befüllte Nachricht
     */
    public static String formatMessage(final String message, final Serializable... params) {
        // The throwable argument is null, so the last parameter is always used as a value. For
        // example, "a {} b {}" with 1, 2 gives "a 1 b 2".
        FormattingTuple tuple = MessageFormatter.arrayFormat(message, params, null);
        return tuple.getMessage();
    }

    /**
     * Sucht nach der Ursache für einen Fehler, die selbst keine Verursachung besitzt.
     *
     * @param ex Fehler
     * @return Diesen, wenn er keine Verursachung besitzt. Andernfalls das Ende der Verursachungskette.
     */
    public static Throwable getRootCause(final Throwable ex) {
        Throwable result = ex;
        if (result != null) {
            // Stops at an exception that names itself as its cause, so such a chain does not loop
            // forever. Null input returns null.
            while (result.getCause() != null
                    && result.getCause() != result) {
                result = result.getCause();
            }
        }

        return result;
    }

    /**
     * Sucht nach der Ursache für einen Fehler, die einem der angegebenen Typen entspricht.
     *
     * @param ex    Fehler
     * @param clzzs Relevante Fehlertypen
     * @return Diesen, wenn er selbst einem der Typen entspricht oder keine seiner Verursachungen den angegebenen
     * Typen entspricht. Andernfalls die erste passende Verursachung in der Kette.
     */
    @SafeVarargs
    public static Throwable findCauseOfType(final Throwable ex, final Class<? extends Throwable>... clzzs) {
        // If ex itself matches, it is returned without walking the chain.
        if (ex != null && !isOfType(ex, clzzs)) {
            Throwable result = ex;
            while (result.getCause() != null
                    && result.getCause() != result) {
                result = result.getCause();
                if (isOfType(result, clzzs)) {
                    return result;
                }
            }
        }

        // Without a match, ex itself is returned, never null for non-null input. The result alone
        // does not tell a match from no match.
        return ex;
    }

    /**
     * Prüft, ob ein Fehler einem der angegebenen Fehlertypen entspricht.
     *
     * @param ex    Fehler
     * @param clzzs Typen
     * @return true, wenn der Fehler einem der Typen entspricht.
     */
    @SafeVarargs
    public static boolean isOfType(final Throwable ex, final Class<? extends Throwable>... clzzs) {
        boolean result = false;

        if (ex != null && clzzs != null) {
            for (Class<? extends Throwable> i : clzzs) {
                // isAssignableFrom lets subclasses match. Null entries are skipped, and a null or
                // empty type list yields false.
                result = result || (i != null && i.isAssignableFrom(ex.getClass()));
            }
        }

        return result;
    }

    /**
     * Erzeugt in den meisten Fällen eine sinnvolle Log-Nachricht aus einem Fehler und seinen Verursachungen.
     *
     * @param e Fehler
     * @return Log-Nachricht
     */
    public static String buildLogErrorMessage(final Throwable e) {
        StringBuilder sb = new StringBuilder();
        Throwable cause = e;
        // Messages are joined outermost first, and blank messages are replaced by the simple class
        // name. For example, RuntimeException("x") caused by an IOException without a message
        // gives "x / IOException".
        while (cause != null) {
            if (sb.length() > 0) {
                sb.append(" / ");
            }

            String message = cause.getMessage();
            if (StringUtils.isNotBlank(message)) {
                sb.append(message);
            } else {
                sb.append(cause.getClass().getSimpleName());
            }

            // A self-referencing cause ends the loop instead of repeating forever.
            if (cause == cause.getCause()) {
                cause = null;
            } else {
                cause = cause.getCause();
            }
        }

        return sb.toString();
    }

    /**
     * Führt eine Aktion aus und schaltet dabei temporär die Logausgabe der angegebenen Logger aus (Level OFF).
     * Danach werden die ursprünglichen Level wiederhergestellt.
     *
     * @param action  Die auszuführende Aktion
     * @param loggers Die Namen der Logger, deren Ausgabe unterdrückt werden soll
     * @return Der Rückgabewert der Aktion
     * @throws E Fehler der Aktion
     */
    @SuppressWarnings("unchecked")
    public static <T, E extends Exception> T withoutLogging(final ThrowingCallable<T, E> action, final String... loggers)
            throws E {
        Logger[] ll = new Logger[loggers.length];
        Level[] oll = new Level[loggers.length];

        for (int i = 0; i < loggers.length; i++) {
            ll[i] = (Logger) LoggerFactory.getLogger(loggers[i]);
            // The previous level is captured before switching off, so finally can restore it. In
            // logback, a null level means the logger inherits its level, and setting null restores
            // that.
            oll[i] = ll[i].getLevel();
            ll[i].setLevel(Level.OFF);
        }

        try {
            return action.call();
        } catch (Exception e) {
            // Unchecked cast: any exception from the action, including runtime exceptions, is
            // rethrown unchanged.
            throw (E) e;
        } finally {
            // Runs even when the action throws, so the loggers never stay at OFF.
            for (int i = 0; i < ll.length; i++) {
                ll[i].setLevel(oll[i]);
            }
        }
    }

    public static <T, E extends Exception> T withoutLogging(final ThrowingCallable<T, E> action,
            final Class<?>... classes) throws E {
        // Loggers are looked up by each class's name, as returned by Class.getName().
        return ExceptionUtil.withoutLogging(action, Arrays.stream(classes)
                .map(Class::getName)
                .toArray(String[]::new));
    }

    @FunctionalInterface
    public interface ThrowingCallable<T, E extends Exception> {
        T call() throws E;
    }
}
