package de.sollavex.pubx.edi.exception;

import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.Serializable;

/**
 * Exception which is thrown, if the ISA segment of an EDI file has an invalid length.
 */
public class EdiInvalidLengthOfIsaSegmentException extends EdiDocumentTrashException {

	private static final long serialVersionUID = 1L;

	/**
	 *
	 * @param message	the internal error message
	 * @param params    any parameters to be formated in the message
	 */
	public EdiInvalidLengthOfIsaSegmentException(final String message,
			final Serializable... params) {
		// The validation result and raw data type are fixed for this failure; callers supply only
		// the message.
		super(UploadValidationResult.INVALID_LENGTH_OF_ISA_SEGMENT, RawDataType.EDI, message, params);
	}
}
