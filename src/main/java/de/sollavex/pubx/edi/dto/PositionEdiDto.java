/*
 * Common read and write access to a position DTO's EdiPosition.
 */
package de.sollavex.pubx.edi.dto;

import de.sollavex.pubx.edi.position.EdiPosition;

public interface PositionEdiDto {
	EdiPosition getEdiPosition();

	void setEdiPosition(EdiPosition pos);
}
