/*
 * Defines territories with a display description and a predicate testing whether a country belongs
 * to them, plus a lenient lookup from a constant name.
 */
package de.sollavex.pubx.commons.enums;

import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Territory
{
    /**
     * Both predicates accept every country, so membership cannot tell the two territories apart.
     */
    WORLD("World", (country) -> true),
    ROW("Rest of World", (country) -> true);

    public final String description;
    public final Predicate<Country> isCountryPartOfTerritoryPredicate;

    private static final Logger LOGGER = LoggerFactory.getLogger(Territory.class);

    Territory(final String description, final Predicate<Country> isCountryPartOfTerritoryPredicate)
    {
        this.description = description;
        this.isCountryPartOfTerritoryPredicate = isCountryPartOfTerritoryPredicate;
    }

    /**
     * Matches the exact, case-sensitive constant name, so "ROW" resolves but "Rest of World" or
     * "row" logs a warning and returns null; blank input returns null without logging.
     */
    public static Territory fromString(final String str)
    {
        if (StringUtils.isBlank(str))
        {
            return null;
        }

        try
        {
            return Territory.valueOf(str);
        } catch (IllegalArgumentException e)
        {
            LOGGER.warn("Unknown Territory '{}'", str);
            return null;
        }
    }
}
