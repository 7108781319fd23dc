/*
 * JPA static metamodel for InterchangeFileSize, used to build typed Criteria queries. The string
 * constants give each attribute name, and the volatile static attribute fields are filled in by
 * the JPA provider when the persistence unit starts, so they are null before that. The primitive
 * long fields appear as Long.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.format.dto.DocumentType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(InterchangeFileSize.class)
public abstract class InterchangeFileSize_ extends AbstractPersistentObject_ {

    public static final String INTERCHANGE_ID = "interchangeId";
    public static final String DOCUMENT_TYPE = "documentType";
    public static final String FILE_SIZE_IN = "fileSizeIn";
    public static final String FILE_SIZE_OUT = "fileSizeOut";
    public static final String KILOCHARACTERS = "kilocharacters";
    public static final String CREATED_AT = "createdAt";

    /**
     * Holds the entity type descriptor once the provider has initialized the metamodel.
     */
    public static volatile EntityType<InterchangeFileSize> class_;

    public static volatile SingularAttribute<InterchangeFileSize, String> interchangeId;
    public static volatile SingularAttribute<InterchangeFileSize, DocumentType> documentType;
    public static volatile SingularAttribute<InterchangeFileSize, Long> fileSizeIn;
    public static volatile SingularAttribute<InterchangeFileSize, Long> fileSizeOut;
    public static volatile SingularAttribute<InterchangeFileSize, Long> kilocharacters;
    public static volatile SingularAttribute<InterchangeFileSize, Calendar> createdAt;
}
