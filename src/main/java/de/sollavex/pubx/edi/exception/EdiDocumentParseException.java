package de.sollavex.pubx.edi.exception;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.exception.FileDocumentParseException;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.Serializable;

/**
 * Exception which is thrown, if the EDI-Data doesn't match the expected structure.
 */
public class EdiDocumentParseException extends BusinessTransactionException implements FileDocumentParseException {

	private static final long serialVersionUID = 1L;

	/**
	 * The upload outcome reported for this failure, kept apart from the formatted message.
	 */
	private final UploadValidationResult validationResult;

	/**
	 *
	 * @param validationResult	the validation result
	 * @param message	the internal error message
	 * @param params    any parameters to be formated in the message
	 */
	public EdiDocumentParseException(final UploadValidationResult validationResult, final String message,
			final Serializable... params) {
		// Message and params are handed to the base exception for formatting; the validation
		// result is not part of the message.
		super(message, params);
		this.validationResult = validationResult;
	}

	public UploadValidationResult getValidationResult() {
		return validationResult;
	}
}
