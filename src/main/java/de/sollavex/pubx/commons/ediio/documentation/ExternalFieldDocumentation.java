/*
 * Exposes which mapping directions an externally documented field applies to.
 */
package de.sollavex.pubx.commons.ediio.documentation;

public interface ExternalFieldDocumentation {

    MappingDirection[] getMappingDirections();
}
