package de.sollavex.commons.entity.persistence;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * The abstract persistent object's meta data.
 * 
 * 
 */
@StaticMetamodel(AbstractPersistentObject.class)
public class AbstractPersistentObject_ {

    /** The id attribute. */
    public static volatile SingularAttribute<AbstractPersistentObject, String> id;

    /** The version attribute. */
    public static volatile SingularAttribute<AbstractPersistentObject, Integer> version;

}
