package de.sollavex.commons.client.soap.adapter;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * An adapter for converting XML Strings with date values to Java's Calendar class and vice versa for a JAXB
 * web service.
 */
public class DateAdapter extends XmlAdapter<String, Calendar> {
    /**
     * Only the date part is written; any time of day held by the Calendar is dropped.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @Override
    public Calendar unmarshal(final String value) {
        Calendar result = null;
        // Null, empty or whitespace-only input gives null rather than a parse error.
        if (value != null && value.trim().length() > 0) {  //Value contains something => parse it
            result = Calendar.getInstance();
            result.setTime(DatatypeConverter.parseDate(value).getTime());
        }
        return result;
    }

    @Override
    public String marshal(final Calendar value) {
        String result = null;
        if (value != null) {
            // A new formatter per call, because SimpleDateFormat is not thread-safe. It formats in
            // the JVM default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            result = dateFormat.format(value.getTime());
        }
        return result;
    }
}
