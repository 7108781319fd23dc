/*
 * A functional group that validates itself against an interchange envelope of type T.
 */
package de.sollavex.pubx.format.dto;

public interface FileFunctionalGroup<T extends FileInterchangeEnvelope> {

    void validate(T interchangeEnvelope);
}
