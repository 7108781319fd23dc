/*
 * Validates GTIN-13 numbers by format and by check digit.
 */
package de.sollavex.commons.identifiers;

/**
 * Checks Global Trade Item Numbers.
 */
public final class GTINValidator {

    private static final int GTIN13_LENGTH = 13;

    private GTINValidator() {
    }

    /**
     * True for 13 digits whose last digit is the check digit of the first twelve: weighted 1 and 3
     * from the left, the check digit brings the sum to a multiple of ten.
     */
    public static boolean isValidGTIN13(final String gtin) {
        if (gtin == null || gtin.length() != GTIN13_LENGTH || !gtin.chars().allMatch(c -> c >= '0' && c <= '9')) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < GTIN13_LENGTH - 1; i++) {
            sum += (gtin.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // E.g. 123456789012 weighs to 92, so the check digit is (10 − 2) % 10 = 8. The outer % 10
        // turns a sum ending in 0 into check digit 0.
        return (10 - sum % 10) % 10 == gtin.charAt(GTIN13_LENGTH - 1) - '0';
    }
}
