/*
 * Persists one row of statistic figures: a type, a month, the mailboxes involved, source and
 * target systems, and counters and monetary amounts. The convenience constructors parse or fix
 * some of these attributes and hand everything to the full constructor. The full constructor turns
 * null counters into 0 and null amounts into BigDecimal.ZERO, so after any constructor but the
 * no-argument one the amount fields are non-null. The creation timestamp is set when the object is
 * built and JPA leaves it out of updates. updatedAt starts out as that same Calendar and is
 * replaced through its setter.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.converter.DocumentTypeUserType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.TransactionDirectionType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.math.BigDecimal;
import java.util.Calendar;

import org.hibernate.annotations.Type;

/**
 * PubX Statistic Data Entity.
 *
 */
@Entity
public class StatisticData extends AbstractPersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The constant's name is stored (EnumType.STRING), so renaming a StatisticDataType constant
	 * means existing rows no longer map to it. Constant names longer than 20 characters do not fit
	 * the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(nullable = false, length = 20)
	private StatisticDataType type;

	/**
	 * Every convenience constructor passes 0 here, and the full constructor maps a null month to
	 * 0, so rows built that way carry month 0 until setMonth is called.
	 */
	@Column(nullable = false)
	private int month;

	@Column(nullable = false, length = 50)
	private String senderMailboxName;

	@Column(length = 50)
	private String receiverMailboxName;

	@Column(length = 32)
	private String retailerSupplierAccountId;

	/**
	 * Each convenience constructor passes null here, so only the full constructor or setDirection
	 * gives it a value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	private TransactionDirectionType direction;

	@Column(length = 20)
	@Type(DocumentTypeUserType.class)
	private DocumentType documentType;

	/**
	 * The column is declared not-null, but each convenience constructor passes null for it, so a
	 * caller sets it with setBillingMailboxName before the row is flushed.
	 */
	@Column(nullable = false, length = 50)
	private String billingMailboxName;

	/**
	 * This and the other long counters default to 0, because the full constructor maps a null Long
	 * to 0L. For example, count null gives 0 and count 5L gives 5.
	 */
	@Column(nullable = false)
	private long count;

	@Column
	private long kilocharacter;

	@Column
	private long quantity;

	@Column
	private long quantityPrice;

	@Column
	private long quantityPriceList;

	/**
	 * Unlike the counters and amounts, a null currency is stored as null rather than given a
	 * default.
	 */
	@Column(length = 3)
	@Enumerated(EnumType.STRING)
	private Currency currencyCode;

	/**
	 * The full constructor turns a null value into BigDecimal.ZERO. The no-argument constructor
	 * leaves it null until JPA sets it from a loaded row.
	 */
	@Column
	private BigDecimal value;

	@Column
	private BigDecimal valueList;

	@Enumerated(EnumType.STRING)
	@Column(nullable = false, length = 20)
	private SourceSystem source;

	@Enumerated(EnumType.STRING)
	@Column(nullable = false, length = 20)
	private TargetSystem target;

	/**
	 * This is set to the current time when the object is created, and updatable = false keeps it
	 * out of UPDATE statements; no setter exists. When JPA loads a row, it first builds the object
	 * with this initializer and then overwrites the field with the stored value.
	 */
	@Column(nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar createdAt = CalendarUtil.getNow();

	/**
	 * Field initializers run in declaration order, so createdAt is already set here and updatedAt
	 * starts as the very same Calendar instance. Changing either one in place also changes the
	 * other. Moving this declaration above createdAt would make it start as null.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar updatedAt = getCreatedAt();

	/**
	 * JPA needs this to instantiate rows on load. It leaves every field at its initializer or Java
	 * default, so value and valueList stay null here.
	 */
	public StatisticData() {
		// empty constructor, used by JPA
	}

	/**
	 * StatisticDataType.valueOf parses type by constant name, throwing IllegalArgumentException
	 * for an unknown name and NullPointerException for null. The same parsing applies in every
	 * convenience constructor, each of which also fixes month to 0 and passes null for direction
	 * and billing mailbox.
	 */
	public StatisticData(final String type, final String senderMailboxName, final String receiverMailboxName, final DocumentType documentType,
		final SourceSystem source, final TargetSystem target, final Long count, final Long kilocharacter, final Long quantity,
		final Long quantityPrice, final Long quantityPriceList, final Currency currencyCode, final BigDecimal value, final BigDecimal valueList) {
		this(StatisticDataType.valueOf(type), Integer.valueOf(0), senderMailboxName, receiverMailboxName, null, null, documentType, source, target, count, kilocharacter,
			quantity, quantityPrice, quantityPriceList, currencyCode, value, valueList);
	}

	/**
	 * This is the same as the previous constructor except that document type, source and target
	 * arrive as names. They are parsed through their valueOf methods, so an unknown source or
	 * target name fails construction just as type does.
	 */
	public StatisticData(final String type, final String senderMailboxName, final String receiverMailboxName, final String documentType, final String source,
		final String target, final Long count, final Long kilocharacter, final Long quantity, final Long quantityPrice, final Long quantityPriceList,
		final Currency currencyCode, final BigDecimal value, final BigDecimal valueList) {
		this(StatisticDataType.valueOf(type), Integer.valueOf(0), senderMailboxName, receiverMailboxName, null, null, DocumentType.valueOf(documentType), SourceSystem.valueOf(source),
			TargetSystem.valueOf(target), count, kilocharacter, quantity, quantityPrice, quantityPriceList, currencyCode, value, valueList);
	}

	/**
	 * Only count and kilocharacter are recorded as figures here; target is parsed from its name.
	 * Quantity and both quantity prices end up 0, currency stays null, and both amounts become
	 * BigDecimal.ZERO.
	 */
	public StatisticData(final String type, final String senderMailboxName, final String receiverMailboxName, final DocumentType documentType,
		final SourceSystem source, final String target, final Long count, final Long kilocharacter) {
		this(StatisticDataType.valueOf(type), Integer.valueOf(0), senderMailboxName, receiverMailboxName, null, null, documentType, source, TargetSystem.valueOf(target), count,
			kilocharacter, null, null, null, null, null, null);
	}

	/**
	 * This is for rows with no receiver or document type: target is fixed to TargetSystem.NONE and
	 * only count, kilocharacter and quantity are recorded.
	 */
	public StatisticData(final String type, final String senderMailboxName, final SourceSystem source, final Long count, final Long kilocharacter, final Long quantity) {
		this(StatisticDataType.valueOf(type), Integer.valueOf(0), senderMailboxName, null, null, null, null, source, TargetSystem.NONE, count, kilocharacter, quantity, null, null,
			null, null, null);
	}

	/**
	 * This works like the previous constructor but takes no quantity, which therefore becomes 0.
	 */
	public StatisticData(final String type, final String senderMailboxName, final SourceSystem source, final Long count, final Long kilocharacter) {
		this(StatisticDataType.valueOf(type), Integer.valueOf(0), senderMailboxName, null, null, null, null, source, TargetSystem.NONE, count, kilocharacter, null, null, null,
			null, null, null);
	}

	/**
	 * This counts traffic between two mailboxes only. Source and target are both NONE, no document
	 * type is set, and every figure other than count becomes 0 or BigDecimal.ZERO.
	 */
	public StatisticData(final String type, final String senderMailboxName, final String receiverMailboxName, final Long count) {
		this(StatisticDataType.valueOf(type), Integer.valueOf(0), senderMailboxName, receiverMailboxName, null, null, null, SourceSystem.NONE, TargetSystem.NONE, count, null, null,
			null, null, null, null, null);
	}

	/**
	 * Every other constructor delegates to this full constructor. It stores references as given
	 * and normalizes each boxed figure, so a null month, counter or amount becomes 0 or
	 * BigDecimal.ZERO. retailerSupplierAccountId is not a parameter and stays null until
	 * setRetailerSupplierAccountId is called.
	 */
	public StatisticData(final StatisticDataType type, final Integer month, final String senderMailboxName, final String receiverMailboxName,
		final TransactionDirectionType direction, final String billingMailboxName, final DocumentType documentType, final SourceSystem source, final TargetSystem target,
		final Long count, final Long kilocharacter, final Long quantity, final Long quantityPrice, final Long quantityPriceList, final Currency currencyCode, final BigDecimal value,
		final BigDecimal valueList) {

		this.type = type;
		// Integer.valueOf(0).intValue() is simply 0, so month null gives 0 and month 7 gives 7.
		this.month = (month == null) ? Integer.valueOf(0).intValue() : month.intValue();
		this.senderMailboxName = senderMailboxName;
		this.receiverMailboxName = receiverMailboxName;
		this.direction = direction;
		this.billingMailboxName = billingMailboxName;
		this.documentType = documentType;
		this.source = source;
		this.target = target;
		this.count = (count == null) ? 0L : count.longValue();
		this.kilocharacter = (kilocharacter == null) ? 0L : kilocharacter.longValue();
		this.quantity = (quantity == null) ? 0L : quantity.longValue();
		this.quantityPrice = (quantityPrice == null) ? 0L : quantityPrice.longValue();
		this.quantityPriceList = (quantityPriceList == null) ? 0L : quantityPriceList.longValue();
		this.currencyCode = currencyCode;
		// Only the two amounts get a default here; currencyCode is kept as passed, so a row can
		// carry a value of 0 with no currency.
		this.value = (value == null) ? BigDecimal.ZERO : value;
		this.valueList = (valueList == null) ? BigDecimal.ZERO : valueList;

	}

	/**
	 * @return the type
	 */
	public StatisticDataType getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(final StatisticDataType type) {
		this.type = type;
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @param month the month to set
	 */
	public void setMonth(final int month) {
		this.month = month;
	}

	/**
	 * @return the senderMailboxName
	 */
	public String getSenderMailboxName() {
		return senderMailboxName;
	}

	/**
	 * @param senderMailboxName the senderMailboxName to set
	 */
	public void setSenderMailboxName(final String senderMailboxName) {
		this.senderMailboxName = senderMailboxName;
	}

	/**
	 * @return the receiverMailboxName
	 */
	public String getReceiverMailboxName() {
		return receiverMailboxName;
	}

	/**
	 * @param receiverMailboxName the receiverMailboxName to set
	 */
	public void setReceiverMailboxName(final String receiverMailboxName) {
		this.receiverMailboxName = receiverMailboxName;
	}

	/**
	 * @return the retailerSupplierAccountId
	 */
	public String getRetailerSupplierAccountId() {
		return retailerSupplierAccountId;
	}

	/**
	 * @param retailerSupplierAccountId the retailerSupplierAccountId to set
	 */
	public void setRetailerSupplierAccountId(final String retailerSupplierAccountId) {
		this.retailerSupplierAccountId = retailerSupplierAccountId;
	}

	/**
	 * @return the direction
	 */
	public TransactionDirectionType getDirection() {
		return direction;
	}

	/**
	 * @param direction the direction to set
	 */
	public void setDirection(final TransactionDirectionType direction) {
		this.direction = direction;
	}

	/**
	 * @return the documentType
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType the documentType to set
	 */
	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}

	/**
	 * @return the billingMailboxName
	 */
	public String getBillingMailboxName() {
		return billingMailboxName;
	}

	/**
	 * @param billingMailboxName the billingMailboxName to set
	 */
	public void setBillingMailboxName(final String billingMailboxName) {
		this.billingMailboxName = billingMailboxName;
	}

	/**
	 * @return the count
	 */
	public long getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(final long count) {
		this.count = count;
	}

	/**
	 * @return the kilocharacter
	 */
	public long getKilocharacter() {
		return kilocharacter;
	}

	/**
	 * @param kilocharacter the kilocharacter to set
	 */
	public void setKilocharacter(final long kilocharacter) {
		this.kilocharacter = kilocharacter;
	}

	/**
	 * @return the quantity
	 */
	public long getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(final long quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the quantityPrice
	 */
	public long getQuantityPrice() {
		return quantityPrice;
	}

	/**
	 * @param quantityPrice the quantityPrice to set
	 */
	public void setQuantityPrice(final long quantityPrice) {
		this.quantityPrice = quantityPrice;
	}

	/**
	 * @return the quantityPriceList
	 */
	public long getQuantityPriceList() {
		return quantityPriceList;
	}

	/**
	 * @param quantityPriceList the quantityPriceList to set
	 */
	public void setQuantityPriceList(final long quantityPriceList) {
		this.quantityPriceList = quantityPriceList;
	}

	/**
	 * @return the currencyCode
	 */
	public Currency getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @param currencyCode the currencyCode to set
	 */
	public void setCurrencyCode(final Currency currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * @return the value
	 */
	public BigDecimal getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(final BigDecimal value) {
		this.value = value;
	}

	/**
	 * @return the valueList
	 */
	public BigDecimal getValueList() {
		return valueList;
	}

	/**
	 * @param valueList the valueList to set
	 */
	public void setValueList(final BigDecimal valueList) {
		this.valueList = valueList;
	}

	/**
	 * @return the source
	 */
	public SourceSystem getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(final SourceSystem source) {
		this.source = source;
	}

	/**
	 * @return the target
	 */
	public TargetSystem getTarget() {
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(final TargetSystem target) {
		this.target = target;
	}

	/**
	 * @return the createdAt
	 */
	public Calendar getCreatedAt() {
		return createdAt;
	}

	/**
	 * @return the updatedAt
	 */
	public Calendar getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * @param updatedAt the updatedAt to set
	 */
	public void setUpdatedAt(final Calendar updatedAt) {
		// This replaces the reference, which also detaches updatedAt from the Calendar it has
		// shared with createdAt since construction.
		this.updatedAt = updatedAt;
	}

}
