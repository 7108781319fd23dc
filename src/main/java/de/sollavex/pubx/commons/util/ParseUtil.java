package de.sollavex.pubx.commons.util;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParseUtil {

	/**
	 * Chooses how parseDate treats month-only input like "Jan-2024". NONE rejects it,
	 * BEGIN_OF_MONTH gives the first instant of the month, END_OF_MONTH the last second.
	 */
	public enum VagueFormat {
		NONE, BEGIN_OF_MONTH, END_OF_MONTH;
	}

	// ~--- static fields: ----------------------------------------------------------------

	private static final Logger LOGGER = LoggerFactory.getLogger(ParseUtil.class);

	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_MS = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_MS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_YYYY_MM_DD_T_HH_MM = "yyyy-MM-dd'T'HH:mm";
	public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
	public static final String DATE_FORMAT_YYYYMMDDHHMM = "yyyyMMddHHmm";
	public static final String DATE_FORMAT_YYMMDD = "yyMMdd";
	public static final String DATE_FORMAT_MMM_YYYY = "MMM-yyyy";
	public static final String DATE_FORMAT_YYMMDDHHMM = "yyMMddHHmm";
	public static final String DATE_FORMAT_YYMMDDHHMMSS = "yyMMddHHmmss";

	public static final String TIME_FORMAT_HHMM = "HHmm";
	public static final String TIME_FORMAT_HHMMSS = "HHmmss";
	public static final String TIME_FORMAT_HH_MM_SS = "HH:mm:ss";

	/**
	 * Formatters are built once at class load, so they keep the default time zone of that moment.
	 * They format in that zone, while parseDate(String, String) parses in UTC.
	 */
	private static final FastDateFormat DATE_FORMAT_SHORT = FastDateFormat.getInstance(
			DATE_FORMAT_YYMMDD, TimeZone.getDefault(), Locale.US);

	private static final FastDateFormat DATE_FORMAT_LONG = FastDateFormat.getInstance(
			DATE_FORMAT_YYYYMMDD, TimeZone.getDefault(), Locale.US);

	private static final FastDateFormat DATE_FORMAT_ISO8601 = FastDateFormat.getInstance(
			DATE_FORMAT_YYYY_MM_DD, TimeZone.getDefault(), Locale.US);

	private static final FastDateFormat TIME_FORMAT_SHORT = FastDateFormat.getInstance(TIME_FORMAT_HHMM,
			TimeZone.getDefault(), Locale.US);

	private static final FastDateFormat TIME_FORMAT_LONG = FastDateFormat.getInstance(TIME_FORMAT_HHMMSS,
			TimeZone.getDefault(), Locale.US);

	private static final FastDateFormat TIME_FORMAT_ISO8601 = FastDateFormat.getInstance(
			TIME_FORMAT_HH_MM_SS, TimeZone.getDefault(), Locale.US);

	private static final FastDateFormat DATETIME_FORMAT = FastDateFormat.getInstance(
			DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS, TimeZone.getDefault(), Locale.US);

	/**
	 * Four-digit years are accepted only from 2000 to 2049, and two-digit years only from 00 to
	 * 49. Each field is range-checked on its own; the day is not checked against the month.
	 */
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31) ([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)T([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_MS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31) ([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])\\.([0-9][0-9][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_MS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)T([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])\\.([0-9][0-9][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_10MS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31) ([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])\\.([0-9][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_10MS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)T([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])\\.([0-9][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_100MS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31) ([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])\\.([0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_100MS = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)T([01][0-9]|20|21|22|23):([0-5][0-9]):([0-5][0-9])\\.([0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31) ([01][0-9]|20|21|22|23):([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM = Pattern
			.compile("^(20[0-4][0-9])-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)T([01][0-9]|20|21|22|23):([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYYYMMDD = Pattern
			.compile("^(20[0-4][0-9])(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|30|31)$");
	private static final Pattern PATTERN_DATE_FORMAT_YYMMDD = Pattern
			.compile("^([0-4][0-9])(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|30|31)$");
	private static final Pattern PATTERN_DATE_FORMAT_HHMM = Pattern
			.compile("^([01][0-9]|2[0-3])([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_MMM_YYYY = Pattern
			.compile("^(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)\\-(20[0-4][0-9])$",
					Pattern.CASE_INSENSITIVE);
	/**
	 * Matches values made only of zeros. These are logged as a warning instead of an error when no
	 * format fits.
	 */
	private static final Pattern PATTERN_DATE_FORMAT_NULL = Pattern.compile("^0+$");

	private static final Pattern PATTERN_NUMBER_TRAILING_ZEROS = Pattern.compile("^(.+)(\\.0+)$");

	private static final TimeZone TIMEZONE_UTC = TimeZone.getTimeZone("UTC");

	private static final Pattern PATTERN_DATE_FORMAT_YYYYMMDDHHMM = Pattern
			.compile("^(20[0-4][0-9])(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|30|31)([01][0-9]|20|21|22|23)([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYMMDDHHMMSS = Pattern
			.compile("^([0-4][0-9])(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|30|31)([01][0-9]|20|21|22|23)([0-5][0-9])([0-5][0-9])$");
	private static final Pattern PATTERN_DATE_FORMAT_YYMMDDHHMM = Pattern
			.compile("^([0-4][0-9])(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|30|31)([01][0-9]|20|21|22|23)([0-5][0-9])$");

	// ~--- constructors: -----------------------------------------------------------------

	private ParseUtil() {}

	// ~--- methods: ----------------------------------------------------------------------

	public static Integer parseInteger(final String val) {
		Integer result = null;
		if (StringUtils.isNotBlank(val)) {
			try {
				String trimmed = val.trim();
				// strip trailing ".0..." so that values like "12.00" are accepted as integers
				if (trimmed.endsWith("0") && trimmed.contains(".")) {
					trimmed = PATTERN_NUMBER_TRAILING_ZEROS.matcher(trimmed).replaceAll("$1");
				}
				result = Integer.valueOf(trimmed);
			} catch (final NumberFormatException ex) {
				LOGGER.warn("Unable to parse integer '{}'.", val);
			}
		}

		return result;
	}

	/**
	 * Unlike parseInteger, no ".0" suffix is stripped, so "12.0" yields null.
	 */
	public static Long parseLong(final String val) {
		Long result = null;
		if (StringUtils.isNotBlank(val)) {
			try {
				result = Long.valueOf(val.trim());
			} catch (final NumberFormatException ex) {
				LOGGER.warn("Unable to parse long '{}'.", val);
			}
		}

		return result;
	}

	public static BigDecimal parseBigDecimal(final String val) {
		BigDecimal result = null;
		if (StringUtils.isNotBlank(val)) {
			try {
				result = new BigDecimal(val.trim());
			} catch (final NumberFormatException e) {
				LOGGER.warn("Unable to parse number '{}'.", val);
			}
		}

		return result;
	}

	/**
	 * Rounds half up, e.g. "2.345" with scale 2 gives 2.35. Null is returned wherever
	 * parseBigDecimal returns null.
	 */
	public static BigDecimal parseBigDecimal(final String val, final int scale) {
		return parseBigDecimal(val, scale, RoundingMode.HALF_UP);
	}

	public static BigDecimal parseBigDecimal(final String val, final int scale, final RoundingMode roundMode) {
		BigDecimal result = parseBigDecimal(val);
		if (result != null) {
			result = result.setScale(scale, roundMode);
		}

		return result;
	}

	public static Calendar parseDate(final String date) {
		return parseDate(date, VagueFormat.NONE);
	}

	public static Calendar parseDate(final String date, final VagueFormat allowVagueDateFormat) {
		Calendar result = null;
		if (StringUtils.isNotBlank(date)) {
			String trimmedDate = date.trim();
			String dateFormat = null;
			boolean gotoEndOfMonth = false;
			final int length = trimmedDate.length();
			// The length picks the candidate formats. Where two formats share a length, the first
			// matching pattern wins. For example, "200101120000" is read as yyyyMMddHHmm
			// (2001-01-12 00:00), not as yyMMddHHmmss.
			switch (length) {
			case 4:
				if (PATTERN_DATE_FORMAT_HHMM.matcher(trimmedDate).find()) {
					dateFormat = TIME_FORMAT_HHMM;
				}
				break;
			case 6:
				if (PATTERN_DATE_FORMAT_YYMMDD.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYMMDD;
				}
				break;
			case 8:
				if (PATTERN_DATE_FORMAT_YYYYMMDD.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYYMMDD;
				} else if (allowVagueDateFormat != VagueFormat.NONE
						&& PATTERN_DATE_FORMAT_MMM_YYYY.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_MMM_YYYY;
					gotoEndOfMonth = allowVagueDateFormat == VagueFormat.END_OF_MONTH;
				}
				break;
			case 10:
				if (PATTERN_DATE_FORMAT_YYYY_MM_DD.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD;
				} else if (PATTERN_DATE_FORMAT_YYMMDDHHMM.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYMMDDHHMM;
				}
				break;
			case 12:
				if (PATTERN_DATE_FORMAT_YYYYMMDDHHMM.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYYMMDDHHMM;
				} else if (PATTERN_DATE_FORMAT_YYMMDDHHMMSS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYMMDDHHMMSS;
				}
				break;
			case 16:
				if (PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_T_HH_MM;
				} else if (PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_HH_MM;
				}
				break;
			case 19:
				if (PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS;
				} else if (PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS;
				}
				break;
			case 21:
				// one fractional digit: pad to milliseconds
				if (PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_100MS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_MS;
					// Example: ".5" becomes ".500", i.e. 500 ms rather than 5 ms.
					trimmedDate += "00";
				} else if (PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_100MS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_MS;
					trimmedDate += "00";
				}
				break;
			case 22:
				// two fractional digits: pad to milliseconds
				if (PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_10MS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_MS;
					// Example: ".25" becomes ".250", i.e. 250 ms.
					trimmedDate += "0";
				} else if (PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_10MS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_MS;
					trimmedDate += "0";
				}
				break;
			case 23:
				if (PATTERN_DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_MS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS_MS;
				} else if (PATTERN_DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_MS.matcher(trimmedDate).find()) {
					dateFormat = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_MS;
				}
				break;
			}

			// With no recognized format, the call below receives a null format and returns null,
			// so unrecognized input always yields null after logging.
			if (dateFormat == null) {
				if (length > 0 && PATTERN_DATE_FORMAT_NULL.matcher(trimmedDate).find()) {
					LOGGER.warn("Unable to recognize date format of '{}'", date);
				} else {
					LOGGER.error("Unable to recognize date format of '{}'", date);
				}
			}

			result = parseDate(trimmedDate, dateFormat);

			// "Feb-2024" first parses to the start of February. One month forward and one second
			// back gives the last second of February, 23:59:59 on the 29th.
			if (gotoEndOfMonth && result != null) {
				result.add(Calendar.MONTH, 1);
				result.add(Calendar.SECOND, -1);
			}
		}

		return result;
	}

	/**
	 * Parses in UTC with English month names, which "MMM" needs for input like "Jan". Returns null
	 * for blank input or a blank format, and logs and returns null when parsing fails. A new
	 * SimpleDateFormat is made per call because instances must not be shared across threads.
	 */
	public static Calendar parseDate(final String date, final String dateFormat) {
		Calendar result = null;
		if (StringUtils.isNotBlank(date) && StringUtils.isNotBlank(dateFormat)) {
			try {
				final DateFormat df = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
				df.setTimeZone(TIMEZONE_UTC);

				result = CalendarUtil.toCalendar(df.parse(date.trim()));
			} catch (final ParseException e) {
				LOGGER.error("Unable to parse date '{}'", date, e);
			}
		}

		return result;
	}

	/**
	 * Returns yyMMdd or yyyyMMdd when the leading six or eight characters parse to a date strictly
	 * between getNowAnd(field, offset) and getNowAnd(DAY_OF_MONTH, 7). Otherwise it returns null.
	 * Prefixes that do not parse are logged as errors by parseDate.
	 */
	public static String guessRecentDateFormat(final String dateString, final int field, final int offset) {
		String result = null;

		if (StringUtils.isNotBlank(dateString) && dateString.trim().length() >= 6) {
			Calendar possibleDate = parseDate(dateString.trim().substring(0, 6), DATE_FORMAT_YYMMDD);
			if (possibleDate != null && CalendarUtil.getNowAnd(field, offset).before(possibleDate)
					&& CalendarUtil.getNowAnd(Calendar.DAY_OF_MONTH, 7).after(possibleDate)) {
				result = DATE_FORMAT_YYMMDD;
			}

			// Runs after the six-character check, so yyyyMMdd replaces yyMMdd when both fit the
			// window.
			if (dateString.trim().length() >= 8) {
				possibleDate = parseDate(dateString.trim().substring(0, 8), DATE_FORMAT_YYYYMMDD);
				if (possibleDate != null && CalendarUtil.getNowAnd(field, offset).before(possibleDate)
						&& CalendarUtil.getNowAnd(Calendar.DAY_OF_MONTH, 7).after(possibleDate)) {
					result = DATE_FORMAT_YYYYMMDD;
				}
			}
		}

		return result;
	}

	/**
	 * Parses the quantity.
	 *
	 * @param quantity the quantity
	 * @return the integer
	 */
	public static Integer parseQuantity(final String quantity) {
		return ParseUtil.parseInteger(quantity);
	}

	/**
	 * Parses the price.
	 *
	 * @param priceString the price string
	 * @return the big decimal
	 */
	public static BigDecimal parsePrice(final String priceString) {
		return ParseUtil.parseBigDecimal(priceString);
	}

	/**
	 * Parses the discount.
	 *
	 * @param discountString the discount string
	 * @return the big decimal
	 */
	public static BigDecimal parseDiscount(final String discountString) {
		return ParseUtil.parseBigDecimal(discountString);
	}

	/**
	 * Format date to yyMMdd.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatDateShort(final Date date) {
		return DATE_FORMAT_SHORT.format(date);
	}

	/**
	 * Format date to yyyyMMdd.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatDateLong(final Date date) {
		return DATE_FORMAT_LONG.format(date);
	}

	/**
	 * Format date to yyyy-MM-dd.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatDateISO8601(final Date date) {
		return DATE_FORMAT_ISO8601.format(date);
	}

	/**
	 * Format date to HHmmss.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatTimeLong(final Date date) {
		return TIME_FORMAT_LONG.format(date);
	}

	/**
	 * Format date to HHmm.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatTimeShort(final Date date) {
		return TIME_FORMAT_SHORT.format(date);
	}

	/**
	 * Format date to HH:mm:ss.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatTimeISO8601(final Date date) {
		return TIME_FORMAT_ISO8601.format(date);
	}

	/**
	 * Format date to yyyy-MM-dd'T'HH:mm:ss.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatDateTime(final Date date) {
		return DATETIME_FORMAT.format(date);
	}

	/**
	 * Format date to yyMMdd.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatDateShort(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatDateShort(cal.getTime());
		}
		return result;
	}

	/**
	 * Format date to yyyyMMdd.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatDateLong(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatDateLong(cal.getTime());
		}
		return result;
	}

	/**
	 * Format date to yyyy-MM-dd.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatDateISO8601(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatDateISO8601(cal.getTime());
		}
		return result;
	}

	/**
	 * Format date to HHmmss.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatTimeLong(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatTimeLong(cal.getTime());
		}
		return result;
	}

	/**
	 * Format date to HHmm.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatTimeShort(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatTimeShort(cal.getTime());
		}
		return result;
	}

	/**
	 * Format date to HH:mm:ss.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatTimeISO8601(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatTimeISO8601(cal.getTime());
		}
		return result;
	}

	/**
	 * Format date to yyyy-MM-dd'T'HH:mm:ss.
	 *
	 * @param cal Calendar
	 * @return String
	 */
	public static String formatDateTime(final Calendar cal) {
		String result = null;
		if (cal != null) {
			result = formatDateTime(cal.getTime());
		}
		return result;
	}

	/**
	 * Parses the short date string (yyMMdd) and returns a date.
	 *
	 * @param dateString the date string
	 * @return date
	 * @throws ParseException the parse exception
	 */
	public static Date parseDateShort(final String dateString) throws ParseException {
		return DATE_FORMAT_SHORT.parse(dateString);
	}

	/**
	 * Parses the long date string (yyyyMMdd) and returns a date.
	 *
	 * @param dateString the date string
	 * @return date
	 * @throws ParseException the parse exception
	 */
	public static Date parseDateLong(final String dateString) throws ParseException {
		return DATE_FORMAT_LONG.parse(dateString);
	}

	/**
	 * Normalize an object's value to the given type. <br>
	 * <br>
	 * For {@link String}s: <br>
	 * <ul>
	 * <li>Trim non-printable characters</li>
	 * <li>Convert to upper case using {@link Constants#DEFAULT_LOCALE}.</li>
	 * <li>If the string is blank, null is returned instead</li>
	 * </ul>
	 *
	 * @param <T> the generic type
	 * @param clazz The type to normalize the object to.
	 * @param value The value to normalize.
	 * @return The normalized object or null if the object is not an instance of the given type.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T normalizeValue(final Class<T> clazz, final Object value) {
		T result = null;
		if (value != null) {
			if (clazz == String.class) {
				if (value instanceof String) {
					// trim removes only characters up to U+0020. Upper-casing uses the shared
					// default locale so results compare equally everywhere.
					result = (T) ((String) value).trim().toUpperCase(Constants.DEFAULT_LOCALE);

					if (StringUtils.isBlank((String) result)) {
						result = null;
					}

				} else if (value instanceof BigDecimal) {
					// setScale without a rounding mode pads, e.g. 1.2 gives "1.20". Values needing
					// rounding, such as 1.234, make it throw ArithmeticException.
					result = (T) ((BigDecimal) value).setScale(2).toString();
				} else {
					result = (T) value.toString();
				}
			} else {
				// For any other target type, the value is returned unchanged only when it is
				// already an instance; otherwise the result is null.
				if (clazz.isInstance(value)) {
					result = (T) value;
				}
			}
		}
		return (result);
	}

	/**
	 * Replaces the given match group of all strings found in the input line using the given pattern by the string, the
	 * given {@link UnaryOperator} returns.
	 *
	 * @param sourceString the string to be searched in
	 * @param pattern the pattern to be searched for in sourceString
	 * @param groupToReplace the number of the match group to be replaced (start counting by 1)
	 * @param replaceStrategy lambda expression to replace any match of given pattern and group
	 * @return the modified input line
	 */
	public static String replaceTextOfMatchGroup(final String sourceString, final Pattern pattern,
			final int groupToReplace, final UnaryOperator<String> replaceStrategy) {
		LinkedList<Integer> startPositions = new LinkedList<>();
		LinkedList<Integer> endPositions = new LinkedList<>();

		Matcher matcher = pattern.matcher(sourceString);

		// matcher.start throws IndexOutOfBoundsException if groupToReplace exceeds the pattern's
		// group count.
		while (matcher.find()) {
			startPositions.push(matcher.start(groupToReplace));
			endPositions.push(matcher.end(groupToReplace));
		}

		StringBuilder sb = new StringBuilder(sourceString);

		// positions are popped last match first, so earlier offsets stay valid while replacing
		while (!startPositions.isEmpty()) {
			int start = startPositions.pop();
			int end = endPositions.pop();

			// A group that took no part in a match reports -1 and is left untouched.
			if (start >= 0 && end >= 0) {
				// Reading from the unmodified source is correct because later matches are replaced
				// first, so the offsets of earlier ones still apply to sb.
				String stringToBeReplaced = sourceString.substring(start, end);
				String replacedBy = replaceStrategy.apply(stringToBeReplaced);
				// A null replacement deletes the matched group text.
				if (replacedBy == null) {
					replacedBy = "";
				}
				sb.replace(start, end, replacedBy);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the maximum of the given objects or the object that is not null.
	 *
	 * @param <T> the generic type
	 * @param a the 1.
	 * @param b the 2.
	 * @param comparator the comparator
	 * @return the maximum of the given objects or the object that is not null
	 */
	public static <T> T max(final T a, final T b, final Comparator<T> comparator) {
		// On a tie (compare returns 0), max returns b.
		return minOrMax(i -> i > 0, a, b, comparator);
	}

	/**
	 * Returns the minimum of the given objects or the object that is not null.
	 *
	 * @param <T> the generic type
	 * @param a the 1.
	 * @param b the 2.
	 * @param comparator the comparator
	 * @return the minimum of the given objects or the object that is not null
	 */
	public static <T> T min(final T a, final T b, final Comparator<T> comparator) {
		// On a tie, min returns a, so both min and max give a stable pick for equal values.
		return minOrMax(i -> i <= 0, a, b, comparator);
	}

	/**
	 * If either argument is null, the other is returned, and two nulls give null. The comparator
	 * is only called when both are non-null.
	 */
	private static <T> T minOrMax(final Predicate<Integer> compare, final T a, final T b,
			final Comparator<T> comparator) {
		if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		} else {
			return compare.test(comparator.compare(a, b)) ? a : b;
		}
	}

}
