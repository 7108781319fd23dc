/*
 * Abstract base for a business transaction. It holds interchange envelope data (mailboxes,
 * qualifier codes, control numbers, timestamps) together with line positions, addresses and
 * purchase order numbers. File format and transaction type are not stored; they are derived on
 * each call from the assigned document type. The single poNumber and the poNumbers set are kept in
 * step by their accessors. Subclasses supply the retailer and supplier mailbox accessors and the
 * document identification, which is used to label the object for add-data handling.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.adddata.dto.AbstractAddDataDto;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.experimental.FieldNameConstants;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@FieldNameConstants(asEnum = true)
public abstract class AbstractBusinessTransactionDto<TPosition extends AbstractBusinessTransactionPositionDto<?>, TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>>
		extends AbstractAddDataDto<TAddDataAttribute> implements BusinessTransaction<TAddDataAttribute> {

	private String id;

	/**
	 * Starts as an empty string rather than null, so the getter returns "" until a setter runs.
	 */
	private String senderMailboxName = "";

	/**
	 * Same empty-string default as the sender mailbox name.
	 */
	private String receiverMailboxName = "";

	private Calendar sentAt;

	private Calendar deliveredAt;

	private String aprf;
	
	private String interchangeControlNumber;	

	private String transactionSetControlNumber;	

	private Integer positionInInterchange;

	/**
	 * Never null: it is initialised here and no setter replaces it.
	 */
	private List<TPosition> transactionPositions = new ArrayList<>();

	/**
	 * The only source for getFileFormat and getBusinessTransactionType; while it is null, the
	 * format reads as null and the type as OTHER.
	 */
	private DocumentType documentType;

	/**
	 * Held separately from documentType; nothing in this class derives one from the other.
	 */
	private String documentTypeString;

	private String functionId;

	/**
	 * Control number of the functional group (GS06) the transaction was read from.
	 */
	private String groupControlNumber;

	/**
	 * Created lazily by getPoNumbers, so the field can still be null when toString reads it
	 * directly.
	 */
	private Set<String> poNumbers;

	private AddressDto shipToAddress;

	private AddressDto billToAddress;

	private AddressDto supplierAddress;

	/**
	 * Both qualifier codes default to "ZZ" until a setter replaces them.
	 */
	private String senderQualifierCode = "ZZ";

	private String receiverQualifierCode = "ZZ";

	private String elementSeparator;

	/**
	 * Primary purchase order number. setPoNumber keeps it as a member of poNumbers, and
	 * getPoNumber fills it from that set when it is unset.
	 */
	private String poNumber;
	
	private Calendar orderDate;
	

	/**
	 * Abstract here; this class makes no link between these names and the sender or receiver
	 * mailbox fields.
	 */
	public abstract String getRetailerMailboxName();

	public abstract void setRetailerMailboxName(final String retailerMailboxName);

	
	public abstract String getSupplierMailboxName();
	
	public abstract void setSupplierMailboxName(final String supplierMailboxName);


	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public Calendar getSentAt() {
		return sentAt;
	}

	public void setSentAt(final Calendar sentAt) {
		this.sentAt = sentAt;
	}

	public Calendar getDeliveredAt() {
		return deliveredAt;
	}

	public void setDeliveredAt(final Calendar deliveredAt) {
		this.deliveredAt = deliveredAt;
	}

	public String getAprf() {
		return aprf;
	}

	public void setAprf(final String aprf) {
		this.aprf = aprf;
	}	

	public String getInterchangeControlNumber() {
		return interchangeControlNumber;
	}
	
	public void setInterchangeControlNumber(final String interchangeControlNumber) {
		this.interchangeControlNumber = interchangeControlNumber;
	}
	
	/**
	 * Returns the backing list itself, so changes made through the returned list change this
	 * transaction.
	 */
	public List<TPosition> getTransactionPositions() {
		return transactionPositions;
	}

	/**
	 * Appends with no null or duplicate check, so the order of calls becomes the position order.
	 */
	public void addTransactionPosition(final TPosition transactionPosition) {
		transactionPositions.add(transactionPosition);
	}

	@Override
	public DocumentType getDocumentType() {
		return documentType;
	}

	@Override
	public BusinessTransactionFileFormat getFileFormat() {
		BusinessTransactionFileFormat result = null;
		if (getDocumentType() != null) {
			result = getDocumentType().getFileFormat();
		}
		return result;
	}

	@Override
	public BusinessTransactionType getBusinessTransactionType() {
		BusinessTransactionType result;
		if (getDocumentType() != null) {
			result = getDocumentType().getTransactionType();
		} else {
			result = BusinessTransactionType.OTHER;
		}
		return result;
	}

	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}


	public String getDocumentTypeString() {
		return documentTypeString;
	}

	public void setDocumentTypeString(final String documentTypeString) {
		this.documentTypeString = documentTypeString;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(final String functionId) {
		this.functionId = functionId;
	}

	public String getGroupControlNumber() {
		return groupControlNumber;
	}

	public void setGroupControlNumber(final String groupControlNumber) {
		this.groupControlNumber = groupControlNumber;
	}

	/**
	 * Creates an empty HashSet on first access so this getter never returns null; setPoNumbers
	 * replaces the set, and setting null only defers creation to the next call.
	 */
	public Set<String> getPoNumbers() {
		if (poNumbers == null) {
			poNumbers = new HashSet<>();
		}
		return poNumbers;
	}

	public void setPoNumbers(final Set<String> poNumbers) {
		this.poNumbers = poNumbers;
	}

	/**
	 * When no primary number is set, takes the first element the hash set yields and caches it.
	 * With several numbers, the choice follows HashSet iteration order, not insertion order.
	 * Example: poNumbers {"A"} with poNumber null returns "A" and stores it.
	 */
	public String getPoNumber() {
		if (poNumber == null && getPoNumbers().size() > 0) {
			poNumber = getPoNumbers().iterator().next();
		}
		return poNumber;
	}

	/**
	 * Removes the previous primary number from the set before adding the new one, so the set holds
	 * the current primary plus any numbers added to it directly. Example: primary "A" in
	 * {"A","B"}, then setPoNumber("C"), leaves {"B","C"}. A null argument is also added to the set
	 * as an element.
	 */
	public void setPoNumber(final String poNumber) {
		if (this.poNumber != null) {
			getPoNumbers().remove(this.poNumber);
		}
		getPoNumbers().add(poNumber);
		this.poNumber = poNumber;
	}

	public Calendar getOrderDate() {
		return orderDate;
	}
	
	public void setOrderDate(final Calendar orderDate) {
		this.orderDate = orderDate;
	}


	/**
	 * Final, so subclasses cannot change how the sender mailbox name is read; the receiver getter
	 * below is final for the same reason.
	 */
	@Override
	public final String getSenderMailboxName() {
		return senderMailboxName;
	}

	public void setSenderMailboxName(final String senderMailboxName) {
		this.senderMailboxName = senderMailboxName;
	}

	@Override
	public final String getReceiverMailboxName() {
		return receiverMailboxName;
	}

	@Override
	public void setReceiverMailboxName(final String receiverMailboxName) {
		this.receiverMailboxName = receiverMailboxName;
	}

	public AddressDto getShipToAddress() {
		return shipToAddress;
	}

	
	public void setShipToAddress(final AddressDto shipToAddress) {
		this.shipToAddress = shipToAddress;
	}

	public AddressDto getBillToAddress() {
		return billToAddress;
	}

	public void setBillToAddress(final AddressDto billToAddress) {
		this.billToAddress = billToAddress;
	}

	public String getElementSeparator() {
		return elementSeparator;
	}

	public void setElementSeparator(final String elementSeparator) {
		this.elementSeparator = elementSeparator;
	}

	public String getTransactionSetControlNumber() {
		return transactionSetControlNumber;
	}
	
	public void setTransactionSetControlNumber(final String transactionSetControlNumber) {
		this.transactionSetControlNumber = transactionSetControlNumber;
	}
	
	/**
	 * Qualifier code for the sender of the transaction.
	 */
	public String getSenderQualifierCode() {
		return senderQualifierCode;
	}

	public void setSenderQualifierCode(String senderQualifierCode) {
		this.senderQualifierCode = senderQualifierCode;
	}

	/**
	 * Qualifier code for the receiver of the transaction.
	 */
	public String getReceiverQualifierCode() {
		return receiverQualifierCode;
	}

	public void setReceiverQualifierCode(String receiverQualifierCode) {
		this.receiverQualifierCode = receiverQualifierCode;
	}
	
	public AddressDto getSupplierAddress() {
		return supplierAddress;
	}
	
	public void setSupplierAddress(AddressDto supplierAddress) {
		this.supplierAddress = supplierAddress;
	}	
	
	public Integer getPositionInInterchange() {
		return positionInInterchange;
	}
	
	public void setPositionInInterchange(final Integer positionInInterchange) {
		this.positionInInterchange = positionInInterchange;
	}	


	/**
	 * Builds the label from the simple class name, a space, then getDocumentIdentification() as
	 * the subclass implements it.
	 */
	protected String getAddDataObjectIdentification() {
		return getClass().getSimpleName() + " " + getDocumentIdentification();
	}

	/**
	 * Reads fields directly, so poNumbers prints null until getPoNumbers has created it. Positions
	 * and addresses are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("AbstractBusinessTransactionDto{");
		sb.append("id='").append(id).append('\'');
		sb.append(", senderMailboxName='").append(senderMailboxName).append('\'');
		sb.append(", receiverMailboxName='").append(receiverMailboxName).append('\'');
		sb.append(", sentAt=").append(sentAt);
		sb.append(", deliveredAt=").append(deliveredAt);
		sb.append(", aprf='").append(aprf).append('\'');
		sb.append(", interchangeControlNumber='").append(interchangeControlNumber).append('\'');
		sb.append(", transactionSetControlNumber='").append(transactionSetControlNumber).append('\'');
		sb.append(", positionInInterchange='").append(positionInInterchange).append('\'');
		sb.append(", documentType=").append(documentType);
		sb.append(", documentTypeString='").append(documentTypeString).append('\'');
		sb.append(", functionId='").append(functionId).append('\'');
		sb.append(", groupControlNumber='").append(groupControlNumber).append('\'');
		sb.append(", poNumbers=").append(poNumbers);
		sb.append(", senderQualifierCode='").append(senderQualifierCode).append('\'');
		sb.append(", receiverQualifierCode='").append(receiverQualifierCode).append('\'');
		sb.append(", elementSeparator='").append(elementSeparator).append('\'');
		sb.append(", poNumber='").append(poNumber).append('\'');
		sb.append(", orderDate='").append(orderDate).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
