package de.sollavex.commons.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * FilterUtils
 * <p>
 * Utility methods for Filter
 */
public final class FilterUtils {

    private FilterUtils() {
    }

    /**
     * Apply filter on a collection and provide the remaining elements
     *
     * @param collection collection to be filtered
     * @param filter     filter to use
     * @return list of remaining elements for which the filter returned true
     */
    public static <T> List<T> filterCollection(Collection<T> collection, Filter<T> filter) {
        // Always a new list in the collection's iteration order. The input is left unchanged, and
        // an empty input gives an empty list.
        List<T> filteredList = new ArrayList<>();
        for (T object : collection) {
            if (filter.accept(object)) {
                filteredList.add(object);
            }
        }
        return filteredList;
    }

    /**
     * Apply filter on a collection and provide the first matching element
     *
     * @param collection collection to be filtered
     * @param filter     filter to use
     * @return first element, for which the filter returned true or null, if no such element was found
     */

    public static <T> T getFirstMatching(Collection<T> collection, Filter<T> filter) {
        // A null result means either no match or a matching null element.
        for (T object : collection) {
            if (filter.accept(object)) {
                return object;
            }
        }
        return null;
    }


}
