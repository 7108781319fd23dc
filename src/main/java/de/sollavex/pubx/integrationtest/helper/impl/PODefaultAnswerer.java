/*
 * Answers an order with an acknowledgement built by EdiConfirmationCreationService.createPoa. It
 * then swaps the mailboxes so that the acknowledgement goes back to the order's sender.
 * getEdiResultParams builds its separators from the receiver community and its version from the
 * version field, in the same way as the order creator.
 */
package de.sollavex.pubx.integrationtest.helper.impl;

import de.sollavex.pubx.edi.enums.Community;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.service.upload.EdiConfirmationCreationService;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.integrationtest.helper.DocumentAnswerer;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;

public class PODefaultAnswerer implements DocumentAnswerer {

	/**
	 * Cast to EdiDocumentVersion in getEdiResultParams, so the field must hold that type.
	 */
	private DocumentVersion documentVersion = EdiDocumentVersion.EV_3060;
	private Community receiverCommunity = Community.US_HIGH_ED;

	/**
	 * Created directly, not injected, so each answerer holds its own service instance.
	 */
	private final EdiConfirmationCreationService ediConfirmationCreationService = new EdiConfirmationCreationService();

	@Override
	public AcknowledgementDto createPOAAnswer(final AbstractOrderDto po) {

		AcknowledgementDto result = ediConfirmationCreationService.createPoa(po, null, null);
		// The order's receiver becomes the sender of the acknowledgement, and the order's sender
		// becomes its receiver.
		result.setSenderMailboxName(po.getReceiverMailboxName());
		result.setReceiverMailboxName(po.getSenderMailboxName());
		return result;
	}

	@Override
	public EdiResultParams getEdiResultParams() {
		return new EdiResultParams(receiverCommunity.getSegmentTerminator(), receiverCommunity.getElementSeparator(),
				(EdiDocumentVersion) documentVersion);
	}

}
