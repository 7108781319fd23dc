/*
 * Builds a commons-net composite parser that tries the inbox, sendbox and Unix listing parsers in
 * that order. CompositeFileEntryParser keeps using whichever parser first recognises an entry, so
 * this order decides which format wins when a line fits more than one.
 */
package de.sollavex.pubx.ftp.impl.parser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.parser.CompositeFileEntryParser;
import org.apache.commons.net.ftp.parser.UnixFTPEntryParser;

public class FTPCompositeFileEntryParser extends CompositeFileEntryParser {
    /**
     * this constructor calls out to the getFtpFileEntryParsers() method to get a list
     * of parsers that will be contained within. The satisfying parser is
     * determined at runtime.
     */
    public FTPCompositeFileEntryParser() {
        super(getFtpFileEntryParsers());
    }

    /**
     * This method creates the array of classes that may be instantiated within.
     *
     * @return The array of FTPFileEntryParser subclasses
     */
    private static FTPFileEntryParser[] getFtpFileEntryParsers() {
        List<FTPFileEntryParser> result = new ArrayList<FTPFileEntryParser>();

        // The specific formats come before the generic Unix parser, so they get the first chance
        // at each line.
        result.add(new PubXInboxFormatFTPEntryParser());
        result.add(new PubXSendboxFormatFTPEntryParser());
        result.add(new UnixFTPEntryParser());

        return result.toArray(new FTPFileEntryParser[result.size()]);
    }
}
