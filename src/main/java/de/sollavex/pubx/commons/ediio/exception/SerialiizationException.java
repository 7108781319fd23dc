/*
 * Builds a business exception for a value that could not be written out. One constructor names
 * only the value's class. The other prefixes the caller's message with the raw string and the
 * validation's error message. In both, params go to BusinessException unchanged.
 */
package de.sollavex.pubx.commons.ediio.exception;

import de.sollavex.commons.exception.BusinessException;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;

public class SerialiizationException extends BusinessException
{
    public SerialiizationException(final Object value, final java.io.Serializable... params)
    {
        // A null value is reported as class null instead of failing on getClass().
        super("Failed to serialize object of class " + (value == null ? null : value.getClass().getName()), params);
    }

    public SerialiizationException(final String rawStringValue, final GenericElementValidation elementValidationAnnotation,
            final String message, final java.io.Serializable... params)
    {
        // The prefix ends in a period and a space, so message is appended right after it without a
        // separator.
        super(buildErrorMessage(rawStringValue, elementValidationAnnotation) + message, params);

    }

    private static String buildErrorMessage(final String rawStringValue, final GenericElementValidation elementValidationAnnotation)
    {
        return java.lang.String.format("Failed to deserialize value '%s' with validation: '%s'. ", rawStringValue,
                elementValidationAnnotation == null ? null : elementValidationAnnotation.getErrorMessage());
    }
}
