/*
 * Default handling for immutable Hibernate user types. Values are reported as not mutable, so deep
 * copy, replace, disassemble and assemble all pass the same instance through. Equality uses
 * Objects.equals, which handles nulls.
 */
package de.sollavex.pubx.model.converter;

import java.io.Serializable;
import java.util.Objects;

import org.hibernate.HibernateException;

public class AbstractSerializableUserTypeBase<TType extends Serializable> {

    public TType deepCopy(final TType value) throws HibernateException {
        return value;
    }
    public boolean isMutable() {
        return false;
    }

    public TType assemble(final Serializable cached, final Object owner) throws HibernateException {
        //noinspection unchecked
        return (TType) cached;
    }

    public Serializable disassemble(final TType value) throws HibernateException {
        return value;
    }

    public TType replace(final TType original, final TType target, final Object owner) throws HibernateException {
        return original;
    }

    public int hashCode(final TType x) throws HibernateException {
        // x must be non-null here, because a null x throws NullPointerException.
        return x.hashCode();
    }

    public boolean equals(final TType x, final TType y) throws HibernateException {
        return Objects.equals(x, y);
    }
}
