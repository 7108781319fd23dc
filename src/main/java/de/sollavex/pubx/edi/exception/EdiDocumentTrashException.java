package de.sollavex.pubx.edi.exception;

import de.sollavex.commons.exception.TechnicalException;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.Serializable;

/** Exception which is thrown, if a not supported document type is detected in an EDI file.*/

public class EdiDocumentTrashException extends TechnicalException {

	private static final long serialVersionUID = 1L;

	/**
	 * Validation result of the trashed content.
	 */
	private final UploadValidationResult validationResult;

	/**
	 * Trash content type (e.g. EDI).
	 */
	private final RawDataType trashRawDataType;

	/**
	 *
	 * @param validationResult	the validation result
	 * @param trashRawDataType	the trash content type
	 * @param message	the internal error message
	 * @param params    any parameters to be formated in the message
	 */
	public EdiDocumentTrashException(final UploadValidationResult validationResult, final RawDataType trashRawDataType,
									 final String message, final Serializable... params) {
		// Extends TechnicalException rather than EdiDocumentParseException, so handlers that catch
		// only parse exceptions do not catch trashed content.
		super(message, params);
		this.validationResult = validationResult;
		this.trashRawDataType = trashRawDataType;
	}

	/**
	 * Gets {@link #trashRawDataType}.
	 *
	 * @return {@link #trashRawDataType}.
	 */
	public RawDataType getTrashRawDataType() {
		return trashRawDataType;
	}

	/** Gets {@link #validationResult}. */
	public UploadValidationResult getValidationResult() {
		return validationResult;
	}
}
