package de.sollavex.commons.filter;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

/**
 * FilterList
 * <p>
 * Implements the Filter Interface, delegating to all Filters in list with AND
 */

public class FilterList<T> extends LinkedList<Filter<T>> implements Filter<T> {
    public FilterList() {
        super();
    }

    /**
     * @param filters Filters as single parameters
     */
    @SafeVarargs
    public FilterList(Filter<T>... filters) {
        // The filters are copied into this list; the array itself is not kept.
        super(Arrays.asList(filters));
    }

    /**
     * Create a FilterList from a Collection of Filters
     *
     * @param filterCollection a collection of Filters
     */
    public FilterList(Collection<Filter<T>> filterCollection) {
        super(filterCollection);
    }


    @Override
    public boolean accept(T object) {
        // Filters run in list order and stop at the first rejection. An empty list accepts every
        // object.
        for (Filter<T> f : this) {
            if (!f.accept(object)) {
                return false;
            }
        }
        return true;
    }
}
