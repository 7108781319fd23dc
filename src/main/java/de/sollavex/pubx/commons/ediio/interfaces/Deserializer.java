package de.sollavex.pubx.commons.ediio.interfaces;

import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.exception.DeserialiizationException;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;

/**
 * Reads one raw element string into T; the parser error handler is passed in alongside the checked
 * exception.
 */
public interface Deserializer<T> {

    /**
     * Deserialize the string value to a given type.
     *
     * @param rawValue The string value that should be parsed
     * @param validation The element documentation to support the parsing method with information
     * @param ediSyntax The syntax object for string parsing
     * @param parsingErrorHandler The handler for parsing errors
     * @return The parsed value
     * @throws DeserialiizationException If the parsing failed
     */
    T deserialize(String rawValue, GenericElementValidation validation, final EdiSyntax ediSyntax, final ParsingErrorHandler parsingErrorHandler)
            throws DeserialiizationException;
}
