/*
 * String enum parser that compares codes without leading zeros: the enum's codes and any older
 * codes are stripped, and parsed input is stripped the same way, so "007" and "7" resolve to the
 * same constant.
 */
package de.sollavex.pubx.commons.ediio.impl;

import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * Like EnumParserStr but removes leading zeros.
 *
 * @param <E> Acutal type of the enum
 */
public class EnumParserStrStripZeros<E extends Enum<E>> extends AbstractEnumParser<E, String> {

    public EnumParserStrStripZeros(final Class<E> elemType, final Function<E, String> getStringValueFromEnum) {

        super(elemType,
            getStringValueFromEnum.andThen(EnumParserStrStripZeros::removeLeadingZeros),
            Function.identity(),
            EnumParserStrStripZeros::removeLeadingZeros);
    }

    public EnumParserStrStripZeros(final Class<E> elemType, final Function<E, String> getStringValueFromEnum,
        final Function<E, String> oldCodeFunction) {

        super(elemType,
            getStringValueFromEnum.andThen(EnumParserStrStripZeros::removeLeadingZeros),
            oldCodeFunction.andThen(EnumParserStrStripZeros::removeLeadingZeros),
            Function.identity(),
            EnumParserStrStripZeros::removeLeadingZeros);
    }

    private static String removeLeadingZeros(final String value) {

        // A single character is returned unchanged, so "0" stays "0"; longer all-zero strings such
        // as "00" become empty.
        if(value == null || value.length() == 1) {
            return value;
        } else {
            return StringUtils.stripStart(value, "0");
        }
    }
}
