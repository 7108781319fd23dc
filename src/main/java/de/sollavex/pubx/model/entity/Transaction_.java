/*
 * JPA static metamodel for the Transaction entity, for building typed criteria queries and
 * filters. The persistence provider fills the volatile fields at startup. There are singular
 * attributes for scalar and entity values, set attributes for the two groups of related ids, and a
 * list attribute for the error log entries. Each string constant gives the name of the attribute
 * declared under the same name for string-based paths.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.enums.OrderStatus;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(Transaction.class)
public abstract class Transaction_ extends AbstractPersistentObject_ {
	/**
	 * Each constant must match a Transaction field name exactly, because criteria paths resolve by
	 * name. Renaming an entity field without updating both the constant and its attribute field
	 * breaks string-based queries only when they run.
	 */
	public static final String PURCHASE_ORDER_NUMBER = "purchaseOrderNumber";
	public static final String ORDER_DATE = "orderDate";
	public static final String DOCUMENT_IDENTIFICATION = "documentIdentification";
	public static final String LINE_ITEMS = "lineItems";
	public static final String INTERCHANGE = "interchange";
	public static final String CREATED_AT = "createdAt";
	public static final String ORDER_STATUS = "orderStatus";
	public static final String DOCUMENT_TYPE = "documentType";
	public static final String ACKNOWLEDGED_AT = "acknowledgedAt";
	public static final String RELATED_POTRANSACTION_IDS = "relatedPOTransactionIds";
	public static final String RELATED_NON_POTRANSACTION_IDS = "relatedNonPOTransactionIds";
	public static final String SHIP_TO = "shipTo";
	public static final String BILL_TO = "billTo";
	public static final String TRANSACTION_SET_CONTROL_NUMBER = "transactionSetControlNumber";
	public static final String ERROR_LOGGING = "errorLogging";
	public static final String POSITION_IN_INTERCHANGE = "positionInInterchange";
	public static volatile EntityType<Transaction> class_;
	public static volatile SingularAttribute<Transaction, String> purchaseOrderNumber;
	public static volatile SingularAttribute<Transaction, String> orderDate;
	public static volatile SingularAttribute<Transaction, String> documentIdentification;
	/**
	 * Typed as a single Integer value, so queries can compare or order by it but cannot join
	 * through it.
	 */
	public static volatile SingularAttribute<Transaction, Integer> lineItems;
	public static volatile SingularAttribute<Transaction, Interchange> interchange;
	public static volatile SingularAttribute<Transaction, Calendar> createdAt;
	public static volatile SingularAttribute<Transaction, OrderStatus> orderStatus;
	public static volatile SingularAttribute<Transaction, DocumentType> documentType;
	public static volatile SingularAttribute<Transaction, Calendar> acknowledgedAt;
	/**
	 * Both are set attributes whose element type is String, so a join through them yields plain
	 * strings rather than Transaction entities.
	 */
	public static volatile SetAttribute<Transaction, String> relatedPOTransactionIds;
	public static volatile SetAttribute<Transaction, String> relatedNonPOTransactionIds;
	public static volatile SingularAttribute<Transaction, String> shipTo;
	public static volatile SingularAttribute<Transaction, String> billTo;
	public static volatile SingularAttribute<Transaction, String> transactionSetControlNumber;
	/**
	 * The only collection here whose elements are entities. Join through it to filter on
	 * ErrorLogging fields.
	 */
	public static volatile ListAttribute<Transaction, ErrorLogging> errorLogging;
	public static volatile SingularAttribute<Transaction, Integer> positionInInterchange;
}
