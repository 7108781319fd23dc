/*
 * The common envelope type, exposing the interchange content as a string.
 */
package de.sollavex.pubx.format.dto;

public interface FileInterchangeEnvelope {

    String getInterchangeContent();
}
