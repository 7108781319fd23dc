package de.sollavex.commons.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converter between Date objects and ISO 8601 date-time strings in UTC.
 */
public class WebDateConverter extends DateConverter {

    /** ISO 8601 date-time with fractional seconds, e.g. "2001-12-26T08:38:03.5Z". */
    private static final String alternativePattern =
        "yyyy-MM-dd'T'HH:mm:ss.S'Z'";

    /** The alternative date format used to represent the value. */
    private SimpleDateFormat alternativeSdf;

    /**
     * Output looks like "2001-12-26T08:38:03Z"; milliseconds are never written.
     */
    public WebDateConverter() {
        super("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    @Override
    protected SimpleDateFormat getDateFormat() {
        final SimpleDateFormat format = super.getDateFormat();
        // UTC is set on every call because the parent recreates the format after setPattern.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public synchronized Date parse(final String source) throws ParseException {
        // Any '.' selects the fractional pattern. 'S' reads its digits as milliseconds, so ".5"
        // gives 5 ms, not 500.
        if (source != null && source.contains(".")) {
            return getAlternativeDateFormat(source).parse(source);
        } else {
            return super.parse(source);
        }
    }

    /**
     * @return the alternative date format used to represent the value
     */
    private SimpleDateFormat getAlternativeDateFormat(final String source) {
        // This is a separate instance used only for parsing, and it is not cleared by setPattern.
        if (alternativeSdf == null) {
            alternativeSdf = new SimpleDateFormat(alternativePattern);
            alternativeSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return alternativeSdf;
    }
}
