package de.sollavex.commons.filter;

/**
 * MinStringLengthFilter
 * <p>
 * Used to filter empty Strings or Strings shorter than a certain length
 */
public class MinStringLengthFilter extends MinIntValueFilter<String> {

    private boolean ignoreWhitespaces = false;

    /**
     * Create a new MinStringLengthFilter with Filter value set
     *
     * @param minLength minimum length of String to be used by Filter
     */
    public MinStringLengthFilter(int minLength) {
        super(minLength);
    }

    /**
     * Create a new MinStringLengthFilter with Filter value set and option to ignore white spaces
     *
     * @param minLength        minimum length of String to be used by Filter
     * @param ignoreWhitespaces true, if all white spaces should be ignored
     */
    public MinStringLengthFilter(int minLength, boolean ignoreWhitespaces) {
        super(minLength);
        this.ignoreWhitespaces = ignoreWhitespaces;
    }

    @Override
    protected int getIntValue(String string) {
        if (this.ignoreWhitespaces) {
            // By default \s covers only ASCII whitespace, so a non-breaking space still counts. "
            // a " gives 1, and "   " gives 0, failing a minimum of 1.
            return string.replaceAll("\\s", "").length();
        } else {
            return string.length();
        }
    }
}
