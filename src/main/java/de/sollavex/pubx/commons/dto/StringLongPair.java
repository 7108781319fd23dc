/*
 * Pairs a key's string form with a Long, storing an empty string for a null key.
 */
package de.sollavex.pubx.commons.dto;

import de.sollavex.commons.dto.Tuple;

public class StringLongPair extends Tuple<String, Long>
{
    public StringLongPair(final Object key, final Long value)
    {
        super(key == null ? "" : key.toString(), value);
    }
}
