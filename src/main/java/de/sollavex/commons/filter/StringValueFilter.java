package de.sollavex.commons.filter;

/**
 * StringValueFilter
 * <p>
 * Base-Class for Filters using a simple String value as filter criteria
 */
public abstract class StringValueFilter<T> implements Filter<T> {
    private String filterValue = "";

    /**
     * Create a StringValueFilter with a specific value
     *
     * @param filterValue initial filter value
     */
    protected StringValueFilter(String filterValue) {
        this.setFilterValue(filterValue);
    }

    /**
     * @return the String value to be used by accept method
     * @see #accept(Object)
     */
    public String getFilterValue() {
        return filterValue;
    }

    /**
     * set the String value to be used by accept method
     *
     * @param filterValue String value to be used by accept method
     * @see #accept(Object)
     */
    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public boolean accept(T object) {
        final String filter = this.getFilterValue();
        // A null filter value matches only objects whose string value is also null.
        if (filter == null) {
            return getStringValue(object) == null;
        }
        // Exact, case-sensitive comparison. A null string value never matches a non-null filter
        // and causes no exception.
        return filter.equals(this.getStringValue(object));
    }

    /**
     * @param object object to get value from
     * @return String value to be used by accept method, may check the filterValue
     * @see #accept(Object)
     */
    protected abstract String getStringValue(T object);
}
