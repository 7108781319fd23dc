/*
 * Converts values between an internal and an external format, with helpers that unwrap or wrap the
 * external side in Resilient.
 */
package de.sollavex.pubx.commons.ediio.mapping;

import de.sollavex.pubx.commons.ediio.dto.Resilient;

public abstract class ResilientValueMapper<T_InternalFormat, T_ExternalFormat> {

    public abstract T_ExternalFormat toExternalFormat(final T_InternalFormat value);

    public abstract T_InternalFormat toInternalFormat(final T_ExternalFormat value);

    public T_InternalFormat toInternalFormatResilient(final Resilient<T_ExternalFormat> value) {
        T_ExternalFormat parsedValue = Resilient.getParsedValue(value);
        // A null parsed value short-circuits to null, so toInternalFormat never receives null from
        // this path.
        if (parsedValue == null) {
            return null;
        } else {
            return toInternalFormat(parsedValue);
        }
    }

    public Resilient<T_ExternalFormat> toExternalFormatResilient(final T_InternalFormat value) {
        // Unlike the inbound direction, toExternalFormat is called even for null input.
        T_ExternalFormat mappedValue = toExternalFormat(value);
        return Resilient.from(mappedValue);
    }


}
