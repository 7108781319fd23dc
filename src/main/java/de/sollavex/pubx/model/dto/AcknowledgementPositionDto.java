/*
 * Represents one position of an order acknowledgement as a list of acknowledged portions, each
 * with its own quantity and status. getQuantityAcknowledged adds up the quantities of those
 * portions.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.adddata.AddDataAttributeAcknowledgementLine;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acknowledgement position data transfer object, holding all attributes needed by the translator.
 *
 */
public class AcknowledgementPositionDto extends AbstractBusinessTransactionPositionDto<AddDataAttributeAcknowledgementLine> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AcknowledgementPositionDto.class);

    /**
     * Starts as an empty list, but the setter can replace it with null. getQuantityAcknowledged
     * handles both the empty and the null case.
     */
    private List<AcknowledgementPositionAcknowledgedDto> pubXAcknowledgeds = new ArrayList<>();

    public List<AcknowledgementPositionAcknowledgedDto> getPubXAcknowledgeds() {
        return pubXAcknowledgeds;
    }

    public void setPubXAcknowledgeds(final List<AcknowledgementPositionAcknowledgedDto> pubXAcknowledgeds) {
        this.pubXAcknowledgeds = pubXAcknowledgeds;
    }

    @Override
    public String toString() {
        return "AcknowledgementPositionDto{" +
                ", pubXAcknowledgeds=" + pubXAcknowledgeds +
                "} " + super.toString();
    }

    /**
     * @return the sum of the acknowledged quantities (missing quantities count as 0), or <code>null</code>, if no acknowledgement is defined.
     */
    public Integer getQuantityAcknowledged() {
        // Stays null unless the list has at least one entry. For example, quantities 5, null and 3
        // give 8, and a single entry with a null quantity gives 0, not null. This separates
        // "acknowledged without a quantity" from "not acknowledged at all".
        Integer result = null;
        if (pubXAcknowledgeds != null && !pubXAcknowledgeds.isEmpty()) {
            for (final AcknowledgementPositionAcknowledgedDto ack : pubXAcknowledgeds) {
                result = (result == null ? 0 : result) + (ack.getQuantity() == null ? 0 : ack.getQuantity());
            }
        }
        return result;
    }
}
