/*
 * Placeholder document version with one constant, UNKNOWN, registered with DocumentVersion when
 * the enum class is initialized.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.pubx.format.dto.DocumentVersion;

public enum DefaultDocumentVersion implements DocumentVersion {

    /**
     * The document version for an empty document version.
     */
    UNKNOWN;

    static {
        DocumentVersion.registerValues(values());
    }

    @Override
    public BusinessTransactionFileFormat getFileFormat() {
        // Has no file format, and both version codes below are empty strings.
        return null;
    }

    @Override
    public String getMainVersionCode() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

}
