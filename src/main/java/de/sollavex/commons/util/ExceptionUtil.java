/*
 * Walks Throwable cause chains to find either the innermost cause or the first cause matching any
 * of the given types.
 */
package de.sollavex.commons.util;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    public static Throwable getRootCause(final Throwable ex) {
        Throwable result = ex;
        if (result != null) {
            // The walk stops at a null cause or at a cause that refers to itself.
            while ((result.getCause() != null) && (result.getCause() != result)) {
                result = result.getCause();
            }
        }
        return result;
    }

    @SafeVarargs
    public static Throwable findCauseOfType(final Throwable ex, final Class<? extends Throwable>... types) {
        if (ex != null) {
            // The given exception is tested first. If it matches, or if nothing in the chain
            // matches, ex itself is returned.
            if (!isOfType(ex, types)) {
                Throwable result = ex;
                while ((result.getCause() != null) && (result.getCause() != result)) {
                    result = result.getCause();
                    if (isOfType(result, types)) {
                        return result;
                    }
                }
            }
        }
        return ex;
    }

    @SafeVarargs
    public static boolean isOfType(final Throwable ex, final Class<? extends Throwable>... types) {
        boolean result = false;
        if (ex != null && types != null) {
            for (Class<? extends Throwable> type : types) {
                // Assignability means subclasses match too. Null entries are skipped, and a null
                // or empty types array gives false.
                result |= ((type != null) && type.isAssignableFrom(ex.getClass()));
            }
        }
        return result;
    }

}
