/*
 * Line endings mapped to their character sequences, with a reverse lookup from sequence to
 * constant.
 */
package de.sollavex.pubx.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum LineEnding {

    LF("\n"),
    CR("\r"),
    CRLF("\r\n");

    private static final Map<String, LineEnding> FROM_VALUE = new HashMap<>();

    static {
        for (LineEnding type : LineEnding.values()) {
            FROM_VALUE.put(type.getValue(), type);
        }
    }

    /**
     * Needs an exact match: a carriage return followed by a line feed gives CRLF, while the
     * reverse order or null gives null.
     */
    public static LineEnding fromValue(final String value) {
        return FROM_VALUE.get(value);
    }

    private final String value;

    LineEnding(final String lineEnding) {
        this.value = lineEnding;
    }

    public String getValue() {
        return this.value;
    }
}
