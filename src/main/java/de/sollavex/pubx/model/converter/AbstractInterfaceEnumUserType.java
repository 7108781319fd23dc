/*
 * Maps values of an interface implemented by enums to a VARCHAR column for Hibernate, using the
 * enum constant's name. Reading turns a column that is non-null and not blank into a value through
 * the subclass's fromStringValue. Writing stores the name given by toString, or SQL NULL when
 * there is no name. Subclasses supply returnedClass and fromStringValue, and the shown subclasses
 * implement fromStringValue through convert.
 */
package de.sollavex.pubx.model.converter;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.EnhancedUserType;

public abstract class AbstractInterfaceEnumUserType<TInterface extends Serializable> extends AbstractUserType<TInterface>
        implements EnhancedUserType<TInterface> {

    @Override
    public int getSqlType() {
        return Types.VARCHAR;
    }

    @Override
    public TInterface nullSafeGet(final ResultSet rs, final int position, final SharedSessionContractImplementor session, final Object owner) throws SQLException {
        TInterface result = null;

        final String value = rs.getString(position);

        // Both an SQL NULL and a blank string such as "  " read back as null, and fromStringValue
        // is never called for them.
        if (!rs.wasNull()) {
            if (StringUtils.isNotBlank(value)) {
                result = this.fromStringValue(value);
            }
        }

        return result;
    }

    @Override
    public void nullSafeSet(final PreparedStatement st, final TInterface value, final int index, final SharedSessionContractImplementor session) throws SQLException {
        final String s = this.toString(value);

        // A null value, or any value that is not an Enum, has no name, so it is written as SQL
        // NULL.
        if (StringUtils.isNotBlank(s)) {
            st.setString(index, s);
        } else {
            st.setNull(index, Types.VARCHAR);
        }
    }

    @Override
    public String toSqlLiteral(final TInterface value) {
        return this.toString(value);
    }

    @Override
    public String toString(final TInterface value) {
        String result = null;

        // Only Enum instances give a name, and every other implementation of TInterface maps to
        // null.
        if (value instanceof Enum) {
            //noinspection rawtypes
            result = ((Enum) value).name();
        }

        return result;
    }

    @Override
    public abstract Class<TInterface> returnedClass();

    @Override
    public abstract TInterface fromStringValue(final CharSequence value);

    protected TInterface convert(final CharSequence value, final Function<String, TInterface> enumFunction) {
        TInterface result = null;

        // A null or blank input returns null without calling enumFunction, so the lookup function
        // only ever sees non-blank text.
        if (StringUtils.isNoneBlank(value)) {
            result = enumFunction.apply(value.toString());
        }

        return result;
    }

    
}
