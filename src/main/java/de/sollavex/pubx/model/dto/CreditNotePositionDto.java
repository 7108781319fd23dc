package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.adddata.AddDataAttributeCreditNoteLine;

import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Position data transfer object, holding all attributes needed by the translator for a position of a credit note.
 */
@NoArgsConstructor
@ToString
public class CreditNotePositionDto extends AbstractBusinessTransactionPositionDto<AddDataAttributeCreditNoteLine> {

}
