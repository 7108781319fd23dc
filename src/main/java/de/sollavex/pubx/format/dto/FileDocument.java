/*
 * A parsed document that reports its document version and document type.
 */
package de.sollavex.pubx.format.dto;

public interface FileDocument {

    public DocumentVersion getDocumentVersion();
    DocumentType getDocumentType();
}
