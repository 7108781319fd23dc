/*
 * JPA static metamodel for the TransactionPONumber entity. The string constants name its
 * attributes for string-based criteria paths. The persistence provider fills the volatile
 * attribute fields at startup, so criteria queries can refer to transactionId, documentType,
 * poNumber and the other attributes with checked types.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.format.dto.DocumentType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(TransactionPONumber.class)
public abstract class TransactionPONumber_ extends AbstractPersistentObject_ {
	public static final String TRANSACTION_ID = "transactionId";
	public static final String DOCUMENT_TYPE = "documentType";
	public static final String PO_NUMBER = "poNumber";
	public static final String PO_NUMBER_ALLOCATOR = "poNumberAllocator";
	public static final String PO_NUMBER_CONSUMER = "poNumberConsumer";
	public static final String ORDER_DATE = "orderDate";
	/**
	 * Stays null until the persistence provider has initialised the metamodel, so criteria code
	 * must run only after the persistence unit has started.
	 */
	public static volatile EntityType<TransactionPONumber> class_;
	public static volatile SingularAttribute<TransactionPONumber, String> transactionId;
	public static volatile SingularAttribute<TransactionPONumber, DocumentType> documentType;
	public static volatile SingularAttribute<TransactionPONumber, String> poNumber;
	public static volatile SingularAttribute<TransactionPONumber, String> poNumberAllocator;
	public static volatile SingularAttribute<TransactionPONumber, String> poNumberConsumer;
	public static volatile SingularAttribute<TransactionPONumber, String> orderDate;
}
