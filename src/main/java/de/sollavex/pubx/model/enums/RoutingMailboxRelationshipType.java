package de.sollavex.pubx.model.enums;

public enum RoutingMailboxRelationshipType
{
	CONNECTED_MAILBOX,

	OTHER_DEPARTMENT,

	NIELSEN_CO,

	IMPRINT,

	AQUISITION,

	DISTRIBUTOR,

	WHOLESALER,
	
	AGENCY,

	/** Message must be handled using nielsen data */
	FIX_NIELSEN;

}
