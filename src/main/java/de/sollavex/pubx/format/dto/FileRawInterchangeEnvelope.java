/*
 * An interchange envelope that also gives its control number and raw content.
 */
package de.sollavex.pubx.format.dto;

public interface FileRawInterchangeEnvelope extends FileInterchangeEnvelope{

    String getInterchangeControlNumber();
    String getRawContent();
}
