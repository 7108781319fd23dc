/*
 * Holds the contents of a TA1 acknowledgement: the control number, date and time of the
 * acknowledged interchange, kept as received text. It overrides the base class so that the control
 * number serves as the document identification and the transaction is reported as a confirmation.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

/**
 * Interchange acknowledgement (X12 TA1) accepting one interchange, named by the control number,
 * date and time of its ISA segment. Like an unknown transaction it names no retailer or supplier.
 */
public class InterchangeAcknowledgementDto<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> extends
        UnknownBusinessTransactionDto<TAddDataAttribute> {

    /**
     * This value is returned by getDocumentIdentification.
     */
    private String acknowledgedInterchangeControlNumber;

    /**
     * The date is stored unparsed, as it appears in the ISA segment, and no format is checked.
     */
    private String acknowledgedInterchangeDate;

    /**
     * The time is stored unparsed, like the date.
     */
    private String acknowledgedInterchangeTime;

    /**
     * The acknowledged interchange is identified by its control number.
     */
    @Override
    public String getDocumentIdentification() {
        // This is null until setAcknowledgedInterchangeControlNumber has been called.
        return getAcknowledgedInterchangeControlNumber();
    }

    /**
     * Always CONFIRMATION (the document type says OTHER), so it is sent under the aliases used for
     * confirmations.
     */
    @Override
    public BusinessTransactionType getBusinessTransactionType() {
        return BusinessTransactionType.CONFIRMATION;
    }

    public String getAcknowledgedInterchangeControlNumber() {
        return acknowledgedInterchangeControlNumber;
    }

    public void setAcknowledgedInterchangeControlNumber(final String acknowledgedInterchangeControlNumber) {
        this.acknowledgedInterchangeControlNumber = acknowledgedInterchangeControlNumber;
    }

    public String getAcknowledgedInterchangeDate() {
        return acknowledgedInterchangeDate;
    }

    public void setAcknowledgedInterchangeDate(final String acknowledgedInterchangeDate) {
        this.acknowledgedInterchangeDate = acknowledgedInterchangeDate;
    }

    public String getAcknowledgedInterchangeTime() {
        return acknowledgedInterchangeTime;
    }

    public void setAcknowledgedInterchangeTime(final String acknowledgedInterchangeTime) {
        this.acknowledgedInterchangeTime = acknowledgedInterchangeTime;
    }
}
