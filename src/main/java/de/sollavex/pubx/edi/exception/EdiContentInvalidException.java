package de.sollavex.pubx.edi.exception;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.format.exception.FileContentInvalidException;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.Serializable;

/**
 * Exception which can be thrown on the basis of invalid edi content via the validation mechanism for edi documents.
 */
public class EdiContentInvalidException extends EdiDocumentParseException implements FileContentInvalidException {

	/**
	 * Identifies which EDI document type failed validation; exposed through
	 * FileContentInvalidException.
	 */
	private final EdiDocumentType documentType;

	/**
	 *
	 * @param errorCode	the validation result
	 * @param documentType	the edi document type, represented by this exception
	 * @param message	the internal error message
	 * @param params    any parameters to be formated in the message
	 */
	public EdiContentInvalidException(final UploadValidationResult errorCode, final EdiDocumentType documentType,
									  final String message, final Serializable... params) {
		super(errorCode, message, params);
		// Stored as given, with no null check.
		this.documentType = documentType;
	}

	@Override
	public EdiDocumentType getDocumentType() {
		return documentType;
	}

}
