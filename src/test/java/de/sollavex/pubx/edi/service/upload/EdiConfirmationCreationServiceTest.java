/*
 * Checks that createPoa turns one processed order line with both a shipped and a canceled quantity
 * into two acknowledged entries, each carrying the product status that belongs to its own
 * quantity.
 */
package de.sollavex.pubx.edi.service.upload;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.OrderPositionProcessedDto;
import de.sollavex.pubx.model.dto.OrderProcessedDto;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;

import org.junit.jupiter.api.Test;

class EdiConfirmationCreationServiceTest {

    @Test
    void eachAcknowledgedQuantityCarriesItsOwnProductStatus() {
        OrderPositionProcessedDto line = new OrderPositionProcessedDto();
        line.setUom("EA");
        line.setQuantityAcknowledgedShipping(2);
        line.setProductStatusShipped(OrderLineProductStatus.AC);
        line.setQuantityAcknowledgedCanceled(1);
        line.setProductStatusCanceled(OrderLineProductStatus.CC);
        OrderProcessedDto order = new OrderProcessedDto();
        order.getTransactionPositions().add(line);

        // The other two arguments are null. Only the first position's acknowledged entries are
        // read.
        var acks = new EdiConfirmationCreationService().createPoa(order, null, null).getTransactionPositions().get(0).getPubXAcknowledgeds();

        // containsExactly also checks the order: the shipping entry comes first, then the canceled
        // one, and each industry code is the status name as text.
        assertThat(acks).extracting(AcknowledgementPositionAcknowledgedDto::getQuantity, AcknowledgementPositionAcknowledgedDto::getIndustryCode)
                .containsExactly(tuple(2, "AC"), tuple(1, "CC"));
    }
}
