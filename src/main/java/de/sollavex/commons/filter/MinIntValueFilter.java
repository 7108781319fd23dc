package de.sollavex.commons.filter;

/**
 * MinIntValueFilter
 * <p>
 * Filter for values not lower than filterValue
 */
public abstract class MinIntValueFilter<T> extends IntValueFilter<T> {
    protected MinIntValueFilter(int minValue) {
        super(minValue);
    }

    @Override
    public boolean accept(T object) {
        // Inclusive bound: with a minimum of 1, a value of 1 is accepted and 0 rejected.
        return this.getIntValue(object) >= this.getFilterValue();
    }

}
