package de.sollavex.commons.filter;

import java.nio.charset.StandardCharsets;

/**
 * MaxStringLengthFilter
 * <p>
 * Used to filter Strings longer than a certain length
 */
public class MaxStringLengthFilter extends MaxIntValueFilter<String> {

    private boolean useByteLength = false;

    /**
     * Create a new MaxStringLengthFilter with Filter value set
     *
     * @param maxLength maximum length of String to be used by Filter
     */
    public MaxStringLengthFilter(int maxLength) {
        super(maxLength);
    }

    /**
     * Create a new MaxStringLengthFilter with Filter value set and usage of byte length of String set
     *
     * @param maxLength     maximum length of String to be used by Filter
     * @param useByteLength true, if the UTF-8 byte length of the String is applied in accept method
     */
    public MaxStringLengthFilter(int maxLength, boolean useByteLength) {
        super(maxLength);
        this.useByteLength = useByteLength;
    }

    @Override
    protected int getIntValue(String string) {
        if (this.useByteLength) {
            // Counts UTF-8 bytes, so "ä" is 1 char but 2 bytes and fails a maximum of 1.
            return string.getBytes(StandardCharsets.UTF_8).length;
        } else {
            // Counts UTF-16 units, so a character outside the Basic Multilingual Plane counts as
            // 2. The string must not be null.
            return string.length();
        }
    }
}
