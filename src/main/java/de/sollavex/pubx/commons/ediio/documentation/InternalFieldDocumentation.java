/*
 * Marker interface with no methods, implemented by RefGetter and RefSetter.
 */
package de.sollavex.pubx.commons.ediio.documentation;

public interface InternalFieldDocumentation {
}
