package de.sollavex.commons.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converter between Calendar and String objects.
 */
public class CalendarConverter implements Converter<Calendar, String> {

    /** Default date pattern in German notation. */
    private String pattern = "dd.MM.yyyy";

    /** The date format used to represent the value. */
    private SimpleDateFormat sdf;

    /** The time zone. */
    private TimeZone timeZone = TimeZone.getDefault();

    /**
     * @see #CalendarConverter(TimeZone)
     */
    public CalendarConverter() {
        // Just use stupid defaults
    }

    /**
     * Constructor.
     * @param timeZone The TimeZone used for outputting a date-time.
     *     Will default to current Systems TimeZone.
     */
    public CalendarConverter(final TimeZone timeZone) {
        // The pattern keeps its default "dd.MM.yyyy".
        this.timeZone = timeZone;
    }

    /**
     * Constructor.
     * @param pattern The pattern used, see {@link SimpleDateFormat}.
     */
    public CalendarConverter(final String pattern) {
        // The time zone stays the system default read when the instance was created.
        this.pattern = pattern;
    }

    /**
     * Converts the milliseconds of this date into a string representation.
     *
     * @param source
     *            source value
     * @return string representation of the source
     */
    public synchronized String convert(final Calendar source) {
        // A null value gives an empty string.
        String result = "";
        if (source != null) {
            // Output uses this converter's time zone, not the Calendar's own zone, so the same
            // instant may print as a different day.
            final Date sourceDate = source.getTime();
            result = getDateFormat().format(sourceDate);
        }
        return result;
    }

    /**
     * Given the format and the time zone, parse a String into a Calendar
     * object.
     *
     * @param source
     *     a String conforming to {@link #pattern} and {@link #timeZone}
     * @return a Calendar with a time zone set to {@link #timeZone}
     * @throws ParseException
     *     if the string is not parse-able
     */
    public synchronized Calendar parse(final String source)
            throws ParseException {
        Calendar result = null;
        // Only null returns null; an empty string throws ParseException.
        if (source != null) {
            // keep in mind that this time can be UTC-x so set timeZone:
            final Date temp = getDateFormat().parse(source);
            // The result carries the same zone the text was parsed in, so its fields match the
            // parsed text.
            result = GregorianCalendar.getInstance(timeZone);
            result.setTime(temp);
        }
        return result;
    }

    /**
     * @return the date format used to represent the value
     */
    private SimpleDateFormat getDateFormat() {
        // The time zone is applied only here and has no setter, so it is fixed for the life of the
        // converter.
        if (sdf == null) {
            sdf = new SimpleDateFormat(getPattern());
            sdf.setTimeZone(timeZone);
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
        this.pattern = pattern;
        sdf = null;
    }

}
