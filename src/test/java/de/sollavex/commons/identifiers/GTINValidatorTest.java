/*
 * Checks GTIN-13 validation. Two numbers with a correct check digit pass, while a wrong final
 * digit, twelve digits, a letter and null all fail.
 */
package de.sollavex.commons.identifiers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GTINValidatorTest {

    @Test
    void acceptsOnlyThirteenDigitsWithTheirCheckDigit() {
        assertTrue(GTINValidator.isValidGTIN13("4006381333931"));
        assertTrue(GTINValidator.isValidGTIN13("9783161484100"));
        // The first number again, with its last digit changed from 1 to 2.
        assertFalse(GTINValidator.isValidGTIN13("4006381333932"));
        assertFalse(GTINValidator.isValidGTIN13("400638133393"));
        assertFalse(GTINValidator.isValidGTIN13("400638133393X"));
        assertFalse(GTINValidator.isValidGTIN13(null));
    }
}
