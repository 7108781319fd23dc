/*
 * Mutable Lombok data holder for the separator and marker strings of an EDI syntax. It can be
 * built empty, from all seven values, or by copying any EdiSyntax.
 */
package de.sollavex.pubx.commons.ediio.dto;

import de.sollavex.pubx.commons.ediio.interfaces.EdiSyntax;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * @see EdiSyntax
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EdiSyntaxDto implements EdiSyntax {
  private String componentSeparator;
  private String elementSeparator;
  private String decimalMark;
  private String releaseCharacter;
  private String segmentSeparator;
  private String repetitionSeparator;
  private String segmentTerminator;

  /**
   * Copies each value from the source, which must not be null.
   */
  public EdiSyntaxDto(EdiSyntax ediSyntax) {
    componentSeparator = ediSyntax.getComponentSeparator();
    elementSeparator = ediSyntax.getElementSeparator();
    decimalMark = ediSyntax.getDecimalMark();
    releaseCharacter = ediSyntax.getReleaseCharacter();
    // A null, empty or whitespace-only segment separator falls back to the element separator. For
    // example, a source with element separator "+" and no segment separator yields "+" for both.
    if (StringUtils.isBlank(ediSyntax.getSegmentSeparator())) {
      segmentSeparator = ediSyntax.getElementSeparator();
    } else {
      segmentSeparator = ediSyntax.getSegmentSeparator();
    }
    repetitionSeparator = ediSyntax.getRepetitionSeparator();
    segmentTerminator = ediSyntax.getSegmentTerminator();
  }
}
