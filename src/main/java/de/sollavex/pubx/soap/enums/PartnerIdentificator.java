/*
 * Partner identifier kinds as a JAXB-bound XML enum; each constant holds the same string as its
 * XmlEnumValue, so value() and fromValue convert between constant and XML text.
 */
package de.sollavex.pubx.soap.enums;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PartnerIdentificatorType")
@XmlEnum
public enum PartnerIdentificator {

	@XmlEnumValue("SupplierId")
	SUPPLIER_ID("SupplierId"),
	@XmlEnumValue("RetailerAccountNumberForSupplier")
	RETAILER_ACCOUNT_NUMBER_FOR_SUPPLIER("RetailerAccountNumberForSupplier"),
	@XmlEnumValue("MailboxName")
	MAILBOX_NAME("MailboxName");

	private final String value;

	PartnerIdentificator(final String v) {
		this.value = v;
	}

	public String value() {
		return this.value;
	}

	/**
	 * Linear search with exact, case-sensitive matching; an unknown string or null ends in an
	 * IllegalArgumentException carrying that input.
	 */
	public static PartnerIdentificator fromValue(final String v) {
		for (PartnerIdentificator c : PartnerIdentificator.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
