package de.sollavex.pubx.commons.ediio.annotation.enums;

/**
 * Tells how strictly an element has to be filled with data.
 */
public enum Presence {
    /**
     * The element have to be filled with data
     */
    MANDATORY,
    /**
     * The element should be filled with data
     */
    WARNING,
    /**
     * The element will be filled only in specific cases
     */
    CONDITIONAL
}
