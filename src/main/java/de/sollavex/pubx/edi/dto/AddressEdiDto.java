/*
 * Adds one N1Segment and a list of N2Segment entries to the address DTO, held by plain getters and
 * setters. Both fields are null until they are set.
 */
package de.sollavex.pubx.edi.dto;

import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.N2Segment;
import de.sollavex.pubx.model.dto.AddressDto;

import java.util.List;

public class AddressEdiDto extends AddressDto {
	private N1Segment n1Segment;
	private List<N2Segment> n2Segments;

	public N1Segment getN1Segment() {
		return n1Segment;
	}

	public void setN1Segment(final N1Segment n1Segment) {
		this.n1Segment = n1Segment;
	}

	public List<N2Segment> getN2Segments() {
		return n2Segments;
	}

	public void setN2Segments(final List<N2Segment> n2Segments) {
		this.n2Segments = n2Segments;
	}
}
