package de.sollavex.commons.entity.enums;

/**
 * The gender enum.
 * 
 * 
 */
public enum Gender {

    /** The male. */
    MALE,

    /** The female. */
    FEMALE,

    /** not stated. */
    NOT_STATED;
}
