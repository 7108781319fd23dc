/*
 * Formats dates, times and decimal amounts as EDI text, with dates as six-digit yyMMdd or
 * eight-digit yyyyMMdd depending on the document version. The three shared FastDateFormat
 * instances use the default time zone and the US locale, and FastDateFormat is thread-safe, so the
 * static methods can be called concurrently. All decimal output goes through format, which builds
 * a new DecimalFormat on each call.
 */
package de.sollavex.pubx.edi.util;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Utility class for EdiDocumentVersion specific formatting.
 */
public final class EdiFormatter {
    /**
     * Scales an invoice total to whole hundredths: 12.345 becomes 1234.500, which rounds HALF_UP
     * to 1235.
     */
    public static final BigDecimal INVOICE_TOTAL_FACTOR = BigDecimal.valueOf(100);

    private static final FastDateFormat DATE_FORMAT_SHORT = FastDateFormat.getInstance("yyMMdd", TimeZone
            .getDefault(), Locale.US);
    private static final FastDateFormat DATE_FORMAT_LONG = FastDateFormat.getInstance("yyyyMMdd", TimeZone.getDefault(),
            Locale.US);
    private static final FastDateFormat TIME_FORMAT = FastDateFormat.getInstance("HHmm", TimeZone.getDefault(),
            Locale.US);

    private EdiFormatter() {

    }

    /**
     * Only version 4010 gets the eight-digit yyyyMMdd date; any other version gets yyMMdd.
     */
    public static String currentDate(final EdiDocumentVersion ediVersion) {
        Calendar now = CalendarUtil.getNow();
        String retVal;
        if (EdiDocumentVersion.is4010(ediVersion)) {
            retVal = formatDateLong(now);
        } else {
            retVal = formatDateShort(now);
        }
        return retVal;
    }

    /**
     * The version is ignored, so the result is always HHmm.
     */
    public static String currentTime(final EdiDocumentVersion ediVersion) {
        Calendar now = CalendarUtil.getNow();
        return formatTime(now);
    }

    /**
     * For 4010 or 4060, a six-character date that parses is prefixed with "20", so "040711"
     * becomes "20040711". For other versions, an eight-character date loses its first two
     * characters, so "20040711" becomes "040711". Blank input, input of any other length, or input
     * that fails to parse comes back unchanged.
     */
    public static String convertDate(final String date, final EdiDocumentVersion ediVersion) {
        String result = date;
        if (StringUtils.isNotBlank(date)) {
            if (EdiDocumentVersion.is4010(ediVersion) || EdiDocumentVersion.is4060(ediVersion)) {
                // "040711"
                if (date.length() == 6) {
                    ParsePosition pp = new ParsePosition(0);
                    // The parsed value is discarded. The parse only sets the error index, which
                    // stays negative on success.
                    DATE_FORMAT_SHORT.parse(date, pp); // parse to validate
                    if (pp.getErrorIndex() < 0) {
                        result = "20" + date;
                    } // else invalid formatted date, use as is
                }
            } else {
                // "20040711"
                if (date.length() == 8) {
                    ParsePosition pp = new ParsePosition(0);
                    DATE_FORMAT_SHORT.parse(date, pp); // parse to validate
                    if (pp.getErrorIndex() < 0) {
                        result = date.substring(2);
                    } // else invalid formatted date, use as is
                }
            }
        }
        return result;
    }

    /**
     * A null date returns null rather than an empty string. The choice of long format depends on
     * 4010 alone.
     */
    public static String formatDate(final Calendar date, final EdiDocumentVersion ediVersion) {
        String result = null;
        if (date != null) {
            if (EdiDocumentVersion.is4010(ediVersion)) {
                result = DATE_FORMAT_LONG.format(date);
            } else {
                result = DATE_FORMAT_SHORT.format(date);
            }
        }
        return result;
    }

    /**
     * For 4010, a time longer than four characters is cut to its first four, so "143055" becomes
     * "1430". Every other version, and blank input, is returned as is.
     */
    public static String convertTime(final String time, final EdiDocumentVersion ediVersion) {
        String retVal = time;
        if (StringUtils.isNotBlank(time)) {
            if (EdiDocumentVersion.is4010(ediVersion)) {
                if (time.length() > 4) {
                    retVal = time.substring(0, 4);
                }
            }
        }
        return retVal;
    }

    /**
     * ISA header dates are always yyMMdd, whatever the document version.
     */
    public static String formatDateForIsaHeader(final Calendar date) {
        return formatDateShort(date);
    }

    public static String formatTimeForIsaHeader(final Calendar time) {
        return formatTime(time);
    }

    /**
     * Returns a date format String of the form yyMMdd
     *
     * @param date the Calendar instance to format
     * @return formatted String
     */
    public static String formatDateShort(final Calendar date) {
        return DATE_FORMAT_SHORT.format(date);
    }

    /**
     * Returns a time format String of the form HHmm
     *
     * @param time the Calendar instance to format
     * @return formatted String
     */
    public static String formatTime(final Calendar time) {
        return TIME_FORMAT.format(time);
    }

    /**
     * Returns a date format String of the form yyyyMMdd
     *
     * @param date the Calendar instance to format
     * @return formatted String
     */
    public static String formatDateLong(final Calendar date) {
        return DATE_FORMAT_LONG.format(date);
    }

    public static String formatPrice(final BigDecimal value) {
        // Keeps between two and four fraction digits, so 5 becomes "5.00" and 1.23456 becomes
        // "1.2346". Discounts and taxes use the same rule.
        return format(value, 2, 4);
    }

    public static String formatDiscount(final BigDecimal value) {
        return format(value, 2, 4);
    }

    public static String formatTax(final BigDecimal value) {
        return format(value, 2, 4);
    }

    public static String formatInvoiceTotal(final BigDecimal value) {
        String result = "";
        // A null value yields an empty string, not "0".
        if (value != null) {
            BigDecimal x100 = value.multiply(INVOICE_TOTAL_FACTOR).setScale(0, RoundingMode.HALF_UP);
            // After scaling, the value has no fraction, so it prints as a plain integer such as
            // "1235".
            result = format(x100, 0, 0);
        }

        return result;
    }

    /**
     * A null value yields an empty string. DecimalFormat rounds HALF_EVEN by default, and the
     * result has no grouping separators and a period as the decimal mark, so 1234.5 with (2, 4)
     * becomes "1234.50".
     */
    public static String format(final BigDecimal value, final int minFractionDigits, final int maxFractionDigits) {
        String result = "";
        if (value != null) {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(minFractionDigits);
            df.setMaximumFractionDigits(maxFractionDigits);
            df.setGroupingUsed(false);
            df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
            result = df.format(value);
        }
        return result;
    }

    /**
     * Pads the String with leading zeros to enforce the minimal length.
     *
     * @param interchangeControlNumber the incoming String to pad
     * @param numberOfDigits the minimal length of the result
     * @return the padded String
     */
    public static String formatNumberToDigits(final String interchangeControlNumber, final int numberOfDigits) {
        StringBuilder buf = new StringBuilder();

        // Adds one zero for each character the input is short of numberOfDigits, so "123" with 9
        // becomes "000000123". Input already at or above that length is returned unchanged, and a
        // null input throws NullPointerException.
        for (int length = interchangeControlNumber.length(); length < numberOfDigits; length++) {
            buf.append("0");
        }
        buf.append(interchangeControlNumber);

        return buf.toString();
    }
}
