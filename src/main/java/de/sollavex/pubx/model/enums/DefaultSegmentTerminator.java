/*
 * Segment terminators with their character sequence and stored name, looked up by constant name
 * and registered with SegmentTerminator when the enum class is initialized.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.pubx.model.dto.SegmentTerminator;

import java.util.HashMap;
import java.util.Map;

public enum DefaultSegmentTerminator implements SegmentTerminator {

    /**
     * The dbName of each of these constants equals its constant name.
     */
    LF("\n", "LF"), CR("\r", "CR"), CRLF("\r\n", "CRLF"),
    TILDE("~", "TILDE"), SINGLE_QUOTE("'", "SINGLE_QUOTE"),
    /**
     * this type is used in processing logic only no need to store in DB or override in any definition
     */
    NOT_CHANGE(null, null);

    /**
     * NOT_CHANGE leaves both value and dbName null.
     */
    private String value;
    private String dbName;

    private static final Map<String, DefaultSegmentTerminator> FROM_NAME = new HashMap<>();

    static {
        for (DefaultSegmentTerminator type : DefaultSegmentTerminator.values()) {
            FROM_NAME.put(type.name(), type);
        }
        SegmentTerminator.registerValues(DefaultSegmentTerminator.values());
        // TILDE and SINGLE_QUOTE are registered a second time, with their literal character as the
        // db name.
        SegmentTerminator.registerByDbName(TILDE, "~");
        SegmentTerminator.registerByDbName(SINGLE_QUOTE, "'");
    }

    /**
     * fromName("CRLF") gives CRLF; an unknown name or null gives null.
     */
    public static DefaultSegmentTerminator fromName(final String fromName) {
        return FROM_NAME.get(fromName);
    }

    DefaultSegmentTerminator(final String value, final String dbName) {
        this.value = value;
        this.dbName = dbName;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDbName() {
        return dbName;
    }
}
