/*
 * Mutable description of one external-format field for mapping documentation.
 */
package de.sollavex.pubx.commons.ediio.documentation.fieldmappings;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ExternalFieldDocumentationDto {
  /**
   * Both detail holders start non-null, so callers can set their properties directly without
   * creating them first.
   */
  private FieldDetails  field            = new FieldDetails();
  private FieldDetails  dependentOnField = new FieldDetails();
  private String        docRef;
  private String        description;
  private String        classOfMapper;
  private String        comment;
}
