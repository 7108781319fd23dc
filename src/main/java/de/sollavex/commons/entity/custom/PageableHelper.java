package de.sollavex.commons.entity.custom;

import java.util.Iterator;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * This class contains static helper methods for Pageable objects.
 * 
 * 
 */
public final class PageableHelper {

    /**
     * Instantiates a new pageable helper. Since this is a utility class, this
     * is made private so no one can instatiate.
     */
    private PageableHelper() {
    }

    /**
     * Returns the JPA ql order by part as string for the given Pageable.
     * 
     * @param pageable the pageable
     * 
     * @return the order by string
     */
    public static String getOrderByString(final Pageable pageable) {
        String q = " order by ";
        boolean first = true;
        Iterator<Sort.Order> itr = pageable.getSort().iterator();
        while (itr.hasNext()) {
            Sort.Order order = itr.next();
            String property = order.getProperty();
            // Property names are spliced into the query text unescaped, so any name with
            // characters other than letters, digits, underscore or dot is rejected before any text
            // is built.
            if (!property.matches("[a-zA-Z0-9_.]+")) {
                throw new IllegalArgumentException("Invalid sort property: " + property);
            }
            if (first) {
                first = false;
                q += property + " " + order.getDirection().toString();
            } else {
                q += ", " + property + " " + order.getDirection().toString();
            }
        }
        // With no sort orders an empty string is returned rather than a bare " order by ", so
        // callers can always append the result.
        if (first == true) {
            return "";
        }
        return q;
    }

    /**
     * Returns the result offset = pageNumber * pageSize.
     * 
     * @param pageable the pageable
     * 
     * @return the first result
     */
    public static int getFirstResult(final Pageable pageable) {
        // Zero-based page number times page size, e.g. page 2 with size 20 gives offset 40.
        return pageable.getPageNumber() * pageable.getPageSize();
    }

}
