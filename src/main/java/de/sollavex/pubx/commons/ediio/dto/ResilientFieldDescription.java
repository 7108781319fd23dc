/*
 * Resilient specialised to field-description values keyed by T_ID. It exposes the three-part
 * constructor publicly, while the no-arg constructor leaves every part null.
 */
package de.sollavex.pubx.commons.ediio.dto;

import de.sollavex.pubx.commons.ediio.annotation.interfaces.FieldDescription;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ResilientFieldDescription<T_ID, T extends FieldDescription<T_ID>> extends Resilient<T> {
  public ResilientFieldDescription(String rawValue, T parsedValue, Exception parsingException) {
    super(rawValue, parsedValue, parsingException);
  }
}
