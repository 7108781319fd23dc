package de.sollavex.pubx.model.dto;

/**
 * User defined terminator string.
 */
public final class CustomSegmentTerminator implements SegmentTerminator {
    final private String dbName;
    final private String value;

    /**
     * Instances come only from the two factories, which keep value and dbName in the LF/CR
     * mapping.
     */
    private CustomSegmentTerminator(final String value, final String dbName) {
        this.value = value;
        this.dbName = dbName;
    }

    /**
     * @return constant from DB where terminators may not contain respective unicode characters. "\n" is encoded to LF, "\r" encoded to CR.
     * @see SegmentTerminator#getDbName()
     * @see SegmentTerminator#getValue()
     */
    @Override
    public String getDbName() {
        return dbName;
    }


    /**
     * @return string to be used as segment terminator as represents control characters "\n" or "\r"
     * @see SegmentTerminator#getDbName()
     * @see SegmentTerminator#getValue()
     */
    @Override
    public String getValue() {
        return value;
    }

    /**
     * @param dbName value from DB: literal terminator value with any character like LF or CR replaced by respective DB value.
     * @return constant from input data of until now unknown terminator string. This strings are stored in DB with "\n" replaced with "LF" and "\r" with "CR".
     */
    public static CustomSegmentTerminator fromDbName(final String dbName) {
        // Every "LF" and "CR" is replaced, for example "'LF" becomes "'\n". A null argument throws
        // NullPointerException.
        final String value = dbName.replace("LF", "\n").replace("CR", "\r");
        return new CustomSegmentTerminator(value, dbName);
    }

    /**
     * @param value raw character value.
     * @return constant from string value using "\n" and "\r' as Lf and Cr. This strings are stored in DB with "\n" replaced by "LF" and "\r" by "CR".
     */
    public static CustomSegmentTerminator fromValue(final String value) {
        // Example: "~\r\n" becomes "~CRLF". A null argument throws NullPointerException.
        final String dbName = value.replace("\n", "LF").replace("\r", "CR");
        return new CustomSegmentTerminator(value, dbName);
    }

    /**
     * @return the database value of the terminator.
     */
    @Override
    public String toString() {
        // Shows the DB form, so logs carry readable LF/CR instead of raw control characters.
        return dbName;
    }
}
