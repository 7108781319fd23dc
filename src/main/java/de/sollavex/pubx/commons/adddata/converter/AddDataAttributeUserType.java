/*
 * Maps an AddDataAttribute enum constant to two string columns and back for Hibernate.
 * getPropertyValue splits a value into the constant's name and its entity type's name. instantiate
 * reads both columns, looks up the entity type in the AddDataBaseClassType registry, and resolves
 * the constant within that type's enum class. The nested embeddable class declares the two
 * columns. The value is treated as immutable, so the copy, cache and merge hooks hand back the
 * instance they receive.
 */
package de.sollavex.pubx.commons.adddata.converter;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

import jakarta.persistence.Column;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.metamodel.spi.ValueAccess;
import org.hibernate.usertype.CompositeUserType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddDataAttributeUserType implements CompositeUserType<AddDataAttribute> {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddDataAttributeUserType.class);

	/**
	 * These positions must match the order in which Hibernate passes the embeddable's properties,
	 * both in ValueAccess and in getPropertyValue: the attribute column is 0 and the entity_type
	 * column is 1.
	 */
	private static final int INDEX_ENTITY_TYPE = 1;
	private static final int INDEX_ATTRIBUTE = 0;

	/**
	 * Declares only the column names and types that Hibernate maps; both columns are non-null and
	 * cannot be updated. embeddable() returns this class.
	 */
	public static class AddDataAttributeEmbeddable {
		@Column(name = "entity_type", nullable = false, updatable = false) String entityType;
		@Column(name = "attribute", nullable = false, updatable = false) String attribute;
	}

	@Override
	public Class<AddDataAttribute> returnedClass() {
		return AddDataAttribute.class;
	}
	
	public Class<?> embeddable() {
		return AddDataAttributeEmbeddable.class;
	}

	@Override
	public Object getPropertyValue(final AddDataAttribute attribute, final int property) throws HibernateException {
		// For a constant X whose entityType() is named T, index 0 yields "X" and index 1 yields
		// "T". Any other index throws.
		switch (property) {
		case INDEX_ATTRIBUTE:
			return attribute.name();
		case INDEX_ENTITY_TYPE:
			return attribute.entityType().name();
		default:
			throw new HibernateException("Illegal property index: " + property);
		}
	}

	@Override
	public AddDataAttribute instantiate(final ValueAccess valueAccess) {
		AddDataAttribute result = null;
		final String enumName = valueAccess.getValue(INDEX_ENTITY_TYPE, String.class);
		final String enumValue = valueAccess.getValue(INDEX_ATTRIBUTE, String.class);

		// If either column is null or blank, the result is null rather than an error.
		if (StringUtils.isNotBlank(enumName) && StringUtils.isNotBlank(enumValue)) {
			final Class<? extends AddDataAttribute> enumClass = AddDataBaseClassType.valueOf(enumName).getEnumClass();
			// Enum.valueOf throws IllegalArgumentException when the stored name is not a constant
			// of the resolved enum class.
			result = (AddDataAttribute) Enum.valueOf((Class<Enum>) (Class<?>) enumClass, enumValue);
		}
		return result;
	}

	@Override
	public AddDataAttribute deepCopy(final AddDataAttribute value) throws HibernateException {
		// Sharing the instance is enough because isMutable is false, and disassemble and assemble
		// likewise pass the value through as its Serializable self.
		return value;
	}

	@Override
	public boolean isMutable() {
		return false;
	}

	@Override
	public AddDataAttribute assemble(final Serializable cached, final Object owner) throws HibernateException {
		return (AddDataAttribute) cached;
	}

	@Override
	public Serializable disassemble(final AddDataAttribute value) throws HibernateException {
		return value;
	}

	@Override
	public AddDataAttribute replace(final AddDataAttribute original, final AddDataAttribute target, final Object owner) throws HibernateException {
		return original;
	}

	@Override
	public int hashCode(final AddDataAttribute x) throws HibernateException {
		return x.hashCode();
	}

	@Override
	public boolean equals(final AddDataAttribute x, final AddDataAttribute y) throws HibernateException {
		return Objects.equals(x, y);
	}

}
