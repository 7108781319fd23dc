package de.sollavex.commons.filter;

/**
 * Filter
 *
 */
public interface Filter<T> {
    /**
     * @return true if object is accepted by this filter
     */
    boolean accept(T object);
}
