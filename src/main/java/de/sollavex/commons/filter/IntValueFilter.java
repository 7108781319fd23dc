package de.sollavex.commons.filter;

/**
 * IntValueFilter
 * <p>
 * Base-Class for Filters using an int value
 */
public abstract class IntValueFilter<T> implements Filter<T> {
    /**
     * A value changed through setFilterValue applies to every later accept call, also for this
     * filter inside a FilterList.
     */
    private int filterValue = 0;

    /**
     * Create a IntValueFilter with a specific value
     *
     * @param filterValue initial filter value
     */
    protected IntValueFilter(int filterValue) {
        // Subclasses decide in accept how this value is compared with getIntValue.
        this.setFilterValue(filterValue);
    }

    /**
     * @return the int value to be used to implement the accept method
     * @see #accept(Object)
     */
    public int getFilterValue() {
        return filterValue;
    }

    /**
     * set the int value to be used to implement the accept method
     *
     * @param filterValue int value to be used to implement the accept method
     * @see #accept(Object)
     */
    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * @param object object to get value from
     * @return int value to be used to implement the accept method, may check the filterValue
     * @see #accept(Object)
     */
    protected abstract int getIntValue(T object);
}
