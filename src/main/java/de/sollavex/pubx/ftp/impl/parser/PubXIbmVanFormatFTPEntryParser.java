/*
 * Turns one listing line into an FTPFile by matching it against a single regular expression. Its
 * numbered groups give filename, sender, user, class, size and date-time, and anything after the
 * date-time is ignored. A line that does not match yields null. The fixed column header is
 * recognised and skipped silently, while other unmatched lines are logged.
 */
package de.sollavex.pubx.ftp.impl.parser;

import de.sollavex.commons.util.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.RegexFTPFileEntryParserImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parse ibm-van format record.
 */
public class PubXIbmVanFormatFTPEntryParser extends RegexFTPFileEntryParserImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(PubXIbmVanFormatFTPEntryParser.class);
    // <seperator>
    public static final String REGEXP_SEPERATOR = "\\s+";
    // optional <seperator>
    public static final String REGEXP_OPT_SEPERATOR = "\\s*";

    // Regex for "Filename"
    public static final String REGEXPGROUP_FILENAME = "([a-zA-Z0-9_.]+)";

    // Regex for "Sender"
    public static final String REGEXPGROUP_GROUP = "([A-Z0-9]{1,8})";

    // Regex for "User"
    public static final String REGEXPGROUP_USER = "([A-Z0-9]{1,8})";

    // Regex for "Class"
    public static final String REGEXPGROUP_TYPE = "([A-Z0-9#]+)";

    // Regex for "Size"
    public static final String REGEXPGROUP_SIZE = "([0-9]{1,10})";

    // Regex for "Date/Time"
    public static final String REGEXPGROUP_DATETIME = "([123][0-9][0-2][0-9][0-3][0-9]\\s+[0-2][0-9][0-5][0-9][0-5][0-9])";

    // Regex for rest before end of line
    public static final String REGEXPGROUP_REST = "(.*)";

    // <filename> <seperator> <sender> <seperator> <receiver> <seperator> <class> <seperator> <size> <seperator> <date time>
    private static final String REGEX = REGEXPGROUP_FILENAME + REGEXP_SEPERATOR + REGEXPGROUP_GROUP + REGEXP_OPT_SEPERATOR + REGEXPGROUP_USER + REGEXP_SEPERATOR
            + REGEXPGROUP_TYPE + REGEXP_SEPERATOR + REGEXPGROUP_SIZE + REGEXP_SEPERATOR + REGEXPGROUP_DATETIME + REGEXPGROUP_REST;

    /**
     * Matches the date-time group: two-digit year, month and day, a space, then hour, minute and
     * second.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyMMdd HHmmss");

    /**
     * Compared verbatim, including leading and trailing spaces, so a header with any other spacing
     * is logged as unparseable.
     */
    private static final String HEADER_IBM = "   Filename (MSGKEY)           Sender          Class      Size     Date   Time ";
    /**
     * Constructor. The expression is used for parsing the raw input from the FTP
     * server listing.
     */
    public PubXIbmVanFormatFTPEntryParser() {
        super(REGEX);
    }

    @Override
    public FTPFile parseFTPEntry(final String entry) {
        FTPFile result = null;
        // matches must run first; it stores the match that the group calls below read.
        if (this.matches(entry)) {
            result = new FTPFile();
            result.setType(FTPFile.FILE_TYPE);
            result.setRawListing(entry);

            // Only an optional separator lies between the sender and user groups, so the two may
            // follow each other without whitespace.
            result.setGroup(this.group(2));
            result.setUser(this.group(3));

            // The size group allows at most ten digits, so parseLong always succeeds here.
            result.setSize(Long.parseLong(this.group(5)));

            String dateTime = this.group(6);
            try {
                // If the date does not parse, the entry is still returned, just without a
                // timestamp.
                result.setTimestamp(CalendarUtil.toCalendar(this.dateTimeFormat.parse(dateTime)));
            } catch (ParseException e) {
                LOGGER.warn("Unable to parse date '" + dateTime + "'", e);
            }

            result.setName(this.group(1));
        } else if (HEADER_IBM.equals(entry)) {
            // Ignore header
        } else {
            LOGGER.info("Unable to parse entry '{}'.", entry);
        }

        return result;
    }
}
