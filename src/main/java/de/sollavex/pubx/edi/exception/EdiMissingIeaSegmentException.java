package de.sollavex.pubx.edi.exception;

import de.sollavex.pubx.model.enums.UploadValidationResult;

/**
 * Exception which is thrown, if the EDI-Data doesn't match the expected structure.
 */
public class EdiMissingIeaSegmentException extends AbstractEdiLayoutInvalidException {

    /**
     * May be null: throwUnexpectedInterchangeEnd passes no ISA segment because no envelope is
     * open.
     */
    private final String[] isaSegment;

    /**
     *
     * @param errorCode the validation result
     * @param message   the internal error message
     * @param isaSegment {@link #isaSegment}
     */
    public EdiMissingIeaSegmentException(final UploadValidationResult errorCode, final String message,
                                         final String[] isaSegment) {
        super(errorCode, message);
        this.isaSegment = isaSegment;
    }

    /**
     * Gets {@link #isaSegment}.
     *
     * @return {@link #isaSegment}.
     */
    @Override
    public String[] getIsaSegment() {
        // Returns the stored array itself, not a copy.
        return isaSegment;
    }
}
