/*
 * Extends the acknowledgement position DTO with its EdiPosition, a list of SchSegment entries and
 * a list of extra CtpSegment entries. It exposes the EdiPosition through PositionEdiDto, so code
 * can reach it without knowing the concrete class.
 */
package de.sollavex.pubx.edi.dto;

import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.CtpSegment;
import de.sollavex.pubx.edi.segment.impl.SchSegment;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;

import java.util.ArrayList;
import java.util.List;

public class AcknowledgementPositionEdiDto extends AcknowledgementPositionDto implements PositionEdiDto {
	private EdiPosition ediPosition;
	private List<SchSegment> schSegments;
	/**
	 * Starts as an empty list, so the getter returns a list that can be added to until a setter
	 * replaces it. schSegments has no initializer and is null until setSchSegments is called.
	 */
	private List<CtpSegment> additionalCtpSegments = new ArrayList<>();

	public EdiPosition getEdiPosition() {
		return ediPosition;
	}

	public void setEdiPosition(final EdiPosition ediPosition) {
		this.ediPosition = ediPosition;
	}

	public List<SchSegment> getSchSegments() {
		return schSegments;
	}

	public void setSchSegments(final List<SchSegment> schSegments) {
		this.schSegments = schSegments;
	}

	public List<CtpSegment> getAdditionalCtpSegments() {
		return additionalCtpSegments;
	}

	public void setAdditionalCtpSegments(final List<CtpSegment> additionalCtpSegments) {
		this.additionalCtpSegments = additionalCtpSegments;
	}
}
