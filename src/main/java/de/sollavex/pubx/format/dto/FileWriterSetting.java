/*
 * File settings with a readable and writable preferred document version for the output.
 */
package de.sollavex.pubx.format.dto;

public interface FileWriterSetting<TDocumentVersion extends DocumentVersion> extends FileSetting<TDocumentVersion> {

    TDocumentVersion getPreferredDocumentVersion();

    void setPreferredDocumentVersion(TDocumentVersion preferredDocumentVersion);

}
