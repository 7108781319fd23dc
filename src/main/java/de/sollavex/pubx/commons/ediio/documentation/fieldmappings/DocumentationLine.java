/*
 * Immutable record of one documented field mapping, pairing an external-format field (left) with
 * an internal class field (right). Each record is tagged with business transaction type, document
 * format, layer, document version and direction. Lombok generates the all-args constructor,
 * getters and toString.
 */
package de.sollavex.pubx.commons.ediio.documentation.fieldmappings;

import de.sollavex.pubx.commons.ediio.documentation.DocumentationLayer;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@ToString
public class DocumentationLine {
  @Getter private final String                         businessTransactionType;
  @Getter private final String                         documentFormat;
  @Getter private final DocumentationLayer             layer;
  @Getter private final ExternalFieldDocumentationDto  leftSide;
  @Getter private final InternalFieldDocumentationDto  rightSide;
  @Getter private final String                         documentVersion;
  @Getter private final String                         direction;
}
