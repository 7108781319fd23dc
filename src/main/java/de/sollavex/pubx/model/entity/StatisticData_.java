/*
 * Declares the JPA static metamodel for StatisticData, which query code uses to name entity
 * attributes in type-checked criteria queries instead of literal strings. The JPA provider fills
 * the volatile static attribute fields when the persistence unit starts, so they are null before
 * that. The String constants hold the same attribute names and are usable at any time. Each
 * constant and attribute mirrors a field of the entity, so a renamed entity field needs both
 * updated here.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.TransactionDirectionType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The static metamodel for class {@link StatisticData}.
 * Used to avoid hardcoded attributes for database queries.
 * 
 */
@SuppressWarnings("all")
@StaticMetamodel(StatisticData.class)
public abstract class StatisticData_ extends AbstractPersistentObject_ {

	/**
	 * Each value must equal the entity field name exactly, because the name is resolved against
	 * the mapping when a query uses it.
	 */
	public static final String TYPE = "type";
	public static final String MONTH = "month";
	public static final String SENDER_MAILBOX_NAME = "senderMailboxName";
	public static final String RECEIVER_MAILBOX_NAME = "receiverMailboxName";
	public static final String RETAILER_SUPPLIER_ACCOUNT_ID = "retailerSupplierAccountId";
	public static final String DIRECTION = "direction";
	public static final String DOCUMENT_TYPE = "documentType";
	public static final String BILLING_MAILBOX_NAME = "billingMailboxName";
	public static final String COUNT = "count";
	public static final String KILOCHARACTER = "kilocharacter";
	public static final String QUANTITY = "quantity";
	public static final String QUANTITY_PRICE = "quantityPrice";
	public static final String QUANTITY_PRICE_LIST = "quantityPriceList";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String VALUE = "value";
	public static final String VALUE_LIST = "valueList";
	public static final String SOURCE = "source";
	public static final String TARGET = "target";
	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_AT = "updatedAt";

	/**
	 * The provider sets this to the managed entity type. It is volatile so the value written at
	 * startup is visible to other threads.
	 */
	public static volatile EntityType<StatisticData> class_;

	public static volatile SingularAttribute<StatisticData, StatisticDataType> type;
	/**
	 * This is typed with the wrapper Integer although the entity field is a primitive int, because
	 * metamodel attributes use wrapper types. The long counters below are typed Long for the same
	 * reason.
	 */
	public static volatile SingularAttribute<StatisticData, Integer> month;
	public static volatile SingularAttribute<StatisticData, String> senderMailboxName;
	public static volatile SingularAttribute<StatisticData, String> receiverMailboxName;
	public static volatile SingularAttribute<StatisticData, String> retailerSupplierAccountId;
	public static volatile SingularAttribute<StatisticData, TransactionDirectionType> direction;
	/**
	 * This is typed with DocumentType, matching the entity field, even though the column is read
	 * and written through a custom Hibernate user type.
	 */
	public static volatile SingularAttribute<StatisticData, DocumentType> documentType;
	public static volatile SingularAttribute<StatisticData, String> billingMailboxName;
	public static volatile SingularAttribute<StatisticData, Long> count;
	public static volatile SingularAttribute<StatisticData, Long> kilocharacter;
	public static volatile SingularAttribute<StatisticData, Long> quantity;
	public static volatile SingularAttribute<StatisticData, Long> quantityPrice;
	public static volatile SingularAttribute<StatisticData, Long> quantityPriceList;
	public static volatile SingularAttribute<StatisticData, Currency> currencyCode;
	public static volatile SingularAttribute<StatisticData, BigDecimal> value;
	public static volatile SingularAttribute<StatisticData, BigDecimal> valueList;
	public static volatile SingularAttribute<StatisticData, SourceSystem> source;
	public static volatile SingularAttribute<StatisticData, TargetSystem> target;
	public static volatile SingularAttribute<StatisticData, Calendar> createdAt;
	public static volatile SingularAttribute<StatisticData, Calendar> updatedAt;

}
