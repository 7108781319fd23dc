/*
 * Pairs two keys, each turned into its string form or an empty string when null, with a Long
 * value.
 */
package de.sollavex.pubx.commons.dto;

import de.sollavex.commons.dto.Tuple;

public class StringTupleLongPair extends Tuple<Tuple<String, String>, Long>
{
    public StringTupleLongPair(final Object key1, final Object key2, final Long value)
    {
        super(new Tuple<>(key1 == null ? "" : key1.toString(), key2 == null ? "" : key2.toString()), value);
    }
}
