/*
 * Extends the ship-notice DTO with links to a next and a previous ShipNoticeEdiDto, so notices can
 * form a chain in both directions.
 */
package de.sollavex.pubx.edi.dto;

import de.sollavex.pubx.model.dto.ShipNoticeDto;

public class ShipNoticeEdiDto extends ShipNoticeDto {
	/**
	 * The setters set only their own field, so linking A to B takes both
	 * A.setNextPubXTransaction(B) and B.setPreviousPubXTransaction(A).
	 */
	private ShipNoticeEdiDto nextPubXTransaction;
	private ShipNoticeEdiDto previousPubXTransaction;

	public ShipNoticeEdiDto getNextPubXTransaction() {
		return nextPubXTransaction;
	}

	public void setNextPubXTransaction(final ShipNoticeEdiDto nextPubXTransaction) {
		this.nextPubXTransaction = nextPubXTransaction;
	}

	public ShipNoticeEdiDto getPreviousPubXTransaction() {
		return previousPubXTransaction;
	}

	public void setPreviousPubXTransaction(final ShipNoticeEdiDto previousPubXTransaction) {
		this.previousPubXTransaction = previousPubXTransaction;
	}
}
