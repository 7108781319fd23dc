/*
 * Declares accessors for the acknowledgement number and date, and for the expected ship date of
 * backordered goods, on types that carry acknowledgement data.
 */
package de.sollavex.pubx.model.dto;

import java.util.Calendar;

/**
 * Acknowledgement information of a business transaction.
 */
public interface AcknowledgementInfo {
    String getAcknowledgementNr();

    void setAcknowledgementNr(String acknowledgementNr);

    Calendar getAcknowledgementDate();

    void setAcknowledgementDate(Calendar date);

    Calendar getExpectedShippingDateBackordered();

    void setExpectedShippingDateBackordered(Calendar date);
}
