/*
 * Mutable description of the internal class and field that an external field maps to, plus a free
 * comment.
 */
package de.sollavex.pubx.commons.ediio.documentation.fieldmappings;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class InternalFieldDocumentationDto {
  private String className;
  private String fieldName;
  private String comment;
}
