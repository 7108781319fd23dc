package de.sollavex.pubx.commons.exception;

/**
 * Marker interface to indicate that a "retry" is possible according to a exception.
 *
 */
public interface RetryableException {
}
