/*
 * Registers the GregorianCalendar descriptor with Hibernate under the class's fully qualified
 * name, together with TimestampJdbcType. Attributes of that type are then bound and read as SQL
 * timestamps.
 */
package de.sollavex.pubx.model.hibernate;

import java.util.GregorianCalendar;

import org.hibernate.boot.model.TypeContributions;
import org.hibernate.boot.model.TypeContributor;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.descriptor.jdbc.TimestampJdbcType;
import org.hibernate.type.internal.BasicTypeImpl;

public class GregorianCalendarTypeContributor implements TypeContributor
{
    @Override
    public void contribute(final TypeContributions typeContributions, final ServiceRegistry serviceRegistry)
    {
        typeContributions.contributeType(new BasicTypeImpl(new GregorianCalendarJavaType(), TimestampJdbcType.INSTANCE), GregorianCalendar.class.getName());
    }
}
