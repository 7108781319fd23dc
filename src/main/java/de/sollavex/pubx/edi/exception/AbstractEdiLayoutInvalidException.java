package de.sollavex.pubx.edi.exception;

import de.sollavex.pubx.edi.transaction.EdiInterchangeEnvelope;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.Serializable;
import java.util.List;

/**
 * Exception which is thrown, if the EDI-Data doesn't match the expected structure.
 */
public abstract class AbstractEdiLayoutInvalidException extends EdiDocumentParseException {

    /**
     * Null unless set; EdiEnvelopeBuilder attaches the envelopes it had built when parsing failed.
     */
    private List<? extends EdiInterchangeEnvelope> interchangeEnvelopeList;

    /**
     *
     * @param errorCode	the validation result
     * @param message	the internal error message
     * @param params    any parameters to be formated in the message
     */
    public AbstractEdiLayoutInvalidException(final UploadValidationResult errorCode, final String message,
                                             final Serializable... params) {
        // The envelope list stays null until setInterchangeEnvelopeList is called.
        super(errorCode, message, params);
    }

    /**
     * @return the interchangeEnvelopeList
     */
    public List<? extends EdiInterchangeEnvelope> getInterchangeEnvelopeList() {
        return interchangeEnvelopeList;
    }

    /**
     * @param interchangeEnvelopeList the interchangeEnvelopeList to set
     */
    public void setInterchangeEnvelopeList(final List<? extends EdiInterchangeEnvelope> interchangeEnvelopeList) {
        // Stores the reference as given, without copying; the builder may pass a list containing a
        // null entry.
        this.interchangeEnvelopeList = interchangeEnvelopeList;
    }

    /** Gets the elements of the ISA segment of the affected interchange. */
    public abstract String[] getIsaSegment();
}
