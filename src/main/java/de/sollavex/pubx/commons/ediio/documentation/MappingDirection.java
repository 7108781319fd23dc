/*
 * Directions a mapping can apply to, held in EdiIoMapping.mappingDirections.
 */
package de.sollavex.pubx.commons.ediio.documentation;

public enum MappingDirection {
    READ,
    WRITE
}
