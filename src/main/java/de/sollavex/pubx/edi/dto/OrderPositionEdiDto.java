/*
 * Adds an EdiPosition and a list of extra CtpSegment entries to the order line DTO. Like the
 * invoice variant, it does not implement PositionEdiDto.
 */
package de.sollavex.pubx.edi.dto;

import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.CtpSegment;
import de.sollavex.pubx.model.dto.OrderLineDto;

import java.util.ArrayList;
import java.util.List;

public class OrderPositionEdiDto extends OrderLineDto {
	private EdiPosition ediPosition;
	/**
	 * Empty by default, so the getter is non-null unless null was set.
	 */
	private List<CtpSegment> additionalCtpSegments = new ArrayList<>();

	public EdiPosition getEdiPosition() {
		return ediPosition;
	}

	public void setEdiPosition(final EdiPosition ediPosition) {
		this.ediPosition = ediPosition;
	}

	public List<CtpSegment> getAdditionalCtpSegments() {
		return additionalCtpSegments;
	}

	public void setAdditionalCtpSegments(final List<CtpSegment> additionalCtpSegments) {
		this.additionalCtpSegments = additionalCtpSegments;
	}
}
