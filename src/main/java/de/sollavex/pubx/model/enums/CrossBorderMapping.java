package de.sollavex.pubx.model.enums;

/**
 * The different possibilities to declare a mapping as cross-border.
 */
public enum CrossBorderMapping {
    /**
     * Do not declare the mapping as cross-border.
     */
    NEVER,
    /**
     * Declare the mapping as cross-border, if the file-format changes.
     */
    FILE_FORMAT,
    /**
     * Declare the mapping as cross-border, if the file-format or the main version changes.
     */
    MAIN_VERSION,
    /**
     * Declare the mapping as cross-border, if the file-format, the main version, or the subversion changes.
     */
    SUBVERSION
}
