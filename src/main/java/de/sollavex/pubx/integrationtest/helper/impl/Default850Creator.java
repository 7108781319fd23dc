/*
 * Builds a test order document of type EDT_850 for the sender and receiver mailboxes it is given.
 * It stamps the current date and gives each line the same fixed title, author, price and quantity.
 * Subclasses can override getNumberOfPositions and createPosition to change how many lines there
 * are and what they hold, while createDocument keeps the header and the line numbering.
 * getEdiResultParams takes its separators from the receiver community and its version from the
 * field.
 */
package de.sollavex.pubx.integrationtest.helper.impl;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.edi.enums.Community;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.integrationtest.helper.DocumentCreator;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class Default850Creator implements DocumentCreator {

	/**
	 * getEdiResultParams casts this to EdiDocumentVersion, so the field must hold that type or the
	 * call fails with ClassCastException.
	 */
	private DocumentVersion documentVersion = EdiDocumentVersion.EV_3060;
	private Community receiverCommunity = Community.US_HIGH_ED;

	@Override
	public AbstractBusinessTransactionDto createDocument(final String poNumber, final String senderMailboxName, final String receiverMailboxName) {

		AbstractBusinessTransactionDto result = new OrderDto();
		result.setDocumentType(EdiDocumentType.EDT_850);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		result.setOrderDate(CalendarUtil.getNow());

		// For the poNumber "42" this gives "TESTPO-42".
		result.setPoNumber("TESTPO-" + poNumber);
		result.setSenderMailboxName(senderMailboxName);
		result.setReceiverMailboxName(receiverMailboxName);
		AddressDto shipToAddress = new AddressDto();
		shipToAddress.setIdentificationCode(senderMailboxName);
		result.setShipToAddress(shipToAddress);

		for (int i = 0; i < getNumberOfPositions(); i++) {
			AbstractBusinessTransactionPositionDto position = createPosition(i);
			position.setLineNr(i + 1);
			result.getTransactionPositions().add(position);
		}
		return result;
	}

	protected int getNumberOfPositions() {
		return 1;
	}

	protected AbstractBusinessTransactionPositionDto createPosition(final int i) {
		OrderLineDto result = new OrderLineDto();

		// %03d pads i to three digits, so i = 7 gives "000-0-00000-007-0". From 1000 on, the
		// middle part grows to four digits.
		ProductId productId = new ProductId("000-0-00000-" + String.format("%03d", i) + "-0", ProductIdQualifier.IB);
		result.addProductId(productId);

		result.setTitle("TestTitle");
		result.setAuthor("TestAuthor");

		result.setPrice(new BigDecimal("20"));
		result.setPriceList(new BigDecimal("20"));

		result.setQuantityOrdered(10);

		return result;
	}

	@Override
	public EdiResultParams getEdiResultParams() {
		return new EdiResultParams(receiverCommunity.getSegmentTerminator(), receiverCommunity.getElementSeparator(),
				(EdiDocumentVersion) documentVersion);
	}

}
