/*
 * Writer settings with a readable and writable flag that says whether output needs wrapping.
 */
package de.sollavex.pubx.format.dto;

public interface FileWrappingSetting<TDocumentVersion extends DocumentVersion> extends FileWriterSetting<TDocumentVersion> {

    boolean isWrappingNeeded();

    void setWrappingNeeded(boolean wrappingNeeded);

}
