/*
 * Turns a purchase order's beginning data into a BEG segment string, and can fill in default
 * values for a given EDI version. Callers set fields through the setters, or through
 * setDefaultValues, and then call toString(EdiResultParams). That method fills the base class's
 * element list in a fixed order and joins it with the separator from the result params. Every
 * getter trims its value and turns null into an empty string, so serialization never reads a raw
 * field.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import org.apache.commons.lang3.StringUtils;

public class BegSegment extends AbstractEdiSegment {

	public static final String NAME = "BEG";

	@Override
	public String toString(EdiResultParams resultParam) {
		// Opens the element list that the appends below fill; the order of the appendElement calls
		// fixes each element's position in the output.
		startElementList();
		appendElement(getTransactionSetPurposeCode());
		appendElement(getPoTypeCode());
		appendElement(getPurchaseOrderNumber());
		appendElement(getReleaseNumber());
		// With minimizeChanges the stored order date is written as given; otherwise
		// EdiFormatter.convertDate reformats it for the target EDI version.
		if (resultParam.isMinimizeChanges()) {
			appendElement(getOrderDate());
		} else {
			appendElement(EdiFormatter.convertDate(getOrderDate(), resultParam.getEdiVersion()));
		}
		appendElement(getContractNumber());

		// These six elements follow the contract number in fixed order; any field never set
		// arrives through its getter as an empty string, not null.
		appendElement(getAcknowledgmentType());
		appendElement(getInvoiceTypeCode());
		appendElement(getContractTypeCode());
		appendElement(getPurchaseCategory());
		appendElement(getSecurityLevelCode());
		appendElement(getTransactionTypeCode());
		return convertElementListToString(resultParam.getElementSeparator());
	}

	@Override
	public String getSegmentName() {
		return NAME;
	}

	/**
	 * Always overwrites the purpose code, PO type code and order date, even when they were already
	 * set, so call it before assigning caller-specific values. Bnc versions get PO type "SA" and
	 * acknowledgment type "AC"; other versions get "NE" and keep whatever acknowledgment type is
	 * stored.
	 */
	public void setDefaultValues(EdiDocumentVersion ediVersion) {
		setTransactionSetPurposeCode("00");
		if (ediVersion.isBnc()) {
			setPoTypeCode("SA");
		} else {
			setPoTypeCode("NE");
		}
		setOrderDate(EdiFormatter.currentDate(ediVersion));
		if (ediVersion.isBnc()) {
			setAcknowledgmentType("AC");
		}
	}

	public String getPurchaseOrderNumber() {
		// trimToEmpty maps null to "" and " 4711 " to "4711"; the other getters here follow the
		// same rule.
		return StringUtils.trimToEmpty(purchaseOrderNumber);
	}

	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public String getOrderDate() {
		return StringUtils.trimToEmpty(orderDate);
	}

	public void setOrderDate(String oderDate) {
		this.orderDate = oderDate;
	}

	public String getPoTypeCode() {
		return StringUtils.trimToEmpty(poTypeCode);
	}

	public void setPoTypeCode(String poTypeCode) {
		this.poTypeCode = poTypeCode;
	}

	public String getTransactionSetPurposeCode() {
		return StringUtils.trimToEmpty(transactionSetPurposeCode);
	}

	public void setTransactionSetPurposeCode(String transactionSetPurposeCode) {
		this.transactionSetPurposeCode = transactionSetPurposeCode;
	}

	public String getReleaseNumber() {
		return StringUtils.trimToEmpty(releaseNumber);
	}

	public void setReleaseNumber(String releaseNumber) {
		this.releaseNumber = releaseNumber;
	}

	public String getContractNumber() {
		return StringUtils.trimToEmpty(contractNumber);
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public String getAcknowledgmentType() {
		return StringUtils.trimToEmpty(acknowledgmentType);
	}

	public void setAcknowledgmentType(String acknowledgmentType) {
		this.acknowledgmentType = acknowledgmentType;
	}

	public String getInvoiceTypeCode() {
		return StringUtils.trimToEmpty(invoiceTypeCode);
	}

	public void setInvoiceTypeCode(String invoiceTypeCode) {
		this.invoiceTypeCode = invoiceTypeCode;
	}

	public String getContractTypeCode() {
		return StringUtils.trimToEmpty(contractTypeCode);
	}

	public void setContractTypeCode(String contractTypeCode) {
		this.contractTypeCode = contractTypeCode;
	}

	public String getPurchaseCategory() {
		return StringUtils.trimToEmpty(purchaseCategory);
	}

	public void setPurchaseCategory(String purchaseCategory) {
		this.purchaseCategory = purchaseCategory;
	}

	public String getSecurityLevelCode() {
		return StringUtils.trimToEmpty(securityLevelCode);
	}

	public void setSecurityLevelCode(String securityLevelCode) {
		this.securityLevelCode = securityLevelCode;
	}

	public String getTransactionTypeCode() {
		return StringUtils.trimToEmpty(transactionTypeCode);
	}

	public void setTransactionTypeCode(String transactionTypeCode) {
		this.transactionTypeCode = transactionTypeCode;
	}

	private String transactionSetPurposeCode;
	private String poTypeCode;
	private String purchaseOrderNumber;
	private String releaseNumber;
	private String orderDate;
	private String contractNumber;

	private String acknowledgmentType;
	private String invoiceTypeCode;
	private String contractTypeCode;
	private String purchaseCategory;
	private String securityLevelCode;
	private String transactionTypeCode;

	/**
	 * Reads the raw fields, so unset values show as 'null' and whitespace is kept, unlike the
	 * getters; the base class's toString() is appended at the end.
	 */
	public String toString() {
		return "BegSegment{" + "transactionSetPurposeCode='" + this.transactionSetPurposeCode + '\'' + ", poTypeCode='"
				+ this.poTypeCode + '\'' + ", purchaseOrderNumber='" + this.purchaseOrderNumber + '\''
				+ ", releaseNumber='" + this.releaseNumber + '\'' + ", orderDate='" + this.orderDate + '\''
				+ ", contractNumber='" + this.contractNumber + '\'' + ", acknowledgmentType='" + this.acknowledgmentType + '\''
				+ ", invoiceTypeCode='" + this.invoiceTypeCode + '\'' + ", contractTypeCode='" + this.contractTypeCode + '\''
				+ ", purchaseCategory='" + this.purchaseCategory + '\'' + ", securityLevelCode='" + this.securityLevelCode + '\''
				+ ", transactionTypeCode='" + this.transactionTypeCode + '\'' + '}' + " " + super.toString();
	}
}
