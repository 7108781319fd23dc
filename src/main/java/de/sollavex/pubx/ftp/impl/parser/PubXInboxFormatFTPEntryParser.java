/*
 * Parses one inbox listing line into an FTPFileExt. The line holds a mailbox id, a Y or N flag,
 * aprf, snrf, an 18-digit service reference and an optional size, and anything after that is
 * ignored. The service reference becomes the file name and the flag becomes the status. A
 * non-matching line gives null, which lets the composite parser try the next format.
 */
package de.sollavex.pubx.ftp.impl.parser;

import de.sollavex.commons.util.CalendarUtil;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.RegexFTPFileEntryParserImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parse inbox format record.
 */
public class PubXInboxFormatFTPEntryParser extends RegexFTPFileEntryParserImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(PubXInboxFormatFTPEntryParser.class);

    // <seperator>
    public static final String REGEXP_SEPERATOR = "\\s+";

    // Regex for "Mailbox id"
    public static final String REGEXPGROUP_MAILBOX_ID = "([a-zA-Z0-9_]+)";

    // Regex for "Service Reference"
    public static final String REGEXPGROUP_SERVICE_REF = "([0-9]{18})";

    // Regex for "ST"
    public static final String REGEXPGROUP_ST = "([YN])";

    // Regex for "APRF"
    public static final String REGEXPGROUP_APRF = "([a-zA-Z0-9]+)";

    // Regex for "SNRF"
    public static final String REGEXPGROUP_SNRF = "([a-zA-Z0-9]+)";

    // Regex for "Size"
    public static final String REGEXPGROUP_SIZE = "([0-9]+)";

    // Regex for "Status"
    public static final String REGEXPGROUP_STATUS = "([0-9]+)";

    // Regex for "Date/Time"
    public static final String REGEXPGROUP_DATETIME = "(20[123][0-9][0-2][0-9][0-3][0-9]:[0-2][0-9][0-5][0-9][0-5][0-9])";

    // Regex for rest before end of line
    public static final String REGEXPGROUP_REST = "(.*)";

    // The size group is optional
    private static final String REGEX = REGEXPGROUP_MAILBOX_ID + REGEXP_SEPERATOR + REGEXPGROUP_ST + REGEXP_SEPERATOR + REGEXPGROUP_APRF
            + REGEXP_SEPERATOR + REGEXPGROUP_SNRF + REGEXP_SEPERATOR + REGEXPGROUP_SERVICE_REF + REGEXP_SEPERATOR + REGEXPGROUP_SIZE + "?" + REGEXPGROUP_REST;

    /**
     * Constructor. The expression is used for parsing the raw input from the FTP
     * server listing.
     */
    public PubXInboxFormatFTPEntryParser() {
        super(REGEX);
    }

    @Override
    public FTPFile parseFTPEntry(final String entry) {
        FTPFileExt result = null;
        // matches stores the match that the group calls below read.
        if (this.matches(entry)) {
            result = new FTPFileExt();

            result.setRawListing(entry);
            // The mailbox id from group 1 is kept as the user.
            result.setUser(this.group(1));
            // The Y/N flag from group 2 is stored as status, and the service reference from group
            // 5 serves as the file name.
            result.setStatus(this.group(2));
            result.setAprf(this.group(3));
            result.setSnrf(this.group(4));
            result.setName(this.group(5));

            // Group 6 is null when no digits follow the service reference; a digit run too long
            // for a long is logged and the size is left unset.
            String size = this.group(6);
            if (size != null) {
                try {
                    result.setSize(Long.parseLong(size));
                } catch (NumberFormatException e) {
                    LOGGER.warn("Unable to parse size '" + size + "'", e);
                }
            }

            // The expression captures no date, so the timestamp is the time of parsing.
            result.setTimestamp(CalendarUtil.getNow());
        }

        return result;
    }
}
