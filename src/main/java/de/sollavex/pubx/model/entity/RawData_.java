/*
 * Holds the JPA static metamodel for RawData, so criteria queries can name its attributes with
 * type checks instead of raw strings. The String constants hold the plain attribute names. The
 * volatile attribute fields are filled by the persistence provider when it starts and stay null
 * until then.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(RawData.class)
public abstract class RawData_ extends AbstractPersistentObject_ {

	/**
	 * These must match the field names in RawData exactly; a renamed entity field without a
	 * matching change here breaks any query built from these names.
	 */
	public static final String FILE_ID = "fileId";
	public static final String FILE_DIRECTORY = "fileDirectory";
	public static final String FILE_SIZE = "fileSize";
	public static final String FILE_NAME = "fileName";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String CREATED_AT = "createdAt";
	public static final String UPLOADED_AT = "uploadedAt";
	public static final String SENDER_MAILBOX = "senderMailbox";
	public static final String FIRST_INTERCHANGE_SENDER_NAME = "firstInterchangeSenderName";
	public static final String SOURCE = "source";
	public static final String ENCODING = "encoding";
	public static final String HASH = "hash";
	public static final String ERROR_LOGGING = "errorLogging";

	/**
	 * The entity type handle, null until the metamodel has been set up.
	 */
	public static volatile EntityType<RawData> class_;

	public static volatile SingularAttribute<RawData, String> fileId;
	public static volatile SingularAttribute<RawData, String> fileDirectory;
	/**
	 * Boxed Long because metamodel attributes are generic over object types; the entity field
	 * itself is a primitive long.
	 */
	public static volatile SingularAttribute<RawData, Long> fileSize;
	public static volatile SingularAttribute<RawData, String> fileName;
	public static volatile SingularAttribute<RawData, RawDataStatus> status;
	public static volatile SingularAttribute<RawData, RawDataType> type;
	public static volatile SingularAttribute<RawData, Calendar> createdAt;
	public static volatile SingularAttribute<RawData, Calendar> uploadedAt;
	/**
	 * Points to the lazy many-to-one mailbox. Joining through it in a criteria query reads the
	 * mailbox in that query.
	 */
	public static volatile SingularAttribute<RawData, Mailbox> senderMailbox;
	public static volatile SingularAttribute<RawData, String> firstInterchangeSenderName;
	public static volatile SingularAttribute<RawData, SourceSystem> source;
	public static volatile SingularAttribute<RawData, String> encoding;
	public static volatile SingularAttribute<RawData, String> hash;
	/**
	 * A ListAttribute rather than a SingularAttribute because errorLogging is a one-to-many List
	 * in the entity.
	 */
	public static volatile ListAttribute<RawData, ErrorLogging> errorLogging;

}
