package de.sollavex.pubx.commons.ediio.annotation.enums;

import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;

import java.util.function.BiFunction;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Each mapper gets the raw string and its validation and returns the string to use.
 */
@RequiredArgsConstructor
public enum SpecificationDeviation {
    /**
     * no deviation, the string is returned unchanged
     */
    DEFAULT((str, validation) -> str),
    /**
     * if the string contains only string "0", return null
     */
    ZERO_MEANS_NULL((str, validation) -> "0".equals(str) ? null : str);

    @Getter
    private final BiFunction<String, GenericElementValidation, String> mapper;
}
