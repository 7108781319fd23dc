/*
 * The base of all file settings, typed by document version, which exposes the file format.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

public interface FileSetting<TDocumentVersion extends DocumentVersion> {

    BusinessTransactionFileFormat getFileFormat();
    
}
