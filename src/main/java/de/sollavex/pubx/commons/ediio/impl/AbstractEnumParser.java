package de.sollavex.pubx.commons.ediio.impl;

import de.sollavex.pubx.commons.ediio.dto.Resilient;
import de.sollavex.pubx.commons.ediio.exception.DeserialiizationException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("PMD.AddEmptyString")
public abstract class AbstractEnumParser<E extends Enum<E>, X>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractEnumParser.class);
    /**
     * Lookup maps are keyed by the concrete parser class and shared by all its instances. Each
     * inner map sends both current and old codes to their constant.
     */
    private static final Map<Class<? extends AbstractEnumParser>, Map<Object, Enum<?>>> map = new ConcurrentHashMap<>();
    private final Function<E, X> functionEtoX;
    private final Function<X, String> functionStringToX;
    private final Function<String, X> functionXToString;
    private final Class<E> enumType;

    protected AbstractEnumParser(final Class<E> elemType, final Function<E, X> functionEtoX,
            final Function<X, String> functionXToString,
            final Function<String, X> functionStringToX)
    {
        this(elemType, functionEtoX, null, functionXToString, functionStringToX);
    }

    /**
     * Constructor.
     *
     * @param elemType the type of the {@link Enum} type to parse
     * @param functionEtoX a function to convert the enum into its code value
     */
    protected AbstractEnumParser(final Class<E> elemType, final Function<E, X> functionEtoX,
            final Function<E, X> oldCodeFunction, final Function<X, String> functionXToString,
            final Function<String, X> functionStringToX)
    {
        // init runs before the fields below are assigned. It needs only its arguments, not
        // instance state.
        init(this, elemType, functionEtoX, oldCodeFunction);
        this.functionEtoX = functionEtoX;
        // functionStringToX receives the X-to-String converter, which enumToString uses.
        // functionXToString receives the String-to-X converter, which stringToEnum uses.
        this.functionStringToX = functionXToString;
        this.functionXToString = functionStringToX;
        this.enumType = elemType;
    }

    public static <X, E extends Enum<E>> void init(AbstractEnumParser<E, X> self, Class<E> elemType,
            Function<E, X> functionEtoX)
    {
        init(self, elemType, functionEtoX, null);
    }

    public static <X, E extends Enum<E>> void init(AbstractEnumParser<E, X> self, Class<E> elemType,
            Function<E, X> functionEtoX, Function<E, X> oldCodeFunction)
    {
        // The map is built only for the first instance of a concrete class. Later instances reuse
        // it, even when they pass different functions.
        if (!map.containsKey(self.getClass()))
        {
            Map<Object, Enum<?>> innerMap = new HashMap<>();
            // EnumSet iterates in ordinal order and put overwrites. So if two constants share a
            // code, current or old, the higher ordinal wins.
            for (E e : EnumSet.allOf(elemType))
            {
                innerMap.put(functionEtoX.apply(e), e);
                if (oldCodeFunction != null)
                {
                    X oldCode = oldCodeFunction.apply(e);
                    // A null old code is skipped, but a null current code is still stored under
                    // the null key.
                    if (oldCode != null)
                    {
                        innerMap.put(oldCode, e);
                    }
                }
            }

            map.put(self.getClass(), innerMap);
        }
    }

    /**
     * Maps the given String to a {@link Resilient} holding the raw String and the parsed Enum. Unknown values are mapped
     * with failOnError enabled.
     *
     * @param str the String to parse
     *
     * @return the Resilient for the String
     **/
    public Resilient<E> stringToResilientEnum(final String str)
    {
        return Resilient.from(str, x -> stringToEnum(x, true));
    }

    /**
     * Maps the given Resilient to String. If no Enum was parsed but a raw value exists, the raw value is returned.
     *
     * @param resilient the Resilient to convert
     *
     * @return the String for the Resilient
     **/

    public String resilientEnumToString(final Resilient<E> resilient)
    {
        // The raw text is returned only when nothing was parsed. A blank raw value falls through
        // and yields null.
        if (resilient.getParsedValue() == null && StringUtils.isNotBlank(resilient.getRawValue()))
        {
            return resilient.getRawValue();
        }
        return enumToString(resilient.getParsedValue());
    }

    public E stringToEnum(final String str, final boolean failOnError)
            throws DeserialiizationException
    {
        // the lookup map is registered per concrete parser class
        Map<Object, Enum<?>> objectEnumMap = map.get(getClass());

        // Blank input, or a converter that returns null, yields null without error or log entry.
        X transitionValue = StringUtils.isNotBlank(str) ? functionXToString.apply(str) : null;
        Enum<?> anEnum = transitionValue != null ? objectEnumMap.get(transitionValue) : null;
        // Only a non-blank string whose non-null code is absent from the map counts as unknown.
        if (anEnum == null && StringUtils.isNotBlank(str)
                && transitionValue != null)
        {
            String errorMsg =
                    String.format("Failed to map string value: '%s' to Enum of type '%s'", str, enumType.getName());

            if (failOnError)
            {
                throw new DeserialiizationException(str, null, errorMsg);
            }
            LOGGER.error(errorMsg);
            return null;
        }
        return (E) anEnum;
    }

    /**
     * Parses The String. If an Error Occurs, it will be logged but not be thrown.
     */
    public E stringToEnumIgnoreError(final String str)
    {
        try
        {
            // With failOnError false, an unknown value is already logged at error level and
            // returns null. This catch only logs at debug level.
            return stringToEnum(str, false);
        }
        catch (DeserialiizationException e)
        {
            LOGGER.debug(e.getMessage(), e);
            return null;
        }
    }

    public String enumToString(final E e)
    {
        if (e == null)
        {
            return null;
        }
        X x = functionEtoX.apply(e);
        // A constant without a code maps to null rather than to a converted null.
        if (x == null)
        {
            return null;
        }
        return functionStringToX.apply(x);
    }
}
