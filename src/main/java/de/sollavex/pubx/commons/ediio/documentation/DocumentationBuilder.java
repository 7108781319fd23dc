/*
 * Builds documentation for one internal field reference from its external mappings, for a given
 * layer and mapping direction.
 */
package de.sollavex.pubx.commons.ediio.documentation;

import java.util.List;

public interface DocumentationBuilder {
    void buildDocumentation(final List<ExternalFieldDocumentation> ediIoMappedField,
                            final InternalFieldDocumentation edifactParserField, final DocumentationLayer layers, final MappingDirection direction);
}
