/*
 * Receiver settings that decide, per document type, whether a document is archived automatically.
 */
package de.sollavex.pubx.format.dto;

public interface FileReceiverSetting<TDocumentVersion extends DocumentVersion> extends FileSetting<TDocumentVersion> {

    boolean isAutoArchive(DocumentType documentType);
}
