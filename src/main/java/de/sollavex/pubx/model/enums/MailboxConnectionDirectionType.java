/*
 * Three directions, where INOUT answers true to both isIn and isOut.
 */
package de.sollavex.pubx.model.enums;

/**
 * Directions of a mailbox connection; INOUT is both in and out. The names are stored as text and
 * stand as literals in the connection queries.
 */
public enum MailboxConnectionDirectionType {

    IN,
    OUT,
    INOUT;

    public boolean isIn() {
        // INOUT counts as incoming too, so a check for inbound does not need to test both
        // constants.
        return this == IN || this == INOUT;
    }

    public boolean isOut() {
        return this == OUT || this == INOUT;
    }
}
