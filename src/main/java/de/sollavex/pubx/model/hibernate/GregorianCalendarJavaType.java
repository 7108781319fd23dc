/*
 * Lets Hibernate map GregorianCalendar attributes as SQL timestamps by handing string conversion,
 * wrapping, unwrapping and ordering to Hibernate's CalendarJavaType singleton. Any Calendar result
 * that comes back is narrowed to GregorianCalendar. Precision is fixed at TIMESTAMP, and each
 * precision variant returns this same descriptor. Snapshot copies for dirty checking come from the
 * nested mutability plan, which clones the value. GregorianCalendarTypeContributor registers an
 * instance of it next to TimestampJdbcType.
 */
package de.sollavex.pubx.model.hibernate;

import jakarta.persistence.TemporalType;

import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.hibernate.type.descriptor.WrapperOptions;
import org.hibernate.type.descriptor.java.AbstractTemporalJavaType;
import org.hibernate.type.descriptor.java.CalendarJavaType;
import org.hibernate.type.descriptor.java.MutableMutabilityPlan;
import org.hibernate.type.descriptor.java.TemporalJavaType;
import org.hibernate.type.descriptor.jdbc.JdbcType;
import org.hibernate.type.descriptor.jdbc.JdbcTypeIndicators;
import org.hibernate.type.spi.TypeConfiguration;

@SuppressWarnings("java:S6539")
class GregorianCalendarJavaType extends AbstractTemporalJavaType<GregorianCalendar>
{
    /**
     * The comparator reuses CalendarJavaType's ordering through a method reference, so two
     * GregorianCalendars compare the same way plain Calendars do.
     */
    GregorianCalendarJavaType()
    {
        super(GregorianCalendar.class, new GregorianCalendarMutabilityPlan(), CalendarJavaType.INSTANCE.getComparator()::compare);
    }

    @Override
    public TemporalType getPrecision()
    {
        return TemporalType.TIMESTAMP;
    }

    @Override
    public JdbcType getRecommendedJdbcType(final JdbcTypeIndicators context)
    {
        // Asks the context for whatever JDBC type it has registered for java.sql.Types.TIMESTAMP,
        // in line with getPrecision.
        return context.getJdbcType(Types.TIMESTAMP);
    }

    @Override
    protected TemporalJavaType<GregorianCalendar> forTimestampPrecision(final TypeConfiguration typeConfiguration)
    {
        return this;
    }

    @Override
    protected TemporalJavaType<GregorianCalendar> forDatePrecision(final TypeConfiguration typeConfiguration)
    {
        // Date and time precision requests get this descriptor back unchanged, so values keep
        // their full timestamp handling.
        return this;
    }

    @Override
    protected TemporalJavaType<GregorianCalendar> forTimePrecision(final TypeConfiguration typeConfiguration)
    {
        return this;
    }

    @Override
    public String toString(GregorianCalendar value)
    {
        return CalendarJavaType.INSTANCE.toString(value);
    }

    @Override
    public GregorianCalendar fromString(CharSequence string)
    {
        // The parsed value may be some other Calendar subclass. In that case only its instant is
        // copied into a new GregorianCalendar, which takes the default time zone and locale, so
        // the parsed zone is not kept.
        final Calendar cal = CalendarJavaType.INSTANCE.fromString(string);
        if (cal instanceof GregorianCalendar)
        {
            return (GregorianCalendar) cal;
        }

        final GregorianCalendar result = new GregorianCalendar();
        result.setTimeInMillis(cal.getTimeInMillis());
        return result;
    }

    @Override
    public <X> X unwrap(GregorianCalendar value, Class<X> type, WrapperOptions options)
    {
        return CalendarJavaType.INSTANCE.unwrap(value, type, options);
    }

    @Override
    public <X> GregorianCalendar wrap(X value, WrapperOptions options)
    {
        final Calendar cal = CalendarJavaType.INSTANCE.wrap(value, options);
        // A null from the delegate passes straight through, so null columns stay null attributes.
        if (cal == null)
        {
            return null;
        }

        if (cal instanceof GregorianCalendar)
        {
            return (GregorianCalendar) cal;
        }

        final GregorianCalendar result = new GregorianCalendar();
        result.setTimeInMillis(cal.getTimeInMillis());
        return result;
    }

    private static class GregorianCalendarMutabilityPlan extends MutableMutabilityPlan<GregorianCalendar>
    {
        @Override
        @SuppressWarnings("java:S2975")
        protected GregorianCalendar deepCopyNotNull(GregorianCalendar value)
        {
            // Cloning gives Hibernate an independent snapshot, so later setter calls on the
            // entity's calendar show up as changes instead of altering the snapshot too.
            return (GregorianCalendar) ((GregorianCalendar) value).clone();
        }
    }
}
