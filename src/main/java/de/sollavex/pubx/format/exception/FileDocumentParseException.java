/*
 * A document parse failure that carries an upload validation result.
 */
package de.sollavex.pubx.format.exception;

import de.sollavex.pubx.model.enums.UploadValidationResult;

public interface FileDocumentParseException {

    UploadValidationResult getValidationResult();
}
