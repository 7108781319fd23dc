package de.sollavex.pubx.commons.spring.util;

import de.sollavex.commons.util.CalendarUtil;

import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.SimpleTriggerContext;

//TODO Auch für die Sync-Emulation verwenden

/**
 * Util class for various operations in conjuction with cron jobs.
 */
public class CronUtil {
  private CronUtil() {
    // prevent instantiation
  }

  public static long getDelayInSeconds(final String expression) {
    final var now = CalendarUtil.getNow();
    final var nextDate = calculateNextDateAfter(expression, now);
    return differenceInSeconds(nextDate, now);
  }

  public static long getDelayInSeconds(final long interval) {
    final var now = CalendarUtil.getNow();
    final var exampleTime = CalendarUtil.getToday();
    return getDelayInSeconds(interval, now, exampleTime);
  }

  public static long getDelayInSeconds(
      final long interval, final Calendar now, final Calendar exampleTime) {
    final var next = calculateNextDateAfter(interval, now, exampleTime);
    return differenceInSeconds(next, now);
  }

  /**
   * Calculate the next date after now according to the cron expression
   * @param expression the cron expression
   * @return a calendar with the next date according to the cron expression
   */
  public static Calendar calculateNextDate(final String expression) {
    final var now = CalendarUtil.getNow();
    return calculateNextDateAfter(expression, now);
  }

  /**
   * Calculate the next date after a given date according to a cron expression
   * @param expression the cron expression
   * @param afterDate the after date
   * @return a calendar with the next date
   */
  public static Calendar calculateNextDateAfter(
      final String expression, final Calendar afterDate) {
    Calendar result = null;
    if (StringUtils.isNotBlank(expression)) {
      try {
        // A plain number is an interval in minutes, so "15" becomes 900 seconds. Anything
        // unparsable is treated as a cron expression. A blank expression yields null.
        final long intervalMinutes = Long.parseLong(expression);
        final var exampleTime = CalendarUtil.getToday();
        result = calculateNextDateAfter(intervalMinutes * CalendarUtil.SECONDS_PER_MINUTE, afterDate, exampleTime);
      } catch (NumberFormatException nfe) {
        result = calculateNextDateFromCronAfter(expression, afterDate);
      }
    }
    return result;
  }

  public static Calendar calculateNextDate(final long intervalSeconds) {
    final var now = CalendarUtil.getNow();
    final var exampleTime = CalendarUtil.getToday();
    return calculateNextDateAfter(intervalSeconds, now, exampleTime);
  }

  public static Calendar calculateNextDateAfter(
      final long intervalSeconds, final Calendar now, final Calendar exampleTime) {
    // TODO Berücksichtigen, dass jULO neben 0 auch 1 erlaubt
    // TODO Anmerkung: könnten mit jeweils 0 einen Job durch spezifische Ausführungszeiten ersetzen
    // Beispiel Wochentag
    // Beispiel Monatstag
    final var baseTime = CalendarUtil.newInstance(now);
    // Every schedule is aligned to exampleTime's time of day on now's date.
    baseTime.set(Calendar.HOUR_OF_DAY, exampleTime.get(Calendar.HOUR_OF_DAY));
    baseTime.set(Calendar.MINUTE, exampleTime.get(Calendar.MINUTE));
    baseTime.set(Calendar.SECOND, exampleTime.get(Calendar.SECOND));
    Calendar result;
    if (intervalSeconds == 60 * 60 * 24 * 31L) { // 31 days
      // once a month
      baseTime.set(Calendar.DAY_OF_MONTH, exampleTime.get(Calendar.DAY_OF_MONTH));
      result = CalendarUtil.newInstanceAnd(baseTime, Calendar.MONTH, 1);
    } else if (intervalSeconds == 60 * 60 * 24 * 7L) { // 7 days
      // once a week
      result = CalendarUtil.newInstance(baseTime);
      final var baseTimeWithoutTime = CalendarUtil.newInstance(baseTime);
      CalendarUtil.resetTime(baseTimeWithoutTime);
      final var nowWithoutTime = CalendarUtil.newInstance(now);
      CalendarUtil.resetTime(nowWithoutTime);
      // Compares dates only, so the result always falls on a day after now's date, never today. It
      // reaches exampleTime's weekday within seven steps.
      while (!baseTimeWithoutTime.after(nowWithoutTime)
          || baseTimeWithoutTime.get(Calendar.DAY_OF_WEEK)
              != exampleTime.get(Calendar.DAY_OF_WEEK)) {
        baseTimeWithoutTime.add(Calendar.DAY_OF_MONTH, 1);
        result.add(Calendar.DAY_OF_MONTH, 1);
      }
      return result;
    } else if (intervalSeconds == CalendarUtil.SECONDS_PER_DAY || intervalSeconds > CalendarUtil.SECONDS_PER_DAY) { // at least 1
      // once a day at the same time as the exampleTime
      result = CalendarUtil.newInstanceAnd(baseTime, Calendar.DAY_OF_MONTH, 1);
    } else {
      // within a day we try to exectue when a quarther of the interval is reached
      final long secondsSinceBaseTime = differenceInSeconds(now, baseTime);
      // Rounds up to the next multiple of the interval counted from baseTime, and skips a slot
      // that is less than a quarter interval away. With interval 3600 and baseTime 00:00, now
      // 10:20 gives 11:00, but now 10:50 gives 12:00. An interval of 0 throws ArithmeticException.
      long nextTimeSecondsSinceBaseTime =
          (secondsSinceBaseTime - 1 + intervalSeconds / 4) / intervalSeconds * intervalSeconds
              + intervalSeconds;
      // Caps the step at one day, which also keeps the int cast below in range.
      if (nextTimeSecondsSinceBaseTime > CalendarUtil.SECONDS_PER_DAY) {
        nextTimeSecondsSinceBaseTime = CalendarUtil.SECONDS_PER_DAY;
      }
      result =
          CalendarUtil.newInstanceAnd(
              baseTime, Calendar.SECOND, (int) nextTimeSecondsSinceBaseTime);
    }
    return result;
  }

  private static Calendar calculateNextDateFromCronAfter(
      final String cronExpression, final Calendar currentExecutionTime) {
    final var trigger = new CronTrigger(cronExpression);
    final var triggerContext = new SimpleTriggerContext();
    // With afterDate as the last completion, the trigger returns the first match after it. That
    // instant is converted back into afterDate's time zone.
    triggerContext.update(null, null, currentExecutionTime.toInstant());
    final var nextExecution = trigger.nextExecution(triggerContext);
    final var zoneId = currentExecutionTime.getTimeZone().toZoneId();
    return GregorianCalendar.from(ZonedDateTime.ofInstant(nextExecution, zoneId));
  }

  /**
   * Compute the difference between two <code>Calendar</code> instances in seconds. The difference
   * is derived from the timestamp in milliseconds.
   * @param newer An instance with a later timestamp
   * @param older An instance with an earlier timestamp
   * @return difference in seconds
   */
  public static long differenceInSeconds(final Calendar newer, final Calendar older) {
    // Truncates toward zero, so 1999 ms give 1 second.
    return (newer.getTimeInMillis() - older.getTimeInMillis()) / CalendarUtil.MILLIS_PER_SECOND;
  }
}
