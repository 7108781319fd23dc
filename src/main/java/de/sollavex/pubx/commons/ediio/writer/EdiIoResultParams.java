/*
 * Read-only output settings: the line break, whether one ends the file, and a default backorder
 * flag.
 */
package de.sollavex.pubx.commons.ediio.writer;

public interface EdiIoResultParams {
    boolean isInsertLineBreakAtEOF();
    String getLineBreak();
    Boolean isDefaultBackorder();
}
