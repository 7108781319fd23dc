/*
 * Four severity levels declared from NONE through INFO, so their ordinal order follows the
 * declaration.
 */
package de.sollavex.pubx.commons.enums;

public enum Level
{
    NONE,
    ERROR,
    WARN,
    INFO
}
