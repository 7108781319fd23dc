package de.sollavex.pubx.commons.ediio.annotation.enums;

/**
 * Chooses whether the configured length is exact or only an upper bound.
 */
public enum Length {
    /**
     * Element must have given length.
     */
    FIXED,
    /**
     * Element must have at most given length.
     */
    VARIABLE
}
