/*
 * Extends the business transaction contract with line positions, which callers read as a list
 * through the getter and grow one position at a time through the add method.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;

import java.util.List;

public interface BusinessPositionTransaction<TPosition extends AbstractBusinessTransactionPositionDto, TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> extends BusinessTransaction<TAddDataAttribute> {

	List<TPosition> getTransactionPositions();

	void addTransactionPosition(final TPosition transactionPosition);

}
