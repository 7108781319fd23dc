package de.sollavex.commons.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public final class CalendarUtil {

    /**
     * Derived values: MILLIS_PER_MINUTE 60,000, MILLIS_PER_HOUR 3,600,000, MILLIS_PER_DAY 24 *
     * 3,600,000 = 86,400,000.
     */
    public static final long MILLIS_PER_SECOND = 1000;
    public static final long SECONDS_PER_MINUTE = 60;
    public static final long MILLIS_PER_MINUTE = SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
    public static final long MINUTES_PER_HOUR = 60;
    public static final long SECONDS_PER_HOUR = MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
    public static final long MILLIS_PER_HOUR = SECONDS_PER_HOUR * MILLIS_PER_SECOND;
    public static final long HOURS_PER_DAY = 24;
    public static final long MINUTES_PER_DAY = HOURS_PER_DAY * MINUTES_PER_HOUR;
    public static final long SECONDS_PER_DAY = HOURS_PER_DAY * SECONDS_PER_HOUR;
    public static final long MILLIS_PER_DAY = HOURS_PER_DAY * MILLIS_PER_HOUR;

    private CalendarUtil() {
    }

    /**
     * Method to check of a Calendar instance is before another instance.
     *
     * @param first  the first instance
     * @param second the second instance
     * @return true if the first instance is before the second instance. False otherwise.
     */
    public static final boolean safeBefore(Calendar first, Calendar second) {
        return safeBefore(first, second, true);
    }

    /**
     * With strictGreater false, two equal instants also count as "before".
     */
    private static final boolean safeBefore(Calendar first, Calendar second, boolean strictGreater) {
        if (strictGreater) {
            return safeTime(first) < safeTime(second);
        } else {
            return safeTime(first) <= safeTime(second);
        }
    }

    /**
     * Method to check of a Calendar instance is after another instance.
     *
     * @param first  the first instance
     * @param second the second instance
     * @return true if the first instance is after the second instance. False otherwise.
     */
    public static final boolean safeAfter(Calendar first, Calendar second) {
        // A null argument counts as Long.MAX_VALUE, so null is later than any real instant:
        // safeAfter(null, x) is true and safeAfter(x, null) is false.
        return safeTime(first) > safeTime(second);
    }

    /**
     * Method to check of a Calendar instance is between two other instances.
     *
     * @param value the instance to check
     * @param lower the lower boundary
     * @param upper the upper boundary
     * @return true if the instance to check is strictly after the lower and strictly before the upper boundary. False otherwise.
     */
    public static final boolean safeBetween(Calendar value, Calendar lower, Calendar upper) {
        // A null upper bound is open, a null lower bound makes the result always false, and a null
        // value is never between.
        return (safeTime(lower) < safeTime(value)) && (safeTime(value) < safeTime(upper));
    }

    /**
     * A null operand counts as Long.MAX_VALUE, so the result is a very large magnitude rather than
     * an exception.
     */
    public static final long safeDistance(Calendar first, Calendar second) {
        return safeTime(first) - safeTime(second);
    }

    /**
     * Null maps to the latest possible time, which all safe* comparisons rely on.
     */
    public static final long safeTime(Calendar cal) {
        if (cal == null) {
            return Long.MAX_VALUE;
        } else {
            return cal.getTimeInMillis();
        }
    }

    /**
     * month is 1-based (3 = March) and converted to Calendar's 0-based month. MILLISECOND is
     * cleared separately because the six-field set leaves it unchanged. Mutates result.
     */
    public static void setTime(final Calendar result, final int year, final int month, final int day, final int hour, final int minute, final int second) {
        result.set(Calendar.MILLISECOND, 0);
        result.set(year, month - 1, day, hour, minute, second);
    }

    /**
     * Truncates to midnight in the calendar's own time zone and mutates the argument.
     */
    public static void resetTime(final Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    // Returns a copy, the passed calendar stays unchanged
    public static Calendar newInstance(final Calendar calendar) {
        return (Calendar) calendar.clone();
    }

    /**
     * The argument is left unchanged; only the copy is shifted.
     */
    public static Calendar newInstanceAnd(final Calendar calendar, final int field, final int amount) {
        Calendar result = newInstance(calendar);
        result.add(field, amount);
        return result;
    }

    /**
     * Same instant as date, but the calendar is in UTC, not the default zone.
     */
    public static Calendar toCalendar(final Date date) {
        Calendar result = null;
        if (date != null) {
            result = getNow();
            result.setTime(date);
        }
        return result;
    }

    /**
     * The deprecated getters read the Date in the JVM default zone, and those wall-clock fields
     * are reused as UTC. The instant therefore shifts by the default zone offset: 10:00 at UTC+1
     * becomes 10:00 UTC, which is 11:00 at UTC+1. Milliseconds are dropped. getYear counts from
     * 1900 and getMonth is 0-based, hence +1900 and +1.
     */
    public static Calendar toUtcCalendar(final Date date) {
        Calendar result = null;
        if (date != null) {
            result = CalendarUtil.getCalendar(
                    date.getYear() + 1900,
                    date.getMonth() + 1,
                    date.getDate(),
                    date.getHours(),
                    date.getMinutes(),
                    date.getSeconds());
        }
        return result;
    }

    /**
     * Like toUtcCalendar(Date), but the time is 00:00:00.000 UTC of the date's default-zone day.
     */
    public static Calendar toUtcCalendarDate(final Date date) {
        Calendar result = null;
        if (date != null) {
            result = CalendarUtil.getCalendar(
                    date.getYear() + 1900,
                    date.getMonth() + 1,
                    date.getDate());
        }
        return result;
    }

    /**
     * The instant is kept and only the zone changes. If the offset at that instant is already 0,
     * the same object is returned, not a copy, and it keeps its own zone ID.
     */
    public static Calendar toUtcCalendar(final Calendar c) {
        Calendar result = null;
        if (c != null) {
            int offset = c.getTimeZone().getOffset(c.getTimeInMillis());
            if (offset == 0) {
                result = c;
            } else {
                result = CalendarUtil.newInstance(c);
                result.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
        }
        return result;
    }

    public static Calendar getCalendar(final int year, final int month, final int day) {
        return getCalendar(year, month, day, 0, 0, 0);
    }

    public static Calendar getCalendar(final TimeZone timeZone, final int year, final int month, final int day) {
        return getCalendar(timeZone, year, month, day, 0, 0, 0);
    }

    /**
     * Fields are interpreted in UTC.
     */
    public static Calendar getCalendar(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        Calendar result = getNow();
        setTime(result, year, month, day, hour, minute, second);
        return result;
    }

    public static Calendar getCalendar(final TimeZone timeZone, final int year, final int month, final int day, final int hour, final int minute, final int second) {
        Calendar result = getNow(timeZone);
        setTime(result, year, month, day, hour, minute, second);
        return result;
    }

    /**
     * Always UTC, never the JVM default zone.
     */
    public static final Calendar getNow() {
        return getNow(TimeZone.getTimeZone("UTC"));
    }

    public static final Calendar getNow(final TimeZone timeZone) {
        return Calendar.getInstance(timeZone);
    }

    public static final Calendar getNowAnd(final int field, final int amount) {
        Calendar result = getNow();
        result.add(field, amount);
        return result;
    }

    /**
     * Midnight of the current UTC day.
     */
    public static final Calendar getToday() {
        return DateUtils.truncate(getNow(), Calendar.DAY_OF_MONTH);
    }

    public static final Calendar getTodayAnd(final int field, final int amount) {
        Calendar result = getToday();
        result.add(field, amount);
        return result;
    }

    /**
     * Erzeugt aus einem <code>Calendar</code> einen String
     * in der anzuliefernden Schreibweise. Uses UTC as timezone.
     *
     * @param cal das Calendar-Objekt.
     * @return String, mit dem Datum oder <code>null</code> falls <code>cal</code> <code>null</code> ist.
     */
    public static String getDisplayString(final Calendar cal) {
        return getDisplayString(cal, true);
    }

    /**
     * Erzeugt aus einem <code>Calendar</code> einen String
     * in der anzuliefernden Schreibweise.
     *
     * @param cal          the Calendar-Instance
     * @param displayAsUtc if true, the date is converted to UTC, otherwise the timezone of <code>cal</code> is used
     * @return String with date or <code>null</code> if <code>cal</code> is <code>null</code>.
     */
    public static String getDisplayString(final Calendar cal, final boolean displayAsUtc) {
        // Null cal gives null. Milliseconds appear only when non-zero, for example
        // 2020-03-01T10:00:00Z versus 2020-03-01T10:00:00.250Z.
        String result = null;
        if (cal != null) {
            int milliseconds = 0;
            String pattern = null;
            Calendar calDisplay;
            if (displayAsUtc) {
                calDisplay = CalendarUtil.toUtcCalendar(cal);
            } else {
                calDisplay = cal;
            }
            milliseconds = calDisplay.get(Calendar.MILLISECOND);

            if (milliseconds == 0) {
                pattern = "yyyy-MM-dd'T'HH:mm:ss";
            } else {
                pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
            }

            // Decided by zone ID, not offset, so a zero-offset zone with another ID gets a numeric
            // suffix such as +0000.
            if ("UTC".equals(calDisplay.getTimeZone().getID()) || "GMT".equals(calDisplay.getTimeZone().getID())) {
                pattern = pattern + "'Z'";
            } else {
                // ZZZZ gives an RFC 822 offset such as +0100.
                pattern = pattern + "ZZZZ";
            }
            // A new SimpleDateFormat per call, because instances are not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setTimeZone(calDisplay.getTimeZone());

            result = sdf.format(calDisplay.getTime());
        }
        return result;
    }

    /**
     * Delivers the day before the calendar instance passed.
     *
     * @param cal the calendar
     * @return the calendar
     */
    public static final Calendar getDayBefore(Calendar cal) {
        return getOffsetDay(cal, -1);
    }

    /**
     * Delivers the day after the calendar instance passed.
     *
     * @param cal the calendar
     * @return the calendar
     */
    public static final Calendar getDayAfter(Calendar cal) {
        return getOffsetDay(cal, 1);
    }

    /**
     * Calculates the day offset to the calendar instance passed.
     *
     * @param cal    the calendar
     * @param offset the offset day in count
     * @return the calendar
     */
    public static final Calendar getOffsetDay(Calendar cal, int offset) {
        // Null cal throws. Adding to DAY_OF_YEAR rolls across years: Dec 31 plus 1 gives Jan 1 of
        // the next year.
        Calendar result = (Calendar) cal.clone();
        result.add(Calendar.DAY_OF_YEAR, offset);
        return result;
    }

    /**
     * Creates a lenient <code>Calendar</code> object in local timezone from a string
     * of the form YYYY, YYYYMM or YYYYMMDD. The time of day is 0:00.
     * A missing month or day is filled with its minimum.
     *
     * @param val the string
     * @return Calendar Element or <code>null</code>
     */
    public static final Calendar getMinimumDay(final String val) {
        return getExtendedIntervalDay(val, true, true, null);
    }

    /**
     * Creates a lenient <code>Calendar</code> object in local timezone from a string
     * of the form YYYY, YYYYMM or YYYYMMDD. The time of day is 0:00.
     * A missing month or day is filled with its maximum.
     *
     * @param val the string
     * @return Calendar Element or <code>null</code>
     */
    public static final Calendar getMaximumDay(final String val) {
        return getExtendedIntervalDay(val, false, true, null);
    }

    /**
     * Creates a lenient <code>Calendar</code> object like {@link #getMaximumDay(String)}
     * in the specified <code>timezone</code>.
     *
     * @param val      the string
     * @param timezone the timezone
     * @return Calendar Element or <code>null</code>
     */
    public static final Calendar getMaximumDay(final String val, final String timezone) {
        return getExtendedIntervalDay(val, false, true, timezone);
    }

    /**
     * Only 4, 6 or 8 digits pass, and the date must exist when parsed non-leniently: "20200230" is
     * false and "202002" is true.
     */
    public static final boolean isValidDate(final String val) {
        if (val == null) {
            return false;
        }
        if (!val.matches("[0-9]{4,8}")) {
            return false;
        }
        int length = val.length();
        if ((length != 4) && (length != 6) && (length != 8)) {
            return false;
        }
        try {
            getExtendedIntervalDay(val, false, false, null);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    /**
     * Null or empty val gives null. Non-digit input throws NumberFormatException. Characters after
     * the eighth are ignored. With lenient true, out-of-range values roll over, so "20201301"
     * becomes 2021-01-01. An unknown timezone ID falls back to GMT.
     */
    private static final Calendar getExtendedIntervalDay(final String val, final boolean min, final boolean lenient, final String timezone) {
        int nYear = 0;
        int nMonth = 0;
        int nDay = 0;
        if (!StringUtils.isEmpty(val)) {
            Calendar date = Calendar.getInstance();
            // clear() drops the current time, so the time of day is 00:00:00.000.
            date.clear();
            if (timezone != null) {
                date.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            date.setLenient(lenient);
            String sYear = StringUtils.substring(val, 0, 4);
            nYear = Integer.parseInt(sYear);
            date.set(Calendar.YEAR, nYear);
            String sMonth = StringUtils.substring(val, 4, 6);
            if (!sMonth.isEmpty()) {
                nMonth = Integer.parseInt(sMonth) - 1;
            } else {
                // MONTH minimum is January and maximum is December.
                nMonth = min ? date.getMinimum(Calendar.MONTH) : date.getMaximum(Calendar.MONTH);
            }
            date.set(Calendar.MONTH, nMonth);
            String sDay = StringUtils.substring(val, 6, 8);
            if (!sDay.isEmpty()) {
                nDay = Integer.parseInt(sDay);
            } else {
                // Evaluated after year and month are set, so "2020" gives Dec 31 and "202002"
                // gives Feb 29.
                nDay = min ? date.getActualMinimum(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            date.set(Calendar.DAY_OF_MONTH, nDay);
            // computes the fields; throws IllegalArgumentException for invalid dates when not lenient
            date.getTimeInMillis();

            return date;
        }
        return null;
    }

    /**
     * yyyyMMdd using the calendar's own zone fields, for example 20200301. Null gives null.
     */
    public static String getOnixDateString(Calendar cal) {
        if (cal != null) {
            return String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        }
        return null;
    }

    /**
     * Compares two Calendar values for equality.
     */
    public static boolean equalsCalendar(Calendar value1, Calendar value2) {
        // compareTo compares only the time value, equals would also compare the calendar settings
        if (value1 == null && value2 == null) return true;
        if (value1 == null || value2 == null) return false;

        return value1.compareTo(value2) == 0;
    }

    /**
     * Gibt die Anzahl der Monate zurück die zwischen <code>cal1</code> und
     * <code>cal2</code> liegen. Ist negativ, wenn <code>cal1</code>
     * später liegt als <code>cal2</code>.
     *
     * @param cal1 das erste Datum
     * @param cal2 das zu vergleichende Datum
     * @return Anzahl der Monate, größer oder kleiner 0.
     */
    public final static int getMonthsDifference(Calendar cal1, Calendar cal2) {
        // Only year and month count and the day is ignored: Jan 31 to Feb 1 gives 1. Null
        // arguments throw.
        int m1 = cal1.get(Calendar.YEAR) * 12 + cal1.get(Calendar.MONTH);
        int m2 = cal2.get(Calendar.YEAR) * 12 + cal2.get(Calendar.MONTH);
        return m2 - m1;
    }

    /**
     * Returns the number of full days between cal1 and cal2,
     * calculated from the difference of the time values.
     */
    public static int getDaysDifference(Calendar cal1, Calendar cal2) {
        // Milliseconds are divided and truncated toward zero: +36h gives 1 and -36h gives -1. A
        // null cal1 gives Integer.MAX_VALUE and a null cal2 gives Integer.MIN_VALUE.
        if (cal1 == null && cal2 == null) return 0;
        if (cal1 == null) return Integer.MAX_VALUE;
        if (cal2 == null) return Integer.MIN_VALUE;
        return (int) ((cal2.getTime().getTime() - cal1.getTime().getTime()) / MILLIS_PER_DAY);
    }

    /**
     * Checks whether a specification of an interval is valid. The interval may be open
     * on both sides. If one of both dates is not available(null) it is not
     * tested accordingly.
     *
     * @param min Timestamp of the beginning of the interval
     * @param max Timestamp of the end of the interval
     * @return <code>true</code> if the date specification is valid.
     */
    public static boolean isValidInterval(Calendar min, Calendar max) {
        return isValidInterval(min, max, true);
    }

    /**
     * Checks whether a specification of an interval is valid. The interval may be open
     * on both sides. If one of both dates is not available(null) it is not
     * tested accordingly.
     *
     * @param min              Timestamp of the beginning of the interval
     * @param max              Timestamp of the end of the interval
     * @param strictLengthTest if true, the interval must be strictly positive
     * @return <code>true</code> if the date specification is valid.
     */
    public static boolean isValidInterval(Calendar min, Calendar max, boolean strictLengthTest) {
        // Any null bound makes the interval valid; otherwise min must be before max, strictly by
        // default.
        if (min == null && max == null) return true;
        if (min == null && max != null) return true;
        if (min != null && max == null) return true;
        return safeBefore(min, max, strictLengthTest);

    }

}
