/*
 * Mutable holder for one field's location and rules: its segment, segment and element presence,
 * field name and validation text.
 */
package de.sollavex.pubx.commons.ediio.documentation.fieldmappings;

import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FieldDetails {
  private String        segment;
  private Presence      segmentPresence;
  private Presence      elementPresence;
  private String        field;
  private String        validation;
}
