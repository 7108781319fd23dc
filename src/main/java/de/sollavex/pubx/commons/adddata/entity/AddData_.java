/*
 * JPA static metamodel for AddData. The string constants name its four persistent properties for
 * string-based queries. The persistence provider fills the volatile attribute fields for type-safe
 * criteria.
 */
package de.sollavex.pubx.commons.adddata.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AddData.class)
public abstract class AddData_ extends AbstractPersistentObject_ {

	public static final String ENTITY_ID = "entityId";
	public static final String ATTRIBUTE = "attribute";
	public static final String INDEX = "index";
	public static final String VALUE = "value";

	public static volatile EntityType<AddData> class_;
	public static volatile SingularAttribute<AddData, String> entityId;
	/**
	 * Typed with the raw AddDataAttribute, matching the raw field in AddData.
	 */
	public static volatile SingularAttribute<AddData, AddDataAttribute> attribute;
	public static volatile SingularAttribute<AddData, String> index;
	public static volatile SingularAttribute<AddData, String> value;

}
