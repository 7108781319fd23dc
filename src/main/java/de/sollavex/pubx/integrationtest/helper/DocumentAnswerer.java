/*
 * Contract for building an acknowledgement DTO that answers an order request, plus the EDI result
 * parameters that go with it.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;

public interface DocumentAnswerer {

    AcknowledgementDto createPOAAnswer(AbstractOrderDto request);

    EdiResultParams getEdiResultParams();
}
