/*
 * An envelope subtype that adds no members beyond the interchange content.
 */
package de.sollavex.pubx.format.dto;

public interface FileSegmentedInterchangeEnvelope extends FileInterchangeEnvelope{

}
