/*
 * Holds the contents of a 997 acknowledgement: the acknowledged group and the list of transaction
 * sets it accepts. It overrides the base class so that the group control number serves as the
 * document identification and the transaction is reported as a confirmation.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Functional acknowledgement (X12 997) accepting one functional group and its transaction sets.
 * Like an unknown transaction it names no retailer or supplier.
 */
public class FunctionalAcknowledgementDto<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> extends
        UnknownBusinessTransactionDto<TAddDataAttribute> {

    /**
     * This is the functional identifier code of the acknowledged group, kept as text.
     */
    private String acknowledgedFunctionId;

    private String acknowledgedGroupControlNumber;

    /**
     * One entry per accepted transaction set: its identifier code (e.g. "850") and its control
     * number.
     */
    private List<Tuple<String, String>> acknowledgedTransactionSets = new ArrayList<>();

    /**
     * The acknowledged group is identified by its group control number.
     */
    @Override
    public String getDocumentIdentification() {
        // This is null until setAcknowledgedGroupControlNumber has been called.
        return getAcknowledgedGroupControlNumber();
    }

    /**
     * Always CONFIRMATION (the document type says OTHER), so it is sent under the aliases used for
     * confirmations.
     */
    @Override
    public BusinessTransactionType getBusinessTransactionType() {
        return BusinessTransactionType.CONFIRMATION;
    }

    public String getAcknowledgedFunctionId() {
        return acknowledgedFunctionId;
    }

    public void setAcknowledgedFunctionId(final String acknowledgedFunctionId) {
        this.acknowledgedFunctionId = acknowledgedFunctionId;
    }

    public String getAcknowledgedGroupControlNumber() {
        return acknowledgedGroupControlNumber;
    }

    public void setAcknowledgedGroupControlNumber(final String acknowledgedGroupControlNumber) {
        this.acknowledgedGroupControlNumber = acknowledgedGroupControlNumber;
    }

    /**
     * There is no setter, so callers fill the list through this getter. It starts as an empty
     * ArrayList and is never null.
     */
    public List<Tuple<String, String>> getAcknowledgedTransactionSets() {
        return acknowledgedTransactionSets;
    }
}
