package de.sollavex.pubx.commons.ediio.interfaces;

import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.exception.SerialiizationException;

/**
 * Unlike Deserializer there is no error handler here, so a failure can only be signalled by
 * throwing.
 */
public interface Serializer<T> {

    /**
     * Serialize a value to a string.
     *
     * @param value The value that should be serialized
     * @param validation The element documentation to support the serialization method with information
     * @param ediSyntax The syntax object for string serialization
     * @return The serialized value
     * @throws SerialiizationException If the serialization failed
     */
    String serialize(T value, GenericElementValidation validation, final EdiSyntax ediSyntax) throws SerialiizationException;
}
