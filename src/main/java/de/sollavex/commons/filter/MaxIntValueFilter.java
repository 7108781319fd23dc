package de.sollavex.commons.filter;

/**
 * MaxIntValueFilter
 * <p>
 * Filter for values not higher than filterValue
 */
public abstract class MaxIntValueFilter<T> extends IntValueFilter<T> {
    protected MaxIntValueFilter(int maxValue) {
        super(maxValue);
    }

    @Override
    public boolean accept(T object) {
        // Inclusive bound: with a maximum of 5, a value of 5 is accepted and 6 rejected.
        return this.getIntValue(object) <= this.getFilterValue();
    }
}
