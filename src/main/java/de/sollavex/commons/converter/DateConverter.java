package de.sollavex.commons.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converter between Date and String objects.
 */
public class DateConverter implements Converter<Date, String> {

    /** Default date pattern in German notation. */
    private String pattern = "dd.MM.yyyy";

    /** The date format used to represent the value. */
    private SimpleDateFormat sdf;

    /**
     * @see #DateConverter(String)
     */
    public DateConverter() {
        // Just use stupid defaults
    }

    /**
     * Constructor.
     * @param pattern
     *     The pattern used. A detailed description can be found under
     *     {@link SimpleDateFormat}.
     *
     *     For convenience, here is a short overview / list
     *
     *     Letter    Date or Time Component     Presentation      Examples
     *     G         Era designator 			Text 			  AD
     *     y 		 Year						Year 			  1996; 96
     *     M 		 Month in year				Month 			  July; Jul; 07
     *     w 		 Week in year 				Number 			  27
     *     W 		 Week in month 				Number 			  2
     *     D 		 Day in year 				Number 			  189
     *     d 		 Day in month 				Number 			  10
     *     F 		 Day of week in month 		Number 			  2
     *     E 		 Day in week 				Text 			  Tuesday; Tue
     *     a 		 Am/pm marker 				Text 			  PM
     *     H 		 Hour in day (0-23) 		Number 			  0
     *     k 		 Hour in day (1-24) 		Number 			  24
     *     K 		 Hour in am/pm (0-11) 		Number 			  0
     *     h 		 Hour in am/pm (1-12) 		Number 			  12
     *     m 		 Minute in hour 			Number 			  30
     *     s 		 Second in minute 			Number 			  55
     *     S 		 Millisecond 				Number 			  978
     *     z 		 Time zone 					General time zone Pacific Standard Time; PST; GMT-08:00
     *     Z 		 Time zone 					RFC 822 time zone -0800
     */
    public DateConverter(final String pattern) {
        // this() sets nothing beyond the field defaults.
        this();
        this.pattern = pattern;
    }

    /**
     * Converts the milliseconds of this date into a string representation.
     *
     * @param source
     *            source value
     * @return string representation of the source
     */
    public synchronized String convert(final Date source) {
        // A null value gives an empty string.
        String result = "";
        if (source != null) {
            result = getDateFormat().format(source);
        }
        return result;
    }

    /**
     * @param source
     *      a string matching the defined pattern
     * @return a date, converted from the string, or <code>null</code> for a
     *      <code>null</code> or empty string
     * @throws ParseException
     *     if the string is not parse-able
     */
    public synchronized Date parse(final String source) throws ParseException {
        Date result = null;
        // Only null and "" map to null; a string of blanks still reaches the parser and throws
        // ParseException.
        if (source != null && !source.isEmpty()) {
            // SimpleDateFormat is lenient by default and ignores trailing text. For example,
            // "32.01.2020" parses as 1 February 2020.
            result = getDateFormat().parse(source);
        }
        return result;
    }

    /**
     * @return the date format used to represent the value
     */
    protected SimpleDateFormat getDateFormat() {
        // Created lazily with the system default time zone and locale. setPattern clears it, so
        // subclasses overriding this method must reapply their settings on each call.
        if (sdf == null) {
            sdf = new SimpleDateFormat(getPattern());
        }
        return sdf;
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
        // An invalid pattern throws IllegalArgumentException on the next convert or parse.
        this.pattern = pattern;
        sdf = null;
    }

}
