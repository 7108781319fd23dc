/*
 * JPA static metamodel for ErrorLogging, for use in criteria queries. It gives a name constant and
 * a typed SingularAttribute for each of the twelve mapped attributes, including the formula-based
 * commented flag. The volatile handles stay null until the persistence provider fills them.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.enums.Level;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(ErrorLogging.class)
public abstract class ErrorLogging_ extends AbstractPersistentObject_ {
	/**
	 * Each constant must equal the Java field name in ErrorLogging, so renaming a field means
	 * changing its constant.
	 */
	public static final String	LEVEL				= "level";
	public static final String	RAW_DATA_ID			= "rawDataId";
	public static final String	INTERCHANGE_ID		= "interchangeId";
	public static final String	TRANSACTION_ID		= "transactionId";
	public static final String	MAILBOX_ID			= "mailboxId";
	public static final String	CODE				= "code";
	public static final String	MESSAGE				= "message";
	public static final String	STACKTRACE			= "stacktrace";
	public static final String	COMMENT				= "comment";
	public static final String	CREATED_AT			= "createdAt";
	public static final String	PRODUCT_IDENTIFIER	= "productIdentifier";
	public static final String	COMMENTED			= "commented";

	/**
	 * An EntityType handle, because ErrorLogging is an entity and not a mapped superclass.
	 */
	public static volatile EntityType<ErrorLogging>				class_;

	public static volatile SingularAttribute<ErrorLogging, Level>	level;
	public static volatile SingularAttribute<ErrorLogging, String>	rawDataId;
	public static volatile SingularAttribute<ErrorLogging, String>	interchangeId;
	public static volatile SingularAttribute<ErrorLogging, String>	transactionId;
	public static volatile SingularAttribute<ErrorLogging, String>	mailboxId;
	public static volatile SingularAttribute<ErrorLogging, String>	code;
	public static volatile SingularAttribute<ErrorLogging, String>	message;
	public static volatile SingularAttribute<ErrorLogging, String>	stacktrace;
	public static volatile SingularAttribute<ErrorLogging, String>	comment;
	public static volatile SingularAttribute<ErrorLogging, Calendar>	createdAt;
	public static volatile SingularAttribute<ErrorLogging, String>	productIdentifier;

	/**
	 * Boxed Boolean because the metamodel's type arguments cannot be primitive. It maps the
	 * computed formula, so it can filter queries but is never written.
	 */
	public static volatile SingularAttribute<ErrorLogging, Boolean>	commented;
}
