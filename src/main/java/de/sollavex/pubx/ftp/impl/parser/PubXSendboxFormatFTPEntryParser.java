/*
 * Parses one sendbox listing line into an FTPFileExt. The line holds user, date-time, aprf, snrf,
 * an 18-digit service reference and a numeric state, and the service reference becomes the file
 * name. A non-matching line returns null, so the composite parser can move on to the next format.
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
 * Parse user-date-aprf-snrf-serviceref-state format record.
 */
public class PubXSendboxFormatFTPEntryParser extends RegexFTPFileEntryParserImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(PubXSendboxFormatFTPEntryParser.class);

    // Format: <USER> <DATE> <APRF> <SNRF> <SERVICE_REF> <STATE>
    private static final String REGEX = "([a-zA-Z0-9_]+)\\s+" + "(20[123][0-9][0-2][0-9][0-3][0-9]:[0-2][0-9][0-5][0-9][0-5][0-9])\\s+"
            + "([a-zA-Z0-9]+)\\s+" + "([a-zA-Z0-9]+)\\s+" + "([0-9]{18})\\s+" + "([0-9]+)" + "(.*)";

    /**
     * Matches the date group of REGEX: four-digit year, month and day, a colon, then hour, minute
     * and second.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd:HHmmss");

    /**
     * Constructor. The expression is used for parsing the raw input from the FTP
     * server listing.
     */
    public PubXSendboxFormatFTPEntryParser() {
        super(REGEX);
    }

    @Override
    public FTPFile parseFTPEntry(final String entry) {
        FTPFileExt result = null;
        if (this.matches(entry)) {
            result = new FTPFileExt();
            result.setRawListing(entry);
            result.setUser(this.group(1));

            String dateTime = this.group(2);
            try {
                result.setTimestamp(CalendarUtil.toCalendar(this.dateTimeFormat.parse(dateTime)));
            } catch (ParseException e) {
                LOGGER.warn("Unable to parse date '" + dateTime + "'", e);
            }

            result.setAprf(this.group(3));
            result.setSnrf(this.group(4));
            // The name comes from the service reference in group 5 and the status from the
            // trailing number in group 6.
            result.setName(this.group(5));
            result.setStatus(this.group(6));
        }

        return result;
    }
}
