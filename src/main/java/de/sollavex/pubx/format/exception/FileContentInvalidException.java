/*
 * A parse failure that also names the document type concerned.
 */
package de.sollavex.pubx.format.exception;

import de.sollavex.pubx.format.dto.DocumentType;

public interface FileContentInvalidException extends FileDocumentParseException {

    DocumentType getDocumentType();
}
