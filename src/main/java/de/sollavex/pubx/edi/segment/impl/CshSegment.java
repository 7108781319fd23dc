/*
 * Serializes a CSH segment from ten string fields, appended in fixed order and joined with the
 * separator from the result params. Only requirement, agency qualifier code and special services
 * code go through trimToEmpty. The other seven getters return the stored value as is, including
 * null. Nothing here depends on the EDI version or minimizeChanges, and the date is written
 * without conversion.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class CshSegment extends AbstractEdiSegment {

	public static final String NAME = "CSH";

	@Override
	public String toString(EdiResultParams resultParam) {
		// The order of the appends below is the element order of the segment.
		startElementList();
		appendElement(getRequirement());
		appendElement(getActionCode()); 
		appendElement(getAmount());
		appendElement(getAccountNumber());
		// The date is appended as stored; unlike BegSegment or BsnSegment, no EdiFormatter
		// conversion is applied here.
		appendElement(getDate());
		appendElement(getAgencyQualifierCode());
		appendElement(getSpecialServicesCode());
		appendElement(getSubstitutionCode());
		appendElement(getPercent());
		appendElement(getPercentQualifier());

		return convertElementListToString(resultParam.getElementSeparator());
	}

	public String getRequirement() {
		return StringUtils.trimToEmpty(requirement);
	}

	public void setRequirement(final String requirement) {
		this.requirement = requirement;
	}

	/**
	 * Returns the raw field; only getRequirement, getAgencyQualifierCode and
	 * getSpecialServicesCode trim and turn null into "".
	 */
	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(final String actionCode) {
		this.actionCode = actionCode;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(final String amount) {
		this.amount = amount;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(final String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getDate() {
		return date;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public String getAgencyQualifierCode() {
		return StringUtils.trimToEmpty(agencyQualifierCode);
	}

	public void setAgencyQualifierCode(final String agencyQualifierCode) {
		this.agencyQualifierCode = agencyQualifierCode;
	}

	public String getSpecialServicesCode() {
		return StringUtils.trimToEmpty(specialServicesCode);
	}

	public void setSpecialServicesCode(final String specialServicesCode) {
		this.specialServicesCode = specialServicesCode;
	}

	public String getSubstitutionCode() {
		return substitutionCode;
	}

	public void setSubstitutionCode(final String substitutionCode) {
		this.substitutionCode = substitutionCode;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(final String percent) {
		this.percent = percent;
	}

	public String getPercentQualifier() {
		return percentQualifier;
	}

	public void setPercentQualifier(final String percentQualifier) {
		this.percentQualifier = percentQualifier;
	}

	@Override
	public String getSegmentName() {
		return NAME;
	}

	/**
	 * Lists only requirement, agencyQualifierCode and specialServicesCode; the other seven fields
	 * are not shown.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("CshSegment{");
		sb.append("requirement='").append(requirement).append('\'');
		sb.append(", agencyQualifierCode='").append(agencyQualifierCode).append('\'');
		sb.append(", specialServicesCode='").append(specialServicesCode).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * All ten fields start as null; this class has no setDefaultValues.
	 */
	private String requirement;
	private String actionCode;
	private String amount;
	private String accountNumber;
	private String date;
	private String agencyQualifierCode;
	private String specialServicesCode;
	private String substitutionCode;
	private String percent;
	private String percentQualifier;
}
