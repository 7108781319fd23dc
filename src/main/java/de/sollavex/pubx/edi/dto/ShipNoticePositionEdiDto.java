/*
 * Attaches a LoopHl856 to a ship-notice position DTO. The field is null until setLoopHl856 is
 * called.
 */
package de.sollavex.pubx.edi.dto;

import de.sollavex.pubx.edi.loop.impl.LoopHl856;
import de.sollavex.pubx.model.dto.ShipNoticePositionDto;

public class ShipNoticePositionEdiDto extends ShipNoticePositionDto {
	private LoopHl856 loopHl856;

	public LoopHl856 getLoopHl856() {
		return loopHl856;
	}

	public void setLoopHl856(final LoopHl856 loopHl856) {
		this.loopHl856 = loopHl856;
	}
}
