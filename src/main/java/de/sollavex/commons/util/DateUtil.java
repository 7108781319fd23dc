/*
 * Formats Dates as strings and reformats date strings between patterns. Reformatting picks, from a
 * map of input pattern to output pattern, the first entry whose input pattern has the same length
 * as the string. On any missing mapping, empty pattern or parse error, the input is returned
 * unchanged.
 */
package de.sollavex.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DateUtil {

    private DateUtil() { }

    public static String convertDateToString(Date date, String format) {
        // A null date yields an empty string, not null.
        if (date == null)
            return "";

        // A null or empty format falls back to a two-digit day and month and a four-digit year,
        // separated by dots.
        if (format == null || format.length() == 0)
            format = "dd.MM.yyyy";

        return new SimpleDateFormat(format).format(date);
    }

    public static String convertToOtherDateFormat(String inDateString, Map<String, String> dateFormatsMap) {
        String outDateString = inDateString;

        if (inDateString != null && inDateString.length() > 0 && dateFormatsMap != null) {
            Map.Entry<String, String> dateFormatMapping = findDateFormat(dateFormatsMap, inDateString.length());

            if (dateFormatMapping != null && 
                    dateFormatMapping.getKey() != null && dateFormatMapping.getKey().length() > 0 &&
                    dateFormatMapping.getValue() != null && dateFormatMapping.getValue().length() > 0) {
                try {
                    // A fresh SimpleDateFormat is built per call, so nothing is shared between
                    // threads.
                    Date date = new SimpleDateFormat(dateFormatMapping.getKey()).parse(inDateString);
                    outDateString = new SimpleDateFormat(dateFormatMapping.getValue()).format(date);
                }
                catch (Exception e) {
                    // bei Fehlern bleibt der Eingabestring unverändert
                }
            }
        }

        return outDateString;
    }

    private static Map.Entry<String, String> findDateFormat(Map<String, String> dateFormats, int dateStringLength) {
        for (Map.Entry<String, String> dateFormat : dateFormats.entrySet()) {
            // Matching compares pattern length with string length; for example, yyyyMMdd (8
            // characters) matches any 8-character input. With several same-length keys, the map's
            // iteration order decides.
            if (dateFormat.getKey().length() == dateStringLength)
                return dateFormat;
        }

        // kein passendes DateFormat in der Map enthalten
        return null;
    }

}
