package de.sollavex.pubx.commons.ediio.impl;

import java.util.function.Function;

/**
 * An enum parser for integers.
 *
 * @param <E> Acutal type of the enum
 */
public class EnumParserInt<E extends Enum<E>> extends AbstractEnumParser<E, Integer> {

    public EnumParserInt(final Class<E> elemType, final Function<E, Integer> getIntegerValueFromEnum) {

        // Numeric codes are written with String.valueOf and read with Integer.parseInt, which
        // throws on non-numeric text.
        super(elemType, getIntegerValueFromEnum, String::valueOf, Integer::parseInt);
    }
}
