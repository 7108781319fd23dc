/*
 * Builds, at construction, two fixed character replacement maps for one EDI syntax. In the first,
 * the release character and the separator and terminator strings are escaped with the release
 * character; in the second, they are registered as identity replacements instead. Each map starts
 * from createReplacementMap, which subclasses tune through the default-replacement, range and
 * excluded-character hooks. It then receives the subclass entries from populateReplacements and
 * finally the control-character entries. Callers pick one map via getReplacementMap.
 */
package de.sollavex.pubx.commons.ediio.interfaces;

import de.sollavex.commons.util.ReplaceUtil.ReplacementMap;

import java.util.function.UnaryOperator;

/**
 * Builds the character replacement maps for an EDI syntax, once with and once without escaping of the control
 * characters.
 */
public abstract class AbstractEdiCharacterSet {

    public static final char STANDARD_REPLACEMENT_CHARACTER = ' ';

    private final ReplacementMap replacementMapDefault;
    private final ReplacementMap replacementMapNotEscapeControlCharacters;

    /**
     * Calls overridable methods while a subclass is still being constructed, so subclass overrides
     * run before the subclass's own field initializers and must not rely on its instance fields.
     */
    protected AbstractEdiCharacterSet(final EdiSyntax ediSyntax) {
        this.replacementMapDefault = initReplacementMap(ediSyntax, true);
        this.replacementMapNotEscapeControlCharacters = initReplacementMap(ediSyntax, false);
    }

    private ReplacementMap initReplacementMap(final EdiSyntax ediSyntax, final boolean escapeControlCharacters) {
        ReplacementMap result = createReplacementMap();

        populateReplacements(result);
        // Runs after populateReplacements, so the control-character entries are set after any
        // subclass entry for the same characters.
        addControlCharactersEscapeToMap(result, ediSyntax, escapeControlCharacters);

        return result;
    }

    protected ReplacementMap createReplacementMap() {
        // The range runs from getFromChar to getToChar, space to tilde by default, with an empty
        // exclusion list unless overridden.
        return new ReplacementMap(Character.toString(getDefaultReplacement()), getFromChar(), getToChar(), getExcludedChars());
    }

    protected char getDefaultReplacement() {
        return STANDARD_REPLACEMENT_CHARACTER;
    }

    protected char getFromChar() {
        return ' ';
    }

    protected char getToChar() {
        return '~';
    }

    /**
     * Characters that are excluded; none by default, i.e. all chars are allowed
     *
     * @return an array of excluded characters
     */
    protected char[] getExcludedChars() {
        return new char[0];
    }


    protected abstract void populateReplacements(final ReplacementMap replacementMap);

    protected void addControlCharactersEscapeToMap(final ReplacementMap map, final EdiSyntax ediSyntax, final boolean escapeControlCharacters) {

        // Both branches cover the same five syntax strings: release character, component, element
        // and segment separators, and segment terminator.
        if (escapeControlCharacters) {
            String releaseCharacter = ediSyntax.getReleaseCharacter();
            map.setEscape(releaseCharacter, releaseCharacter);
            map.setEscape(releaseCharacter, ediSyntax.getComponentSeparator());
            map.setEscape(releaseCharacter, ediSyntax.getElementSeparator());
            map.setEscape(releaseCharacter, ediSyntax.getSegmentSeparator());
            map.setEscape(releaseCharacter, ediSyntax.getSegmentTerminator());
        } else {
            map.setIdentityReplacement(ediSyntax.getReleaseCharacter());
            map.setIdentityReplacement(ediSyntax.getComponentSeparator());
            map.setIdentityReplacement(ediSyntax.getElementSeparator());
            map.setIdentityReplacement(ediSyntax.getSegmentSeparator());
            map.setIdentityReplacement(ediSyntax.getSegmentTerminator());
        }
    }

    /**
     * Applies the function to each character in order, e.g. "ab" with c -> '_' registers a→'_' and
     * b→'_'; an empty string registers nothing.
     */
    protected static void addMultipleCharactersToMap(final ReplacementMap replacementMap, final String stringOfCharactersToAdd, final UnaryOperator<Character> functionForReplacment) {
        for (int i = 0; i < stringOfCharactersToAdd.length(); i++) {
            char c = stringOfCharactersToAdd.charAt(i);
            replacementMap.setReplacement(c, functionForReplacment.apply(c));
        }
    }

    /**
     * Both maps are built once in the constructor, so every call returns the same shared instance
     * for a given flag.
     */
    public ReplacementMap getReplacementMap(boolean escapeControlCharacters) {
        return escapeControlCharacters ? this.replacementMapDefault : this.replacementMapNotEscapeControlCharacters;
    }
}
