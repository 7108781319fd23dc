/*
 * Describes a field by an id, its Java type, a name and a callback that fills an
 * ElementValidationDto.
 */
package de.sollavex.pubx.commons.ediio.annotation.interfaces;

import de.sollavex.pubx.commons.ediio.annotation.dto.ElementValidationDto;

import java.util.function.Consumer;

public interface FieldDescription<T_ID> {
    T_ID getId();

    Consumer<ElementValidationDto> getValidationInitializer();

    Class<?> getFieldClass();

    String name();
}
