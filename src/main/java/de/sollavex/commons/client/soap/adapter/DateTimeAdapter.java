package de.sollavex.commons.client.soap.adapter;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * An adapter for converting xml Strings with datetime values to Java's Calendar class and vice versa for a
 * JAXB web service.
 */
public class DateTimeAdapter extends XmlAdapter<String, Calendar> {
    /**
     * No zone offset and no fractional seconds are written, so the receiver reads the value as
     * local time.
     */
    private static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public Calendar unmarshal(final String value) {
        Calendar result = null;
        // Null or blank input gives null; any offset in the input is applied when the instant is
        // parsed.
        if (value != null && value.trim().length() > 0) {  //Value contains something => parse it
            result = Calendar.getInstance();
            result.setTime(DatatypeConverter.parseDateTime(value).getTime());
        }
        return result;
    }

    @Override
    public String marshal(final Calendar value) {
        String result = null;
        if (value != null) {
            // A new formatter per call, because SimpleDateFormat is not thread-safe. The instant
            // is printed in the JVM default time zone, not the Calendar's own zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATETIME_FORMAT);
            result = dateFormat.format(value.getTime());
        }
        return result;
    }
}
