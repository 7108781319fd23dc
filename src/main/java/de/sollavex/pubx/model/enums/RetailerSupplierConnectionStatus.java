package de.sollavex.pubx.model.enums;

public enum RetailerSupplierConnectionStatus
{
	/**
	 * Retailer pushed an Invite.
	 */
	CREATED,

	/**
	 * Request has been sent to Supplier.
	 */
	REQUESTED,

	/**
	 * Supplier acknowledged the request stating the Retailer is allowed to order.
	 */
	ACKNOWLEDGED
}
