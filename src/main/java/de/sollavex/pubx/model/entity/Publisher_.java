/*
 * Static JPA metamodel for Publisher. The provider fills the typed attribute fields at startup,
 * and each name constant equals the entity field it refers to.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * The <code>Publisher</code> metamodel declaration.
 */
@StaticMetamodel(Publisher.class)
public abstract class Publisher_ extends AbstractPersistentObject_ {

    public static final String AGGREGATOR_ID = "aggregatorId";

    public static final String CODE = "code";

    public static final String NAME = "name";

    public static final String PUBLISHER_ID = "publisherId";

    public static final String IMPRINT = "imprint";

    public static volatile EntityType<Publisher> class_;

    /**
     * aggregatorId is nullable, so a null test on it separates records without a parent publisher
     * from imprint records.
     */
    public static volatile SingularAttribute<Publisher, String> aggregatorId;
    public static volatile SingularAttribute<Publisher, String> code;
    public static volatile SingularAttribute<Publisher, String> name;
    public static volatile SingularAttribute<Publisher, String> publisherId;
    /**
     * This is Boolean rather than boolean because generic arguments need the wrapper type.
     */
    public static volatile SingularAttribute<Publisher, Boolean> imprint;

}
