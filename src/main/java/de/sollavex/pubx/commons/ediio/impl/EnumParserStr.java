/*
 * Enum parser whose codes are strings, so no conversion to or from text is needed; the second
 * constructor also supplies a function that gives each constant an older code.
 */
package de.sollavex.pubx.commons.ediio.impl;

import java.util.function.Function;

/**
 * An enum parser for strings.
 *
 * @param <E> Acutal type of the enum
 */
public class EnumParserStr<E extends Enum<E>> extends AbstractEnumParser<E, String> {

    public EnumParserStr(final Class<E> elemType, final Function<E, String> getStringValueFromEnum) {

        super(elemType, getStringValueFromEnum, Function.identity(), Function.identity());

    }

    public EnumParserStr(final Class<E> elemType, final Function<E, String> getStringValueFromEnum,
        final Function<E, String> oldCodeFunction) {

        super(elemType, getStringValueFromEnum, oldCodeFunction, Function.identity(), Function.identity());
    }
}
