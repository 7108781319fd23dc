/*
 * Converts between comma-separated strings and sorted, duplicate-free item sets. Entries are
 * trimmed and blanks dropped in both directions.
 */
package de.sollavex.commons.util;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public final class ListUtil {

    private ListUtil() {
    }

    public static <T> SortedSet<T> newItemList() {
        // TreeSet uses natural ordering, so items must be Comparable, or add throws
        // ClassCastException.
        return new TreeSet<>();
    }

    public static SortedSet<String> stringListToItemList(final String stringList) {
        return stringListToItemList(stringList, Function.identity());
    }

    public static <T> SortedSet<T> stringListToItemList(final String stringList, final Function<String, T> convertFunction) {
        SortedSet<T> result = newItemList();
        if (StringUtils.isNotBlank(stringList)) {
            // For example, " b, a,,a " becomes [a, b]: blanks are dropped, items are trimmed, and
            // the duplicate a is kept once.
            for (String item : stringList.split(",")) {
                if (StringUtils.isNotBlank(item)) {
                    // The converted value is what gets sorted and deduplicated, so distinct
                    // strings that convert to equal values collapse into one.
                    result.add(convertFunction.apply(item.trim()));
                }
            }
        }
        return result;
    }

    public static String itemListToStringList(final Collection<String> itemList) {
        return itemListToStringList(itemList, Function.identity());
    }

    public static <T> String itemListToStringList(final Collection<T> itemList, final Function<T, String> convertFunction) {
        StringBuilder result = new StringBuilder();
        if (itemList != null) {
            for (T item : itemList) {
                String itemString = convertFunction.apply(item);
                if (StringUtils.isNotBlank(itemString)) {
                    // A comma is written only between emitted items, so skipped blanks leave no
                    // empty slots. A null collection gives an empty string.
                    if (result.length() > 0) {
                        result.append(',');
                    }
                    result.append(itemString.trim());
                }
            }
        }
        return result.toString();
    }

    public static void addToItemList(final Collection<String> list, final String item) {
        if (StringUtils.isNotBlank(item)) {
            // The list must be non-null. A blank item is ignored rather than added.
            list.add(item.trim());
        }
    }

}
