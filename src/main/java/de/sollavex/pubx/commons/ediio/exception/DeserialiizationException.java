/*
 * Builds a business exception whose message opens with a fixed prefix that quotes the raw value
 * and the validation's error message, then appends the caller's message directly; params go to
 * BusinessException unchanged.
 */
package de.sollavex.pubx.commons.ediio.exception;

import de.sollavex.commons.exception.BusinessException;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;

public class DeserialiizationException extends BusinessException
{

    public DeserialiizationException(final String rawStringValue, final GenericElementValidation elementValidationAnnotation,
            final String message, final java.io.Serializable... params)
    {
        super(buildErrorMessage(rawStringValue, elementValidationAnnotation) + message, params);

    }

    private static String buildErrorMessage(final String rawStringValue, final GenericElementValidation elementValidationAnnotation)
    {
        // A null validation still yields the prefix, because String.format prints a null argument
        // as the text null, giving "with validation: 'null'. ".
        return java.lang.String.format("Failed to deserialize value '%s' with validation: '%s'. ", rawStringValue,
                elementValidationAnnotation == null ? null : elementValidationAnnotation.getErrorMessage());
    }
}
