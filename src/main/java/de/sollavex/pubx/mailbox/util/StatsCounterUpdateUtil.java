/*
 * Keeps a two-month rolling counter on a StatsCounter. Calls within the current month increment
 * the count, and on a month change the old month and count move to the previous-month fields
 * before counting restarts at one.
 */
package de.sollavex.pubx.mailbox.util;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.dto.StatsCounter;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StatsCounterUpdateUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(StatsCounterUpdateUtil.class);

	private StatsCounterUpdateUtil() {
	}

	/**
	 * Increment [counter.getStatsCount()]. If the month has changed, update
	 * the [counter.prevStats] Fields.
	 */
	public static void incrementStats(final StatsCounter counter) {
		final int currentMonth = getCurrentMonth();
		if (counter.getStatsMonth() == currentMonth) {
			counter.setStatsCount(counter.getStatsCount() + 1);
		} else {
			counter.setStatsPrevMonth(counter.getStatsMonth());
			counter.setStatsPrevCount(counter.getStatsCount());

			counter.setStatsMonth(currentMonth);
			counter.setStatsCount(1);
		}
	}

	private static int getCurrentMonth() {
		return getMonthCode(CalendarUtil.getNow());
	}

	public static int getMonthCode(final Calendar cal) {
		final int month = cal.get(Calendar.MONTH);
		final int year = cal.get(Calendar.YEAR);
		// Encodes the year and a one-based month as yyyymm; Calendar.MONTH is zero-based, so YEAR
		// 1234 with MONTH 11 gives 123412.
		final int monthCode = (year * 100) + (month + 1);
		return monthCode;
	}

}
