package de.sollavex.commons.entity.persistence;

import de.sollavex.commons.util.CalendarUtil;

import jakarta.persistence.MappedSuperclass;

import java.util.Calendar;

/**
 * The definition of an abstract date sensitive persistent object.
 * 
 * 
 */
@MappedSuperclass
public abstract class AbstractValidDateAwarePO extends AbstractPersistentObject {

	/**
	 * Gets the from date (Inclusive).
	 * 
	 * @return The begin date
	 */
	public abstract Calendar getValidFrom();

	/**
	 * Gets the until date (Inclusive).
	 * 
	 * @return The end date
	 */
	public abstract Calendar getValidUntil();

	/**
	 * Check if the entry is valid at the given date.
	 * 
	 * @param checkCal
	 *            the date to check
	 * 
	 * @return true if valid
	 */
	public boolean isActive(final Calendar checkCal) {
		// A null bound leaves that side open, so with both bounds null the entry is always active.
		if (getValidFrom() == null && getValidUntil() == null) {
			return true;
		}
		if (getValidFrom() == null) {
			return safeAfter(getValidUntil(), checkCal);
		}
		if (getValidUntil() == null) {
			// validFrom is inclusive, so a check time equal to validFrom counts as active.
			return !getValidFrom().after(checkCal);
		}
		return !getValidFrom().after(checkCal) && safeAfter(getValidUntil(), checkCal);
	}

	/**
	 * Check if a date is valid, because of date fields, which cut off hours too.
	 * 
	 * @param validUntil
	 *            the existent date
	 * @param checkCal
	 *            the queried date
	 * @return true, if safe after
	 */
	private boolean safeAfter(final Calendar validUntil, final Calendar checkCal) {
		// The Calendar from getToday only supplies an instance; setTime replaces its time. The end
		// is pushed to the last millisecond of the validUntil day, so a value cut to midnight of
		// day D is treated as D 23:59:59.999.
		Calendar safeValidFrom = CalendarUtil.getToday();
		safeValidFrom.setTime(validUntil.getTime());
		safeValidFrom.add(Calendar.DAY_OF_YEAR, 1);
		safeValidFrom.add(Calendar.MILLISECOND, -1);
		return safeValidFrom.after(checkCal);
	}

	/**
	 * Checks if is active at current date.
	 * 
	 * @return true, Wenn is active
	 */
	public boolean isActive() {
		return isActive(Calendar.getInstance());
	}

	/**
	 * Checks if the time span is the exact same for another object.
	 * 
	 * @param other
	 *            the other object
	 * @return true, if successful
	 */
	public boolean denotesSameTimeSpan(final AbstractValidDateAwarePO other) {
		if (other == null) {
			return false;
		}
		// Calendar.equals compares the instant and the calendar settings such as time zone, so the
		// same instant in another zone does not match.
		return sameOrBothNull(getValidFrom(), other.getValidFrom())
				&& sameOrBothNull(getValidUntil(), other.getValidUntil());
	}

	/**
	 * Same or both null.
	 * 
	 * @param cal1
	 *            1st date
	 * @param cal2
	 *            2nd date
	 * @return true, if successfull checked
	 */
	private boolean sameOrBothNull(final Calendar cal1, final Calendar cal2) {
		if (cal1 == null && cal2 == null) {
			return true;
		}
		if (cal1 != null) {
			return cal1.equals(cal2);
		}
		return false;
	}

}
