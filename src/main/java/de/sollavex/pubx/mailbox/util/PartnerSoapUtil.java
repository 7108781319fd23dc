package de.sollavex.pubx.mailbox.util;

import de.sollavex.pubx.model.dto.MailboxIdentification;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.soap.enums.PartnerIdentificator;
import de.sollavex.pubx.ws.common.V1.impl.identification.PartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

/**
 * Util class for generation of SOAP Objects.
 */
public final class PartnerSoapUtil {
	private PartnerSoapUtil() {
		// hide constructor
	}

	/**
	 * Creates an name-identificated retailer.
	 * 
	 * @param retailerMailboxName mailbox name of retailer
	 * @param displayName display name of retailer
	 * @return name-identificated retailer
	 */
	public static RetailerPartnerWS createRetailerWithRetailerMailboxName(final String retailerMailboxName, final String displayName) {
		// The value field holds the mailbox name, and the type marks what kind of identifier the
		// value is.
		RetailerPartnerWS result = new RetailerPartnerWS();
		result.setValue(retailerMailboxName);
		result.setType(PartnerIdentificator.MAILBOX_NAME);
		result.setDisplayName(displayName);
		return result;
	}
	
	/**
	 * Creates an account-number-identificated retailer.
	 * 
	 * @param customerAccountNr customer account number used at the supplier
	 * @return account-number-identificated retailer
	 */
	public static RetailerPartnerWS createRetailerWithCustomerAccountNr(final String customerAccountNr) {
		// No display name is known here, so it is left null.
		return createRetailerWithCustomerAccountNr(customerAccountNr, null);
	}
	
	/**
	 * Creates an account-number-identificated retailer.
	 * 
	 * @param customerAccountNr customer account number used at the supplier
	 * @param displayName display name of retailer
	 * @return account-number-identificated retailer
	 */
	public static RetailerPartnerWS createRetailerWithCustomerAccountNr(final String customerAccountNr, final String displayName) {
		RetailerPartnerWS result = new RetailerPartnerWS();
		result.setValue(customerAccountNr);
		// The same value field carries an account number here, and only the type distinguishes it
		// from a mailbox name.
		result.setType(PartnerIdentificator.RETAILER_ACCOUNT_NUMBER_FOR_SUPPLIER);
		result.setDisplayName(displayName);
		return result;
	}

	/**
	 * Creates an name-identificated retailer.
	 * 
	 * @param retailerMailbox mailbox of retailer
	 * @return name-identificated retailer
	 */
	public static RetailerPartnerWS createRetailerWithRetailerMailboxName(final MailboxIdentification retailerMailbox) {
		// A null mailbox gives a null partner rather than an empty one. This overload passes no
		// display name, unlike the Mailbox overload.
		RetailerPartnerWS result = null;
		if (retailerMailbox != null) {
			result = createRetailerWithRetailerMailboxName(retailerMailbox.getMailboxName(), null);
		}
		return result;
	}

	/**
	 * Creates an name-identificated retailer.
	 * 
	 * @param retailerMailbox mailbox of retailer
	 * @return name-identificated retailer
	 */
	public static RetailerPartnerWS createRetailerWithRetailerMailboxName(final Mailbox retailerMailbox) {
		RetailerPartnerWS result = null;
		if (retailerMailbox != null) {
			result = createRetailerWithRetailerMailboxName(retailerMailbox.getMailboxName(), retailerMailbox.getDisplayName());
		}
		return result;
	}

	/**
	 * Creates an name-identificated supplier.
	 * 
	 * @param supplierMailboxName name of supplier
	 * @return name-identificated supplier
	 */
	public static SupplierPartnerWS createSupplierWithSupplierMailboxName(final String supplierMailboxName) {
		// The display name is never set here. Callers that have one set it afterwards.
		SupplierPartnerWS result = new SupplierPartnerWS();
		result.setValue(supplierMailboxName);
		result.setType(PartnerIdentificator.MAILBOX_NAME);
		return result;
	}

	/**
	 * Creates an name-identificated supplier.
	 * 
	 * @param supplierMailbox mailbox of supplier
	 * @return name-identificated supplier
	 */
	public static SupplierPartnerWS createSupplierWithSupplierMailboxName(final MailboxIdentification supplierMailbox) {
		SupplierPartnerWS result = null;
		if (supplierMailbox != null) {
			result = createSupplierWithSupplierMailboxName(supplierMailbox.getMailboxName());
		}
		return result;
	}

	/**
	 * Creates an name-identificated supplier.
	 * 
	 * @param supplierMailbox mailbox of supplier
	 * @return name-identificated supplier
	 */
	public static SupplierPartnerWS createSupplierWithSupplierMailboxName(final Mailbox supplierMailbox) {
		SupplierPartnerWS result = null;
		if (supplierMailbox != null) {
			result = createSupplierWithSupplierMailboxName(supplierMailbox.getMailboxName());
			// The display name is set after creation because the name-based factory takes none.
			result.setDisplayName(supplierMailbox.getDisplayName());
		}
		return result;
	}

	/**
	 * Creates an name-identificated (generic) partner.
	 * 
	 * @param mailbox mailbox of partner
	 * @return name-identificated partner
	 */
	public static PartnerWS createPartnerWithMailboxName(final Mailbox mailbox) {
		PartnerWS result = null;
		if (mailbox != null) {
			// The generic partner is filled with the same three fields as the name-identified
			// retailer.
			result = new PartnerWS();
			result.setValue(mailbox.getMailboxName());
			result.setType(PartnerIdentificator.MAILBOX_NAME);
			result.setDisplayName(mailbox.getDisplayName());
		}
		return result;
	}
}
