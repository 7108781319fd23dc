package de.sollavex.commons.converter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Converter of a Double to its string representation.
 * <p>
 * Per default '.' is the decimal separator and ',' the grouping separator.
 */
public class DoubleConverter implements Converter<Double, String> {

    /** Maximum number of fraction digits. */
    public static final int MAX_FRACTION_DIGITS = 2;

    /** Locale used. */
    private Locale locale = Locale.GERMAN;

    /** Decimal separator character, default '.'. */
    private char decimalSeparator = '.';

    /** Grouping separator character, default ','. */
    private char groupingSeparator = ',';

    /** Decimal format pattern. */
    private String pattern = "#.0#";

    /** The format used to represent the value. */
    private DecimalFormat decimalFormat;

    /**
     * Creates a new converter with default values.
     */
    public DoubleConverter() {
        // Default
    }

    /**
     * Creates a new converter with using the decimal separator and using the
     * grouping separator as parameter.
     *
     * @param decimalSeparator
     *            the decimal separator character
     * @param groupingSeparator
     *            the grouping separator character
     */
    public DoubleConverter(final char decimalSeparator,
            final char groupingSeparator) {
        // The setters also clear the cached format, which is still null at this point.
        this();
        setDecimalSeparator(decimalSeparator);
        setGroupingSeparator(groupingSeparator);
    }

    /**
     * Converts the value of this double into a string representation.
     *
     * @param source
     *            source value
     * @return string representation of the source
     */
    public synchronized String convert(final Double source) {
        String result = "";
        // A null value gives an empty string.
        if (source != null) {
            result = getDecimalFormat().format(source);
        }
        return result;

    }

    /**
     * @return the format used to represent the value
     */
    private DecimalFormat getDecimalFormat() {
        // The format is built lazily and reused. Every setter clears it so the next convert
        // rebuilds it. DecimalFormat is not thread-safe, which is why convert is synchronized.
        if (decimalFormat == null) {
            final DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
            dfs.setDecimalSeparator(decimalSeparator);
            // The default pattern "#.0#" has no grouping, so this separator only shows if the
            // pattern is changed to one containing ','.
            dfs.setGroupingSeparator(groupingSeparator);
            decimalFormat = new DecimalFormat(pattern, dfs);
            // "#.0#" sets one to two fraction digits and no minimum integer digits. For example,
            // 0.5 gives ".5", 3.0 gives "3.0" and 1.236 gives "1.24". The cap also applies to any
            // pattern set later.
            decimalFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
        }
        return decimalFormat;
    }

    /**
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * @param locale the locale to set
     */
    public void setLocale(final Locale locale) {
        this.locale = locale;
        decimalFormat = null;
    }

    /**
     * @return the decimal separator character
     */
    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * @param decimalSeparator the decimal separator character to set
     */
    public void setDecimalSeparator(final char decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
        decimalFormat = null;
    }

    /**
     * @return the grouping separator character
     */
    public char getGroupingSeparator() {
        return groupingSeparator;
    }

    /**
     * @param groupingSeparator the grouping separator character to set
     */
    public void setGroupingSeparator(final char groupingSeparator) {
        this.groupingSeparator = groupingSeparator;
        decimalFormat = null;
    }


    /**
     * @return the pattern
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the pattern to be used in the format.
     *
     * @param pattern the pattern to set
     */
    public void setPattern(final String pattern) {
        // An invalid pattern throws IllegalArgumentException on the next convert.
        this.pattern = pattern;
        decimalFormat = null;
    }

}
