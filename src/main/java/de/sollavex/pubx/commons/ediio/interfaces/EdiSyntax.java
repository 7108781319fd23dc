/*
 * Supplies the separator, terminator, release and decimal-mark strings read by parsers,
 * serializers and character sets.
 */
package de.sollavex.pubx.commons.ediio.interfaces;

public interface EdiSyntax {
    String getComponentSeparator();

    String getElementSeparator();

    String getDecimalMark();

    String getReleaseCharacter();

    String getSegmentSeparator();

    String getRepetitionSeparator();

    String getSegmentTerminator();
}
