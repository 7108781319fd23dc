package de.sollavex.commons.converter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Converter of a BigDecimal to its string representation.
 * <p>
 * Per default '.' is the decimal separator and ',' the grouping separator,
 * e.g. 12,345.67 for a value of 12345.67.
 */
public class BigDecimalConverter implements Converter<BigDecimal, String> {

    /** Maximum number of fraction digits. */
    public static final int MAX_FRACTION_DIGITS = 2;

    /** Locale used. */
    private Locale locale = Locale.GERMAN;

    /** Decimal separator character, default '.'. */
    private char decimalSeparator = '.';

    /** Grouping separator character, default ','. */
    private char groupingSeparator = ',';

    /** Should grouping be used, default <tt>true</tt>. */
    private boolean useGrouping = true;

    /** Decimal format pattern. */
    private String pattern = "#,##0.00#";

    /** The format used to represent the value. */
    private DecimalFormat decimalFormat;

    /**
     * Creates a new converter with default values.
     */
    public BigDecimalConverter() {
        // Default
    }

    /**
     * Creates a new converter with using the decimal separator and using the
     * grouping separator as parameter. Grouping will be used.
     *
     * @param decimalSeparator
     *            the decimal separator character
     * @param groupingSeparator
     *            the grouping separator character
     */
    public BigDecimalConverter(final char decimalSeparator,
            final char groupingSeparator) {
        // The setters also clear the cached format, which is still null at this point.
        this();
        setDecimalSeparator(decimalSeparator);
        setGroupingSeparator(groupingSeparator);
    }

    /**
     * Converts the value of this BigDecimal into a string representation.
     *
     * @param source
     *            source value
     * @return string representation of the source
     */
    public synchronized String convert(final BigDecimal source) {
        // A null value gives an empty string.
        String result = "";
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
        // rebuilds it with the new settings. DecimalFormat is not thread-safe, which is why
        // convert is synchronized.
        if (decimalFormat == null) {
            // The locale supplies the remaining symbols, such as the minus sign; the decimal
            // separator always comes from this converter.
            final DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
            dfs.setDecimalSeparator(decimalSeparator);
            // With grouping off, the locale's grouping separator is left in place but never
            // printed.
            if (useGrouping) {
                dfs.setGroupingSeparator(groupingSeparator);
            }
            decimalFormat = new DecimalFormat(pattern, dfs);
            // The pattern allows three fraction digits; this caps them at two, while the pattern
            // keeps a minimum of two. For example, 12345.678 gives "12,345.68" and 5 gives "5.00".
            decimalFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
            // This overrides the grouping implied by the ',' in the pattern, in either direction.
            decimalFormat.setGroupingUsed(useGrouping);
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
     * @return true if grouping is used
     */
    public boolean isUseGrouping() {
        return useGrouping;
    }

    /**
     * @param useGrouping true if grouping is used
     */
    public void setUseGrouping(final boolean useGrouping) {
        this.useGrouping = useGrouping;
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
        // The pattern is not checked here. An invalid pattern throws IllegalArgumentException on
        // the next convert.
        this.pattern = pattern;
        decimalFormat = null;
    }

}
